package com.jaltalor.shop.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a fixed list of ready-made page views, one page per view.
 */
public class MyPageAdapter extends PagerAdapter {

    private final List<View> pageViews;

    public MyPageAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the view is its own key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view object is reused each time a page comes back.
        View page = pageViews.get(position);
        // A page view can have only one parent; it may still be attached from an earlier pass.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detached; the view stays in pageViews for the next instantiateItem.
        container.removeView((View) object);
    }
}
