/*
 * Wires a FirstMakeShopDialog to its views: the constructor finds the submit and close views in a
 * source view and stores submit in the dialog's field. It also sends clicks on both views to the
 * dialog's single OnClick method. unbind reverses this, clearing the field and both listeners, and
 * may run only once.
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

public class FirstMakeShopDialog_ViewBinding implements Unbinder {
  private FirstMakeShopDialog target;

  private View submitClickView;
  private View closeClickView;

  @UiThread
  public FirstMakeShopDialog_ViewBinding(FirstMakeShopDialog target) {
    // Uses the window's decor view as the search root, so the dialog's content must already be set
    // or the required-view lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstMakeShopDialog_ViewBinding(final FirstMakeShopDialog target, View source) {
    this.target = target;

    View view;
    // Submit is both a field and a click target, so it is found once, cast for the field, and the
    // same view keeps the listener.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'OnClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'OnClick'");
    closeClickView = view;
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
    FirstMakeShopDialog target = this.target;
    // A null target means unbind has already run, so a second call throws instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;

    submitClickView.setOnClickListener(null);
    submitClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
