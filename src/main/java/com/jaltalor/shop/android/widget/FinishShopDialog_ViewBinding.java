/*
 * Connects a FinishShopDialog to its submit and close views. The constructor locates both views
 * under a root view, assigns submit to the dialog's field and forwards clicks from both views to
 * OnClick. unbind strips the listeners and references, and it can run once.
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

public class FinishShopDialog_ViewBinding implements Unbinder {
  private FinishShopDialog target;

  private View submitView;
  private View closeView;

  @UiThread
  public FinishShopDialog_ViewBinding(FinishShopDialog target) {
    // The dialog's decor view is used as the search root, which requires the content view to have
    // been set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinishShopDialog_ViewBinding(FinishShopDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with this description in the message, when R.id.submit is missing.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'OnClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    // Repeated rapid clicks are filtered by the debouncing listener before OnClick runs.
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
    FinishShopDialog target = this.target;
    // This guard makes a second unbind throw instead of acting on views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resets the dialog's submit field so it no longer holds the bound view.
    target.submit = null;

    submitView.setOnClickListener(null);
    submitView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
