/*
 * Connects the image, text and layout views of an ActivityDataAdapter row holder to the row
 * layout, and clears all eight of them on unbind. ButterKnife.bind in the holder's constructor
 * creates this binding.
 */
package com.jaltalor.shop.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;

public class ActivityDataAdapter$ActivityViewHolder_ViewBinding implements Unbinder {
    private ActivityDataAdapter.ActivityViewHolder target;

    @UiThread
    public ActivityDataAdapter$ActivityViewHolder_ViewBinding(ActivityDataAdapter.ActivityViewHolder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.activityItem_image, "field 'image'", ImageView.class);
        target.state = Utils.findRequiredViewAsType(source, R.id.activityItem_state, "field 'state'", TextView.class);
        target.signOut = Utils.findRequiredViewAsType(source, R.id.activityItem_signOut, "field 'signOut'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.activityItem_title, "field 'title'", TextView.class);
        // tagLayout is looked up as a plain View, so only its presence is checked, not its type.
        target.tagLayout = Utils.findRequiredView(source, R.id.activityItem_tagLayout, "field 'tagLayout'");
        target.tag = Utils.findRequiredViewAsType(source, R.id.activityItem_tag, "field 'tag'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.activityItem_price, "field 'price'", TextView.class);
        target.unit = Utils.findRequiredViewAsType(source, R.id.activityItem_unit, "field 'unit'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ActivityDataAdapter.ActivityViewHolder target = this.target;
        // A second unbind throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.state = null;
        target.signOut = null;
        target.title = null;
        target.tagLayout = null;
        target.tag = null;
        target.price = null;
        target.unit = null;
    }
}
