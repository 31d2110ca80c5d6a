/*
 * Connects SolftUserFullDialog to its views. The constructor requires submit and close under the
 * source view and stores submit in the dialog's field. Clicks on both are routed to the dialog's
 * OnClick through debouncing listeners. Both views are also kept here so that unbind can remove
 * the listeners; a second unbind call throws.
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

public class SolftUserFullDialog_ViewBinding implements Unbinder {
  private SolftUserFullDialog target;

  private View view2131297050;

  private View view2131296401;

  @UiThread
  public SolftUserFullDialog_ViewBinding(SolftUserFullDialog target) {
    // Searches from the window's decor view, so the dialog's content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SolftUserFullDialog_ViewBinding(final SolftUserFullDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'OnClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    view2131297050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // close is looked up only for its click handler; the dialog has no field for it.
    view = Utils.findRequiredView(source, R.id.close, "method 'OnClick'");
    view2131296401 = view;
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
    SolftUserFullDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;

    // The stored views are used because the dialog's field was just cleared.
    view2131297050.setOnClickListener(null);
    view2131297050 = null;
    view2131296401.setOnClickListener(null);
    view2131296401 = null;
  }
}
