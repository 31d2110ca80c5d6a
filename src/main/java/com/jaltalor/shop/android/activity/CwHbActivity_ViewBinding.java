/*
 * Connects a CwHbActivity to its views by id under the source view and routes zzdpBtn clicks to
 * OnClick. unbind clears the four bound fields, detaches the click listener and refuses to run
 * twice. The hbye_tv field is filled from the bdqye_tv id.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CwHbActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {

    private CwHbActivity target;

    private View zzdpBtnView;

    @UiThread
    public CwHbActivity_ViewBinding(CwHbActivity target) {
        // With no explicit source, views are searched under the decor view, so the content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }


    @UiThread
    public CwHbActivity_ViewBinding(CwHbActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        view = Utils.findRequiredView(source,R.id.zzdpBtn,"field 'zzdpBtn' and method 'OnClick'");
        target.zzdpBtn = Utils.castView(view,R.id.zzdpBtn,"field 'zzdpBtn'",TextView.class);
        zzdpBtnView = view;
        // Clicks reach OnClick through a debouncing listener that suppresses rapid repeats, so one
        // quick double tap opens at most one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });

        target.listView = Utils.findRequiredViewAsType(source, R.id.detail_listView, "field 'listView'", LoadMoreListView.class);
        target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.detail_ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
        // Each required lookup fails with the given description when the layout lacks the id.
        target.hbye_tv  = Utils.findRequiredViewAsType(source,R.id.bdqye_tv,"field 'hbye_tv'",TextView.class);

    }

    @Override
    public void unbind() {
        CwHbActivity target = this.target;
        if (target == null) {
            // Calling unbind a second time throws, because the first call clears target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.zzdpBtn = null;
        target.listView = null;
        target.ptrFrameLayout = null;
        target.hbye_tv = null;
        zzdpBtnView.setOnClickListener(null);
        zzdpBtnView = null;
        super.unbind();
    }
}
