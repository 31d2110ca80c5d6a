/*
 * Connects a GetLottryDialog to its layout. The constructor finds six required TextViews by id in
 * a source view and stores them in the dialog's fields. It also attaches click listeners on submit
 * and close that both forward to the dialog's OnClick. A missing id or wrong view type makes
 * construction throw. unbind clears the fields and listeners and may run only once.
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

public class GetLottryDialog_ViewBinding implements Unbinder {
  private GetLottryDialog target;

  private View submitClickView;
  private View closeClickView;

  @UiThread
  public GetLottryDialog_ViewBinding(GetLottryDialog target) {
    // Searches the whole window, so the dialog's content must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetLottryDialog_ViewBinding(final GetLottryDialog target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.nameInfo = Utils.findRequiredViewAsType(source, R.id.nameInfo, "field 'nameInfo'", TextView.class);
    target.telInfo = Utils.findRequiredViewAsType(source, R.id.telInfo, "field 'telInfo'", TextView.class);
    target.useTime = Utils.findRequiredViewAsType(source, R.id.useTime, "field 'useTime'", TextView.class);
    // Submit is found once as a plain view, then cast for the field, and the same view receives
    // the click listener.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'OnClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitClickView = view;
    // The debouncing listener ignores a tap arriving right after one it has just handled, so a
    // quick double tap reports one click.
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
    GetLottryDialog target = this.target;
    // A null target means the bindings were already cleared, so the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.name = null;
    target.nameInfo = null;
    target.telInfo = null;
    target.useTime = null;
    target.submit = null;

    // Removing the listeners drops the views' references to the dialog held through the anonymous
    // listeners.
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
