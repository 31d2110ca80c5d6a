/*
 * Connects a VipCardSelectImageActivity to its layout with ButterKnife. It fills the title,
 * header-button and grid fields by id and sends debounced clicks on actionbar_right_two to the
 * activity's onClick. unbind clears those fields, detaches the click listener from the kept button
 * view, and throws if called a second time.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class VipCardSelectImageActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
    private VipCardSelectImageActivity target;

    private View view2131296289;

    @UiThread
    public VipCardSelectImageActivity_ViewBinding(VipCardSelectImageActivity target) {
        // Uses the window's decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VipCardSelectImageActivity_ViewBinding(final VipCardSelectImageActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws if a view is missing or has another type, so the layout must define all three.
        target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'actionbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.actionbar_right_two, "field 'actionbar_right_two' and method 'onClick'");
        target.actionbar_right_two = Utils.castView(view, R.id.actionbar_right_two, "field 'actionbar_right_two'", TextView.class);
        view2131296289 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", GridView.class);
    }

    @Override
    public void unbind() {
        VipCardSelectImageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionbarTitle = null;
        target.actionbar_right_two = null;
        target.grid = null;

        // The listener holds the activity, so it is removed before the view reference is dropped.
        view2131296289.setOnClickListener(null);
        view2131296289 = null;

        super.unbind();
    }
}
