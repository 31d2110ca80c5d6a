/*
 * Connects ActivityOwnDetailActivity's view fields to views found by id, and routes both action
 * bar buttons to its OnClick; unbind reverses all of it. The constructor looks up each required
 * view in source and fails, quoting the field description, if an id is absent or the view has
 * another type. unbind may run only once: it clears target first and throws if called again.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ActivityOwnDetailActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
    /**
     * Activity being bound; null after unbind, which is how a second unbind call is detected.
     */
    private ActivityOwnDetailActivity target;

    /**
     * Kept so unbind can detach the click listeners even after the activity's fields are cleared.
     */
    private View actionbarRightView;
    private View actionbarRightTwoView;

    @UiThread
    public ActivityOwnDetailActivity_ViewBinding(ActivityOwnDetailActivity target) {
        // Binds against the window's decor view, so every id is looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityOwnDetailActivity_ViewBinding(ActivityOwnDetailActivity target, View source) {
        // The base class binds its own views before this class binds its own.
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
        target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
        actionbarRightView = view;
        // Clicks go through a debouncing listener to the activity's OnClick, which switches on the
        // view id; rapid repeated taps fire it only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // Bound as a plain View, since the activity only changes its visibility.
        target.actionbarRightLine = Utils.findRequiredView(source, R.id.actionbar_right_line, "field 'actionbarRightLine'");
        view = Utils.findRequiredView(source, R.id.actionbar_right_two, "field 'actionbarRightTwo' and method 'OnClick'");
        target.actionbarRightTwo = Utils.castView(view, R.id.actionbar_right_two, "field 'actionbarRightTwo'", TextView.class);
        actionbarRightTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // Each remaining field is found and cast in one step; a missing or wrongly typed view
        // throws here, naming the field.
        target.time = Utils.findRequiredViewAsType(source, R.id.detail_time, "field 'time'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.detail_name, "field 'name'", TextView.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.detail_number, "field 'number'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.detail_price, "field 'price'", TextView.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.detail_count, "field 'count'", TextView.class);
        target.countPrice = Utils.findRequiredViewAsType(source, R.id.detail_countPrice, "field 'countPrice'", TextView.class);
        target.singed = Utils.findRequiredViewAsType(source, R.id.detail_singed, "field 'singed'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.detail_listView, "field 'listView'", LoadMoreListView.class);
        target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.detail_ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
        target.contentlay = Utils.findRequiredViewAsType(source, R.id.contentlay, "field 'contentlay'", LinearLayout.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.shopname = Utils.findRequiredViewAsType(source, R.id.shopname, "field 'shopname'", TextView.class);
        target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ImageView.class);
        target.shopImg = Utils.findRequiredViewAsType(source, R.id.shopImg, "field 'shopImg'", RoundedImageView.class);
        target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    }

    @Override
    public void unbind() {
        ActivityOwnDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields so that a repeated unbind fails the check above.
        this.target = null;

        target.actionbarRight = null;
        target.actionbarRightLine = null;
        target.actionbarRightTwo = null;
        target.time = null;
        target.name = null;
        target.number = null;
        target.price = null;
        target.count = null;
        target.countPrice = null;
        target.singed = null;
        target.listView = null;
        target.ptrFrameLayout = null;
        target.contentlay = null;
        target.image = null;
        target.date = null;
        target.title = null;
        target.shopname = null;
        target.qrCode = null;
        target.shopImg = null;
        target.tip = null;

        // Listeners are removed so the views no longer call back into the unbound activity.
        actionbarRightView.setOnClickListener(null);
        actionbarRightView = null;
        actionbarRightTwoView.setOnClickListener(null);
        actionbarRightTwoView = null;

        // Base unbinding runs last, after this class has released its own fields.
        super.unbind();
    }
}
