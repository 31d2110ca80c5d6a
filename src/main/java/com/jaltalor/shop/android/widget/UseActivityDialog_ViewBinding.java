/*
 * Connects UseActivityDialog's annotated fields and OnClick handler to its views. The constructor
 * looks up each view by id, stores it on the target and routes submit and close clicks to
 * target.OnClick. unbind undoes all of that.
 */
package com.jaltalor.shop.android.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;

public class UseActivityDialog_ViewBinding implements Unbinder {
    private UseActivityDialog target;

    /**
     * Kept only so unbind can remove the click listeners set here.
     */
    private View view2131297050;
    private View view2131296401;

    @UiThread
    public UseActivityDialog_ViewBinding(UseActivityDialog target) {
        // Searches from the dialog's decor view, so the content view must already be set or the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UseActivityDialog_ViewBinding(final UseActivityDialog target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.useTime = Utils.findRequiredViewAsType(source, R.id.useTime, "field 'useTime'", TextView.class);
        // The submit view is found once and used both for the field and for the click listener.
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'OnClick'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
        view2131297050 = view;
        // DebouncingOnClickListener ignores further taps until the current click has been handled,
        // so a quick double tap runs OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "method 'OnClick'");
        view2131296401 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UseActivityDialog target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.name = null;
        target.price = null;
        target.time = null;
        target.useTime = null;
        target.submit = null;

        // Removing the listeners drops the anonymous classes that capture the dialog, so the views
        // no longer reach it.
        view2131297050.setOnClickListener(null);
        view2131297050 = null;
        view2131296401.setOnClickListener(null);
        view2131296401 = null;
    }
}
