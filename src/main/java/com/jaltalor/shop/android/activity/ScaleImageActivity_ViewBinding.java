/*
 * Attaches the zoomable image view of the full-screen image screen to the activity's imageView
 * field by id. Unbind clears it and throws if called a second time.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ScaleImageActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
    private ScaleImageActivity target;

    @UiThread
    public ScaleImageActivity_ViewBinding(ScaleImageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScaleImageActivity_ViewBinding(ScaleImageActivity target, View source) {
        super(target, source);

        this.target = target;

        // Must be a SubsamplingScaleImageView. A missing or differently typed view makes the
        // lookup fail.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.scaleimage, "field 'imageView'", SubsamplingScaleImageView.class);
    }

    @Override
    public void unbind() {
        ScaleImageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;

        super.unbind();
    }
}
