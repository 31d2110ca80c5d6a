/*
 * Resizes an activity's content view to the window's visible frame, so the soft keyboard shrinks
 * the layout, and reports when the keyboard is shown or hidden. Each instance puts a global layout
 * listener on the first child of android.R.id.content. On each layout pass it measures the visible
 * display frame and, when the flag is set, adds the status bar height. If the height differs from
 * a known previous value, it compares the drop with a threshold, notifies the listener and sets
 * the child's height. The translucent flag and the listener are static, so every assisted activity
 * shares them and the last setter wins.
 */
package com.jaltalor.shop.android.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.shop.android.interfaces.KeyboardChangedListener;

public class AndroidBug5497Workaround {
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    // 透明状态栏时计入状态栏高度
    public static void assistActivityTranslucentStatus(Activity activity, boolean isTranslucent) {
        assistActivity(activity);
        // Setting the flag after attaching still takes effect, because the flag is read only when
        // a layout pass runs.
        isTranslucentStatus = isTranslucent;
    }

    // 设置监听
    public static void assistActivityListener(Activity activity, KeyboardChangedListener listener) {
        assistActivity(activity);
        keyboardChangedListener = listener;
    }

    public static void assistActivityTransListener(Activity activity, boolean isTranslucent, KeyboardChangedListener listener) {
        assistActivity(activity);
        isTranslucentStatus = isTranslucent;
        keyboardChangedListener = listener;
    }

    private static final int MIN_KEYBOARD_HEIGHT_PX = 150;
    private static boolean isTranslucentStatus = false;
    private static KeyboardChangedListener keyboardChangedListener;

    private Activity activity;
    private View mChildOfContent;
    /**
     * Zero means nothing has been measured yet. The first pass only records the height, without
     * resizing or notifying.
     */
    private int usableHeightPrevious = 0;

    private AndroidBug5497Workaround(Activity activity) {
        this.activity = activity;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> possiblyResizeChildOfContent());
    }

    private void possiblyResizeChildOfContent() {
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        int contentViewHeight = computeUsableHeight();
        if (isTranslucentStatus) {
            contentViewHeight = contentViewHeight + DisplayUtil.getStatusHeight(activity);
        }
        if (contentViewHeight != usableHeightPrevious) {
            if (usableHeightPrevious != 0) {
                // This is positive when the visible area shrank. Example: 1920 before and 1100 now
                // gives 820, which is above 150, so onKeyboardShown(820) is called. A drop of 60,
                // or any growth, calls onKeyboardHidden.
                int heightDifference = usableHeightPrevious - contentViewHeight;
                LogUtil.d("heightDifference:" + heightDifference);
                if (heightDifference > MIN_KEYBOARD_HEIGHT_PX) {
                    if (keyboardChangedListener != null) {
                        keyboardChangedListener.onKeyboardShown(heightDifference);
                    }
                } else {
                    if (keyboardChangedListener != null) {
                        keyboardChangedListener.onKeyboardHidden();
                    }
                }
                frameLayoutParams.height = contentViewHeight;
                mChildOfContent.requestLayout();
            }
            usableHeightPrevious = contentViewHeight;
        }
    }

    private int computeUsableHeight() {
        Rect rect = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }
}
