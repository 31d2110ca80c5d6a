/*
 * Binds LottryFragment's two view fields for ButterKnife. The constructor finds ptrFrameLayout and
 * listView by id in the source view and checks their types. unbind sets both to null and drops the
 * target, so a second unbind throws.
 */
package com.jaltalor.shop.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.shop.android.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class LottryFragment_ViewBinding extends Object implements Unbinder {
    private LottryFragment target;

    @UiThread
    public LottryFragment_ViewBinding(LottryFragment target, View source) {
        this.target = target;

        target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", LoadMoreListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LottryFragment target = this.target;
        // A null target means unbind has already run once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ptrFrameLayout = null;
        target.listView = null;
    }
}
