/*
 * Base listener holding a Context, with empty onFailure and onSuccess hooks for subclasses to
 * override.
 */
package com.lornera.elementlib.control.listener;

import android.content.Context;

public class NetConnectListener {
    protected Context context;

    public NetConnectListener(Context context) {
        this.context = context;
    }

    public void onFailure() {

    }

    /**
     * 网络连接后回调事件。
     */
    public void onSuccess() {

    }
}
