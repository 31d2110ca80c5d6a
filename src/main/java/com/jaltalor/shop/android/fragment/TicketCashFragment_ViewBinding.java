/*
 * Binds TicketCashFragment's refresh frame, list and price text from a layout root, and unbind
 * nulls those three fields again.
 */
package com.jaltalor.shop.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.shop.android.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class TicketCashFragment_ViewBinding implements Unbinder {
    private TicketCashFragment target;

    @UiThread
    public TicketCashFragment_ViewBinding(TicketCashFragment target, View source) {
        this.target = target;

        target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", LoadMoreListView.class);
        target.countPrice = Utils.findRequiredViewAsType(source, R.id.count_price, "field 'countPrice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TicketCashFragment target = this.target;
        // Calling unbind a second time throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ptrFrameLayout = null;
        target.listView = null;
        target.countPrice = null;
    }
}
