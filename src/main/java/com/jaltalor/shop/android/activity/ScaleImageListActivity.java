/*
 * Pages through a list of images passed in the intent, starting at a requested index and showing
 * "current/total" in the action bar. The adapter builds a new zoomable image view for each page
 * and decodes it through PicassoDecoder and PicassoRegionDecoder. The page listener keeps the
 * title in step with the selected page.
 */
package com.jaltalor.shop.android.activity;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.ImageInfoBean;
import com.jaltalor.shop.android.util.PicassoDecoder;
import com.jaltalor.shop.android.util.PicassoRegionDecoder;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;
import java.util.Locale;

public class ScaleImageListActivity extends JaltaLorBaseActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private ArrayList<ImageInfoBean> imageInfoList;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_scale_imagelist;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        imageInfoList = getIntent().getParcelableArrayListExtra("ImageInfoList_Params");
        int index = getIntent().getIntExtra("Index_Params",0);

        // A null or empty list closes the screen. An out-of-range index falls back to the first
        // image instead of failing.
        if(imageInfoList == null || imageInfoList.size() <= 0){
            toast("参数错误");
            finish();
            return;
        }

        if(index < 0 || index >= imageInfoList.size())
            index = 0;

        // The title counts from one: index 2 of 5 images shows 3/5.
        setActionbarTitle(String.format(Locale.getDefault(),"%1$d/%2$d",index + 1,imageInfoList.size()));

        viewPager.setAdapter(new ImagePagerAdapter(this,imageInfoList));
        viewPager.addOnPageChangeListener(new ImagePageChange());

        // The pager starts on page 0, so only a non-zero index needs moving.
        if(index != 0){
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    protected int colorPrimaryDark() {
        return R.color.black;
    }

    private class ImagePageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setActionbarTitle(String.format(Locale.getDefault(),"%1$d/%2$d",position + 1,imageInfoList.size()));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Keeps no page cache. Each page view is created in instantiateItem and removed in
     * destroyItem, and that view also serves as the page key for isViewFromObject.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private Context mContext;
        private ArrayList<ImageInfoBean> imageInfoList;
        private int imageHeight;

        public ImagePagerAdapter(Context context, ArrayList<ImageInfoBean> imageInfoList){
            mContext = context;
            this.imageInfoList = imageInfoList;
            // Height left for the image: screen height minus a 48 dp bar, the navigation bar and
            // the status bar, e.g. 1920 - 144 - 126 - 72 = 1578 px.
            imageHeight = DisplayUtil.getScreenHeight() - DisplayUtil.dp2px(48) -
                         DisplayUtil.getNavigationBarHeight() - DisplayUtil.getStatusHeight(context);
        }

        @Override
        public int getCount() {
            return imageInfoList != null ? imageInfoList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            SubsamplingScaleImageView scaleImageView = new SubsamplingScaleImageView(mContext);
            scaleImageView.setMinimumScaleType(3);

            ImageInfoBean infoBean = imageInfoList.get(position);

            boolean setImageHeight = false;
            scaleImageView.setBitmapDecoderClass(PicassoDecoder.class);
            scaleImageView.setRegionDecoderClass(PicassoRegionDecoder.class);

            // With known dimensions the width is fitted to the screen. Without them, the view is
            // bounded between 320 and 640 dpi.
            if(infoBean.getWidth() > 0 && infoBean.getHeight() > 0){
                // 当宽度等于屏幕宽度时，根据屏幕尺寸选择显示区域
                float minScale = (float) DisplayUtil.getScreenWidth() / (float) infoBean.getWidth();

                scaleImageView.setMinScale(minScale);
                scaleImageView.setMaxScale(minScale * 2);

                // 当高度超出可显示区域时,使用居顶显示，否则默认居中显示
                if(infoBean.getHeight() * minScale > imageHeight){
                    scaleImageView.setImage(ImageSource.uri(infoBean.getImgUrl()), new ImageViewState(minScale, new PointF(0, 0), 0));
                    setImageHeight = true;
                }
            }else {
                scaleImageView.setMaximumDpi(640);
                scaleImageView.setMinimumDpi(320);
            }

            // Every other case loads with the view's default placement, including unknown sizes
            // and images that fit the available height.
            if(!setImageHeight){
                scaleImageView.setImage(ImageSource.uri(infoBean.getImgUrl()));
            }

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            scaleImageView.setLayoutParams(layoutParams);
            container.addView(scaleImageView);
            return scaleImageView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returned the view itself, so it can be removed directly.
            container.removeView((View) object);
        }

    }
}
