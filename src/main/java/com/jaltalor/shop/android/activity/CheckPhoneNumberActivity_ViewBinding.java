/*
 * Finds CheckPhoneNumberActivity's five view fields by id in a source view, casts them to their
 * declared types and assigns them, then nulls those fields again on unbind.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class CheckPhoneNumberActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Activity being bound; it becomes null after unbind, and a second unbind then fails.
   */
  private CheckPhoneNumberActivity target;

  @UiThread
  public CheckPhoneNumberActivity_ViewBinding(CheckPhoneNumberActivity target) {
    // Uses the decor view as the source, so lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckPhoneNumberActivity_ViewBinding(CheckPhoneNumberActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, naming the field in
    // the message.
    target.tips = Utils.findRequiredViewAsType(source, R.id.check_tips, "field 'tips'", TextView.class);
    target.checkPhoneNumber = Utils.findRequiredViewAsType(source, R.id.check_phonenumber, "field 'checkPhoneNumber'", EditText.class);
    // The password row is bound in every flow, even when init hides it.
    target.checkPasswordLayout = Utils.findRequiredViewAsType(source, R.id.check_passwordlayout, "field 'checkPasswordLayout'", LinearLayout.class);
    target.checkPassword = Utils.findRequiredViewAsType(source, R.id.check_password, "field 'checkPassword'", EditText.class);
    target.checkSubmit = Utils.findRequiredViewAsType(source, R.id.check_submit, "field 'checkSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckPhoneNumberActivity target = this.target;
    // Calling unbind twice throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tips = null;
    target.checkPhoneNumber = null;
    target.checkPasswordLayout = null;
    target.checkPassword = null;
    target.checkSubmit = null;

    // The base binding is released after this class's fields are cleared.
    super.unbind();
  }
}
