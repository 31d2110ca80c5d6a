/*
 * Attaches a click listener to the close view of an OpenSuccessVipDialog, forwarding taps to its
 * OnClick; no dialog fields are assigned. unbind removes the listener, drops both references and
 * throws if run a second time.
 */
package com.jaltalor.shop.android.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;

public class OpenSuccessVipDialog_ViewBinding implements Unbinder {
  private OpenSuccessVipDialog target;

  private View closeClickView;

  @UiThread
  public OpenSuccessVipDialog_ViewBinding(OpenSuccessVipDialog target) {
    // Looks up the close view anywhere in the dialog's window, so the content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenSuccessVipDialog_ViewBinding(final OpenSuccessVipDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "method 'OnClick'");
    closeClickView = view;
    // The debouncing listener ignores a tap arriving right after one it has just handled.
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
    OpenSuccessVipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener ends the view's reference to the dialog held through that listener.
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
