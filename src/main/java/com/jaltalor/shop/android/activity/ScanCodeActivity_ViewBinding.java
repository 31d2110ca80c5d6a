/*
 * Attaches a SurfaceView and a laser ImageView to the mSurfaceView and laserImage fields of
 * ScanCodeActivity by id, and clears both on unbind.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class ScanCodeActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
    private ScanCodeActivity target;

    @UiThread
    public ScanCodeActivity_ViewBinding(ScanCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanCodeActivity_ViewBinding(ScanCodeActivity target, View source) {
        // The base binding is done first. Each lookup fails if the id is missing or the view has
        // another type.
        super(target, source);

        this.target = target;

        target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'mSurfaceView'", SurfaceView.class);
        target.laserImage = Utils.findRequiredViewAsType(source, R.id.scanCode_laser, "field 'laserImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        ScanCodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first makes any later unbind fail the check above. The fields are
        // cleared before the base class unbinds.
        this.target = null;

        target.mSurfaceView = null;
        target.laserImage = null;

        super.unbind();
    }
}
