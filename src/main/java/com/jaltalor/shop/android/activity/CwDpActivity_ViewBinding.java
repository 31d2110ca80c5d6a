/*
 * Connects a CwDpActivity to its views. The constructor looks up each view by id under the source
 * view, assigns it to the activity's bound fields, and routes clicks on actionbar_right and
 * sqtx_tv to OnClick; unbind reverses all of this. Only the two clickable views are kept as fields
 * here, because unbind needs them to remove their listeners.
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

public class CwDpActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
    private CwDpActivity target;
    private View actionbarRightView;
    private View sqtxTvView;

    @UiThread
    public CwDpActivity_ViewBinding(CwDpActivity target) {
        // With no explicit source, views are searched under the window's decor view, so this must
        // run after the activity's content view is set.
        this(target, target.getWindow().getDecorView());
    }


    @UiThread
    public CwDpActivity_ViewBinding(CwDpActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is absent, rather than
        // leaving the field null.
        view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbar_right' and method 'OnClick'");
        target.actionbar_right = Utils.castView(view,R.id.actionbar_right,"field 'actionbar_right'",TextView.class);
        actionbarRightView = view;
        // The debouncing listener suppresses clicks that arrive in quick succession before
        // forwarding one to OnClick, which dispatches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });

        view = Utils.findRequiredView(source,R.id.sqtx_tv,"field 'sqtx_tv' and method 'OnClick'");
        target.sqtx_tv = Utils.castView(view,R.id.sqtx_tv,"field 'sqtx_tv'",TextView.class);
        sqtxTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });

        target.dpye_tv = Utils.findRequiredViewAsType(source,R.id.dpye_tv,"field 'dpye_tv'",TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.detail_listView, "field 'listView'", LoadMoreListView.class);
        target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.detail_ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    }

    @Override
    public void unbind() {
        CwDpActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.actionbar_right = null;
        target.sqtx_tv = null;
        target.dpye_tv = null;
        target.listView = null;
        target.ptrFrameLayout = null;
        // Removing the listeners drops the views' references back to the activity through these
        // anonymous classes.
        actionbarRightView.setOnClickListener(null);
        actionbarRightView = null;
        sqtxTvView.setOnClickListener(null);
        sqtxTvView = null;
        super.unbind();
    }
}
