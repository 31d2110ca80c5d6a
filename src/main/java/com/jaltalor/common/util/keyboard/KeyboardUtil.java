/*
 * Measures the soft keyboard height as the screen height minus the window's visible frame and the
 * status bar, and keeps the last height above a minimum in a static cache that is also written to
 * KeyboardSharedPreferences. attach registers a global layout listener on the activity's decor
 * view, so every layout pass re-measures, saves a new height and hands it to the callback.
 * getKeyboardHeight reads the cache, loading it from preferences on first use. The cache is
 * static, so every attached instance and every caller share one value.
 */
package com.jaltalor.common.util.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;

import com.jaltalor.common.util.DisplayUtil;

public class KeyboardUtil {
    private Activity activity;
    /**
     * Threshold of 80dp: measured heights at or below it are treated as no keyboard, so small gaps
     * between screen and visible frame are ignored.
     */
    private static int MinKeyboardHeight = DisplayUtil.dp2px(80.0f);
    private static int lastSaveKeyboardHeight;

    private KeyboardHeightChanged keyboardHeightChanged;

    private static boolean saveKeyboardHeight(Context context, int keyboardHeight) {
        // Returns false for an unchanged or non-positive height, so the callback in
        // possiblyResizeChildOfContent fires only on a real change; otherwise the result of the
        // preference write is returned.
        if (lastSaveKeyboardHeight == keyboardHeight) return false;
        if (keyboardHeight <= 0) return false;
        lastSaveKeyboardHeight = keyboardHeight;
        Log.d("KeyBordUtil", String.format("save keyboard: %d", keyboardHeight));
        return KeyboardSharedPreferences.save(context, keyboardHeight);
    }

    public static int getKeyboardHeight(Context context) {
        // Zero means not loaded yet; the stored value is read once, with the minimum height as
        // default when nothing was saved.
        if (lastSaveKeyboardHeight == 0) {
            lastSaveKeyboardHeight = KeyboardSharedPreferences.get(context, getMinKeyboardHeight());
        }
        return lastSaveKeyboardHeight;
    }


    public static int getMinKeyboardHeight() {
        return MinKeyboardHeight;
    }


    /**
     * 传入界面视图，获取键盘高度，其中可以用来自动调整高度
     */
    public static void attach(Activity activity, KeyboardHeightChanged keyboardHeightChanged) {
        // The instance is not kept by the caller; the layout listener registered in the
        // constructor holds the only reference to it.
        new KeyboardUtil(activity, keyboardHeightChanged);
    }

    public static boolean isKeyboardShowing(Activity activity) {
        int keyboardHeight = getSoftKeyboardHeight(activity);
        return keyboardHeight > getMinKeyboardHeight();
    }

    private KeyboardUtil(Activity activity, KeyboardHeightChanged keyboardHeightChanged) {
        this.activity = activity;
        this.keyboardHeightChanged = keyboardHeightChanged;
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            possiblyResizeChildOfContent();
        });
    }

    private static int getSoftKeyboardHeight(Activity activity) {
        int screenHeight = DisplayUtil.getScreenHeight();
        int statusHeight = DisplayUtil.getStatusHeight(activity);
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // Example: screen 2000px, visible frame 1200px tall, status bar 60px gives 2000 - 1200 -
        // 60 = 740px.
        return screenHeight - usableHeightNow - statusHeight;
    }


    private void possiblyResizeChildOfContent() {
        int currentSoftKeyboardHeight = getSoftKeyboardHeight(activity);
        // The callback runs only when the height is above the minimum and the save reports a
        // change, so a failed preference write also suppresses it.
        if (currentSoftKeyboardHeight > getMinKeyboardHeight()
                && saveKeyboardHeight(activity, currentSoftKeyboardHeight)
                && keyboardHeightChanged != null) {
            keyboardHeightChanged.refreshHeight(currentSoftKeyboardHeight);
        }
    }
}
