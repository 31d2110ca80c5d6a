/*
 * Connects an OpenVipDialog to its views. The constructor finds submit and close under the source
 * view, stores submit in the dialog's field and routes clicks on both through debouncing listeners
 * to OnClick. unbind reverses this and can run only once.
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

public class OpenVipDialog_ViewBinding implements Unbinder {
  private OpenVipDialog target;

  private View submitView;
  private View closeView;

  @UiThread
  public OpenVipDialog_ViewBinding(OpenVipDialog target) {
    // Uses the dialog's decor view as the search root, so the dialog must already have a window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenVipDialog_ViewBinding(final OpenVipDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the string names the field and method that need it and
    // appears in that error.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'OnClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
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
    OpenVipDialog target = this.target;
    // A second unbind fails here instead of running on references that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;

    // Removing the listeners drops the references the views hold to the dialog through the
    // anonymous classes.
    submitView.setOnClickListener(null);
    submitView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
