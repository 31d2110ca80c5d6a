/*
 * Binds the title and the open-market view of WelcomeMarketFragment and routes clicks on the
 * open-market view to the fragment's onClick. Unbind reverses all of it.
 */
package com.jaltalor.shop.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;

public class WelcomeMarketFragment_ViewBinding implements Unbinder {
    private WelcomeMarketFragment target;

    /**
     * Kept so that unbind can remove the click listener set on this view.
     */
    private View activityOpenmarketView;

    @UiThread
    public WelcomeMarketFragment_ViewBinding(final WelcomeMarketFragment target, View source) {
        this.target = target;

        activityOpenmarketView = Utils.findRequiredView(source, R.id.activity_openmarket, "field 'activity_openmarket' and method 'onClick'");
        target.activity_openmarket = Utils.castView(activityOpenmarketView, R.id.activity_openmarket, "field 'activity_openmarket'", TextView.class);
        // The debouncing listener drops rapid repeat clicks before forwarding to onClick.
        activityOpenmarketView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'actionbarTitle'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WelcomeMarketFragment target = this.target;
        // A second unbind throws instead of clearing fields silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activity_openmarket = null;
        target.actionbarTitle = null;

        // Removing the listener stops the view from holding the anonymous listener that refers to
        // the fragment.
        activityOpenmarketView.setOnClickListener(null);
        activityOpenmarketView = null;
    }
}
