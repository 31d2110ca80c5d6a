package com.jaltalor.common.widget.swipebackhelper;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swipe-back settings of one activity and its SwipeBackLayout. All setters return the page for
 * chaining.
 */
public class SwipeBackPage {

    /**
     * Asked when the page was swiped off: return true when the listener has handled it (e.g.
     * finished the app itself), false to let the page finish the activity.
     */
    public interface AutoFinishListener {
        boolean autoFinish();
    }

    /**
     * Package-visible so the helper can match pages by activity and the layout can pass it to
     * Utils.
     */
    final Activity activity;
    private final SwipeBackLayout swipeBackLayout;
    private boolean swipeBackEnable = true;
    private boolean swipeRelateEnable;
    private int swipeRelateOffset;
    /**
     * True by default, so no translucent conversion happens unless setPageTranslucent(false) is
     * called.
     */
    private boolean pageTranslucent = true;
    private float compared;
    private AutoFinishListener autoFinishListener;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
        // The layout exists before any content, so the setters can configure it at once;
        // onPostCreate fills it.
        this.swipeBackLayout = new SwipeBackLayout(activity, this);
    }

    /**
     * Moves the decor view's content into the SwipeBackLayout. The window background is moved to
     * the content so the window itself can be see-through while the page is dragged.
     */
    void onPostCreate() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Returns early when the content is already wrapped (a repeated call) or when the decor
        // has no child to wrap.
        if (swipeBackLayout.getParent() == decor || decor.getChildCount() == 0) {
            return;
        }
        View content = decor.getChildAt(0);
        // The content's own background is kept. Otherwise the theme's windowBackground is copied;
        // getResourceId gives 0 when it is not a resource, and then no background is copied.
        if (content.getBackground() == null) {
            TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            int background = a.getResourceId(0, 0);
            a.recycle();
            if (background != 0) {
                content.setBackgroundResource(background);
            }
        }
        // The window is see-through so that, once translucent, the page below shows where the
        // content has moved away.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Removed before it is added to the layout, since a view can have only one parent.
        decor.removeView(content);
        swipeBackLayout.setContent(content);
        // Index 0 puts the layout where the old content was, as the decor's first child.
        decor.addView(swipeBackLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /**
     * Whether this page can be swiped away (default true).
     */
    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        return this;
    }

    boolean isSwipeBackEnable() {
        return swipeBackEnable;
    }

    /**
     * Share of the width, from the left edge, where a swipe may start (e.g. 0.2).
     */
    public SwipeBackPage setSwipeEdgePercent(float percent) {
        swipeBackLayout.setEdgePercent(percent);
        return this;
    }

    /**
     * Share of the width the page must be dragged past for a release to close it.
     */
    public SwipeBackPage setClosePercent(float percent) {
        swipeBackLayout.setClosePercent(percent);
        return this;
    }

    /**
     * Touch sensitivity of the drag (1 is normal; higher starts the drag sooner).
     */
    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        swipeBackLayout.setSensitivity(sensitivity);
        return this;
    }

    /**
     * Stored comparison ratio of the page (kept for callers; the layout does not use it).
     */
    public SwipeBackPage setCompared(float compared) {
        this.compared = compared;
        return this;
    }

    /**
     * How far (px) to the left the page below sits while this one is dragged; it slides back to
     * 0 as this page leaves.
     */
    public SwipeBackPage setSwipeRelateOffset(int offset) {
        swipeRelateOffset = offset;
        return this;
    }

    int getSwipeRelateOffset() {
        return swipeRelateOffset;
    }

    /**
     * Whether the page below moves along while this page is dragged.
     */
    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        swipeRelateEnable = enable;
        return this;
    }

    boolean isSwipeRelateEnable() {
        return swipeRelateEnable;
    }

    public SwipeBackPage setAutoFinishListener(AutoFinishListener listener) {
        autoFinishListener = listener;
        return this;
    }

    /**
     * Whether the activity window is already translucent. When false, the activity is made
     * translucent (by reflection) when a drag starts, so the page below shows through.
     */
    public SwipeBackPage setPageTranslucent(boolean translucent) {
        pageTranslucent = translucent;
        return this;
    }

    boolean isPageTranslucent() {
        return pageTranslucent;
    }

    /**
     * The page was dragged off screen: finish the activity unless the listener handled it.
     */
    void onSwipedOut() {
        // A listener returning true means the activity is not finished here.
        if (autoFinishListener == null || !autoFinishListener.autoFinish()) {
            activity.finish();
            // No exit animation: the page has already slid off screen.
            activity.overridePendingTransition(0, 0);
        }
    }
}
