/*
 * Turns a ViewPager into an endless carousel: setAdapter wraps the caller's PagerAdapter in a
 * LoopPagerAdapterWrapper, and positions going in or out are translated between the wrapper's
 * inner indexes and real page indexes. An internal page-change listener notices when the pager
 * comes to rest on the first or last inner index and jumps, without animation, to the matching
 * real page. It also forwards real positions to listeners added through addOnPageChangeListener.
 * When autoScroll is set, a Handler-posted runnable turns one page every updateTime milliseconds,
 * and the touch overrides stop it during a press and repost it afterwards, also calling any
 * registered LoopTouchListener hooks.
 */
package com.jaltalor.common.widget.loopviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义数量无线轮播ViewPager
 */
public class LoopViewPager extends ViewPager {
    /**
     * Starting value of mBoundaryCaching, which setAdapter passes to every wrapper it builds.
     */
    private static final boolean DEFAULT_BOUNDARY_CASHING = true;
    /**
     * Wrapper actually installed in the ViewPager; all inner/real index translation goes through
     * it, and most methods do nothing while it is null.
     */
    private LoopPagerAdapterWrapper mAdapter;
    /**
     * The caller's adapter, kept so the data-set observer can be moved off it when another adapter
     * arrives and so a data change can rebuild the wrapper from it.
     */
    private PagerAdapter baseAdapter;
    /**
     * Created on the first add; while null, no touch hooks are called.
     */
    private List<LoopTouchListener> loopTouchListeners;
    /**
     * 数据源对象被改变了，需要重新加载数据
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // A data change rebuilds the wrapper through setAdapter; since baseAdapter is the same
            // object, the observer stays registered, and the pager is reset to real page 0.
            setAdapter(baseAdapter);
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            setAdapter(baseAdapter);
        }
    };

    /**
     * Applied to each new wrapper in setAdapter, so a value set before any adapter exists is kept.
     */
    private boolean mBoundaryCaching = DEFAULT_BOUNDARY_CASHING;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so the
     * timer runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Delay in milliseconds between automatic turns, and before the timer restarts after a touch
     * ends.
     */
    protected long updateTime = 5000L;
    /**
     * Rewritten by setAdapter from the real page count; when false, both touch overrides return
     * false before reaching ViewPager.
     */
    private boolean isCanScroll = true;
    /**
     * 自动滚动
     */
    protected boolean autoScroll = false;
    /**
     * 向右滑动
     */
    protected boolean isRightScroll = false;
    /**
     * 用户是否正在触摸
     */
    protected boolean isTouching = false;
    /**
     * True while setAdapter replaces the wrapper; it stops the timer from rescheduling and makes
     * setCurrentItem ignore calls.
     */
    private boolean mCancelled = false;
    /**
     * 自动滚动的定时器
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mCancelled) {
                // The runnable reposts itself only after a turn, so a cancel or a real page count
                // of 0 or 1 ends the cycle until something posts it again.
                if (getAdapter() != null && getAdapter().getCount() > 1) {
                    if (isRightScroll) {
                        choosePreviousPage();
                    } else {
                        chooseNextPage();
                    }
                    handler.postDelayed(this, updateTime);
                }
            }
        }
    };
    /**
     * Installed as the ViewPager's own listener by init; it converts inner positions to real ones
     * for the outer listeners and performs the boundary jumps.
     */
    private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
        // Offset seen by the previous onPageScrolled call; -1 before the first call.
        private float mPreviousOffset = -1;
        // Last real page reported to outer listeners, held as a float; starting at -1 makes the
        // first selection always pass.
        private float mPreviousPosition = -1;

