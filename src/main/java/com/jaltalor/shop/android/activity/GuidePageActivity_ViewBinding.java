/*
 * Connects GuidePageActivity's three view fields to views looked up by id under a root view, after
 * the base binding has run, and clears them again on unbind.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;
import com.viewpagerindicator.CirclePageIndicator;

public class GuidePageActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
    private GuidePageActivity target;

    @UiThread
    public GuidePageActivity_ViewBinding(GuidePageActivity target) {
        // With no explicit root, the window's decor view is searched, which covers the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuidePageActivity_ViewBinding(GuidePageActivity target, View source) {
        super(target, source);

        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'pageIndicator'", CirclePageIndicator.class);
        target.textStart = Utils.findRequiredViewAsType(source, R.id.start, "field 'textStart'", TextView.class);
    }

    @Override
    public void unbind() {
        GuidePageActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.pageIndicator = null;
        target.textStart = null;

        super.unbind();
    }
}
