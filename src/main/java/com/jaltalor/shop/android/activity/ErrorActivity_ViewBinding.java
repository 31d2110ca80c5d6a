/*
 * Binds ErrorActivity's tips TextView by id from the source view, defaulting to the window's decor
 * view, and clears it on unbind.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class ErrorActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private ErrorActivity target;

  @UiThread
  public ErrorActivity_ViewBinding(ErrorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ErrorActivity_ViewBinding(ErrorActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tips = Utils.findRequiredViewAsType(source, R.id.error_tips, "field 'tips'", TextView.class);
  }

  @Override
  public void unbind() {
    ErrorActivity target = this.target;
    // A second unbind throws because target is nulled on the first; tips is cleared before the
    // base class releases its own bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tips = null;

    super.unbind();
  }
}
