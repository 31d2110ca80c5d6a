/*
 * Debounces refresh requests: each refresh() call restarts a 500 ms timer, and only when the timer
 * expires does the layout start an automatic pull-to-refresh.
 */
package com.jaltalor.shop.android.util;

import android.os.Handler;
import android.os.Message;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class EventBusHandler extends Handler {

    private PtrClassicFrameLayout ptrFrameLayout;

    public EventBusHandler(PtrClassicFrameLayout ptrFrameLayout) {
        this.ptrFrameLayout = ptrFrameLayout;
    }

    public void refresh() {
        // Removing the pending message first collapses a burst of calls into a single refresh.
        removeMessages(0);
        sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void handleMessage(Message msg) {
        if (ptrFrameLayout != null) {
            ptrFrameLayout.post(() -> ptrFrameLayout.autoRefresh());
        }
    }
}
