/*
 * Shows a full-screen share card for one item passed in the intent, fills it with the item's
 * cover, title and publish time plus the current user's shop name, avatar and a QR code image,
 * then saves a picture of that card and shares it. One second after setup, cutScreen renders the
 * card layout into a PNG on external storage, and on success startShare hands that same file to
 * ShareUtil for the platform named in the intent. Every share outcome closes the activity, but
 * only a completed share deletes the file first. The card can't be tapped until the capture
 * succeeds, and after that a tap closes the screen.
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
import com.jaltalor.shop.android.model.DeserveDetailBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.ShareUtil;
import com.jaltalor.shop.android.http.UrlHelper;
import com.lornera.elementlib.control.listener.SuccessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class DeserveShareFullScreenActivity extends JaltaLorBaseActivity{
    private final static int SIZE = DisplayUtil.dp2px(100);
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
    @BindView(R.id.qrCode)
    ImageView qrCode;
    @BindView(R.id.shopImg)
    RoundedImageView shopImg;

    /**
     * Item read from the intent in init. initData and startShare only run once it is set, because
     * init finishes early when it is missing.
     */
    private DeserveDetailBean bean;
    /**
     * Platform name from the "KEY_NAME" extra, passed unchanged to ShareUtil; it is null when the
     * extra is absent.
     */
    private String platform;
    /**
     * Runs the delayed capture scheduled in initData; onDestroy clears it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void init(Bundle savedInstanceState) {
        // Without a parcelable under "Data_Params" the screen shows an error toast and closes
        // before any view is filled or any capture is scheduled.
        bean = getIntent().getParcelableExtra("Data_Params");
        if (bean == null) {
            toast("参数错误！");
            finish();
            return;
        }
        initData();
    }

    private void initData() {
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(bean.getCover()), image, DisplayUtil.getScreenWidth(), DisplayUtil.getScreenWidth());
        title.setText(bean.getTitle());
        // Shop name, avatar and shop id all come from the current user's info, not from the item.
        UserBean userbean = getUserInfo();
        date.setText(DateFormatUtil.Instance.getDataItemTime(bean.getPublishTime()));
        shopname.setText(userbean.getShopName());
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(userbean.getShopImg()), shopImg);
        platform = getIntent().getStringExtra("KEY_NAME");
        // The QR image URL's query packs a fixed 1, the shop id, the item id and a fixed 0,
        // comma-separated; for example, shop 7 and item 42 give "?info=1,7,42,0" after
        // UrlHelper.XcxQrCode.
        StringBuffer buffer = new StringBuffer(UrlHelper.XcxQrCode + "?");
        buffer.append("info=1").append(",").append(userbean.getShopId()).append(",").append(bean.getId()).append(",0");
        PicassoImageUtil.loadImage(this, buffer.toString(), qrCode);

        contentlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A disabled view does not fire its click listener, so a tap can't close the screen before
        // the card is captured; Success enables it again.
        contentlay.setEnabled(false);
        // Give the images time to load before capturing the layout
        // The capture runs 1000 ms later regardless of load progress; an image still loading at
        // that point is captured as it then appears.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the capture throws, the user sees a snackbar and the screen stays open with
                // the card still disabled.
                cutScreen(new SuccessListener() {
                    @Override
                    public void Success() {
                        // Enabled before sharing so the user can dismiss the card with a tap once
                        // the share UI returns.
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

    private void startShare() {
        if(bean != null) {
            String path = Environment.getExternalStorageDirectory().getPath();
            String fileName = "screenshot.png";
            // Must match the path cutScreen wrote to, because the share reads the image from this
            // file.
            String storePosition = path + File.separator + fileName;
            ShareUtil.Instance.shareImageByFileWithPlatform(DeserveShareFullScreenActivity.this, storePosition, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // The same path is rebuilt here to delete the shared file after a completed
                    // share; the error and cancel paths leave it on disk.
                    String path = Environment.getExternalStorageDirectory().getPath();
                    String fileName = "screenshot.png";
                    String storePosition = path + File.separator + fileName;
                    File file = new File(storePosition);
                    if (file.exists()) {
                        file.delete(); // 删除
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
     * Renders contentlay through its drawing cache into a PNG at screenshot.png in external
     * storage, replacing any earlier file, then reports through the listener. When the view yields
     * no cache bitmap, neither callback runs.
     */
    private void cutScreen(SuccessListener listener) {
        View view = contentlay;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap cache = view.getDrawingCache();
        Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        if (null != bitmap) {
            try {
                String path = Environment.getExternalStorageDirectory().getPath();
                String fileName = "screenshot.png";
                String storePosition = path + File.separator + fileName;
                File file = new File(storePosition);
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality argument 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                listener.Success();
            } catch (Exception e) {
                // On any write failure the bitmap is freed before fail is reported.
                bitmap.recycle();
                listener.fail();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a capture still pending within the first second so it can't run against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected boolean isFullActivity() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fullscreen_deserver;
    }
}