        @Override
        public void onPageSelected(int position) {
            position = mAdapter.toRealPosition(position);

            float realOffset = position;

            // A boundary jump selects a second inner index for the same real page, so repeats are
            // dropped here and listeners hear of each real page once per change.
            if (mPreviousPosition != realOffset) {
                mPreviousPosition = realOffset;
                if (null != mOuterPageChangeListeners) {
                    for (int i = 0, z = mOuterPageChangeListeners.size(); i < z; i++) {
                        OnPageChangeListener listener = mOuterPageChangeListeners.get(i);
                        if (null != listener) {
                            listener.onPageSelected(position);
                        }
                    }
                }

            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            if (mAdapter != null) {
                int realPosition = mAdapter.toRealPosition(position);
                // Two zero offsets in a row on the first or last inner index mean the pager has
                // settled on a boundary copy, so it is moved to the same real page without
                // animation.
                if ((positionOffset == 0 && mPreviousOffset == 0 && (position == 0 || position == mAdapter
                        .getCount() - 1))) {
                    setCurrentItem(realPosition, false);
                }
                position = realPosition;
            }
            mPreviousOffset = positionOffset;
            if (mOuterPageChangeListeners != null && mAdapter != null) {
                // Past the last real page comes real page 0, so partial offsets are not forwarded
                // there: beyond halfway listeners are told page 0, otherwise the last page, both
                // with zero offset.
                if (position != mAdapter.getRealCount() - 1) {
                    onOuterPageScrolled(position, positionOffset,
                            positionOffsetPixels);
                } else {
                    if (positionOffset > .5) {
                        onOuterPageScrolled(0, 0, 0);
                    } else {
                        onOuterPageScrolled(position, 0, 0);
                    }
                }
            }

        }

        // Sends one scroll callback to each non-null outer listener, in the order they were added.
        private void onOuterPageScrolled(int position, float positionOffset,
                                         int positionOffsetPixels) {
            if (null != mOuterPageChangeListeners) {
                for (int i = 0, z = mOuterPageChangeListeners.size(); i < z; i++) {
                    OnPageChangeListener listener = mOuterPageChangeListeners
                            .get(i);
                    if (null != listener) {
                        listener.onPageScrolled(position, positionOffset,
                                positionOffsetPixels);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mAdapter != null) {
                // Reads the inner index from super, because this class's getCurrentItem returns
                // the real one.
                int position = LoopViewPager.super.getCurrentItem();
                int realPosition = mAdapter.toRealPosition(position);
                // Second path to the boundary jump, taken when scrolling goes idle on the first or
                // last inner index even if onPageScrolled did not see two zero offsets.
                if (state == SCROLL_STATE_IDLE
                        && (position == 0 || position == mAdapter.getCount() - 1)) {
                    setCurrentItem(realPosition, false);
                }
            }

            if (null != mOuterPageChangeListeners) {
                for (int i = 0, z = mOuterPageChangeListeners.size(); i < z; i++) {
                    OnPageChangeListener listener = mOuterPageChangeListeners
                            .get(i);
                    if (null != listener) {
                        listener.onPageScrollStateChanged(state);
                    }
                }
            }
        }
    };

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 滑动事件监听
     *
     * @param loopTouchListener
     */
    public void addLoopTouchListener(LoopTouchListener loopTouchListener) {
        // ArrayList keeps duplicates, so a listener added twice is called twice and removed one
        // copy at a time.
        if (loopTouchListeners == null) {
            loopTouchListeners = new ArrayList<>();
        }
        loopTouchListeners.add(loopTouchListener);
    }

    /**
     * 移除触摸事件
     *
     * @param loopTouchListener
     */
    public void removeLoopTouchListener(LoopTouchListener loopTouchListener) {
        if (loopTouchListeners != null) {
            loopTouchListeners.remove(loopTouchListener);
        }
    }

    /**
     * 清除滑动事件
     */
    public void clearLoopTouchListener() {
        if (loopTouchListeners != null) {
            loopTouchListeners.clear();
        }
    }

    /**
     * Hooks with empty bodies, meant to be overridden; as an inner class, each instance needs an
     * enclosing pager, e.g. pager.new LoopTouchListener() {...}. They see each event before the
     * pager handles it and cannot change the result.
     */
    public class LoopTouchListener {
        public void onInterceptTouchEvent(MotionEvent event) {
        }

        public void dispatchTouchEvent(MotionEvent event) {
        }

        public void onTouchEvent(MotionEvent event) {
        }
    }

    public boolean isCanScroll() {
        return isCanScroll;
    }

    /**
     * setAdapter overwrites this from the page count, so a value set here lasts only until the
     * next adapter or data change.
     */
    public void setCanScroll(boolean canScroll) {
        isCanScroll = canScroll;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending turn once the view leaves the window; mCancelled is untouched, so a
        // later setAdapter or a finished touch with autoScroll set posts the timer again.
        if (handler != null && timerRunnable != null) {
            handler.removeCallbacks(timerRunnable);
        }
    }

    /**
     * Inner-to-real mapping with one extra page before the real ones: with count 4, 0 maps to 3, 1
     * to 0, 4 to 3 and 5 to 0. A count of 0 throws ArithmeticException for positions of 1 and up.
     */
    public static int toRealPosition(int position, int count) {
        position = position - 1;
        if (position < 0) {
            position += count;
        } else {
            position = position % count;
        }
        return position;
    }

    /**
     * 是否开启缓存，开启后，当position==0 or position==getCount（）-1，直接读取缓存中的View，
     * 此方法只进行一次setCurrentItem操作，进行大量refresh时，效率高。 仅仅支持PagerAdapter作为数据Adapter。
     * Turning off boundary caching might be desirable when the PageAdapter
     * wants to handler to instantiateItem for each instance. This could lead to
     * strange scrolling behaviour such when incrementing the position by more
     * then one, e.g. setting page from position 0 to position 2.
     *
     * @param enabled
     */
    public void setBoundaryCaching(boolean enabled) {
        // Takes effect at once on the current wrapper and is kept for wrappers built later.
        mBoundaryCaching = enabled;
        if (null != mAdapter) {
            mAdapter.setBoundaryCaching(enabled);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Raised first so setCurrentItem and the timer stay idle while the wrapper is replaced; it
        // is lowered again only after a non-null adapter is installed.
        mCancelled = true;
        if (mAdapter != null) {
            handler.removeCallbacks(timerRunnable);
        }
        // The observer moves only when the adapter object changes; the data-change path passes the
        // same adapter and keeps its registration.
        if (baseAdapter != adapter) {
            if (baseAdapter != null) {
                baseAdapter.unregisterDataSetObserver(dataSetObserver);
            }
            baseAdapter = adapter;
            if (baseAdapter != null) {
                baseAdapter.registerDataSetObserver(dataSetObserver);
            }
        }
        if (adapter != null) {
            // A new wrapper is built on every call, including each data change.
            this.mAdapter = new LoopPagerAdapterWrapper(adapter);
            mAdapter.setBoundaryCaching(mBoundaryCaching);
            super.setAdapter(mAdapter);
            mCancelled = false;
            // Keeps as many pages on each side as the wrapper holds in total, so every page stays
            // instantiated.
            setOffscreenPageLimit(mAdapter.getCount()); // 设置缓存
            // Must come after mCancelled is cleared, since setCurrentItem returns early while it
            // is set.
            setCurrentItem(0, false); // 刷新适配器后，要进行此操，否则界面不能包含wrapper中第一个元素。
            // With 0 or 1 real pages, swiping is blocked and setCurrentItem ignores calls.
            if (mAdapter.getRealCount() < 2) {
                setCanScroll(false);
            } else {
                setCanScroll(true);
            }
            if (autoScroll && isCanScroll) {
                // Removing before posting leaves a single pending timer when setAdapter runs
                // again.
                handler.removeCallbacks(timerRunnable);
                handler.postDelayed(timerRunnable, updateTime);
            }
        }
    }

    /**
     * 获得之前的adapter，not wrapper
     */
    @Override
    public PagerAdapter getAdapter() {
        // Callers and the timer get the real adapter, so its getCount is the real page count.
        return mAdapter != null ? mAdapter.getRealAdapter() : null;
    }

    @Override
    public int getCurrentItem() {
        // Reports real page 0 when no adapter has been set.
        return mAdapter != null ? mAdapter.toRealPosition(super
                .getCurrentItem()) : 0;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null) {
            return;
        }
        // Converted before the checks so the range test below is made on the inner index.
        int realItem = mAdapter.toInnerPosition(item);
        if (mCancelled || getAdapter() == null) {
            return;
        }
        // A pager with a single real page is never moved.
        if (getAdapter().getCount() <= 1) {
            return;
        }
        // Inner indexes outside the wrapper's range are dropped, not clamped.
        if (realItem < 0 || realItem >= mAdapter.getCount()) {
            return;
        }
        super.setCurrentItem(realItem, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Compares real positions and animates; a request for the current page is skipped.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    private void chooseNextPage() {
        // Asks for real index + 1; from the last of 3 real pages that is 3, which moves only if
        // toInnerPosition maps it inside the wrapper's range.
        setCurrentItem(getCurrentItem() + 1, true);
    }

    private void choosePreviousPage() {
        setCurrentItem(getCurrentItem() - 1, true);
    }

    void init() {
        // Uses the single-slot setter because addOnPageChangeListener is overridden to fill
        // mOuterPageChangeListeners; field initializers run before the constructor body, so the
        // listener already exists here.
        super.setOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Container for OnPageChangeListeners
     */
    protected List<OnPageChangeListener> mOuterPageChangeListeners;

    /**
     * Outer listeners are called only from onPageChangeListener, which hands them real positions.
     */
    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        if (mOuterPageChangeListeners == null) {
            mOuterPageChangeListeners = new ArrayList<OnPageChangeListener>();
        }
        mOuterPageChangeListeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        if (mOuterPageChangeListeners != null) {
            mOuterPageChangeListeners.remove(listener);
        }
    }

    @Override
    public void clearOnPageChangeListeners() {
        if (mOuterPageChangeListeners != null) {
            mOuterPageChangeListeners.clear();
        }
    }

    /*
    滑动事件分发
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hooks see the event first; they return nothing, and normal ViewPager dispatch follows.
        if (loopTouchListeners != null) {
            for (int i = 0, z = loopTouchListeners.size(); i < z; i++) {
                LoopTouchListener loopTouchListener = loopTouchListeners.get(i);
                if (loopTouchListener != null) {
                    loopTouchListener.dispatchTouchEvent(ev);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 滚动事件拦截，禁止滑动
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (loopTouchListeners != null) {
            for (int i = 0, z = loopTouchListeners.size(); i < z; i++) {
                LoopTouchListener loopTouchListener = loopTouchListeners.get(i);
                if (loopTouchListener != null) {
                    loopTouchListener.onInterceptTouchEvent(ev);
                }
            }
        }
        int action = ev.getAction();
        // A press or drag cancels the pending turn; any other action, such as ACTION_UP or
        // ACTION_CANCEL, restarts the full updateTime delay when autoScroll is set.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            isTouching = true;
            handler.removeCallbacks(timerRunnable);
        } else {
            isTouching = false;
            handler.removeCallbacks(timerRunnable);
            if (autoScroll) {
                handler.postDelayed(timerRunnable, updateTime);
            }
        }
        // Returning false without calling super keeps ViewPager from taking the gesture from its
        // children.
        if (!isCanScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 触摸事件，禁止滑动
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            // Once this view handles touches, ancestors are asked not to intercept the rest of the
            // gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (loopTouchListeners != null) {
            for (int i = 0, z = loopTouchListeners.size(); i < z; i++) {
                LoopTouchListener loopTouchListener = loopTouchListeners.get(i);
                if (loopTouchListener != null) {
                    loopTouchListener.onTouchEvent(ev);
                }
            }
        }
        int action = ev.getAction();
        // Same timer handling as in onInterceptTouchEvent; if both run for one event, each removes
        // before posting, so at most one turn is pending.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            isTouching = true;
            handler.removeCallbacks(timerRunnable);
        } else {
            isTouching = false;
            handler.removeCallbacks(timerRunnable);
            if (autoScroll) {
                handler.postDelayed(timerRunnable, updateTime);
            }
        }
        // Returning false reports the event as unconsumed, so ViewPager performs no drag while
        // scrolling is blocked.
        if (!isCanScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
