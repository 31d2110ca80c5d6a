/*
 * Binds and releases the two views that the big-screen activity uses, on top of the base activity
 * binding. The one-argument constructor binds against the window's decor view. The two-argument
 * one looks up url_edit and code by id, and the lookup fails if either view is missing or has
 * another type.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class LottryBigScreenInfoActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {

    private LottryBigScreenInfoActivity target;

    @UiThread
    public LottryBigScreenInfoActivity_ViewBinding(LottryBigScreenInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LottryBigScreenInfoActivity_ViewBinding(LottryBigScreenInfoActivity target, View source) {
        super(target, source);

        this.target = target;


        target.url_edit = Utils.findRequiredViewAsType(source, R.id.url_edit, "field 'url_edit'",
                EditText.class);
        target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);

    }

    @Override
    public void unbind() {
        LottryBigScreenInfoActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of nulling the fields again.
        // The two views are released before the base class releases its own.
        this.target = null;


        target.url_edit = null;
        target.code = null;

        super.unbind();
    }
}
