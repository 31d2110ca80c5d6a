/*
 * Shows an invitation received through the launching Intent and lets the user edit it or share it.
 * init reads the invitation into bean, and initData and initFullScreen copy its images, title and
 * date into two sets of views; the second set also gets a QR image. A share first checks storage
 * permission and makes contentlay visible. After a 500 ms delay it renders contentlay to a
 * timestamped PNG, then renders imageLayout to a fixed PNG and opens a share dialog. The platform
 * buttons send the fixed PNG (field filePath), while the poster and moments buttons preview the
 * timestamped one.
 */
package com.jaltalor.shop.android.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.interfaces.OnImageShotSuccessListener;
import com.jaltalor.shop.android.model.InvitationBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.DialogUtil;
import com.jaltalor.shop.android.util.ImageUtil;
import com.jaltalor.shop.android.util.ShareUtil;
import com.jaltalor.shop.android.util.UrlUtil;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.http.UrlHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.simple.eventbus.Subscriber;

public class InvitationDetailActivity extends JaltaLorBaseActivity {

	@BindView(R.id.actionbar_right)
	TextView actionbarRight;
	@BindView(R.id.actionbar_right_line)
	View actionbarRightLine;
	@BindView(R.id.actionbar_right_two)
	TextView actionbarRightTwo;

