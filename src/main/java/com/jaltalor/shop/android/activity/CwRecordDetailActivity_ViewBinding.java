/*
 * Binds the detail screen's views into CwRecordDetailActivity's fields after the base binding
 * runs, and routes clicks on actionbar_right to the activity's OnClick. Every lookup is required,
 * so an absent id or a wrong view type fails at bind time. unbind reverses the work: it nulls the
 * fields and detaches the listener before the base class clears its own bindings.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class CwRecordDetailActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Held only so unbind can reach the fields; unbind sets it to null, which marks the binding as
   * spent.
   */
  private CwRecordDetailActivity target;

  private View actionbarRightView;

  @UiThread
  public CwRecordDetailActivity_ViewBinding(CwRecordDetailActivity target) {
    // Using the window's decor view as the root lets lookups search the whole window, not one
    // subtree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CwRecordDetailActivity_ViewBinding(final CwRecordDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbar_right' and method 'OnClick'");
    target.actionbar_right = Utils.castView(view, R.id.actionbar_right, "field 'actionbar_right'", TextView.class);
    actionbarRightView = view;
    // The debouncing listener suppresses rapid repeated clicks, so a quick double tap usually
    // reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tx_money = Utils.findRequiredViewAsType(source, R.id.tx_money, "field 'tx_money'", TextView.class);
    target.txremark = Utils.findRequiredViewAsType(source, R.id.txremark, "field 'txremark'", TextView.class);
    target.txyhname = Utils.findRequiredViewAsType(source, R.id.txyhname, "field 'txyhname'", EditText.class);
    target.txnumber = Utils.findRequiredViewAsType(source, R.id.txnumber, "field 'txnumber'", EditText.class);
    target.txname = Utils.findRequiredViewAsType(source, R.id.txname, "field 'txname'", EditText.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", EditText.class);
    target.txyhline = Utils.findRequiredView(source, R.id.txyhline, "field 'txyhline'");
  }

  @Override
  public void unbind() {
    CwRecordDetailActivity target = this.target;
    // A second unbind throws rather than passing silently, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbar_right = null;
    target.tx_money = null;
    target.txremark = null;
    target.txyhname = null;
    target.txnumber = null;
    target.txname = null;
    target.status = null;
    target.txyhline = null;

    // Removing the listener drops the anonymous class's captured reference to the activity.
    actionbarRightView.setOnClickListener(null);
    actionbarRightView = null;

    super.unbind();
  }
}
