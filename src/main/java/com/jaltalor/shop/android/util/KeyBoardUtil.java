/*
 * Detects the soft keyboard opening and closing by measuring the visible window height on each
 * global layout pass of the activity's content view. registerActivity attaches a listener that
 * compares the current height with the previous one. A drop of more than 150 pixels is reported as
 * the keyboard shown, and any other change as hidden.
 */
package com.jaltalor.shop.android.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.shop.android.interfaces.KeyboardChangedListener;

public class KeyBoardUtil {
    private Activity activity;

    /**
     * 状态栏是否是透明状态
     */
    private boolean isTranslucentStatus = false;

    private View mChildOfContent;
    private int usableHeightPrevious = 0;
    /**
     * Drops at or below this count as hidden: 1800 to 1000 (a drop of 800) is reported as shown,
     * while 1800 to 1720 (80) is reported as hidden.
     */
    private static final int MIN_KEYBOARD_HEIGHT_PX = 150;

    private KeyboardChangedListener keyboardChangedListener;

    /**
     * The new object is not stored anywhere; the layout listener registered in its constructor
     * captures it, which keeps it reachable while the listener stays attached.
     */
    public static void registerActivity(Activity activity,KeyboardChangedListener keyboardChangedListener) {
        new KeyBoardUtil(activity,false, keyboardChangedListener);
    }

    private KeyBoardUtil(Activity activity, boolean isTranslucentStatus, KeyboardChangedListener keyboardChangedListener) {
        this.activity = activity;
        this.isTranslucentStatus = isTranslucentStatus;
        this.keyboardChangedListener = keyboardChangedListener;
        // Must run after setContentView, because the inflated layout is the first child of
        // android.R.id.content; before that, getChildAt(0) returns null.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> possiblyResizeChildOfContent());
    }



    private void possiblyResizeChildOfContent() {
        // With a translucent status bar, the status bar height is added back; registerActivity
        // always passes false, so this term is zero there.
        int usableHeightNow = computeUsableHeight() + (isTranslucentStatus ? DisplayUtil.getStatusHeight(activity) : 0);
        if (usableHeightNow != usableHeightPrevious) {
            // The first measurement only records a baseline, so nothing fires when the listener is
            // registered.
            if (usableHeightPrevious != 0) {
                // Positive when the visible area shrank; growth gives a negative value, which
                // falls through to the hidden branch.
                int heightDifference = usableHeightPrevious - usableHeightNow;
                LogUtil.d("heightDifference:" + heightDifference);
                if (heightDifference > MIN_KEYBOARD_HEIGHT_PX) {
                    // keyboard probably just became visible
                    if (null != keyboardChangedListener) {
                        keyboardChangedListener.onKeyboardShown(heightDifference);
                    }
                } else {
                    // keyboard probably just became hidden
                    if (null != keyboardChangedListener) {
                        keyboardChangedListener.onKeyboardHidden();
                    }
                }
            }
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.height());
    }
}