	@BindView(R.id.image_bg)
	ImageView imageBg;
	@BindView(R.id.image_icon)
	ImageView imageIcon;
	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.date)
	TextView date;
	@BindView(R.id.address)
	TextView address;
	@BindView(R.id.submit)
	TextView submit;

	@BindView(R.id.imageLayout)
	FrameLayout imageLayout;
	@BindView(R.id.contentlay)
	LinearLayout contentlay;
	@BindView(R.id.scrollView)
	ScrollView scrollView;

	@BindView(R.id.image_bg_bg)
	ImageView imageBg_bg;
	@BindView(R.id.image_icon_bg)
	ImageView imageIcon_bg;
	@BindView(R.id.date_bg)
	TextView date_bg;
	@BindView(R.id.title_bg)
	TextView title_bg;
	@BindView(R.id.qrCode)
	ImageView qrCode;

	/**
	 * Invitation read from the "Data_Params" extra; init finishes the activity when it is null, so
	 * every later method reads it without a null check.
	 */
	private InvitationBean bean;

	/**
	 * Shows the two action-bar buttons before reading the extra; a missing extra toasts and
	 * returns before initData, so no content view is filled.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		actionbarRight.setText("编辑");
		actionbarRight.setVisibility(View.VISIBLE);
		actionbarRightLine.setVisibility(View.VISIBLE);

		actionbarRightTwo.setText("推广");
		actionbarRightTwo.setVisibility(View.VISIBLE);

		bean = getIntent().getParcelableExtra("Data_Params");
		if (bean == null) {
			toast("参数错误");
			finish();
			return;
		}

		initData();
	}

	private void initData() {
		// Target size is screen width minus 75 dp, used for both width and height, so both images
		// are requested as squares; if getScreenWidth gives 1080 and dp2px(75) gives 225, each
		// loads at 855 by 855.
		int width= DisplayUtil.getScreenWidth() - DisplayUtil.dp2px(75);
		PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(bean.getCoverImg()), imageBg, width , width);
		PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(bean.getInvWordsImg()), imageIcon, width , width);

		title.setText(bean.getTitle());
		// getTime() turns the invitation time into milliseconds for the formatter, so invTime must
		// be set or this line throws.
		date.setText(DateFormatUtil.Instance.chinaYearMinuteFormat.format(bean.getInvTime().getTime()));
		address.setText(bean.getAddr());
		initFullScreen();
	}

	private void initFullScreen() {
		// Fills the second view set with the same cover, wording image, title and date as
		// initData, using the same width rule.
		int width= DisplayUtil.getScreenWidth() - DisplayUtil.dp2px(75);
		PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(bean.getCoverImg()), imageBg_bg, width , width);
		PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(bean.getInvWordsImg()), imageIcon_bg, width , width);

		title_bg.setText(bean.getTitle());
		date_bg.setText(DateFormatUtil.Instance.chinaYearMinuteFormat.format(bean.getInvTime().getTime()));

		// The QR image URL appends an info list of 5, shop id, activity id and 0; for shop 12 and
		// activity 34 the query is "?info=5,12,34,0".
		PicassoImageUtil.loadImage(this, UrlHelper.XcxQrCode + "?info=5,"+ getUserInfo().getShopId()+","+bean.getActId()+",0", qrCode);
	}

	@OnClick({R.id.actionbar_right, R.id.actionbar_right_two, R.id.submit})
	public void OnClick(View view) {
		// The edit button opens the editor with the current bean; the action-bar share button and
		// submit share the same path.
		switch (view.getId()) {
			case R.id.actionbar_right:
				AppPageDispatch.startEditInvitation(this, bean);
				break;
			case R.id.actionbar_right_two:
			case R.id.submit:
				// When baseCheckPermission returns false, this click does nothing more; a grant
				// later does not restart the share, so the user must tap again.
				if (baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 51)) {
					// contentlay is made visible and the capture waits 500 ms, giving it a pass to
					// lay out and draw; an undrawn view can give a null cache, and cutScreen then
					// writes nothing and calls neither callback.
					contentlay.setVisibility(View.VISIBLE);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							cutScreen(new OnImageShotSuccessListener() {
								@Override
								public void getpath(String path) {
									// Receives the timestamped contentlay PNG path, which later
									// serves only the poster and moments previews.
									share(path);
								}

								@Override
								public void fail() {

								}
							});

						}
					}, 500);
				}
				break;
		}
	}

	@Subscriber(tag = "Event_Build_Invitation")
	public void onBuild(InvitationBean bean) {

		// The parameter hides the field, so the comparison below uses this.bean explicitly; null
		// events are ignored.
		if (bean == null) return;

		// Closes this screen only when the event's invitation has the same id as the one shown.
		if (bean.getId() == this.bean.getId()) {
			finish();
		}
	}

	/**
	 * 分享  检测权限
	 */
	protected static final int Permissions_Storage_Code = 11;


	@Override
	protected int getLayoutResId() {
		return R.layout.activity_invitation_detail;
	}

	protected void share(String filePath1) {
		// Checks permission again under code 11, so a denial here is handled by the code-11
		// branches of the two permission callbacks.
		if (baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Permissions_Storage_Code)) {
			startShare(filePath1);
		}
	}

	private String filePath;

	private void startShare(String filePath1) {
		// Renders imageLayout to the fixed PNG before the dialog opens, so the file exists when a
		// platform button sends filePath.
		cutScreen(imageLayout);
		if(bean!=null){
			// The same path cutScreen(View) writes to, so filePath names the freshly rendered
			// imageLayout image; each share overwrites it.
			filePath= Environment.getExternalStorageDirectory().getPath()+ File.separator+"invitationshare"+".png";
		}
		Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialog_share);
		dialog.show();
		ShareDialogManager(dialog, filePath1);
	}


	private void ShareDialogManager(Dialog dialog, String filePath1) {
		// Children 0 to 3 of pagelay map to QQ, QZone, Weibo and Wechat in that order, so
		// reordering them in the layout changes which platform each button shares to.
		LinearLayout layout = dialog.findViewById(R.id.pagelay);
		LinearLayout wechatLayout = dialog.findViewById(R.id.wechatlay);
		LinearLayout haibaoLayout = dialog.findViewById(R.id.haibaolay);
		LinearLayout addressLayout = dialog.findViewById(R.id.addresslay);
		ImageView closeImg = dialog.findViewById(R.id.closeImg);
		closeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		layout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each platform gets the title, the share URL plus shopId, the date text and
				// address on two lines, filePath, and a mini-program path; for invitation 7 and
				// shop 3 these are buildInvShareUrl(7)+"?shopId=3" and
				// "pages/invite/invite_detail/invite?id=7".
				ShareUtil.Instance.shareWithPlatform(InvitationDetailActivity.this, bean.getTitle(), UrlUtil.Instance.buildInvShareUrl(bean.getId()).concat("?shopId="+getUserInfo().getShopId()), date.getText().toString()+"\n"+bean.getAddr(),
						filePath, "pages/invite/invite_detail/invite?id="+bean.getId(), QQ.NAME);
			}
		});
		layout.getChildAt(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ShareUtil.Instance.shareWithPlatform(InvitationDetailActivity.this, bean.getTitle(), UrlUtil.Instance.buildInvShareUrl(bean.getId()).concat("?shopId="+getUserInfo().getShopId()), date.getText().toString()+"\n"+bean.getAddr(),
						filePath, "pages/invite/invite_detail/invite?id="+bean.getId(), QZone.NAME);
			}
		});
		layout.getChildAt(2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ShareUtil.Instance.shareWithPlatform(InvitationDetailActivity.this, bean.getTitle(), UrlUtil.Instance.buildInvShareUrl(bean.getId()).concat("?shopId="+getUserInfo().getShopId()), date.getText().toString()+"\n"+bean.getAddr(),
						filePath, "pages/invite/invite_detail/invite?id="+bean.getId(), SinaWeibo.NAME);
			}
		});
		layout.getChildAt(3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ShareUtil.Instance.shareWithPlatform(InvitationDetailActivity.this, bean.getTitle(), UrlUtil.Instance.buildInvShareUrl(bean.getId()).concat("?shopId="+getUserInfo().getShopId()), date.getText().toString()+"\n"+bean.getAddr(),
						filePath, "pages/invite/invite_detail/invite?id="+bean.getId(), Wechat.NAME);
			}
		});
		haibaoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Poster preview passes mode 1 and the timestamped contentlay file, not filePath.
				Dialog dialog1 = DialogUtil.showSelfDefineViewDialog(InvitationDetailActivity.this, R.layout.dialog_share_img);
				dialog1.show();
				ShareImageDialogManager(dialog1, filePath1,1);
			}
		});
		addressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				// 将文本内容放到系统剪贴板里。
				cm.setPrimaryClip(ClipData.newPlainText("info", UrlUtil.Instance.buildInvShareUrl(bean.getId()).concat("?shopId="+InvitationDetailActivity.this.getUserInfo().getShopId()).concat("&accessWay=200")));
				Toast.makeText(InvitationDetailActivity.this,"复制成功，可以发给朋友们了。",Toast.LENGTH_LONG).show();
			}
		});
		wechatLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Dialog dialog2 = DialogUtil.showSelfDefineViewDialog(InvitationDetailActivity.this, R.layout.dialog_share_img);
				dialog2.show();
				// Moments preview uses the same image dialog as the poster, differing only in mode
				// 0, which selects the other heading.
				ShareImageDialogManager(dialog2, filePath1,0);
			}
		});
	}

	private void ShareImageDialogManager(Dialog dialog, String filePath1, int i) {
		ImageView shareImage = dialog.findViewById(R.id.img_share);
		TextView title = dialog.findViewById(R.id.dialogtitle);
		// A mode of 1 picks the poster heading; any other value picks the moments heading.
		if (i == 1) {
			title.setText("海报图已生成！");
		} else {
			title.setText("推广到朋友圈");
		}
		ImageView closeImg = dialog.findViewById(R.id.closeImg);
		LinearLayout layout = dialog.findViewById(R.id.savebtn);
		Uri uri = Uri.fromFile(new File(filePath1));
		// Shows the already written PNG through a file Uri; no bitmap is kept in memory here.
		shareImage.setImageURI(uri);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The file was written by cutScreen before this dialog opened, so saving copies
				// nothing: it toasts the path, dismisses, and asks the media scanner to index the
				// existing file.
				Toast.makeText(InvitationDetailActivity.this, "图片已保存到本地" + "+" + filePath1 + "文件夹中", Toast.LENGTH_LONG).show();
				dialog.dismiss();
				Uri uri = Uri.fromFile(new File(filePath1));
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			}
		});
		closeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}


	@Override
	public void onNotShowRequestPermission(int requestCode) {
		// Only code 11 gets the explanation dialog; other codes go to ShareUtil.
		switch (requestCode) {
			case Permissions_Storage_Code: {
				//显示一个dialog
				if (permissionStorageDialog == null) {
					permissionStorageDialog = DialogUtil.createPermissionDialog(this, "分享需要存储卡权限", (dialogInterface, which) -> {
						ContextUtil.safeDismissDialog(permissionStorageDialog, this);
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Permissions_Storage_Code);
					});
				}
				ContextUtil.safeShowDialog(permissionStorageDialog, this);
			}
			// Returning inside the case keeps code 11 from falling into the default branch.
			return;
			default:
				ShareUtil.Instance.onNSRPermission(requestCode);
				return;
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		// Empty arrays mean the request was cancelled, and the result is ignored.
		if (permissions.length <= 0 || grantResults.length <= 0) {
			return;
		}

		switch (requestCode) {
			case Permissions_Storage_Code:

				// Only the first result is read, since code 11 asks for one permission; a grant
				// just returns and does not resume the share.
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					return;
				} else {
					snackShow("分享需要存储卡权限");

				}
				break;
			default:
				ShareUtil.Instance.onRPResult(requestCode, permissions, grantResults);
				break;
		}
	}

	/**
	 * Null until onNotShowRequestPermission first needs it, then kept for the activity's life.
	 */
	private Dialog permissionStorageDialog;

	/**
	 * 截屏
	 */
	private void cutScreen(OnImageShotSuccessListener onImageShotSuccessListener) {
		// Copies contentlay's drawing cache with createBitmap so the PNG comes from a copy, not
		// the view's cache. The copy is written to a timestamped file under the "bdz" folder in
		// external storage. getpath runs on the calling thread only after the stream is closed.
		// Any exception recycles the copy and calls fail.
		View view = contentlay;
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		//获取屏幕截图
		Bitmap cache = view.getDrawingCache();
		Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
		//生成bitmap的拷贝
		if (bitmap != null) {
			try {
				String shotFolderName = "bdz";
				String rootDirPath = Environment.getExternalStorageDirectory().getPath();
				File file = new File(rootDirPath + File.separator + shotFolderName);
				// mkdir creates just this one folder under the storage root and its result is
				// unchecked; if it fails, opening the stream throws and fail runs.
				if (!file.exists()) {
					file.mkdir();
				}
				// Name is "screenshot", then the time formatted as yyyy-MM-dd_HH-mm-ss, then
				// ".png", so captures taken in the same second share a file.
				String path = rootDirPath + File.separator + shotFolderName + File.separator + ("screenshot").concat(UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss")) + ".png";
				file = new File(path);
				FileOutputStream fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				onImageShotSuccessListener.getpath(path);
			} catch (Exception e) {
				bitmap.recycle();
				onImageShotSuccessListener.fail();
			}
		}
	}


	/**
	 * 截屏
	 */
	private void cutScreen(View view) {
		// Same capture as the other overload, but written to the fixed invitationshare.png path
		// and with no callback. Write errors are swallowed, and finally always recycles the copy
		// and passes the path to ImageUtil.reSetImageFromSd with 500 and 400, even when the write
		// failed.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		//获取屏幕截图
		Bitmap cache = view.getDrawingCache();
		Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
		//生成bitmap的拷贝
		if (bitmap != null) {
			String rootDirPath = Environment.getExternalStorageDirectory().getPath()+ File.separator+"invitationshare"+".png";
			try {
				File file = new File(rootDirPath);
				FileOutputStream fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			} catch (Exception e) {
			} finally {
				bitmap.recycle();
				ImageUtil.reSetImageFromSd(rootDirPath, 500, 400);
			}
		}
	}
}
