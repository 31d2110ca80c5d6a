/*
 * Wires a SelTxTypeDialog to its layout. The constructor looks up four required TextViews (wchat,
 * zfb, yhk, cancel_action) under the source view and stores them in the dialog's fields. It also
 * gives each one a debouncing click listener that forwards to the dialog's OnClick. Each view is
 * kept in its own field here so that unbind can detach the listeners later. unbind clears the
 * dialog's fields and the listeners, and a second call throws.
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

public class SelTxTypeDialog_ViewBinding implements Unbinder {
  private SelTxTypeDialog target;

  private View view2131297214;

  private View view2131297233;

  private View view2131297230;

  private View view2131296372;

  @UiThread
  public SelTxTypeDialog_ViewBinding(SelTxTypeDialog target) {
    // Searches from the dialog window's decor view, so the dialog's content must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelTxTypeDialog_ViewBinding(final SelTxTypeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method in the given text, when the id is
    // absent; the same pattern repeats for the other three views.
    view = Utils.findRequiredView(source, R.id.wchat, "field 'wchat' and method 'OnClick'");
    target.wchat = Utils.castView(view, R.id.wchat, "field 'wchat'", TextView.class);
    view2131297214 = view;
    // All four listeners call the same OnClick, which must tell the buttons apart by the view it
    // receives; DebouncingOnClickListener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zfb, "field 'zfb' and method 'OnClick'");
    target.zfb = Utils.castView(view, R.id.zfb, "field 'zfb'", TextView.class);
    view2131297233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yhk, "field 'yhk' and method 'OnClick'");
    target.yhk = Utils.castView(view, R.id.yhk, "field 'yhk'", TextView.class);
    view2131297230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_action, "field 'cancel_action' and method 'OnClick'");
    target.cancel_action = Utils.castView(view, R.id.cancel_action, "field 'cancel_action'", TextView.class);
    view2131296372 = view;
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
    SelTxTypeDialog target = this.target;
    // target is cleared first, so a repeat call fails here instead of working on fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wchat = null;
    target.zfb = null;
    target.yhk = null;
    target.cancel_action = null;

    // Listeners are removed through the views stored in this object, because the dialog's fields
    // were nulled just above.
    view2131297214.setOnClickListener(null);
    view2131297214 = null;
    view2131297233.setOnClickListener(null);
    view2131297233 = null;
    view2131297230.setOnClickListener(null);
    view2131297230 = null;
    view2131296372.setOnClickListener(null);
    view2131296372 = null;
  }
}
