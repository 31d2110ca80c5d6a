/*
 * Connects EditShopNameActivity's bound fields to views by id: the one-argument constructor
 * searches the window's decor view, and the two-argument one fills shopName and submit after the
 * base class binds its own fields.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class EditShopNameActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private EditShopNameActivity target;

  @UiThread
  public EditShopNameActivity_ViewBinding(EditShopNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditShopNameActivity_ViewBinding(EditShopNameActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails when an id is missing or the view has another class, naming the field in the message.
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shopname, "field 'shopName'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.edit_submit, "field 'submit'", TextView.class);
  }

  @Override
  public void unbind() {
    EditShopNameActivity target = this.target;
    // A second unbind throws; the first clears this page's fields, then the base class's.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopName = null;
    target.submit = null;

    super.unbind();
  }
}
