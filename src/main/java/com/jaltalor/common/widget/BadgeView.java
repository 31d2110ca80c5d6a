/*
 * Builds a red rounded badge in code and places it over a target by wrapping the target in a new
 * FrameLayout. Position and margins live in fields, and applyPosition turns them into FrameLayout
 * gravity and margins whenever the badge has FrameLayout layout params. The constructor attaches
 * the badge when a target is given, and each setter reapplies the layout at once.
 */
package com.jaltalor.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltalor.common.util.DisplayUtil;

/**
 * Small text badge (e.g. an unread count) drawn over a target view. The target is wrapped in a
 * FrameLayout that takes its place in its parent, and the badge sits in a corner of that frame.
 * Hidden until show() is called.
 */
public class BadgeView extends android.support.v7.widget.AppCompatTextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private int badgePosition = POSITION_TOP_RIGHT;
    /**
     * Default margins are 5dp on both axes; setBadgeMargin takes px.
     */
    private int horizontalMargin = DisplayUtil.dp2px(5);
    private int verticalMargin = DisplayUtil.dp2px(5);

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setMinWidth(DisplayUtil.dp2px(16));
        setMinHeight(DisplayUtil.dp2px(16));
        setPadding(DisplayUtil.dp2px(4), 0, DisplayUtil.dp2px(4), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F23030"));
        background.setCornerRadius(DisplayUtil.dp2px(8));
        setBackgroundDrawable(background);
        // Starts GONE, so the badge takes no space until show().
        setVisibility(View.GONE);
        // With a null target the badge is left unattached and the caller must place it.
        if (target != null) {
            attachTo(target);
        }
    }

    /**
     * Puts a FrameLayout holding target and this badge where target was in its parent.
     */
    private void attachTo(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        if (parent != null) {
            // The container takes the target's index and layout params, so it keeps the target's
            // slot and size in the parent.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            // The target must leave its old parent before it can be added to the container.
            parent.removeView(target);
            parent.addView(container, index, lp);
        }
        // When the target had no parent, the container is not placed anywhere and is only
        // reachable through the badge's or the target's getParent().
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target so the FrameLayout draws the badge on top.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        applyPosition();
    }

    /**
     * One of the POSITION_ constants.
     */
    public void setBadgePosition(int position) {
        badgePosition = position;
        applyPosition();
    }

    /**
     * Distance in px from the frame's edges at the badge's corner.
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        horizontalMargin = horizontal;
        verticalMargin = vertical;
        applyPosition();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void applyPosition() {
        // Before the badge sits in a FrameLayout, the setters only store their values; a later
        // setter call applies them.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // Clears the margins of the previous position; POSITION_CENTER uses none.
        lp.setMargins(0, 0, 0, 0);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(horizontalMargin, verticalMargin, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(horizontalMargin, 0, 0, verticalMargin);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, horizontalMargin, verticalMargin);
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, verticalMargin, horizontalMargin, 0);
                break;
        }
        // Reassigning the params makes the frame lay the badge out again.
        setLayoutParams(lp);
    }
}
