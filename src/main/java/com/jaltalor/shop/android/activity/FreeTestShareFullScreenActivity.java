/*
 * Shows a full-screen card for one free-trial item and shares a screenshot of it to a single
 * preset platform. init reads the item from the intent and finishes at once if it is absent, so
 * initData and the share step can rely on it. initData fills the views, loads the shop avatar and
 * a QR code image, and schedules a capture one second later. cutScreen writes the window to a
 * fixed PNG file and reports back. On success the card becomes tappable again and startShare hands
 * that file to ShareUtil for the platform named in the "KEY_NAME" extra.
 */
package com.jaltalor.shop.android.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.FreeTestListBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.ShareUtil;
import com.jaltalor.shop.android.http.UrlHelper;
import com.lornera.elementlib.control.listener.SuccessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * description: 免特全屏
 */
public class FreeTestShareFullScreenActivity extends JaltaLorBaseActivity {
    private FreeTestListBean.FreeTestBean bean;
    private static final int wh = DisplayUtil.dp2px(100);
    private String platform;
    /**
     * Holds the delayed capture task; onDestroy clears it so the capture cannot run after the
     * activity is gone.
     */
    private final Handler handler = new Handler();

    @BindView(R.id.contentlay)
    LinearLayout contentlay;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.shopname)
    TextView shopname;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.qrCode)
    ImageView qrCode;
    @BindView(R.id.shopImg)
    RoundedImageView shopImg;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The item arrives as a Parcelable under "Data_Params"; null means the caller gave no
        // item.
        bean = getIntent().getParcelableExtra("Data_Params");
        if (bean == null) {
            toast("参数错误！");
            finish();
            return;
        }
        initData();
    }

    private void initData() {
        tip.setText("长按识别小程序码免费试");
        image.setImageResource(R.drawable.shi);
        title.setText(bean.getTitle());

        UserBean userBean = getUserInfo();
        date.setText(DateFormatUtil.Instance.getDataItemTime(bean.getCreateTime()));

        shopname.setText(userBean.getShopName());
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(userBean.getShopImg()), shopImg);
        // Stored here and passed later by startShare as the target platform name; it is null if
        // the extra was not supplied.
        platform = getIntent().getStringExtra("KEY_NAME");

        // The QR image URL carries the shop id and item id, e.g. shop 12 and item 34 give
        // XcxQrCode + "?info=3,12,34,0".
        PicassoImageUtil.loadImage(this, UrlHelper.XcxQrCode + "?info=3" + "," + userBean.getShopId() + "," + bean.getId() + ",0", qrCode);

        // Any tap on the content area closes the activity.
        contentlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Tapping is disabled until the screenshot is written, so a tap cannot close the card
        // mid-capture; the success callback turns it back on.
        contentlay.setEnabled(false);

        // The capture runs 1000 ms later, which gives the asynchronous Picasso loads above a
        // chance to finish before the screen is saved.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cutScreen(new SuccessListener() {
                    @Override
                    public void Success() {
                        contentlay.setEnabled(true);
                        startShare();
                    }

                    @Override
                    public void fail() {
                        snackShow("分享失败");
                    }
                });
            }
        }, 1000);
    }

    //开始分享
    private void startShare() {
        if (bean != null) {
            // Same fixed path that cutScreen writes to, so each capture overwrites the previous
            // file.
            String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "screenshot.png";

            ShareUtil.Instance.shareImageByFileWithPlatform(this, path, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // The file is deleted only after a completed share; on error or cancel it
                    // stays on storage and the activity just finishes.
                    String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "screenshot.png";
                    File file = new File(path);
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
            }, platform);
        }
    }

    /**
     * 截屏
     */
    private void cutScreen(SuccessListener listener) {

        // Captures the whole window's decor view, so everything on screen ends up in the image.
        View dView = this.getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap cache = dView.getDrawingCache();
        // A null drawing cache leaves bmp null, and then no file is written and neither callback
        // runs.
        Bitmap bmp = cache == null ? null : Bitmap.createBitmap(cache);

        if (bmp != null) {
            try {
                String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "screenshot.png";
                File file = new File(path);
                FileOutputStream fileOS = new FileOutputStream(file);
                //压缩bmp，保存到放入文件中。格式为png，质量为100%
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOS);
                fileOS.flush();
                fileOS.close();
                // Called only after the stream is flushed and closed, so the file is complete when
                // sharing reads it.
                listener.Success();

            } catch (Exception e) {
                //释放bitmap资源
                bmp.recycle();
                // Any write or compress failure ends here, and the user sees a share-failed
                // message.
                listener.fail();
            }
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected boolean isFullActivity() {
        return true;
    }


    @Override
    protected int getLayoutResId() {
        // Layout whose views the generated ViewBinding class finds by id.
        return R.layout.fullscreen_deserver;
    }


}
