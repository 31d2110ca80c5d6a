/*
 * Binds the activity's annotated view fields to the views in its layout and clears them again. The
 * constructor resolves each id against a source view and assigns it to the matching field. unbind
 * nulls every field, and a second call throws because the target reference has already been
 * cleared. Each step then defers to the base binding class for its own fields.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class FreeTestShareFullScreenActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
    /**
     * Set in the constructor and nulled by unbind, and that null is what marks the bindings as
     * cleared.
     */
    private FreeTestShareFullScreenActivity target;

    @UiThread
    public FreeTestShareFullScreenActivity_ViewBinding(FreeTestShareFullScreenActivity target) {
        // With no explicit source, ids are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FreeTestShareFullScreenActivity_ViewBinding(FreeTestShareFullScreenActivity target, View source) {
        // The base class binds its own fields first, before this class binds the subclass fields.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws, naming the field in its message, when the id is missing
        // or the view is not of the given type.
        target.contentlay = Utils.findRequiredViewAsType(source, R.id.contentlay, "field 'contentlay'", LinearLayout.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.shopname = Utils.findRequiredViewAsType(source, R.id.shopname, "field 'shopname'", TextView.class);
        target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
        target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ImageView.class);
        target.shopImg = Utils.findRequiredViewAsType(source, R.id.shopImg, "field 'shopImg'", RoundedImageView.class);
    }

    @Override
    public void unbind() {
        FreeTestShareFullScreenActivity target = this.target;
        // Unbinding twice fails here instead of silently nulling fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentlay = null;
        target.image = null;
        target.date = null;
        target.title = null;
        target.shopname = null;
        target.tip = null;
        target.qrCode = null;
        target.shopImg = null;

        // The subclass fields are cleared before the base class clears its own.
        super.unbind();
    }
}
