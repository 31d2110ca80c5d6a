/*
 * Connects EditShopLocationActivity's bound fields to views by id: the one-argument constructor
 * searches the window's decor view, and the two-argument one fills shopMap and submit after the
 * base class binds its own fields.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class EditShopLocationActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private EditShopLocationActivity target;

  @UiThread
  public EditShopLocationActivity_ViewBinding(EditShopLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditShopLocationActivity_ViewBinding(EditShopLocationActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is not of the given class,
    // naming the field in the message.
    target.shopMap = Utils.findRequiredViewAsType(source, R.id.location_mapview, "field 'shopMap'", MapView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.location_submit, "field 'submit'", TextView.class);
  }

  @Override
  public void unbind() {
    EditShopLocationActivity target = this.target;
    // unbind may run only once; it clears this page's fields first, then lets the base class clear
    // its own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopMap = null;
    target.submit = null;

    super.unbind();
  }
}
