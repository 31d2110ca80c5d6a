/*
 * Binds InvitationBindActivity's action-bar button, list view and refresh layout by id after the
 * base binding, and routes clicks on the button to the activity's OnClick. The clicked view is
 * kept so unbind can detach its listener; unbind also clears the three fields and throws if called
 * twice.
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

public class InvitationBindActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
    private InvitationBindActivity target;

    private View actionbarRightView;

    @UiThread
    public InvitationBindActivity_ViewBinding(InvitationBindActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InvitationBindActivity_ViewBinding(final InvitationBindActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // One lookup serves both the field and the click binding, and the message names both so a
        // missing view reports each.
        view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
        target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
        actionbarRightView = view;
        // The debouncing listener drops rapid repeat taps before calling OnClick with the tapped
        // view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", LoadMoreListView.class);
        target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    }

    @Override
    public void unbind() {
        InvitationBindActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionbarRight = null;
        target.listView = null;
        target.ptrFrameLayout = null;

        // Detaching the listener removes its reference to the activity held through target.
        actionbarRightView.setOnClickListener(null);
        actionbarRightView = null;

        super.unbind();
    }
}
