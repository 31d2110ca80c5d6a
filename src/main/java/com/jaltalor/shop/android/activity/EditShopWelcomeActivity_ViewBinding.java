/*
 * Wires EditShopWelcomeActivity's editText and submit views by id and forwards clicks on the
 * submit view to the activity's OnClick, with unbind undoing both.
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

public class EditShopWelcomeActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private EditShopWelcomeActivity target;

  /**
   * Holds the submit view so unbind can detach its click listener after the target's fields are
   * nulled.
   */
  private View view2131296974;

  @UiThread
  public EditShopWelcomeActivity_ViewBinding(EditShopWelcomeActivity target) {
    // Without an explicit source, views are looked up in the window's decor view, so the
    // activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditShopWelcomeActivity_ViewBinding(final EditShopWelcomeActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.set_edit, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.set_submit, "field 'submit' and method 'OnClick'");
    target.submit = Utils.castView(view, R.id.set_submit, "field 'submit'", TextView.class);
    view2131296974 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so quick repeated
    // taps reach OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditShopWelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.submit = null;

    view2131296974.setOnClickListener(null);
    view2131296974 = null;

    super.unbind();
  }
}
