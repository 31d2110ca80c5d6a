/*
 * Butter Knife view binding for ZzToAccountDialog: it finds submit and close in a source view,
 * stores submit on the dialog, and routes clicks on both to the dialog's OnClick through
 * debouncing listeners. unbind works once, clearing the field and both listeners.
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

public class ZzToAccountDialog_ViewBinding implements Unbinder {
  private ZzToAccountDialog target;

  private View submitView;

  private View closeView;

  @UiThread
  public ZzToAccountDialog_ViewBinding(ZzToAccountDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZzToAccountDialog_ViewBinding(final ZzToAccountDialog target, View source) {
    this.target = target;

    // One lookup feeds both the submit field and its click handler; the description names both
    // uses for the error.
    View view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'OnClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Close is needed only for its click, so it is kept here, not on the dialog.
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
    ZzToAccountDialog target = this.target;
    // The null target marks an earlier unbind, and a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;

    // Removing listeners lets the views stop holding the dialog through the anonymous classes.
    submitView.setOnClickListener(null);
    submitView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
