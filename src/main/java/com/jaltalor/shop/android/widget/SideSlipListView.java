/*
 * A ListView whose rows can be dragged sideways to reveal a panel, taken to be each row's second
 * child. dispatchTouchEvent records the down point and the touched row, then locks each gesture as
 * horizontal or vertical once a move passes the slop. onInterceptTouchEvent takes horizontal moves
 * away from the row, and onTouchEvent scrolls the row between 0 and the panel width. On release
 * the row snaps open or closed through a Scroller that computeScroll drives. mPointChild tracks
 * one row; a touch on another row while one is open closes it, and the rest of that gesture is
 * swallowed.
 */
package com.jaltalor.shop.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.jaltalor.common.util.DisplayUtil;

public class SideSlipListView extends ListView {

    /**
     * Panel width in pixels and the largest scrollX a row may reach; it is read from the touched
     * row's second child.
     */
    private int mSideWidth;

    private ViewGroup mPointChild;

    private int mPointPosition;

    private Scroller scroller;

    /**
     * Becomes true when scrollShowSide starts and false when turnNormal starts, so it reflects the
     * target state rather than a finished animation.
     */
    private boolean isSideShow;

    private float mDownX;

    private float mDownY;

    private final float mTouchSlop;

    private boolean isSide;

    /**
     * Sampled once when the list is created; used to test whether a release lands over the panel
     * area.
     */
    private int mScreenWidth = DisplayUtil.getScreenWidth();

    /**
     * Milliseconds for a snap across half the panel width; other distances scale from it.
     */
    private int animDuration = 200;

    /**
     * Set when a down lands on another row while one is open; every event is then consumed until
     * up or cancel.
     */
    private boolean isCancelTouch = false;

