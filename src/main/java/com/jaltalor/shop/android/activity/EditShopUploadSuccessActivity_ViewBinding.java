/*
 * Binds the three TextViews of EditShopUploadSuccessActivity (title, description, submit) by id
 * from a source view, on top of the bindings the base JaltaLorBaseActivity_ViewBinding makes, and
 * clears them again on unbind.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class EditShopUploadSuccessActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private EditShopUploadSuccessActivity target;

  @UiThread
  public EditShopUploadSuccessActivity_ViewBinding(EditShopUploadSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditShopUploadSuccessActivity_ViewBinding(EditShopUploadSuccessActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.success_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.success_description, "field 'description'", TextView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.success_submit, "field 'submit'", TextView.class);
  }

  @Override
  public void unbind() {
    EditShopUploadSuccessActivity target = this.target;
    // Nulling target marks the binding as spent, so a second unbind throws here instead of
    // clearing fields twice; the subclass fields are cleared before super.unbind() releases the
    // base bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.submit = null;

    super.unbind();
  }
}
