package com.jaltalor.common.widget.loopviewpager;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps the real adapter for LoopViewPager with one extra page on each side: inner page 0 shows
 * the last real page and inner page realCount + 1 the first, so the pager can wrap around.
 * With boundary caching on, the pages of the first and last real item are kept instead of being
 * destroyed, so the jump between a boundary copy and its real page reuses them.
 */
class LoopPagerAdapterWrapper extends PagerAdapter {

    private final PagerAdapter adapter;
    private final SparseArray<Object> boundaryCache = new SparseArray<>();
    private boolean boundaryCaching;

    LoopPagerAdapterWrapper(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
    }

    @Override
    public void notifyDataSetChanged() {
        // Cached pages may no longer match their positions after a data change, so they are
        // dropped before the refresh.
        boundaryCache.clear();
        super.notifyDataSetChanged();
    }

    int toRealPosition(int position) {
        int realCount = getRealCount();
        // Empty data maps every position to 0 rather than calling into LoopViewPager.
        if (realCount == 0) {
            return 0;
        }
        return LoopViewPager.toRealPosition(position, realCount);
    }

    int toInnerPosition(int realPosition) {
        // Real page 0 sits at inner 1, after the leading copy of the last page.
        return realPosition + 1;
    }

    private boolean isBoundary(int realPosition) {
        return realPosition == 0 || realPosition == getRealCount() - 1;
    }

    @Override
    public int getCount() {
        int realCount = getRealCount();
        // Example: 3 real pages give 5 inner pages, where inner 0 shows real 2 and inner 4 shows
        // real 0.
        return realCount == 0 ? 0 : realCount + 2;
    }

    int getRealCount() {
        return adapter.getCount();
    }

    PagerAdapter getRealAdapter() {
        return adapter;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = toRealPosition(position);
        if (boundaryCaching && isBoundary(realPosition)) {
            // The cache is keyed by inner position, so a boundary copy and its real page are
            // separate entries.
            Object cached = boundaryCache.get(position);
            if (cached != null) {
                // Removed on reuse so a cached page is handed out once only.
                boundaryCache.remove(position);
                return cached;
            }
        }
        return adapter.instantiateItem(container, realPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int realPosition = toRealPosition(position);
        if (boundaryCaching && isBoundary(realPosition)) {
            // Boundary pages go to the cache instead of the real adapter, which gets no destroy
            // call for them.
            boundaryCache.put(position, object);
        } else {
            adapter.destroyItem(container, realPosition, object);
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The real adapter receives real positions only, never the extra inner ones.
        adapter.setPrimaryItem(container, toRealPosition(position), object);
    }
}
