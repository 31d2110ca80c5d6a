/*
 * Connects the name, money, time and status text views of an AccountSqRecordAdapter row holder to
 * views in the row layout, and clears them again on unbind. ButterKnife.bind in the holder's
 * constructor creates this binding.
 */
package com.jaltalor.shop.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;

public class AccountSqRecordAdapter$ActivityViewHolder_ViewBinding implements Unbinder {
    private AccountSqRecordAdapter.ActivityViewHolder target;

    @UiThread
    public AccountSqRecordAdapter$ActivityViewHolder_ViewBinding(AccountSqRecordAdapter.ActivityViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the layout lacks the id or the view is not a TextView, so a layout
        // mismatch fails at row creation, not later.
        target.name = Utils.findRequiredViewAsType(source, R.id.item_detail_name, "field 'name'", TextView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.item_detail_money, "field 'money'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.item_detail_time, "field 'time'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.item_detail_status, "field 'status'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AccountSqRecordAdapter.ActivityViewHolder target = this.target;
        // Calling unbind twice throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.money = null;
        target.time = null;
        target.status = null;
    }
}
