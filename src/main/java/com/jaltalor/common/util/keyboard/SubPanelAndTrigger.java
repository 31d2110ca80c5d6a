package com.jaltalor.common.util.keyboard;

import android.view.View;

/**
 * One sub panel of the PanelSwitchUtil panel and the view whose click shows it.
 */
public class SubPanelAndTrigger {

    /**
     * Neither field is checked for null.
     */
    public final View subPanelView;
    public final View triggerView;

    public SubPanelAndTrigger(View subPanelView, View triggerView) {
        this.subPanelView = subPanelView;
        this.triggerView = triggerView;
    }
}
