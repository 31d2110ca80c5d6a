/*
 * Passes each connectivity-change broadcast to the AppUtil singleton's netWorkChanged. It ignores
 * any other action, and does nothing when the context or the singleton is null.
 */
package com.jaltalor.shop.android.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.jaltalor.shop.android.AppUtil;

public class NetChangedReceiver extends BroadcastReceiver {
    public NetChangedReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no context there is nothing to pass to netWorkChanged, so the broadcast is dropped.
        if (context == null) {
            return;
        }
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if (null == AppUtil.getInstance()) {
                return;
            }
            AppUtil.getInstance().netWorkChanged(context);
        }
    }
}
