/*
 * Shows a read-only preview of one coupon ticket passed in through the launching intent, and lets
 * the user share it as a generated poster image. init reads the ticket, then initData fills the
 * visible ticket card, including sized, tappable detail images, and ends by calling
 * initFullScreenUI to fill a second poster layout with the shop's details and a mini-program QR
 * code. Tapping the action-bar button reveals that poster, waits one second, captures it into a
 * PNG on external storage and passes the file path and the QR URL to the inherited share method.
 * ticketBean and imgurl are the state that ties these steps together.
 */
package com.jaltalor.shop.android.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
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
import com.jaltalor.shop.android.model.ImageBean;
import com.jaltalor.shop.android.model.ImageInfoBean;
import com.jaltalor.shop.android.model.TicketListBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.TicketUtil;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.widget.couponview.CouponView;
import com.jaltalor.shop.android.http.UrlHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class TicketPreviewActivity extends TicketShareActivity {


    /**
     * The bindings from here to imgLayout belong to the visible ticket card; the group starting at
     * contentlay belongs to the poster that cutScreen captures.
     */
    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    @BindView(R.id.item_shopImage)
    ImageView shopImage;
    @BindView(R.id.item_date)
    TextView detailDate;
    @BindView(R.id.item_shopName)
    TextView shopName;
    @BindView(R.id.ticketItem_topLayout)
    CouponView topLayout;
    @BindView(R.id.ticketItem_title)
    TextView title;
    @BindView(R.id.ticketItem_topPrice)
    TextView topPrice;
    @BindView(R.id.ticketItem_fullOrder)
    TextView fullOrder;
    @BindView(R.id.ticketItem_useDate)
    TextView useDate;
    @BindView(R.id.ticketItem_bottomLayout)
    View bottomLayout;
    @BindView(R.id.ticketItem_bottomPrice)
    TextView bottomPrice;
    @BindView(R.id.ticketItem_left_circle)
    View leftCircle;
    @BindView(R.id.ticketItem_right_circle)
    View rightCircle;
    @BindView(R.id.ticketItem_choose)
    View choose;
    @BindView(R.id.ticketItem_line_space)
    View lineSpace;
    @BindView(R.id.ticket_tips)
    TextView tips;
    @BindView(R.id.ticket_apply_date)
    TextView applyDate;
    @BindView(R.id.ticket_apply_count)
    TextView applyCount;
    @BindView(R.id.ticket_info)
    TextView info;
    @BindView(R.id.ticket_imgLayout)
    LinearLayout imgLayout;


    @BindView(R.id.contentlay)
    LinearLayout contentlay;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.title)
    TextView titletv;
    @BindView(R.id.shopname)
    TextView shopname;
    @BindView(R.id.qrCode)
    ImageView qrCode;
    @BindView(R.id.shopImg)
    RoundedImageView shopImg;
    @BindView(R.id.tip)
    TextView tip;

    /**
     * QR code URL built in initFullScreenUI and reused by the share callback in OnClick; init
     * always builds it through initData before the button can be used.
     */
    private String imgurl;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ticket_preview;
    }

    @Override
    protected void init(Bundle bundle) {
        // The ticket must arrive under the "Data_Params" extra; when it is absent the activity
        // shows an error toast and closes, and the return keeps initData from running with a null
        // ticket.
        ticketBean = getIntent().getParcelableExtra("Data_Params");
        if (ticketBean == null) {
            toast("参数错误");
            finish();
            return;
        }
        actionbarRight.setVisibility(View.VISIBLE);
        actionbarRight.setText("推广");
        initData();
    }

    private void initFullScreenUI() {
        tip.setText("长按识别小程序码领券");
        image.setImageResource(R.drawable.quan);
        titletv.setText(ticketBean.getTitle());
        // The poster shows the logged-in user's shop rather than the ticket's own shop fields used
        // by initData.
        UserBean userInfo = getUserInfo();
        date.setText(DateFormatUtil.Instance.getDataItemTime(ticketBean.getCreateTime()));
        shopname.setText(userInfo.getShopName());
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(userInfo.getShopImg()), shopImg);
        // The info parameter is a comma-separated list holding the shop id and ticket id between
        // fixed values; the same URL is both loaded into the poster and handed to share.
        imgurl = UrlHelper.XcxQrCode + "?info=4," + userInfo.getShopId() + "," + ticketBean.getId() + ",0";
        PicassoImageUtil.loadImage(this, imgurl, qrCode);
    }


    @OnClick({R.id.actionbar_right})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_right:
                // The poster is captured only when the write-storage check with request code 51
                // passes; otherwise this click does nothing further.
                if (baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 51)) {
                    // The poster is made visible first, and the capture is posted 1000 ms later so
                    // the view has been laid out and drawn before its drawing cache is read.
                    contentlay.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cutScreen(new OnImageShotSuccessListener() {
                                @Override
                                public void getpath(String path) {
                                    share(path, imgurl);
                                }

                                // A failed capture is ignored, so the poster stays visible and
                                // nothing is shared.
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

    /**
     * Renders contentlay through its drawing cache and saves it as a PNG, then reports the file
     * path to the listener; when the cache is null neither callback is invoked.
     */
    private void cutScreen(OnImageShotSuccessListener onImageShotSuccessListener) {
        View view = contentlay;
        //该方法为获得可截屏的view的视图
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap cache = view.getDrawingCache();
        // createBitmap copies the cache so the saved image does not change if the drawing cache is
        // rebuilt.
        Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        if (bitmap != null) {
            try {
                //获取内置SD卡路径
                String sdPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "bdz";
                //图片文件路径
                File dirFile = new File(sdPath);
                if (!dirFile.exists()) {
                    dirFile.mkdir();
                }
                //图片名称为时间来命名
                String filePath = sdPath + File.separator + "screenshot".concat(UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss")) + ".png";
                File file = new File(filePath);
                FileOutputStream os = new FileOutputStream(file);
                // The quality value 100 does not matter for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                os.close();
                // The path is reported only after the stream is flushed and closed, so the file is
                // complete when share reads it.
                onImageShotSuccessListener.getpath(filePath);
            } catch (Exception e) {
                bitmap.recycle();
                onImageShotSuccessListener.fail();
            }
        }
    }

    /**
     * Fills the ticket card from ticketBean, rebuilds the image list and then fills the poster, in
     * that order.
     */
    private void initData() {
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(ticketBean.getShopImg()), shopImage, DisplayUtil.dp2px(50), DisplayUtil.dp2px(50));
        if (ticketBean.getSignTimeStart() != null) {
            detailDate.setText(DateFormatUtil.Instance.getDataItemTime(ticketBean.getSignTimeStart()));
        }
        shopName.setText(ticketBean.getShopName());
        title.setText(ticketBean.getTitle());
        topPrice.setText(String.format(Locale.getDefault(), "¥%1$s", StringUtil.getDecimalString(ticketBean.getTicketPrice())));
        // Type 0 means no minimum spend and type 1 shows the threshold, blank when its price is
        // null; any other value leaves the layout's own text.
        switch (ticketBean.getUseLimitType()) {
            case 0:
                fullOrder.setText("无消费限制");
                break;
            case 1:
                fullOrder.setText(String.format(Locale.getDefault(), "满%1$s元使用", ticketBean.getUseLimitPrice() == null ? "" : StringUtil.getDecimalString(ticketBean.getUseLimitPrice())));
                break;
        }
        // Either end of the use period shows as empty when its date is null, leaving a text such
        // as "start-" .
        useDate.setText(String.format(Locale.getDefault(), "使用日期：%1$s-%2$s", ticketBean.getUseTimeStart() == null ? "" : DateFormatUtil.Instance.getChinaYearTime(ticketBean.getUseTimeStart().getTime()), ticketBean.getUseTimeEnd() == null ? "" : DateFormatUtil.Instance.getChinaYearTime(ticketBean.getUseTimeEnd().getTime())));
        // Type 0 draws a single-part coupon with the bottom section, side circles and tips hidden;
        // type 1 draws a two-part coupon whose bottom section shows the ticket's price.
        switch (ticketBean.getSignType()) {
            case 0:
                leftCircle.setVisibility(View.GONE);
                rightCircle.setVisibility(View.GONE);
                choose.setVisibility(View.GONE);
                tips.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                topLayout.setSemicircleBottom(false);
                topLayout.setBackgroundResource(R.drawable.bg_ticket_data);
                TicketUtil.resetLineSpaceWeight(lineSpace);
                break;
            case 1:
                leftCircle.setVisibility(View.VISIBLE);
                rightCircle.setVisibility(View.VISIBLE);
                choose.setVisibility(View.VISIBLE);
                tips.setVisibility(View.VISIBLE);
                topLayout.setSemicircleBottom(true);
                topLayout.setBackgroundResource(R.drawable.bg_ticket_top_data);
                bottomLayout.setBackgroundResource(R.drawable.bg_ticket_bottom_data);
                bottomLayout.setVisibility(View.VISIBLE);
                TicketUtil.setLineSpaceWeight(lineSpace);
                bottomPrice.setText(String.format(Locale.getDefault(), "¥%1$s", ticketBean.getPrice() == null ? "" : StringUtil.getDecimalString(ticketBean.getPrice())));
                break;
        }
        applyDate.setText(getApplyDate(ticketBean.getSignTimeEnd() == null ? "" : DateFormatUtil.Instance.getChinaYearTime(ticketBean.getSignTimeEnd().getTime())));
        // Remaining count is total minus claimed, for example 100 tickets with 30 claimed shows
        // 70.
        applyCount.setText(getApplyCount(ticketBean.getTicketSum() - ticketBean.getSignSucNum()));
        info.setText(ticketBean.getActComment());
        // Clearing first keeps repeated calls from stacking duplicate images.
        imgLayout.removeAllViews();
        if (ticketBean.getImgList() != null) {
            // The converted list is shared by the sizing loop and by every ImageClick, so the
            // viewer receives the whole gallery.
            ArrayList<ImageInfoBean> imgList = new ArrayList<>();
            int size = ticketBean.getImgList().size();
            for (int i = 0; i < size; i++) {
                ImageBean imageBean = ticketBean.getImgList().get(i);
                ImageInfoBean imageInfoBean = new ImageInfoBean(imageBean.getImgUrl());
                imageInfoBean.setWidth(imageBean.getWidth());
                imageInfoBean.setHeight(imageBean.getHeight());
                imgList.add(imageInfoBean);
            }
            int margin = DisplayUtil.dp2px(15);
            int count = imgList.size();
            for (int i = 0; i < count; i++) {
                ImageInfoBean infoBean = imgList.get(i);
                int width = infoBean.getWidth();
                int height = infoBean.getHeight();
                ImageView imageView = new ImageView(this);
                // Each image fills the screen width minus 30 dp of horizontal space.
                int maxWidth = DisplayUtil.getScreenWidth() - DisplayUtil.dp2px(30);
                int scaleHeight = maxWidth;
                int maxHeight = DisplayUtil.getMaxTextureSize();
                imageView.setMaxHeight(maxHeight);
                if (width > 0 && height > 0) {
                    // Height keeps the image's aspect ratio, for example a 1000 x 500 image on a
                    // 1000 px wide slot gets 500 px; the multiplication happens before the integer
                    // division, and unknown sizes fall back to a square.
                    scaleHeight = (height * maxWidth / width);
                }
                // Height is capped at the largest texture the device can draw.
                scaleHeight = Math.min(scaleHeight, maxHeight);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scaleHeight);
                params.setMargins(0, 0, 0, margin);
                imgLayout.addView(imageView, params);
                // The image is requested at the computed slot size.
                PicassoImageUtil.loadImage(this, infoBean.getImgUrl(), imageView, maxWidth, scaleHeight);
                imageView.setOnClickListener(new TicketPreviewActivity.ImageClick(i, imgList));
            }
        }
        // The poster is filled last, after the card.
        initFullScreenUI();
    }

    private Spannable getApplyDate(String date) {
        SpannableString spannableString = new SpannableString(String.format(Locale.getDefault(), "领取截止时间：%1$s", date));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);
        // The black span covers indexes 0 to 7, the seven characters of the label including its
        // full-width colon, so only the date keeps the view's own colour.
        spannableString.setSpan(colorSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private Spannable getApplyCount(int count) {
        SpannableString spannableString = new SpannableString(String.format(Locale.getDefault(), "数量：%1$d", count));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);
        // Indexes 0 to 3 cover the three-character label, leaving the number in the view's colour.
        spannableString.setSpan(colorSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Opens the full-screen image viewer at the tapped image's position within the gallery list.
     */
    private class ImageClick implements View.OnClickListener {

        private int index;
        private ArrayList<ImageInfoBean> list;

        public ImageClick(int index, ArrayList<ImageInfoBean> list) {
            this.index = index;
            this.list = list;
        }

        @Override
        public void onClick(View v) {
            if (list != null) {
                AppPageDispatch.startScaleImageList(TicketPreviewActivity.this, index, list);
            }
        }
    }
}
