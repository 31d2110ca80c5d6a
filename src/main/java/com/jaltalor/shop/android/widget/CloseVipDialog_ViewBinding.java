/*
 * Connects a CloseVipDialog to its submit and close views. The constructor finds both views under
 * a root view, assigns submit to the dialog's field and routes both views' clicks to the dialog's
 * OnClick. unbind detaches the listeners and clears the references, and it works only once.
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

public class CloseVipDialog_ViewBinding implements Unbinder {
  private CloseVipDialog target;

  private View submitView;
  private View closeView;

  @UiThread
  public CloseVipDialog_ViewBinding(CloseVipDialog target) {
    // The decor view is the root searched for the views, so the dialog's content view must already
    // be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloseVipDialog_ViewBinding(CloseVipDialog target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming this field and method if R.id.submit is not found under source.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'OnClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    // Each click passes through the debouncing listener, which filters quick repeats, and then
    // reaches OnClick.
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
    CloseVipDialog target = this.target;
    // Clearing target first makes any later unbind call fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The dialog's submit field is reset so it no longer refers to the bound view.
    target.submit = null;

    submitView.setOnClickListener(null);
    submitView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
