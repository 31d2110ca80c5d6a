/*
 * Connects an AuthingDialog to its views by looking up submit and close in a root view. It stores
 * submit into the dialog's field and forwards clicks on both views to the dialog's OnClick. unbind
 * reverses this and may succeed only once per binding. The two views are kept only so their click
 * listeners can be removed later.
 */
package com.jaltalor.shop.android.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;

public class AuthingDialog_ViewBinding implements Unbinder {
  private AuthingDialog target;

  private View submitView;
  private View closeView;

  @UiThread
  public AuthingDialog_ViewBinding(AuthingDialog target) {
    // Uses the dialog's decor view as the search root, so the dialog's content must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthingDialog_ViewBinding(AuthingDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the given description, if the id is absent under source.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'OnClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding the click to OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'OnClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthingDialog target = this.target;
    // A second unbind fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field drops the dialog's reference to the bound submit view.
    target.submit = null;

    submitView.setOnClickListener(null);
    submitView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
