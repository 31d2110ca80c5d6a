/*
 * Renders a greeting card built from a WishCreateBean and lets the user share, preview or save a
 * screenshot of it. init finishes at once without a bean, and otherwise initData fills the cover
 * image, greeting text, shop name, date line and QR code. One second later it captures the scroll
 * view into a timestamped PNG under a "bdz" directory. The path of that file flows into
 * startShare, which opens a share dialog only when the storage-permission check passes. From that
 * dialog, ShareDialogManager and ShareImageDialogManager route every action to the same file:
 * sharing to one of four platforms, or previewing it and asking the media scanner to index it.
 */
package com.jaltalor.shop.android.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.interfaces.OnImageShotSuccessListener;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.model.WishCreateBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.DialogUtil;
import com.jaltalor.shop.android.util.ShareUtil;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.http.UrlHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class FullScreenActivity extends JaltaLorBaseActivity {

    private WishCreateBean bean;

    private static final int wh = DisplayUtil.dp2px(100);
    /**
     * Holds the delayed capture; onDestroy removes it so the capture cannot fire after the
     * activity is destroyed.
     */
    private final Handler handler = new Handler();


    @BindView(R.id.contentlay)
    LinearLayout contentlay;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.qrCode)
    ImageView qrCode;

    @Override
    protected void init(Bundle savedInstanceState) {

        bean = getIntent().getParcelableExtra("Data_Params");

        if (bean == null) {
            toast("参数错误！");
            finish();
            return;
        }

        initData();
    }

    private void initData() {


        // The cover is loaded at screen width on both axes, which gives a square image.
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(bean.getCoverImg()), image, DisplayUtil.getScreenWidth(), DisplayUtil.getScreenWidth());

        // Each run of exactly two spaces becomes a line break, e.g. "A  B" becomes "A\nB" and "A
        // B" becomes "A\n\nB".
        title.setText(bean.getBless().replaceAll("  ", "\n"));

        UserBean userBean = getUserInfo();
        company.setText(userBean.getShopName() + " 恭祝");

        // bean.getDate() must hold a JSON object with a numeric "time" field; a missing key makes
        // getLong return null, and unboxing that into long throws.
        JSONObject json = JSON.parseObject(bean.getDate());
        long time = json.getLong("time");
        // Date line is the formatted date, the weekday derived from the same time, and the bean's
        // name, joined by single spaces.
        date.setText(DateFormatUtil.Instance.getChinaYearTime(time) + " " + DateFormatUtil.getWeek(DateFormatUtil.Instance.getDateYearTime(time)) + " " + bean.getName());
        // QR URL carries only the shop id, e.g. shop 12 gives XcxQrCode + "?info=8,12,0,0".
        PicassoImageUtil.loadImage(this, UrlHelper.XcxQrCode + "?info=8" + "," + userBean.getShopId() + "," + 0 + ",0", qrCode);
        contentlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Runs 1000 ms after setup so the asynchronous image loads above have time to finish
        // before the capture.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cutScreen(new OnImageShotSuccessListener() {
                    @Override
                    public void getpath(String path) {
                            // Receives the full path of the freshly written PNG, and every later
                            // share or preview uses that path.
                            startShare(path);
                    }

                    @Override
                    public void fail() {
                            snackShow("文件不存在，分享失败");
                    }
                });
            }
        }, 1000);

    }


    //开始分享
    private void startShare(String path) {

        if (bean != null) {
            // The share dialog appears only when baseCheckPermission returns true, and otherwise
            // this call does nothing further.
            if (baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 51)) {
                Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialog_share);
                dialog.show();
                ShareDialogManager(dialog, path);
            }
        }
    }

    /**
     * Shares the file to the platform whose name is given. A completed share deletes the file and
     * closes the activity; an error or cancel closes it and leaves the file in place.
     */
    private void shareToPlatform(final String filePath, String name) {
        ShareUtil.Instance.shareImageByFileWithPlatform(this, filePath, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                File file = new File(filePath);

                if (file.exists()) {
                    file.delete();
                }
                finish();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                finish();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                finish();
            }
        }, name);
    }

    /**
     * Wires the share dialog to the captured file. The first four children of pagelay map by
     * position to QQ, QZone, Sina Weibo and WeChat, so the child order in dialog_share must match
     * that mapping.
     */
    private void ShareDialogManager(final Dialog dialog, final String path) {
        LinearLayout pagelay = (LinearLayout) dialog.findViewById(R.id.pagelay);
        LinearLayout wechatlay = (LinearLayout) dialog.findViewById(R.id.wechatlay);
        LinearLayout haibaolay = (LinearLayout) dialog.findViewById(R.id.haibaolay);
        LinearLayout addresslay = (LinearLayout) dialog.findViewById(R.id.addresslay);

        ImageView closeImg = (ImageView) dialog.findViewById(R.id.closeImg);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        pagelay.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shareToPlatform(path, QQ.NAME);

            }
        });

        pagelay.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shareToPlatform(path, QZone.NAME);

            }
        });

        pagelay.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shareToPlatform(path, SinaWeibo.NAME);

            }
        });

        pagelay.getChildAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shareToPlatform(path, Wechat.NAME);

            }
        });

        haibaolay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the image preview in poster mode (index 1).
                final Dialog dialog = DialogUtil.showSelfDefineViewDialog(FullScreenActivity.this, R.layout.dialog_share_img);
                dialog.show();
                ShareImageDialogManager(dialog, path, 1);
            }
        });

        // INVISIBLE hides the option but keeps its space in the row, and its listener does
        // nothing.
        addresslay.setVisibility(View.INVISIBLE);
        addresslay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        wechatlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Dialog dialog = DialogUtil.showSelfDefineViewDialog(FullScreenActivity.this, R.layout.dialog_share_img);
                dialog.show();
                // Opens the same preview in the other mode (index 0).
                ShareImageDialogManager(dialog, path, 0);
            }
        });
    }

    /**
     * Preview dialog for the captured image; index 1 selects the poster title, and any other value
     * gets the moments title.
     */
    private void ShareImageDialogManager(final Dialog dialog, final String path, int index) {
        ImageView img_share = (ImageView) dialog.findViewById(R.id.img_share);
        TextView dialogtitle = (TextView) dialog.findViewById(R.id.dialogtitle);
        if (index == 1) {
            dialogtitle.setText("海报图已生成！");
        } else {
            dialogtitle.setText("推广到朋友圈");
        }

        ImageView closeImg = (ImageView) dialog.findViewById(R.id.closeImg);
        LinearLayout savebtn = (LinearLayout) dialog.findViewById(R.id.savebtn);

        // Shows the saved PNG straight from its file URI.
        img_share.setImageURI(Uri.fromFile(new File(path)));

        // The file is already at path from the capture. Saving only reports that path, closes the
        // dialog and broadcasts a media-scan request so the gallery picks up the file.
        savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(FullScreenActivity.this, "图片已保存到本地" + "+" + path + "文件夹中", Toast.LENGTH_LONG).show();
                dialog.dismiss();
                // 最后通知图库更新
                File file = new File(path);
                Uri uri = Uri.fromFile(file);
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


    /**
     * 截屏
     */
    private void cutScreen(OnImageShotSuccessListener listener) {

        // Only the scroll view is captured, unlike a full-window shot, so elements outside it are
        // left out of the image.
        ScrollView dView = this.scrollView;
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap cache = dView.getDrawingCache();
        Bitmap bmp = cache == null ? null : Bitmap.createBitmap(cache);

        if (bmp != null) {
            try {
                String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "bdz";
                File file1 = new File(path);//截图保存目录，在SD卡
                // mkdir creates just this single directory under the storage root.
                if (!file1.exists())
                    file1.mkdir();
                // The timestamp makes each capture a new file to the second, for example
                // screenshot2024-01-02_03-04-05.png, so earlier captures are never overwritten.
                path += File.separator + "screenshot".concat(UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss")) + ".png";

                File file = new File(path);
                FileOutputStream fileOS = new FileOutputStream(file);
                //压缩bmp，保存到放入文件中。格式为png，质量为100%
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOS);
                fileOS.flush();
                fileOS.close();
                // Called only after the stream is closed, passing the absolute path to the caller.
                listener.getpath(path);
            } catch (Exception e) {
                //释放bitmap资源
                bmp.recycle();
                // Write or compress failures land here, and the user is told the file is missing
                // and sharing failed.
                listener.fail();
            }
        }
    }

    @Override
    protected boolean isFullActivity() {
        return true;
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    protected int getLayoutResId() {
        // Layout that supplies the views resolved by FullScreenActivity_ViewBinding.
        return R.layout.fullscreen_wishes;
    }


}
