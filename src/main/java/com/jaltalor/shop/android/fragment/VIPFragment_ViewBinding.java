/*
 * Binds VIPFragment's open button and title text to views under the root and sends button clicks
 * to VIPFragment.onClick through a debouncing listener. unbind clears both fields and removes the
 * click listener from the kept view, so the view no longer refers to the fragment.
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

public class VIPFragment_ViewBinding implements Unbinder {
  private VIPFragment target;

  /**
   * Keeps the button view so unbind can still detach its listener after the fragment's field has
   * been cleared.
   */
  private View view2131296322;

  @UiThread
  public VIPFragment_ViewBinding(final VIPFragment target, View source) {
    this.target = target;

    View view;
    // The error message names both the field and the method, so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.activity_openvip, "field 'activity_openvip' and method 'onClick'");
    target.activity_openvip = Utils.castView(view, R.id.activity_openvip, "field 'activity_openvip'", TextView.class);
    view2131296322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'actionbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VIPFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_openvip = null;
    target.actionbarTitle = null;

    view2131296322.setOnClickListener(null);
    view2131296322 = null;
  }
}
