/*
 * Connects a VipCardQYSetChangeActivity to its layout with ButterKnife. The constructor fills its
 * five view fields by id and sends debounced clicks on actionbar_right_two and addqy to the
 * activity's onClick, which tells them apart by id. The two clickable views are kept so unbind can
 * remove their listeners after clearing the fields. A second unbind call throws.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.SwitchView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class VipCardQYSetChangeActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
    /**
     * unbind sets this to null, and a null here marks the binding as already released.
     */
    private VipCardQYSetChangeActivity target;

    private View view2131296345;
    private View view2131296289;

    @UiThread
    public VipCardQYSetChangeActivity_ViewBinding(VipCardQYSetChangeActivity target) {
        // Searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VipCardQYSetChangeActivity_ViewBinding(final VipCardQYSetChangeActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // A missing id or a mismatched view type throws here. The layout must therefore define all
        // five views, including the switch that UIinit reads and configures.
        target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'actionbarTitle'", TextView.class);
        target.switchView = Utils.findRequiredViewAsType(source, R.id.item_service_switchview, "field 'switchView'", SwitchView.class);
        view = Utils.findRequiredView(source, R.id.actionbar_right_two, "field 'actionbar_right_two' and method 'onClick'");
        target.actionbar_right_two = Utils.castView(view, R.id.actionbar_right_two, "field 'actionbar_right_two'", TextView.class);
        view2131296289 = view;
        // A rapid repeat click is dropped by the debouncing listener before onClick runs, so the
        // edit/save toggle cannot fire twice from one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.contentlay = Utils.findRequiredViewAsType(source, R.id.contentlay, "field 'contentlay'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.addqy, "field 'addqy' and method 'onClick'");
        target.addqy = Utils.castView(view, R.id.addqy, "field 'addqy'", LinearLayout.class);
        view2131296345 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VipCardQYSetChangeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionbarTitle = null;
        target.switchView = null;
        target.actionbar_right_two = null;
        target.contentlay = null;
        target.addqy = null;

        // The listeners capture the activity, so they are removed from the views before the
        // references are dropped.
        view2131296289.setOnClickListener(null);
        view2131296289 = null;
        view2131296345.setOnClickListener(null);
        view2131296345 = null;

        super.unbind();
    }
}
