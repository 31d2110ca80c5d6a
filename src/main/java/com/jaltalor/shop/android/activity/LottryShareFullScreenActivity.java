/*
 * Shows a full-screen lottery share card built from the parcelable under "Data_Params". The card
 * holds the prize image, the prize names, the creation time, the shop name and avatar, and a QR
 * code image whose URL encodes the shop and activity IDs. One second after setup it captures the
 * window into screenshot.png in external storage. If that succeeds, it shares the file through
 * ShareUtil to the platform named by the "KEY_NAME" extra. Any share outcome finishes the
 * activity, and only a completed share deletes the screenshot. Tapping the card also closes it,
 * but only after a successful capture has enabled the tap.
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
import com.jaltalor.shop.android.model.LottryListDetailBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.ShareUtil;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.http.UrlHelper;
import com.lornera.elementlib.control.listener.SuccessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * 抽奖全屏分享界面
 */
public class LottryShareFullScreenActivity extends JaltaLorBaseActivity {

    private static final int wh = DisplayUtil.dp2px(100);
    /**
     * Default image URL, used unless the lottery has its own image ID.
     */
    String img = UrlHelper.DownloadFile + "?id=37131a1b-8421-4e70-be97-8df4e56098c3";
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

    @BindView(R.id.tip)
    TextView tip;

    private String platform;
    /**
     * Runs the delayed capture on the main thread; onDestroy clears it, so no capture runs after
     * the activity is destroyed.
     */
    private final Handler handler = new Handler();

    private LottryListDetailBean bean;

    @Override
    protected void init(Bundle savedInstanceState) {
        bean = getIntent().getParcelableExtra("Data_Params");
        // Without the parcelable the screen cannot be filled, so it reports the error and closes.
        if (bean == null) {
            toast("参数错误！");
            finish();
            return;
        }
        initData();
    }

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
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initData() {
        tip.setText("长按识别小程序码参与抽奖");
        if (UtilityTool.isNotNull(bean.getDrawAct().getImg())) {
            img = FileHttpUtil.getImgUrl(bean.getDrawAct().getImg());
        }
        String drawname = "奖品：";
        // Joins every award name with a trailing slash: awards A and B give "奖品：A/B/".
        for (LottryListDetailBean.LottrydrawActBean.AwardListItemBean item : bean.getDrawAct().getAwardList()) {
            drawname += item.getName() + "/";
        }

        PicassoImageUtil.loadImage(this, img, image, DisplayUtil.getScreenWidth(), DisplayUtil.getScreenWidth());
        title.setText(drawname);
        UserBean userinfo = getUserInfo();
        date.setText(bean.getDrawAct().getCreateTime());
        shopname.setText(userinfo.getShopName());
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(userinfo.getShopImg()), shopImg);
        // The platform name is read before the delayed share uses it.
        platform = getIntent().getStringExtra("KEY_NAME");
        // The query value is the constant 6, then the shop ID, the activity ID and the link ID,
        // all joined by commas.
        PicassoImageUtil.loadImage(this, UrlHelper.XcxQrCode + "?info=6," + userinfo.getShopId() + "," + bean.getDrawAct().getId() + "," + bean.getDrawAct().getLinkId(), qrCode);

        contentlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The tap-to-close is disabled until the capture succeeds, and it stays disabled if the
        // capture fails.
        contentlay.setEnabled(false);


        // The one-second delay gives the layout and the loaded images time to draw before the
        // screenshot is taken.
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


    private void startShare() {
        if (bean != null) {
            // This is the same path cutScreen writes to, so the share sends the file just
            // captured.
            String icon = Environment.getExternalStorageDirectory().getPath() + File.separator + "screenshot.png";
            ShareUtil.Instance.shareImageByFileWithPlatform(this, icon, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // The screenshot is deleted only on completion; on error or cancel the file
                    // remains.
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
        //找到当前页面的根布局
        View view = getWindow().getDecorView();
        //设置缓存
        view.setDrawingCacheEnabled(true);
        // The drawing cache renders the whole decor view into a bitmap.
        view.buildDrawingCache();
        //从缓存中获取当前屏幕的图片
        Bitmap cache = view.getDrawingCache();
        // The cache is copied into a separate bitmap before being written out.
        Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        // If no bitmap is available, neither callback runs: no share starts and the card stays
        // untappable.
        if (bitmap != null) {
            try {
                String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "screenshot.png";
                File file = new File(path);
                FileOutputStream outputStream = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                listener.Success();
            } catch (Exception e) {
                // On a write failure the copied bitmap is recycled before the failure is reported.
                bitmap.recycle();
                listener.fail();
            }
        }
    }

}
