/*
 * Butter Knife binding for RedScanCodeActivity. The constructor finds four views under the source
 * view and stores them in the activity's fields. It then sends clicks on the print button to the
 * activity's OnClick through a debouncing listener. unbind clears those fields and the listener
 * once, then lets the base binding release its own; OnExactCodeClick is not wired here.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class RedScanCodeActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private RedScanCodeActivity target;

  private View printScanCodeView;

  @UiThread
  public RedScanCodeActivity_ViewBinding(RedScanCodeActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedScanCodeActivity_ViewBinding(final RedScanCodeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.actionbarBack = Utils.findRequiredViewAsType(source, R.id.actionbar_back, "field 'actionbarBack'", TextView.class);
    // paySuccessLayout is declared as a plain View, so no cast is needed.
    target.paySuccessLayout = Utils.findRequiredView(source, R.id.scan_code_paySuccessLayout, "field 'paySuccessLayout'");
    target.saveLayout = Utils.findRequiredViewAsType(source, R.id.scan_code_saveLayout, "field 'saveLayout'", RelativeLayout.class);
    target.scanCode = Utils.findRequiredViewAsType(source, R.id.scan_code_code, "field 'scanCode'", ImageView.class);
    // The print button is not stored in the activity; the binding keeps it only to detach its
    // listener in unbind.
    view = Utils.findRequiredView(source, R.id.print_scan_code, "method 'OnClick'");
    printScanCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RedScanCodeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarBack = null;
    target.paySuccessLayout = null;
    target.saveLayout = null;
    target.scanCode = null;

    printScanCodeView.setOnClickListener(null);
    printScanCodeView = null;

    super.unbind();
  }
}
