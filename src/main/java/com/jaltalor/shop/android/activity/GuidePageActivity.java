/*
 * Shows a swipeable introduction of four inflated pages and, once the last page is reached, pops
 * in a start button that leads to the main page or to login. init fills the pager through
 * GuidePagerAdapter, links the circle indicator to it, and registers GuidePageChange and
 * GuideClick. GuidePageChange compares the selected position with the adapter count to decide when
 * the button shows. The button begins scaled to zero, transparent and GONE, and that GONE state is
 * what the page listener tests before animating it in. Swipe-back is off and key presses are not
 * passed on, so leaving goes through the start button.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.GuidePagerAdapter;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuidePageActivity extends JaltaLorBaseActivity {

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.pager_indicator)
    CirclePageIndicator pageIndicator;
    @BindView(R.id.start)
    TextView textStart;

    private GuidePagerAdapter adapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Start collapsed and hidden so the first selection of the last page passes the GONE check
        // in onPageSelected and grows the button from nothing.
        textStart.setScaleX(0);
        textStart.setScaleY(0);
        textStart.setAlpha(0);
        textStart.setVisibility(View.GONE);

        List<View> pagerViews = new ArrayList<>();

        String[] guideContentArray = getResources().getStringArray(R.array.guideContent);
        String[] guideNameArray = getResources().getStringArray(R.array.guideName);
        // The page count comes from this array, so guideContent needs at least four entries, and
        // guideName and imageIconArray need one per page except the last (three here), since the
        // last page never reads them.
        int[] guideImageArray = new int[]{
                R.drawable.image_guide_1,
                R.drawable.image_guide_2,
                R.drawable.image_guide_3,
                R.drawable.image_guide_4
        };
        int[] imageIconArray = new int[]{
                R.drawable.ic_tab_direct_selected,
                R.drawable.ic_tab_deserve_selected,
                R.drawable.ic_tab_news_selected
        };

        for (int i = 0; i < guideImageArray.length; i++) {
            // Inflated against the pager for its layout params but not attached (false); adding
            // the views is left to the adapter.
            View pageView = LayoutInflater.from(this).inflate(R.layout.pageritem_guide, viewPager, false);
            ImageView centerImage = pageView.findViewById(R.id.guide_centerImage);
            TextView centerContent = pageView.findViewById(R.id.guide_centerContent);
            View bottomLayout = pageView.findViewById(R.id.guide_bottomLayout);
            ImageView bottomImage = pageView.findViewById(R.id.guide_bottomImage);
            TextView bottomContent = pageView.findViewById(R.id.guide_bottomContent);
            // 加载图片
            PicassoImageUtil.loadImage(this, guideImageArray[i], centerImage);
            // 设置文本
            centerContent.setText(guideContentArray[i]);
            // 是否是最后一张
            if (i == guideImageArray.length - 1) {
                // On the last page (i == 3) the bottom bar is INVISIBLE rather than GONE, so it
                // still takes its space.
                bottomLayout.setVisibility(View.INVISIBLE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                PicassoImageUtil.loadImage(this, imageIconArray[i], bottomImage);
                bottomContent.setText(guideNameArray[i]);
            }

            pagerViews.add(pageView);
        }
        adapter = new GuidePagerAdapter(pagerViews);
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new GuidePageChange());

        textStart.setOnClickListener(new GuideClick());
    }

    private class GuideClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.start:
                    // The destination depends on login state, and finish afterwards removes this
                    // guide from the back stack.
                    if (isLoggedIn()) {
                        AppPageDispatch.startMainPage(GuidePageActivity.this);
                    } else {
                        AppPageDispatch.startLogin(GuidePageActivity.this);
                    }
                    finish();
                    break;
            }
        }
    }

    private class GuidePageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only the last index (count 4, position 3) shows the button, and only from GONE, so
            // selecting it again while shown does not replay the overshoot.
            if (position == adapter.getCount() - 1 && textStart.getVisibility() == View.GONE) {
                // Reset so the grow always starts from zero, whatever an earlier animation left.
                textStart.setScaleX(0);
                textStart.setScaleY(0);
                textStart.setAlpha(0);
                textStart.animate()
                        .setDuration(400)
                        .alpha(1)
                        .scaleX(1)
                        .scaleY(1)
                        .setInterpolator(new OvershootInterpolator())
                        .start();
                textStart.setVisibility(View.VISIBLE);
            } else {
                // Any other page hides the button with a decelerating shrink, but only if it is
                // currently showing.
                if (textStart.getVisibility() == View.VISIBLE) {
                    textStart.animate()
                            .setDuration(400)
                            .alpha(0)
                            .scaleX(0)
                            .scaleY(0)
                            .setInterpolator(new DecelerateInterpolator())
                            .start();
                    textStart.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    protected boolean isFullActivity() {
        return true;
    }

    @Override
    protected boolean isEnableSwipeBack() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_guide_page;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports every key as unhandled without calling the superclass handler, so the usual Back
        // handling is not started from here.
        return false;
    }
}
