/*
 * Connects a VipCardQYSetActivity instance to its layout using ButterKnife. The constructor looks
 * up each required view by id, casts it and stores it straight into the activity's fields. It also
 * sends clicks on actionbar_right_two and addqy to the activity's onClick. The two clickable views
 * are kept here so unbind can detach their listeners. unbind then clears every field it set, and
 * it may run only once per binding.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.SwitchView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class VipCardQYSetActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
    /**
     * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
     * call is detected.
     */
    private VipCardQYSetActivity target;

    /**
     * Holds the addqy view (assigned below) only so unbind can remove its click listener.
     */
    private View view2131296345;
    private View view2131296289;

    @UiThread
    public VipCardQYSetActivity_ViewBinding(VipCardQYSetActivity target) {
        // Uses the window's decor view as the root, so every id below is searched in the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VipCardQYSetActivity_ViewBinding(final VipCardQYSetActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each findRequiredViewAsType throws if the id is missing or the view has another type, so
        // the layout must contain all of these views. The fields are assigned directly, so they
        // cannot be private in the activity.
        target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'actionbarTitle'", TextView.class);
        target.switchView = Utils.findRequiredViewAsType(source, R.id.item_service_switchview, "field 'switchView'", SwitchView.class);
        view = Utils.findRequiredView(source, R.id.actionbar_right_two, "field 'actionbar_right_two' and method 'onClick'");
        target.actionbar_right_two = Utils.castView(view, R.id.actionbar_right_two, "field 'actionbar_right_two'", TextView.class);
        view2131296289 = view;
        // Debounced listener, so a rapid repeat click is dropped. Both clickable views share the
        // activity's single onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.qy1 = Utils.findRequiredViewAsType(source, R.id.qy1, "field 'qy1'", EditText.class);
        target.qy2 = Utils.findRequiredViewAsType(source, R.id.qy2, "field 'qy2'", EditText.class);
        target.qy3 = Utils.findRequiredViewAsType(source, R.id.qy3, "field 'qy3'", EditText.class);
        target.qy4 = Utils.findRequiredViewAsType(source, R.id.qy4, "field 'qy4'", EditText.class);
        target.qy5 = Utils.findRequiredViewAsType(source, R.id.qy5, "field 'qy5'", EditText.class);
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
        VipCardQYSetActivity target = this.target;
        // A second call fails here instead of nulling the fields of an activity that was already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionbarTitle = null;
        target.switchView = null;
        target.actionbar_right_two = null;
        target.qy1 = null;
        target.qy2 = null;
        target.qy3 = null;
        target.qy4 = null;
        target.qy5 = null;
        target.contentlay = null;
        target.addqy = null;

        // The anonymous listeners capture the activity, so they are removed from the views before
        // the references are dropped.
        view2131296289.setOnClickListener(null);
        view2131296289 = null;
        view2131296345.setOnClickListener(null);
        view2131296345 = null;

        // The base binding is released last, after this subclass's own fields.
        super.unbind();
    }
}
