/*
 * Sets the layout weight of a spacer view inside a LinearLayout, either to a value computed from
 * the screen width or back to zero. Errors, such as layout params that are not LinearLayout
 * params, are caught and logged.
 */
package com.jaltalor.shop.android.util;

import android.view.View;
import android.widget.LinearLayout;

import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.LogUtil;

public class TicketUtil {
    /**
     * 设置间隔占比，以使其宽度为2dp
     *
     * @param child 要设置的控件
     */
    public static void setLineSpaceWeight(View child) {
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();

            // Takes the width left after 30dp of margin, divides it by a 100dp unit, subtracts one
            // and sets the weight to 2 over that; with dp2px(30) as 90, dp2px(100) as 300 and a
            // 1080px screen, that is 2 / (990/300 - 1), about 0.87.
            float weight = DisplayUtil.getScreenWidth() - DisplayUtil.dp2px(30);
            weight = weight / DisplayUtil.dp2px(100) - 1;
            weight = 2 / weight;

            params.weight = weight;
            child.setLayoutParams(params);
        } catch (Exception e) {
            LogUtil.e("setLineSpaceWeight error:" + e.getMessage());
        }
    }

    /**
     * 重置间隔的占比，使其宽度为自适应
     *
     * @param child 子控件
     */
    public static void resetLineSpaceWeight(View child) {
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();

            // A weight of zero lets the view keep its own measured width.
            float weight = 0;
            params.weight = weight;
            child.setLayoutParams(params);
        } catch (Exception e) {
            LogUtil.e("setLineSpaceWeight error:" + e.getMessage());
        }
    }
}
