/*
 * Connects the three text views of an AccountBdqRecordAdapter row holder to views in the row
 * layout, and clears them again on unbind. ButterKnife.bind in the holder's constructor creates
 * this binding, so the holder's fields are filled before it first fills a row.
 */
package com.jaltalor.shop.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;

public class AccountBdqRecordAdapter$ActivityViewHolder_ViewBinding implements Unbinder {
    private AccountBdqRecordAdapter.ActivityViewHolder target;

    @UiThread
    public AccountBdqRecordAdapter$ActivityViewHolder_ViewBinding(AccountBdqRecordAdapter.ActivityViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the layout lacks this id or the view is not a TextView,
        // so a layout change fails when the row is created.
        target.name = Utils.findRequiredViewAsType(source, R.id.item_detail_name, "field 'name'", TextView.class);
        target.info = Utils.findRequiredViewAsType(source, R.id.item_detail_info, "field 'info'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.item_detail_time, "field 'time'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AccountBdqRecordAdapter.ActivityViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.info = null;
        target.time = null;
    }
}
