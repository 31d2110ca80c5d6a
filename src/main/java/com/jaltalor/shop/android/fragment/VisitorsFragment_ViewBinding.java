/*
 * Binds the six views that VisitorsFragment fields annotate to the matching ids in the inflated
 * view, and clears them again on unbind.
 */
package com.jaltalor.shop.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.shop.android.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class VisitorsFragment_ViewBinding implements Unbinder {
    private VisitorsFragment target;

    @UiThread
    public VisitorsFragment_ViewBinding(VisitorsFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type fails here, and the
        // quoted field name identifies which one.
        target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'actionbarTitle'", TextView.class);
        target.search_tip = Utils.findRequiredViewAsType(source, R.id.search_tip, "field 'search_tip'", TextView.class);
        target.search_ed = Utils.findRequiredViewAsType(source, R.id.search_ed, "field 'search_ed'", EditText.class);
        target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", LoadMoreListView.class);
        target.img_unath = Utils.findRequiredViewAsType(source, R.id.img_unath, "field 'img_unath'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        VisitorsFragment target = this.target;
        // A second unbind throws instead of clearing fields silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target before nulling the views marks the binding as spent.
        this.target = null;

        target.actionbarTitle = null;
        target.search_tip = null;
        target.search_ed = null;
        target.ptrFrameLayout = null;
        target.listView = null;
        target.img_unath = null;
    }
}
