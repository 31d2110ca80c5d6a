package com.jaltalor.common.widget.swipebackhelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds an activity's content and lets the user drag it to the right from the left edge; once
 * released past the close percent (or flung) the content slides out and the page finishes. While
 * dragging, the page below can slide in from its relate offset.
 */
@SuppressLint("ViewConstructor")
public class SwipeBackLayout extends FrameLayout {

    /**
     * Scrim alpha at the start of a drag: 0x99 = 153 of 255, about 60% black.
     */
    private static final int SCRIM_MAX_ALPHA = 0x99;

    private final SwipeBackPage page;
    private ViewDragHelper dragHelper;
    /**
     * Defaults: a swipe must start within the leftmost 10% of the width, and a release past 30%
     * closes the page.
     */
    private float edgePercent = 0.1f;
    private float closePercent = 0.3f;
    private View content;
    private int contentLeft;
    private boolean downInEdge;
    private boolean convertedToTranslucent;
    /**
     * True from the start of a drag until the content has settled again.
     */
    private boolean relateScroll;

    SwipeBackLayout(Context context, SwipeBackPage page) {
        super(context);
        this.page = page;
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        setWillNotDraw(false);
    }

    void setEdgePercent(float percent) {
        edgePercent = clamp(percent);
    }

    void setClosePercent(float percent) {
        closePercent = clamp(percent);
    }

    void setSensitivity(float sensitivity) {
        // ViewDragHelper scales its touch slop by 1/sensitivity, so the value is kept at 0.01 or
        // above to avoid dividing by zero. A new helper replaces the old one and any drag it was
        // tracking.
        dragHelper = ViewDragHelper.create(this, Math.max(0.01f, sensitivity), new DragCallback());
    }

    /**
     * True while this page is being dragged or settling, i.e. while the page below is moved
     * along with it.
     */
    public boolean isRelateScroll() {
        return relateScroll;
    }

    /**
     * Adds the activity's content as the view that is dragged.
     */
    void setContent(View view) {
        content = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!page.isSwipeBackEnable() || content == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Decided only on ACTION_DOWN and kept for the whole gesture; e.g. width 1080 and edge
            // 0.1 accept a down at x <= 108.
            downInEdge = ev.getX() <= getWidth() * edgePercent;
        }
        if (!downInEdge) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (RuntimeException e) {
            // ViewDragHelper throws on pointer ids it did not see go down.
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures that did not start in the edge, or a disabled page, get normal touch handling.
        if (!page.isSwipeBackEnable() || !downInEdge) {
            return super.onTouchEvent(event);
        }
        try {
            dragHelper.processTouchEvent(event);
        } catch (RuntimeException e) {
            return false;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs the settle animation started in onViewReleased, one frame at a time.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Dims the area the content has uncovered, fading out as the page leaves.
        if (child == content && contentLeft > 0 && getWidth() > 0) {
            // e.g. width 1000 and contentLeft 250 give percent 0.75 and alpha (int) (153 * 0.75) =
            // 114.
            float percent = 1f - (float) contentLeft / getWidth();
            canvas.save();
            canvas.clipRect(0, 0, contentLeft, getHeight());
            canvas.drawColor(Color.argb((int) (SCRIM_MAX_ALPHA * percent), 0, 0, 0));
            canvas.restore();
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * Moves this page's content by dx (used when the page above is dragged).
     */
    void setRelateTranslation(float dx) {
        if (content != null) {
            // Translation leaves the page below's layout untouched, and setting 0 restores it
            // exactly.
            content.setTranslationX(dx);
        }
    }

    private void moveRelatePage(float percent) {
        if (!page.isSwipeRelateEnable()) {
            return;
        }
        SwipeBackPage previous = SwipeBackHelper.getPreviousPage(page);
        if (previous != null) {
            // percent 0 (page in place) puts the page below at -offset, 1 (page gone) at 0.
            previous.getSwipeBackLayout().setRelateTranslation(-page.getSwipeRelateOffset() * (1f - percent));
        }
    }

    private void resetRelatePage() {
        SwipeBackPage previous = SwipeBackHelper.getPreviousPage(page);
        if (previous != null) {
            previous.getSwipeBackLayout().setRelateTranslation(0);
        }
    }

    private static float clamp(float percent) {
        return Math.max(0f, Math.min(1f, percent));
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == content && page.isSwipeBackEnable() && downInEdge;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets ViewDragHelper start horizontal drags of the content.
            return child == content ? getWidth() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Only rightward movement: left stays between 0 (in place) and the width (fully off
            // screen).
            return Math.max(0, Math.min(getWidth(), left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The content never moves vertically.
            return 0;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING && !relateScroll) {
                relateScroll = true;
                // The window is made translucent at the start of the drag so the page below shows
                // through; this is done at most once until the page settles back.
                if (!page.isPageTranslucent() && !convertedToTranslucent) {
                    convertedToTranslucent = Utils.convertActivityToTranslucent(page.activity);
                }
            } else if (state == ViewDragHelper.STATE_IDLE) {
                relateScroll = false;
                // Settled at the full width means the page was swiped off; the window then stays
                // translucent while the page closes. Settling anywhere else resets the page below
                // and makes the window opaque again.
                if (contentLeft >= getWidth() && getWidth() > 0) {
                    page.onSwipedOut();
                } else {
                    resetRelatePage();
                    if (convertedToTranslucent) {
                        Utils.convertActivityFromTranslucent(page.activity);
                        convertedToTranslucent = false;
                    }
                }
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // contentLeft drives the scrim and the swiped-out check when the content settles.
            contentLeft = left;
            if (getWidth() > 0) {
                moveRelatePage(clamp((float) left / getWidth()));
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = getWidth();
            // Closes on a fling that is more horizontal than vertical and faster than 4x the
            // minimum velocity, or on a release past the close percent; e.g. width 1080 and 0.3
            // need left > 324.
            boolean close = xvel > dragHelper.getMinVelocity() * 4 && xvel > Math.abs(yvel)
                    || releasedChild.getLeft() > width * closePercent;
            // Settles to the full width or back to 0; computeScroll carries the animation on.
            dragHelper.settleCapturedViewAt(close ? width : 0, 0);
            invalidate();
        }
    }
}
