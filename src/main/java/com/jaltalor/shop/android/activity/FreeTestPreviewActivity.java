/*
 * Previews a free-trial campaign passed in the intent and lets the merchant promote it as an
 * image. init reads the campaign. initData then fills the visible card with shop, dates, price,
 * remaining quantity, description and a column of sized product images. initFullScreen fills the
 * poster layout with the title, shop details and a QR code loaded from a URL built from shop and
 * campaign ids. Tapping the action-bar button, once storage permission is granted, shows the
 * poster, waits a second, saves it as a PNG on external storage, and passes the file path and QR
 * URL to share. Tapping a product image opens a scalable gallery at that image.
 */
package com.jaltalor.shop.android.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.interfaces.OnImageShotSuccessListener;
import com.jaltalor.shop.android.model.FreeTestListBean;
import com.jaltalor.shop.android.model.ImageBean;
import com.jaltalor.shop.android.model.ImageInfoBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.shop.android.util.CategoryUtil;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.http.UrlHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * FreeTestShareActivity supplies the freeTestBean field and the share method used below.
 */
public class FreeTestPreviewActivity extends FreeTestShareActivity {

    @BindView(R.id.item_date)
    TextView detailDate;
    @BindView(R.id.item_shopName)
    TextView detailName;
    @BindView(R.id.item_shopImage)
    ImageView shopImage;
    @BindView(R.id.testItem_icon)
    AppCompatImageView icon;
    @BindView(R.id.testItem_title)
    TextView title;
    @BindView(R.id.testItem_price)
    TextView price;
    @BindView(R.id.testItem_useEndTime)
    TextView useEndTime;
    @BindView(R.id.freeTest_info)
    TextView info;
    @BindView(R.id.freeTest_apply_count)
    TextView applyCount;
    @BindView(R.id.freeTest_apply_date)
    TextView applyDate;
    @BindView(R.id.freeTest_imgLayout)
    LinearLayout imgLayout;

    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    /**
     * Poster container that is captured as the shared image; the fields from here down are its
     * contents.
     */
    @BindView(R.id.contentlay)
    LinearLayout contentlay;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.title)
    TextView titlestr;
    @BindView(R.id.shopname)
    TextView shopname;
    @BindView(R.id.qrCode)
    ImageView qrCode;
    @BindView(R.id.shopImg)
    RoundedImageView shopImg;
    @BindView(R.id.tip)
    TextView tip;
    /**
     * URL of the QR image, built in initFullScreen and passed to share together with the
     * screenshot path.
     */
    private String  imgurl;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_freetest_preview;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // The campaign arrives under the "Data_Params" key. Without it the screen closes at once
        // and no views are filled.
        freeTestBean = getIntent().getParcelableExtra("Data_Params");
        if (freeTestBean == null) {
            toast("参数错误");
            finish();
            return;
        }

        actionbarRight.setVisibility(View.VISIBLE);
        actionbarRight.setText("推广");
        initData();

    }

    @OnClick(R.id.actionbar_right)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_right: {
                // If the permission check returns false, this tap does nothing further; request
                // code 51 is passed to the base check.
                if (baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        51)) {
                    // Made visible before capture. The one-second delay gives the poster time to
                    // be laid out and drawn, so the drawing cache holds content.
                    contentlay.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            cutScreen(new OnImageShotSuccessListener() {
                                @Override
                                public void getpath(String path) {
                                    // A failed capture calls fail, which is empty, so the user
                                    // gets neither a share nor a message.
                                    share(path, imgurl);
                                }
                                @Override
                                public void fail() {
                                }
                            });

                        }
                    }, 1000);

                }
                break;
            }
        }
    }

    /**
     * Renders contentlay through its drawing cache and copies the cache into a new bitmap before
     * writing it. If the cache is null, neither callback runs.
     */
    private void cutScreen(OnImageShotSuccessListener onImageShotSuccessListener) {
        View view = contentlay;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap cache = view.getDrawingCache();
        Bitmap b = cache == null ? null : Bitmap.createBitmap(cache);
        if (b != null) {
            try {
                // Files go to a "bdz" folder at the external storage root; mkdir creates only that
                // one level.
                String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "bdz";
                File folder = new File(path);
                if (!folder.exists()) {
                    folder.mkdir();
                }
                // The name is "screenshot", then the current time formatted as
                // yyyy-MM-dd_HH-mm-ss, then ".png". Two captures in the same second share a name,
                // and the second overwrites the first.
                path = path + File.separator + "screenshot".concat(UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss")) + ".png";
                File file = new File(path);
                FileOutputStream fos = new FileOutputStream(file);
                // The quality value of 100 has no effect for PNG, which is lossless.
                b.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();

                // Called only after the stream is flushed and closed, so the file is complete when
                // share receives the path.
                onImageShotSuccessListener.getpath(path);
            } catch (Exception e) {
                // Any exception while writing recycles the copy and reports fail; on success the
                // bitmap is not recycled here.
                b.recycle();
                onImageShotSuccessListener.fail();
            }
        }
    }

    private void initData() {
        // A missing user also closes the screen. The return skips initFullScreen, which reads the
        // same user without checking it.
        UserBean userBean = getUserInfo();
        if (userBean == null) {
            toast("用户信息错误");
            finish();
            return;
        }

        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(freeTestBean.getShopImg()), shopImage,
                DisplayUtil.dp2px(50.0F), DisplayUtil.dp2px(50.0F));

        if (freeTestBean.getSignTimeStart() != null) {
            detailDate.setText(DateFormatUtil.Instance.getDataItemTime(freeTestBean.getSignTimeStart()));
        }

        detailName.setText(freeTestBean.getShopName());
        title.setText(freeTestBean.getTitle());
        // The price is shown as ¥ followed by StringUtil's decimal string.
        price.setText(String.format(Locale.getDefault(), "¥%1$s", StringUtil.getDecimalString(freeTestBean.getPrice())));

        if (freeTestBean.getActEndTime() != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(freeTestBean.getActEndTime().getTime());
            useEndTime.setText(DateFormatUtil.Instance.getUseEnd(freeTestBean.getActEndTime().getTime()));
        }
        // Set at once from the data already available, so the icon shows something before the
        // asynchronous lookup below finishes.
        icon.setImageResource(CategoryUtil.Instance.getFreeTestRes(userBean.getCategory(), userBean.getParentTypeId()));
        // The icon follows the shop's category among the platform's categories, once they are loaded.
        CategoryUtil.Instance.getCategory(this, getHttpTag(), new EventObjectListener() {
            @Override
            public <T> void onFinish(T categories) {
                icon.setImageResource(CategoryUtil.Instance.getFreeTestRes(userBean.getCategory(), userBean.getParentTypeId()));
            }
        });
        // Either bound is left blank when its time is missing, leaving one side of the dash empty.
        applyDate.setText(String.format(Locale.getDefault(), "申请日期：%1$s-%2$s",
                freeTestBean.getSignTimeStart() == null ? "" :
                        DateFormatUtil.Instance.getChinaYearTime(freeTestBean.getSignTimeStart().getTime()),
                freeTestBean.getSignTimeEnd() == null ? "" :
                        DateFormatUtil.Instance.getChinaYearTime(freeTestBean.getSignTimeEnd().getTime())));
        // Shows what is left: for example, a free sum of 20 with 5 successful sign-ups shows 15.
        applyCount.setText(String.format(Locale.getDefault(), "数量：%1$d", (freeTestBean.getFreeSum() - freeTestBean.getSignSucNum())));
        info.setText(freeTestBean.getActComment());

        // Cleared first, so calling initData again does not stack duplicate images.
        imgLayout.removeAllViews();
        if (freeTestBean.getImgList() != null) {

            // Copies each ImageBean into an ImageInfoBean with url, width and height, the list
            // form that the gallery screen takes.
            ArrayList<ImageInfoBean> list = new ArrayList<>();
            int size = freeTestBean.getImgList().size();
            for (int i = 0; i < size; i++) {
                ImageBean bean = freeTestBean.getImgList().get(i);
                ImageInfoBean bean1 = new ImageInfoBean(bean.getImgUrl());
                bean1.setWidth(bean.getWidth());
                bean1.setHeight(bean.getHeight());
                list.add(bean1);
            }

            int margin = DisplayUtil.dp2px(15.0F);
            int size2 = list.size();
            for (int i = 0; i < size2; i++) {
                ImageInfoBean bean = list.get(i);
                int w = bean.getWidth();
                int h = bean.getHeight();

                ImageView imageView = new ImageView(this);
                // Each image spans the screen width minus 15dp on each side. For example, a 1080px
                // screen at 3x density gives 1080 − 90 = 990px.
                int imgWidth = DisplayUtil.getScreenWidth() - DisplayUtil.dp2px(30.0F);
                int imgHeight = imgWidth;
                imageView.setMaxHeight(DisplayUtil.getMaxTextureSize());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Height keeps the source aspect ratio when both sizes are known; otherwise the
                // image is square. For example, 990 wide for an 800×600 source gives 990*600/800 =
                // 742 after integer division.
                if (w > 0 && h > 0) {
                    imgHeight = imgWidth * h / w;
                }
                // Capped at the maximum texture size, which the image view's max height also uses.
                imgHeight = Math.min(imgHeight, DisplayUtil.getMaxTextureSize());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgHeight);
                params.setMargins(0, 0, 0, margin);

                imgLayout.addView(imageView, params);
                PicassoImageUtil.loadImage(this, bean.getImgUrl(), imageView, imgWidth, imgHeight);
                // Every listener shares the same list, so the gallery can page through all images
                // starting from the tapped index.
                imageView.setOnClickListener(new ImageClick(i, list));
            }
        }


        initFullScreen();
    }


    private void initFullScreen() {
        tip.setText("长按识别小程序码免费试");
        image.setImageResource(R.drawable.shi);
        titlestr.setText(freeTestBean.getTitle());
        UserBean userBean = getUserInfo();

        // The poster date comes from the campaign's creation time, while the card's date uses the
        // sign-up start.
        date.setText(DateFormatUtil.Instance.getDataItemTime(freeTestBean.getCreateTime()));
        shopname.setText(userBean.getShopName());
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(userBean.getShopImg()), shopImg);
        // The query is "info=3," followed by the shop id, the campaign id and ",0".
        imgurl=UrlHelper.XcxQrCode + "?info=3,"+userBean.getShopId()+","+freeTestBean.getId()+",0";
        PicassoImageUtil.loadImage(this,imgurl,qrCode);
    }

    private class ImageClick implements View.OnClickListener {

        private int index;
        private ArrayList<ImageInfoBean> list;

        public ImageClick(int which, ArrayList<ImageInfoBean> imgList) {
            index = which;
            list = imgList;
        }

        @Override
        public void onClick(View v) {
            // The gallery opens only when a list was supplied; the index picks the image shown
            // first.
            if (list != null) {
                AppPageDispatch.startScaleImageList(FreeTestPreviewActivity.this, index, list);
            }
        }
    }
}
