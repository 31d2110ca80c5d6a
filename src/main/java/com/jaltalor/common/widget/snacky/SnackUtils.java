package com.jaltalor.common.widget.snacky;

import android.app.Activity;
import android.support.design.widget.Snackbar;

import com.jaltalor.common.util.ContextUtil;

/**
 * Shows Snackbars only while their activity is alive.
 */
public class SnackUtils {

    /**
     * @param longDuration true shows it for Snackbar.LENGTH_LONG, false for LENGTH_SHORT
     */
    public static void show(boolean longDuration, Activity activity, Snackbar snackbar) {
        // Nothing is shown for a null Snackbar or when ContextUtil.isAlive reports the activity as
        // not alive; the duration set by the builder is always replaced.
        if (snackbar == null || !ContextUtil.isAlive(activity)) {
            return;
        }
        snackbar.setDuration(longDuration ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT);
        snackbar.show();
    }
}
