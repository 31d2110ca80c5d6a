/*
 * Connects RpMultipleDialog to its layout. The constructor looks up nine field views and the
 * cancel view under the source view, casts each to its declared type, and routes clicks on the two
 * option rows, confirm and cancel through debouncing listeners to OnClick. It keeps its own
 * references to those four clickable views so unbind can still clear their listeners after nulling
 * the dialog's fields. unbind can run only once.
 */
package com.jaltalor.shop.android.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;

public class RpMultipleDialog_ViewBinding implements Unbinder {
  private RpMultipleDialog target;

  /**
   * Held apart from the dialog's fields because unbind nulls those first and still needs these to
   * remove listeners; cancel has no field in the dialog at all.
   */
  private View multipleLayoutView;
  private View fullMultipleLayoutView;
  private View confirmView;
  private View cancelView;

  @UiThread
  public RpMultipleDialog_ViewBinding(RpMultipleDialog target) {
    // Searches from the dialog's decor view, so the window must exist.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RpMultipleDialog_ViewBinding(final RpMultipleDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not of the given class; the string names the
    // field in that error.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", TextView.class);
    target.multipleText = Utils.findRequiredViewAsType(source, R.id.multiple_text, "field 'multipleText'", TextView.class);
    target.multipleRadio = Utils.findRequiredViewAsType(source, R.id.radio_multiple, "field 'multipleRadio'", RadioButton.class);
    // Row views are declared as plain View, so they are stored without a cast.
    view = Utils.findRequiredView(source, R.id.multipleLayout, "field 'multipleLayout' and method 'OnClick'");
    target.multipleLayout = view;
    multipleLayoutView = view;
    // The debouncing listener drops a repeat click that arrives before the main thread has handled
    // the first, so a quick double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.fullMultipleText = Utils.findRequiredViewAsType(source, R.id.fullMultiple_text, "field 'fullMultipleText'", TextView.class);
    target.fullMultipleRadio = Utils.findRequiredViewAsType(source, R.id.radio_fullMultiple, "field 'fullMultipleRadio'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.fullMultipleLayout, "field 'fullMultipleLayout' and method 'OnClick'");
    target.fullMultipleLayout = view;
    fullMultipleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'OnClick'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Cancel has only a method binding, so nothing is assigned into the dialog.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'OnClick'");
    cancelView = view;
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
    RpMultipleDialog target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.subTitle = null;
    target.multipleText = null;
    target.multipleRadio = null;
    target.multipleLayout = null;
    target.fullMultipleText = null;
    target.fullMultipleRadio = null;
    target.fullMultipleLayout = null;
    target.confirm = null;

    // With the listeners removed, the views no longer reach the dialog through the anonymous
    // classes.
    multipleLayoutView.setOnClickListener(null);
    multipleLayoutView = null;
    fullMultipleLayoutView.setOnClickListener(null);
    fullMultipleLayoutView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
