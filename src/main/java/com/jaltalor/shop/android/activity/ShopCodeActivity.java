/*
 * Shows the shop's QR code image, loaded from a server URL built from the shop id, and lets the
 * user either save that image to a timestamped file in a "bdz" folder on external storage or share
 * the shop through a share helper. The download click first checks storage permission; if the
 * check fails, the clicked view is remembered and replayed from onRequestPermissionsResult once
 * the permission is granted. Saving runs on a thread-pool task that holds the activity only
 * weakly, and the isSaving flag blocks a second save until the running task's onPostExecute clears
 * it. buildAndLogoCode encodes a QR bitmap and overlays a center-cropped round logo; the two
 * nested tasks that draw a code locally rely on it.
 */
package com.jaltalor.shop.android.activity;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.FileUtil;
import com.jaltalor.common.util.ThreadPoolAsyncTask;
import com.jaltalor.common.widget.roundedimageview.RoundedDrawable;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.ShareUtil;
import com.jaltalor.shop.android.util.UrlUtil;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.http.UrlHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zxing.support.library.qrcode.QRCodeEncode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

public class ShopCodeActivity extends JaltaLorBaseActivity {

	@BindView(R.id.shopCode_img)
	ImageView imageView;
	/**
	 * Holds the download view whose click was waiting on storage permission;
	 * onRequestPermissionsResult dispatches it once and then clears it.
	 */
	private View clickView;
	@BindView(R.id.actionbar_right)
	TextView actionbarRight;
	/**
	 * Target of every save, set at the end of init, so it stays null only when init closed the
	 * activity early; the download click checks whether this file exists before saving again.
	 */
	private File codeFile=null;
	private String imgurl;
	private UserBean userBean;
	/**
	 * True from a save task's doInBackground until its onPostExecute, so it is written on the
	 * worker thread and read on the main thread.
	 */
	private boolean isSaving;

	@Override
	protected void init(Bundle savedInstanceState) {
		userBean = getUserInfo();
    	// Without valid shop info the activity closes before any view is filled.
    	if (!checkShopInfo(userBean)){
			finish();
			return;
		}
		setActionbarTitle("店铺网站");
		actionbarRight.setText("推广");
		actionbarRight.setVisibility(View.VISIBLE);
		// The same URL is displayed here and later downloaded byte for byte by SaveImageTask; the
		// info parameter carries 8, the shop id, and two zeros.
		imgurl=UrlHelper.XcxQrCode + "?info=8,"+userBean.getShopId()+",0,0";
		PicassoImageUtil.loadImage(this,imgurl,imageView);
		// The "bdz" folder sits directly under the external storage root; SaveImageTask creates
		// the parent directory again before writing.
		String downFileName = Environment.getExternalStorageDirectory().getPath() + File.separator + "bdz";
		File downFile = new File(downFileName);
		if (!downFile.exists()) {
			downFile.mkdir();
		}
		// The timestamp in the name makes each init produce a new target file, for example
		// "二维码2024-01-05_10-20-30.png" in the "bdz" folder.
		downFileName += File.separator + "二维码"+UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss")+".png";
		codeFile = new File(downFileName);
	}

	@Override
	protected void onGetDataPositive() {
		// Re-running init reloads the user info and image after a data retry, and also picks a new
		// timestamped codeFile.
		init(null);
	}

