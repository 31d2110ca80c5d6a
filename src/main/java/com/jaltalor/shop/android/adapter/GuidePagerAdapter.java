package com.jaltalor.shop.android.adapter;

import android.view.View;

import java.util.List;

/**
 * Pages of the first-start guide; a plain pager over the given page views.
 */
public class GuidePagerAdapter extends MyPageAdapter {

    /**
     * Adds nothing to MyPageAdapter; pages show in list order.
     */
    public GuidePagerAdapter(List<View> pageViews) {
        super(pageViews);
    }
}