    /**
     * Keeps the horizontal/vertical decision fixed for the rest of the gesture.
     */
    private boolean isLockStatus = false;


    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }

    public SideSlipListView(Context context) {
        this(context, null);

    }

    public SideSlipListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideSlipListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledPagingTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (isCancelTouch) {
            if (action== MotionEvent.ACTION_UP||action==MotionEvent.ACTION_CANCEL)
            isCancelTouch=false;
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mPointPosition = pointToPosition((int) event.getX(), (int) event.getY());
                if (mPointPosition != INVALID_POSITION) {

                    if (isSideShow) {
                        // getChildAt counts visible children only, so the position is made
                        // relative: position 12 with first visible 10 is child 2.
                        ViewGroup mCurrentPointChild = (ViewGroup) getChildAt(mPointPosition - getFirstVisiblePosition());
                        // A touch on the open row itself goes on normally, so that row can be
                        // dragged or tapped.
                        if (!mPointChild.equals(mCurrentPointChild)) {
                            turnNormal();
                            isCancelTouch = true;
                            return true;
                        }
                    }
                    if (positionIsItem()) {
                        mPointChild = (ViewGroup) getChildAt(mPointPosition - getFirstVisiblePosition());
                        // Requires the row to be a ViewGroup with at least two children.
                        mSideWidth = mPointChild.getChildAt(1).getLayoutParams().width;
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (positionIsItem() && !isLockStatus) {
                    float mMoveX = Math.abs(event.getX() - mDownX);
                    float mMoveY = Math.abs(event.getY() - mDownY);
                    // The larger axis wins once it passes the slop. With slop 16, dx 20 and dy 5
                    // lock horizontal. dx 10 and dy 30 lock vertical and close any open row.
                    if (mMoveX > mMoveY && mMoveX > mTouchSlop) {
                        if (positionIsItem()) {
                            isSide = true;
                            isLockStatus = true;
                        }
                    } else if (mMoveY > mMoveX && mMoveY > mTouchSlop) {
                        isSide = false;
                        isLockStatus = true;
                        if (isSideShow) {
                            turnNormal();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                isLockStatus = false;
                break;
            // Cancel and other actions clear both the lock and the horizontal flag.
            default:
                isLockStatus = false;
                isSide = false;
                break;
        }
        return super.dispatchTouchEvent(event);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isCancelTouch){
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                /** offered to the child if the event is a down event
                 * @see android.widget.AbsListView#onInterceptTouchEvent(MotionEvent)
                 */
                break;
            case MotionEvent.ACTION_MOVE:
                if (isSide) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (positionIsItem() && isSideShow) {
                    boolean isOutX;
                    // With screen 1080 and panel 240, a release at x greater than 840 counts as on
                    // the panel.
                    if (event.getX() > mScreenWidth - mSideWidth) {
                        isOutX = true;
                    } else {
                        isOutX = false;
                    }
                    // A release at exactly the down x, off the panel, closes the row, sends a
                    // cancel to the list's touch handling and consumes the up, so the row's click
                    // does not fire.
                    if (event.getX() == mDownX && !isOutX) {
                        turnNormal();
                        MotionEvent obtain = MotionEvent.obtain(event);
                        int action = MotionEvent.ACTION_CANCEL;
                        int index = event.getActionIndex();
                        // The pointer index goes into the action's index bits (shift 8) beside
                        // ACTION_CANCEL.
                        obtain.setAction(action | index << 8);
                        onTouchEvent(obtain);
                        return true;
                    }
                }
                break;

        }
        return super.onInterceptTouchEvent(event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isCancelTouch){
            return true;
        }
        if (isSide && positionIsItem()) {
            requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Each move first sends a cancel copy through this method. The switch has no
                    // case for it, so it passes to the list and clears the list's pending press.
                    MotionEvent move = MotionEvent.obtain(event);
                    int action = MotionEvent.ACTION_CANCEL;
                    int index = event.getActionIndex();
                    move.setAction(action | index << 8);
                    //cancel child subitem.
                    onTouchEvent(move);
                    // mDownX advances with every move, so each step scrolls by the change since
                    // the previous event.
                    int moveX = (int) (event.getX() - mDownX);
                    mDownX = event.getX();
                    int scrollX = mPointChild.getScrollX();
                    // Right drags scroll back without going below 0: scrollX 50 and delta 80
                    // scroll by -50, ending at 0.
                    if (moveX > 0) {
                        if (scrollX > 0) {
                            if (moveX < scrollX) {
                                mPointChild.scrollBy(-moveX, 0);
                            } else {
                                mPointChild.scrollBy(-scrollX, 0);
                            }
                        }

                    } else if (moveX < 0) {
                        // Left drags stop at the panel width: panel 240, scrollX 200 and delta -60
                        // leave 40 of room, so the row ends at 240.
                        if (scrollX < mSideWidth) {
                            int lastWidth = mSideWidth - scrollX;
                            if (-moveX < lastWidth) {
                                mPointChild.scrollBy(-moveX, 0);
                            } else {
                                mPointChild.scrollBy(lastWidth, 0);
                            }

                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // Opens fully from half the panel upward, otherwise closes: with panel 240,
                    // scrollX 120 opens.
                    if (mPointChild.getScrollX() >= mSideWidth / 2) {
                        scrollShowSide();
                    } else {
                        turnNormal();
                    }

                    isSide = false;
                    break;

            }

        }
        return super.onTouchEvent(event);
    }

    /**
     * True only for adapter rows, not headers or footers: with 1 header, 1 footer and 12 items,
     * positions 1 to 10 qualify.
     */
    private boolean positionIsItem() {
        if (getAdapter() == null) {
            return false;
        }
        int position = mPointPosition - getHeaderViewsCount();
        int count = getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
        return position >= 0 && position < count;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            mPointChild.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }


    public void scrollShowSide() {
        if (mPointChild == null) {
            return;
        }
        isSideShow = true;
        // Remaining distance times animDuration per half panel: panel 240 at scrollX 60 gives
        // 180/120*200 = 300 ms.
        float time = Math.abs(mSideWidth - mPointChild.getScrollX()) / ((float) (mSideWidth / 2)) * animDuration;
        int dx = mSideWidth - mPointChild.getScrollX();
        if (dx == 0){
            return;
        }
        scroller.startScroll(mPointChild.getScrollX(), 0, dx, 0, (int) Math.abs(time));
        postInvalidate();
    }

    public void turnNormal() {
        if (mPointChild == null) {
            return;
        }
        isSideShow = false;
        // Same rate for closing: scrollX 240 on a 240 panel gives 400 ms.
        float time = ((float) mPointChild.getScrollX()) / ((float) (mSideWidth / 2)) * animDuration;
        int dx = -mPointChild.getScrollX();
        if (dx == 0){
            return;
        }
        scroller.startScroll(mPointChild.getScrollX(), 0, dx, 0, (int) Math.abs(time));
        postInvalidate();
    }

    public void changeToNormal() {
        if (isSideShow) {
            turnNormal();
        }
    }


}
