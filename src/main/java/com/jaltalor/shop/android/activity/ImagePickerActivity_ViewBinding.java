/*
 * Binds ImagePickerActivity's action-bar text view by id after the base binding, and releases it
 * on unbind, where a repeated call throws.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class ImagePickerActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
    private ImagePickerActivity target;

    @UiThread
    public ImagePickerActivity_ViewBinding(ImagePickerActivity target) {
        // Searches the window's decor view when no root view is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImagePickerActivity_ViewBinding(ImagePickerActivity target, View source) {
        super(target, source);

        this.target = target;

        // Fails with the quoted field name if no TextView with this id exists.
        target.actionbarRight = Utils.findRequiredViewAsType(source, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    }

    @Override
    public void unbind() {
        ImagePickerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionbarRight = null;

        super.unbind();
    }
}
