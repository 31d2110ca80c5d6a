package com.jaltalor.common.util.keyboard;

import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers of the keyboard panel.
 */
class ViewUtil {

    /**
     * Sets the view's layout height to this value (px) when it differs; false when unchanged.
     */
    static boolean refreshHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view that has no params yet gets MATCH_PARENT width with the given height.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return true;
        }
        if (params.height == height) {
            return false;
        }
        params.height = height;
        // Editing params in place does not relayout by itself.
        view.requestLayout();
        return true;
    }
}
