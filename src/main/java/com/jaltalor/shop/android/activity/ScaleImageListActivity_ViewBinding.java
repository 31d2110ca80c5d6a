/*
 * Attaches the ViewPager of the image list screen to the activity's viewPager field. Unbind clears
 * it and throws IllegalStateException if the binding was already cleared.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class ScaleImageListActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
    private ScaleImageListActivity target;

    @UiThread
    public ScaleImageListActivity_ViewBinding(ScaleImageListActivity target) {
        // With no explicit root, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScaleImageListActivity_ViewBinding(ScaleImageListActivity target, View source) {
        super(target, source);

        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ScaleImageListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;

        super.unbind();
    }
}
