/*
 * Shows a holiday greeting card passed in through the intent: its cover image, blessing text,
 * publisher line, date line and a QR code for the current shop. The top-right "编辑" button closes
 * the page. The "推广" button opens the full-screen card once external-storage permission is
 * available. startShare and cutScreen together render the content layout to screenshot.png on
 * external storage, hand that file to ShareUtil, and delete it after a completed share.
 */
package com.jaltalor.shop.android.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.widget.RatioImageView;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.model.WishCreateBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.QrCodeUtil;
import com.jaltalor.shop.android.util.ShareUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class WishesDetailActivity extends JaltaLorBaseActivity {

    @BindView(R.id.actionbar_back)
    TextView actionbar_back;
    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    @BindView(R.id.actionbar_right_two)
    TextView actionbar_right_two;
    @BindView(R.id.actionbar_right_line)
    View actionbar_right_line;
    @BindView(R.id.image)
    RatioImageView image;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.qrCode)
    ImageView qrCode;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.contentlay)
    LinearLayout contentlay;

    private WishCreateBean bean;
    /**
     * Computed once when the class loads: 100 dp converted to pixels for the QR bitmap size.
     */
    private static final int qrSize = DisplayUtil.dp2px(100);

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wishes_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        actionbar_back.setText("节日祝福");
        actionbarRight.setText("编辑");
        actionbarRight.setVisibility(View.VISIBLE);
        actionbar_right_two.setText("推广");
        actionbar_right_two.setVisibility(View.VISIBLE);
        actionbar_right_line.setVisibility(View.VISIBLE);
        // The card arrives as the parcelable "Data_Params"; without it the page reports an error
        // and closes before any view is filled.
        bean = getIntent().getParcelableExtra("Data_Params");
        if (bean == null) {
            toast("参数错误！");
            finish();
            return;
        }
        initData();
    }

    private void initData() {
        // The cover is requested at screen width for both width and height.
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(bean.getCoverImg()), image, DisplayUtil.getScreenWidth(), DisplayUtil.getScreenWidth());
        // Each pair of spaces in the blessing becomes a line break, e.g. "A  B" shows as "A" and
        // "B" on two lines.
        title.setText(bean.getBless().replaceAll("  ", "\n"));
        UserBean userInfo = getUserInfo();
        company.setText(bean.getPublishUserName() + " 恭祝");
        // The date field holds a JSON object; only its "time" value in milliseconds is used.
        long time = JSON.parseObject(bean.getDate()).getLong("time");
        // The line is built from the Chinese-style date, the weekday and the card's name,
        // separated by spaces.
        date.setText(DateFormatUtil.Instance.getChinaYearTime(time) + " " + DateFormatUtil.getWeek(DateFormatUtil.Instance.getDateYearTime(time)) + " " + bean.getName());
        // A failure while building the QR code is only printed, and the image view stays empty.
        try {
            //二维码中添加店铺id
            qrCode.setImageBitmap(QrCodeUtil.buildAndLogoCode(this, QrCodeUtil.buildShopQrCode(userInfo.getShopId()), qrSize, 40, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.actionbar_right, R.id.actionbar_right_two})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_right:
                finish();
                break;
            case R.id.actionbar_right_two:
                // Request code 10; if permission has to be asked first, nothing opens on this tap.
                if (baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)) {
                    AppPageDispatch.startWishesFullScreen(this, bean);
                }
                break;
        }
    }

    /**
     * Saves the content layout to the fixed screenshot path, then shares that same file.
     */
    private void startShare() {
        cutScreen(contentlay);
        if (null != bean) {
            String imagePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "screenshot.png";
            ShareUtil.Instance.shareImageByFile(this, imagePath, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // Only a completed share deletes the temporary image; errors and cancellations
                    // leave it on storage.
                    String imagePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "screenshot.png";
                    File file = new File(imagePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
        }
    }

    private void cutScreen(View view) {
        // The drawing cache has to be enabled and built before getDrawingCache returns the
        // rendered view.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // Copies the cached bitmap, so recycling it later does not touch the view's own cache.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        if (bitmap != null) {
            try {
                // 获取内置SD卡路径
                String sdCardPath = Environment.getExternalStorageDirectory().getPath();
                // 图片文件路径
                String filePath = sdCardPath + File.separator + "screenshot.png";
                File file = new File(filePath);
                FileOutputStream os = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                os.close();
            } catch (Exception e) {
            } finally {
                // The copy is recycled whether or not writing succeeded; write errors are
                // swallowed and may leave no file.
                bitmap.recycle();
            }
        }
    }


}
