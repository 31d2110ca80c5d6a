/*
 * Connects EditShopAddressActivity's annotated fields to views found under the given root, and
 * sends clicks on the province row and the submit button to its onClick through debounced
 * listeners. unbind clears the fields and both listeners and can only succeed once.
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

public class EditShopAddressActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private EditShopAddressActivity target;

  /**
   * Kept so unbind can remove the click listeners set on these two views.
   */
  private View view2131297015;

  private View view2131296544;

  @UiThread
  public EditShopAddressActivity_ViewBinding(EditShopAddressActivity target) {
    // Binds against the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditShopAddressActivity_ViewBinding(final EditShopAddressActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails when the view is absent, naming the quoted field and method in its
    // message.
    view = Utils.findRequiredView(source, R.id.shopprovincelayout, "field 'provinceLayout' and method 'onClick'");
    target.provinceLayout = view;
    view2131297015 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shopProvince = Utils.findRequiredViewAsType(source, R.id.shopprovince, "field 'shopProvince'", TextView.class);
    target.shopAddress = Utils.findRequiredViewAsType(source, R.id.addrdetail, "field 'shopAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.edit_submit, "field 'submit'", TextView.class);
    view2131296544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditShopAddressActivity target = this.target;
    // A second unbind throws because the first already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.provinceLayout = null;
    target.shopProvince = null;
    target.shopAddress = null;
    target.submit = null;

    view2131297015.setOnClickListener(null);
    view2131297015 = null;
    view2131296544.setOnClickListener(null);
    view2131296544 = null;

    super.unbind();
  }
}
