/*
 * Shows a full-screen card for one activity item: the cover, text, creation time, the shop's name
 * and image, and a mini-program QR code built from the shop and item ids. One second after the
 * views are filled, the whole window is captured to screenshot.png on external storage, and that
 * file is handed to ShareUtil for the platform named in the intent. Control runs init, then
 * initData, then the delayed cutScreen, then startShare. Every share outcome closes the screen,
 * and a completed share also deletes the file. The same file path is rebuilt in three places, so
 * the writer and the readers must keep matching strings.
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
import com.jaltalor.shop.android.model.ActivityDataBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.ShareUtil;
import com.jaltalor.shop.android.http.UrlHelper;
import com.lornera.elementlib.control.listener.SuccessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

//活动分享全屏
public class ActivityShareFullScreenActivity extends JaltaLorBaseActivity {
    /**
     * Item read from the "Data_Params" extra; init finishes the screen when it is null, so
     * initData can read it without checks.
     */
    private ActivityDataBean bean;
    /**
     * Platform name from the "KEY_NAME" extra, passed unchanged as the last argument to ShareUtil;
     * it is null when the extra is absent.
     */
    private String platform;
    /**
     * Holds the delayed capture task posted in initData; onDestroy clears it.
     */
    private final Handler handler = new Handler();
    private static final int wh = DisplayUtil.dp2px(100);
    @BindView(R.id.contentlay)
    LinearLayout contentlay;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.date)
    TextView date;//时间
    @BindView(R.id.title)
    TextView title;//标题
    @BindView(R.id.shopname)
    TextView shopname;//店铺名称
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.qrCode)
    ImageView qrCode;
    @BindView(R.id.shopImg)
    RoundedImageView shopImg;

    @Override
    protected int getLayoutResId() {
        return R.layout.fullscreen_deserver;
    }

    @Override
    protected boolean isFullActivity() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Drops a capture that has not run yet, so cutScreen never fires after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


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
        tip.setText("长按识别小程序码参加活动");
        // Loads the cover as a square with sides equal to the screen width.
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(bean.getCover()), image, DisplayUtil.getScreenWidth(), DisplayUtil.getScreenWidth());
        title.setText(bean.getContent());
        UserBean userBean = getUserInfo();
        date.setText(DateFormatUtil.Instance.getDataItemTime(bean.getCreateTime()));
        shopname.setText(userBean.getShopName());
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(userBean.getShopImg()), shopImg);
        platform = getIntent().getStringExtra("KEY_NAME");
        // QR image URL with query info=5,<shopId>,<itemId>,0; for example shop 12 and item 34 give
        // "?info=5,12,34,0".
        PicassoImageUtil.loadImage(this, UrlHelper.XcxQrCode + "?info=5," + userBean.getShopId() + "," + bean.getId() + ",0", qrCode);
        // Tapping the card closes the screen, but only once it is enabled again after a successful
        // capture.
        contentlay.setOnClickListener(view -> finish());
        contentlay.setEnabled(false);
        // Nothing waits on the image loads above; the one-second delay is their only chance to
        // finish before the window is drawn to the file.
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
                        // On failure the card stays disabled, so tapping it does not close the
                        // screen.
                        snackShow("分享失败");
                    }
                });
            }
        }, 1000);

    }

    private void startShare() {
        if (bean != null) {
            // Must match the path cutScreen writes to.
            String filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "screenshot.png";
            ShareUtil.Instance.shareImageByFileWithPlatform(this, filePath, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // Only a completed share deletes the file; after an error or cancel it remains
                    // until the next capture overwrites it.
                    String filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "screenshot.png";
                    File file = new File(filePath);
                    if (file.exists())
                        file.delete();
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


    private void cutScreen(final SuccessListener sl) {
        // The decor view covers the whole window, so the capture includes everything drawn on
        // screen, not just the card.
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap cache = view.getDrawingCache();
        // Takes a separate bitmap from the drawing cache; when the cache is null nothing is
        // written and neither listener method is called.
        Bitmap obmp = cache == null ? null : Bitmap.createBitmap(cache);
        if (obmp != null) {
            try {
                String filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "screenshot.png";
                File file = new File(filePath);
                // FileOutputStream replaces any earlier screenshot.png at this path.
                FileOutputStream ostream = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                obmp.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                ostream.flush();
                ostream.close();
                sl.Success();
            } catch (Exception r) {
                obmp.recycle();
                sl.fail();
            }

        }
    }
}
