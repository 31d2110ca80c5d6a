/*
 * Connects the name, info and time text views of an ActivitySignedAdapter row holder to the row
 * layout, and clears them on unbind. ButterKnife.bind in the holder's constructor creates this
 * binding.
 */
package com.jaltalor.shop.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;

public class ActivitySignedAdapter$ActivityViewHolder_ViewBinding implements Unbinder {
    private ActivitySignedAdapter.ActivityViewHolder target;

    @UiThread
    public ActivitySignedAdapter$ActivityViewHolder_ViewBinding(ActivitySignedAdapter.ActivityViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not a TextView.
        target.name = Utils.findRequiredViewAsType(source, R.id.item_detail_name, "field 'name'", TextView.class);
        target.info = Utils.findRequiredViewAsType(source, R.id.item_detail_info, "field 'info'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.item_detail_time, "field 'time'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ActivitySignedAdapter.ActivityViewHolder target = this.target;
        // Unbinding twice throws, because target is already null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.info = null;
        target.time = null;
    }
}
