/*
 * Connects the activity's annotated view fields to views found by id in a source view and later
 * clears them. The constructor looks up each required view, type-checks it and assigns it. unbind
 * nulls the fields and throws if the bindings were already cleared. Both steps then call into the
 * base class for its own bindings.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class FullScreenActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
    private FullScreenActivity target;

    @UiThread
    public FullScreenActivity_ViewBinding(FullScreenActivity target) {
        // Uses the window's decor view as the lookup root when none is passed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FullScreenActivity_ViewBinding(FullScreenActivity target, View source) {
        super(target, source);

        this.target = target;

        // A missing id or a view of the wrong type throws, with the field name in the message.
        target.contentlay = Utils.findRequiredViewAsType(source, R.id.contentlay, "field 'contentlay'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
        target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ImageView.class);
    }

    @Override
    public void unbind() {
        FullScreenActivity target = this.target;
        // A second unbind throws because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentlay = null;
        target.scrollView = null;
        target.image = null;
        target.date = null;
        target.title = null;
        target.company = null;
        target.qrCode = null;

        super.unbind();
    }
}