	@OnClick({R.id.actionbar_right,R.id.shopCode_download})
	public void OnClick(View view) {
		switch (view.getId()) {
			case R.id.shopCode_download:
				// When the permission check fails, the view is kept so the click can be replayed
				// after the grant arrives.
				if (baseCheckPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionStorageCode)) {
					// A file already written for the current codeFile is reported instead of
					// downloaded again.
					if (codeFile != null && codeFile.exists()) {
						snackShow(codeFile.getName()+"图片已保存至本地'bdz'文件夹中");
						return;
					}
					// Shop info is checked again before the download starts; a failed check closes
					// the activity.
					userBean = getUserInfo();
					if (!checkShopInfo(userBean)){
						finish();
						return;
					}
					new SaveImageTask(ShopCodeActivity.this).executeThreadPool(new String[]{imgurl});
				} else {
					clickView = view;
				}
				break;
			case R.id.actionbar_right:
				userBean = getUserInfo();
				if (!checkShopInfo(userBean)){
					finish();
					return;
				}
				// The opening-time note is appended in full-width parentheses only when it is
				// non-empty; otherwise an empty string is used.
				String shareContent=String.format(Locale.getDefault(),"店铺地址：%1$s,营业时间：%2$s%3$s",userBean.getAddress(),userBean.getOpenTime(),TextUtils.isEmpty(userBean.getOpenTimeComent())?"":"（"+userBean.getOpenTimeComent()+"）");
				// Passes the shop name, a shop share URL with urlType=8 appended, the text, the
				// shop image URL, and a page path carrying the shop id.
				ShareUtil.Instance.share(this
						,userBean.getShopName()
						, UrlUtil.Instance.buildShopShareUrl(String.valueOf(userBean.getShopId())).concat("&urlType=8"), shareContent
						, FileHttpUtil.getImgUrl(userBean.getShopImg()),"pages/shop/shop_index/shop_index?id="+userBean.getShopId());
				break;
		}
	}

	/**
	 * Encodes linkContent into a width by width QR bitmap, then draws the logo, cropped to a
	 * logoSideLength square and rounded into a circle, in the middle. With no logo passed, the
	 * app's share icon is used. A caller's logo is recycled only when it is already a square of
	 * exactly logoSideLength, because it then is the crop itself. The plain QR bitmap is returned
	 * only if no logo can be decoded at all.
	 */
	private Bitmap buildAndLogoCode(String linkContent,int width,int logoSideLength,Bitmap logo)throws Exception{
		Bitmap qrcodeBitamp = new QRCodeEncode.Builder()
				.setOutputBitmapWidth(width)
				.setOutputBitmapHeight(width)
				.setOutputBitmapPadding(1)//此处可以设置二维码的padding值
				.build().encode(linkContent);//原始二维码
		boolean logoReset=false;
		if (logo==null) {//没有LOGO
			logo= BitmapFactory.decodeResource(getResources(),R.drawable.ic_share);
			logoReset=true;
		}
		//以下是LOGO处理
		if (logo !=null) {
			Bitmap logoCenterCrop = null;
			// A square logo is only scaled, for example 100x100 with side 70 becomes 70x70.
			if (logo.getWidth() == logo.getHeight()) {//是正方形，只做基本校验
				if (logo.getWidth() == logoSideLength) {//刚好等于，不处理
					logoCenterCrop = logo;
				} else {//尺寸不符，需要缩放
					logoCenterCrop = Bitmap.createScaledBitmap(logo, logoSideLength, logoSideLength, true);
				}
			} else {//非正方形，需要剪切
				// Both branches scale the shorter side to logoSideLength and then take the middle
				// of the longer side. For example, with side 70, a 140x280 logo gives sc=0.5 and
				// temp 70x140, and the crop starts at y=35.
				if (logo.getWidth() >= logoSideLength && logo.getHeight() >= logoSideLength) {//超出原始大小，需要缩小
					if (logo.getWidth() < logo.getHeight()) {//宽小于高，先拉伸宽，再剪切高
						float sc = (float) logoSideLength / logo.getWidth();
						Bitmap temp = Bitmap.createScaledBitmap(logo, logoSideLength, (int) (logo.getHeight() * sc), true);
						logoCenterCrop = Bitmap.createBitmap(temp, 0, (temp.getHeight() - logoSideLength) / 2, logoSideLength, logoSideLength, null, false);
						temp.recycle();
					} else {//宽大于高，先拉伸高，再剪切宽
						float sc = (float) logoSideLength / logo.getHeight();
						Bitmap temp = Bitmap.createScaledBitmap(logo, (int) (logo.getWidth() * sc), logoSideLength, true);
						logoCenterCrop = Bitmap.createBitmap(temp, (temp.getWidth() - logoSideLength) / 2, 0, logoSideLength, logoSideLength, null, false);
						temp.recycle();
					}
				} else {//未超出原始大小，需要放大
					// Same math when enlarging: with side 70, a 35x50 logo gives sc=2 and temp
					// 70x100, and the crop starts at y=15.
					if (logo.getWidth() < logo.getHeight()) {//宽小于高，先拉伸宽，再剪切高
						float sc = (float) logoSideLength / logo.getWidth();
						Bitmap temp = Bitmap.createScaledBitmap(logo, logoSideLength, (int) (logo.getHeight() * sc), true);
						logoCenterCrop = Bitmap.createBitmap(temp, 0, (temp.getHeight() - logoSideLength) / 2, logoSideLength, logoSideLength, null, false);
						temp.recycle();
					} else {//宽大于高，先拉伸高，再剪切宽
						float sc = (float) logoSideLength / logo.getHeight();
						Bitmap temp = Bitmap.createScaledBitmap(logo, (int) (logo.getWidth() * sc), logoSideLength, true);
						logoCenterCrop = Bitmap.createBitmap(temp, (temp.getWidth() - logoSideLength) / 2, 0, logoSideLength, logoSideLength, null, false);
						temp.recycle();
					}
				}
			}
			// The fallback icon is recycled once a separate crop exists; when it was used
			// unchanged, it is recycled below as logoCenterCrop.
			if (logoCenterCrop != logo) {
				if (logoReset)logo.recycle();
			}
			RoundedDrawable drawable = new RoundedDrawable(logoCenterCrop);
			// A radius of half the side turns the square into a circle.
			drawable.setCornerRadius(logoSideLength / 2);
			drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Bitmap bm = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bm);
			canvas.drawBitmap(qrcodeBitamp, 0, 0, null);
			Bitmap roundedLogoBitmap = drawable.toBitmap();
			// Centers the logo; with width 800 and side 140 it is drawn at (330,330).
			float wh=(width - logoSideLength) / 2;
			canvas.drawBitmap(roundedLogoBitmap, wh, wh, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			// The encoder output and the crop are recycled, so only the composed bitmap is
			// returned.
			qrcodeBitamp.recycle();
			logoCenterCrop.recycle();
			qrcodeBitamp = bm;
		}
		return qrcodeBitamp;
	}

	/**
	 * Request code shared by baseCheckPermission, the rationale dialog and
	 * onRequestPermissionsResult, and the only code this activity handles itself.
	 */
	private static final int PermissionStorageCode = 10;
	/**
	 * Built on the first denial and reused afterwards.
	 */
	private Dialog permissionStorageDialog;

	/**
	 * Called when the storage permission was previously denied; shows the rationale and requests it again.
	 * Other request codes are passed on to the share helper.
	 */
	@Override
	public void onNotShowRequestPermission(int requestCode) {
		if (requestCode == PermissionStorageCode) {
			if (permissionStorageDialog == null) {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
				dialogBuilder.setTitle("提示");
				dialogBuilder.setMessage("保存图片需要存储卡权限");
				dialogBuilder.setNegativeButton("取消", null);
				// Dismisses the dialog and asks for the permission again under the same code, so
				// the result comes back through onRequestPermissionsResult.
				dialogBuilder.setPositiveButton("确定", (dialog, which) -> {
					ContextUtil.safeDismissDialog(permissionStorageDialog,this);
					ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionStorageCode);
				});
				permissionStorageDialog = dialogBuilder.create();
			}
			ContextUtil.safeShowDialog(permissionStorageDialog,this);
		} else {
			ShareUtil.Instance.onNSRPermission(requestCode);
		}
	}

	/**
	 * Callback received when a permissions request has been completed.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		// Empty result arrays, as when a request is interrupted, are ignored.
		if (permissions.length <= 0 || grantResults.length <= 0) {
			return;
		}
		if (requestCode == PermissionStorageCode) {// 存储权限
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (clickView != null) {
					OnClick(clickView);
					clickView = null;
				}
			} else {
				snackShow("无法创建文件目录，请在设备的设置中开启app的存储卡权限");
			}
		} else {//分享权限
			ShareUtil.Instance.onRPResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Draws a QR code for content locally, with the shop image as its logo, at the on-screen size
	 * wh, and puts it into imageView; a null result shows the data-error dialog instead.
	 */
	public static class CreateQrCode extends ThreadPoolAsyncTask<Object, Object, Bitmap> {
		/**
		 * Logo side in pixels for the on-screen code.
		 */
		public static final int logoWh = 70;
		private WeakReference<ShopCodeActivity> reference;
		private Bitmap logo;
		private String content;

		public CreateQrCode(ShopCodeActivity activity, String content) {
			reference = new WeakReference<>(activity);
			this.content = content;
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			try {
				// Any failure, including a collected activity or an encoder exception, yields
				// null, which onPostExecute reports as failed.
				if (reference == null) return null;
				ShopCodeActivity activity = reference.get();
				if (activity == null) return null;
				// Picasso's blocking get() runs here on the worker thread; if loading throws, logo
				// stays null and buildAndLogoCode falls back to the share icon.
				if (!TextUtils.isEmpty(activity.userBean.getShopImg())) {
					try {
						PicassoImageUtil.addUrlToMap(FileHttpUtil.getImgUrl(activity.userBean.getShopImg()), activity);
						logo = PicassoImageUtil.init(activity).load(FileHttpUtil.getImgUrl(activity.userBean.getShopImg()))
								.placeholder(R.drawable.logo).error(R.drawable.logo)
								.config(Bitmap.Config.RGB_565).tag(activity)
								.transform(new PicassoImageUtil.SizeTransformation(logoWh, logoWh))
								.get();
					} catch (Exception e) {
						logo = null;
					}
				}
				return activity.buildAndLogoCode(content, wh, logoWh, logo);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (reference == null) return;
			ShopCodeActivity activity = reference.get();
			if (activity == null) return;
			activity.hideProgressDialog();
			if (bitmap != null) {
				activity.imageView.setImageBitmap(bitmap);
			} else {
				activity.showGetDataErrorDialog("二维码生成失败！");
			}
		}
	}

	/**
	 * Downloads the server QR image, decodes it to make sure it is a bitmap, and re-encodes it
	 * into codeFile.
	 */
	private static class SaveImageTask extends ThreadPoolAsyncTask<String, String, Boolean> {
		private WeakReference<ShopCodeActivity> reference;

		public SaveImageTask(ShopCodeActivity activity) {
			reference = new WeakReference<>(activity);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			if (reference == null) return false;
			ShopCodeActivity activity = reference.get();
			if (activity == null) return false;
			// A second save returns null, so its onPostExecute exits early and leaves the running
			// save's flag alone.
			if (activity.isSaving) return null;
			activity.isSaving = true;
			// params[0] is the imgurl passed from the download click.
			String picture = params[0];
			try {
				URL url = new URL(picture);
				URLConnection conn = url.openConnection();
				//从返回的内容中获取文件的长度
				conn.getContentLength();
				//创建输入流
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				// Reads the whole response into memory in 1024-byte chunks.
				while ((len = is.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}
				Bitmap bitmap = BitmapFactory.decodeByteArray(outStream.toByteArray(), 0, outStream.toByteArray().length);
				// A body that does not decode as a bitmap counts as failure, and nothing is
				// written.
				if (bitmap == null) {
					is.close();
					return false;
				}
				File parentDir = activity.codeFile.getParentFile();
				if (parentDir != null && !parentDir.exists()) {
					parentDir.mkdirs();
				}
				FileOutputStream out = new FileOutputStream(activity.codeFile);
				// Re-encoded as JPEG at quality 100.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				bitmap.recycle();
				is.close();
				outStream.close();
				return true;
			} catch (MalformedURLException e) {
				ThrowableExtension.printStackTrace(e);
				return false;
			} catch (IOException e) {
				ThrowableExtension.printStackTrace(e);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result == null) return;
			if (reference == null) return;
			ShopCodeActivity activity = reference.get();
			if (activity == null) return;
			activity.hideProgressDialog();
			// Success also requires that the file now exists; the file is then handed to
			// FileUtil.scanMediaFile.
			if (result && activity.codeFile.exists()) {
				FileUtil.scanMediaFile(activity, activity.codeFile);
				activity.snackShow(activity.codeFile.getName() + "图片已保存至本地'bdz'文件夹中");
			} else {
				activity.snackShow("图片保存失败");
			}
			// The flag is cleared only here, so a run that returned null never resets it.
			activity.isSaving = false;
		}
	}

	/**
	 * Side of the on-screen QR code used by CreateQrCode: 200 dp converted to pixels.
	 */
	private static final int wh = DisplayUtil.dp2px(200);

	/**
	 * Draws an 800-pixel QR code for content with a 140-pixel shop logo and writes it to codeFile,
	 * under the same isSaving guard as SaveImageTask.
	 */
	private static class SaveTask extends ThreadPoolAsyncTask<String, String, Boolean> {
		private static final int bgWh = 800;
		public static final int logoWh = 140;
		private WeakReference<ShopCodeActivity> reference;
		private Bitmap logo;
		private String content;

		public SaveTask(ShopCodeActivity activity, String content) {
			reference = new WeakReference<>(activity);
			this.content = content;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			if (reference == null) return false;
			ShopCodeActivity activity = reference.get();
			if (activity == null) return false;
			if (activity.isSaving) return null;
			activity.isSaving = true;
			try {
				if (!TextUtils.isEmpty(activity.userBean.getShopImg())) {
					try {
						PicassoImageUtil.addUrlToMap(FileHttpUtil.getImgUrl(activity.userBean.getShopImg()), activity);
						logo = PicassoImageUtil.init(activity).load(FileHttpUtil.getImgUrl(activity.userBean.getShopImg()))
								.placeholder(R.drawable.logo).error(R.drawable.logo)
								.config(Bitmap.Config.RGB_565).tag(activity)
								.transform(new PicassoImageUtil.SizeTransformation(logoWh, logoWh))
								.get();
					} catch (Exception e) {
						logo = null;
					}
				}
				// Any exception from the logo, the encoder or opening the file returns false.
				Bitmap bm = activity.buildAndLogoCode(content, bgWh, logoWh, logo);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(activity.codeFile));
				bm.recycle();
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result == null) return;
			if (reference == null) return;
			ShopCodeActivity activity = reference.get();
			if (activity == null) return;
			activity.hideProgressDialog();
			if (result && activity.codeFile.exists()) {
				FileUtil.scanMediaFile(activity, activity.codeFile);
				// This message shows the folder path rather than the file name.
				activity.snackShow("图片已保存至" + activity.codeFile.getParentFile().getAbsolutePath() + "文件夹");
			} else {
				activity.snackShow("图片保存失败");
			}
			activity.isSaving = false;
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_shopcode;
	}

}
