/*
 * Connects a DefineInfoDialog to its submit and close views. Both views are found under a root
 * view, submit is also written into the dialog's field, and both views send clicks to the dialog's
 * OnClick. unbind removes the listeners and references, and only the first call succeeds.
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

public class DefineInfoDialog_ViewBinding implements Unbinder {
  private DefineInfoDialog target;

  private View submitView;
  private View closeView;

  @UiThread
  public DefineInfoDialog_ViewBinding(DefineInfoDialog target) {
    // Searching from the decor view requires the dialog to have set its content view first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DefineInfoDialog_ViewBinding(DefineInfoDialog target, View source) {
    this.target = target;

    View view;
    // If R.id.submit is absent under source, findRequiredView throws with this description.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'OnClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    // The debouncing listener filters rapid repeat clicks before the click reaches OnClick.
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
    DefineInfoDialog target = this.target;
    // Once target has been cleared, any repeated unbind is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The dialog's submit field is reset to null along with the listener removal below.
    target.submit = null;

    submitView.setOnClickListener(null);
    submitView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
