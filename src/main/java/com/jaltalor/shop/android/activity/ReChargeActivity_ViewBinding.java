/*
 * Looks up ReChargeActivity's six views in a root view and stores them in the activity's fields.
 * Only the pay button gets a listener, which passes the clicked view to OnClick. unbind nulls the
 * fields, removes that listener through the kept submitView and releases the base binding; calling
 * it twice throws.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

/**
 * Binds ReChargeActivity's campaign texts, amount field, the two payment choices and the pay button (OnClick).
 */
public class ReChargeActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private ReChargeActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's submit field is nulled.
   */
  private View submitView;

  @UiThread
  public ReChargeActivity_ViewBinding(ReChargeActivity target) {
    // The decor view is the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReChargeActivity_ViewBinding(final ReChargeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.recharge_name, "field 'name'", TextView.class);
    target.left = Utils.findRequiredViewAsType(source, R.id.recharge_left, "field 'left'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.recharge_money, "field 'money'", EditText.class);
    // Both radio buttons are bound without listeners; ReChargeActivity reads their checked state
    // on click.
    target.radioBalance = Utils.findRequiredViewAsType(source, R.id.radio_balance, "field 'radioBalance'", RadioButton.class);
    target.radioAliPay = Utils.findRequiredViewAsType(source, R.id.radio_aliPay, "field 'radioAliPay'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.recharge_submit, "field 'submit' and method 'OnClick'");
    target.submit = Utils.castView(view, R.id.recharge_submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReChargeActivity target = this.target;
    // target doubles as the bound flag, so null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.left = null;
    target.money = null;
    target.radioBalance = null;
    target.radioAliPay = null;
    target.submit = null;

    submitView.setOnClickListener(null);
    submitView = null;

    super.unbind();
  }
}
