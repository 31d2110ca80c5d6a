/*
 * Binds VipMemberRemarkEditActivity's three view fields from its layout and forwards taps on the
 * save text to onClick. unbind clears the fields and detaches that listener, so the views stop
 * referencing the activity.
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

public class VipMemberRemarkEditActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private VipMemberRemarkEditActivity target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View actionbarRightTwoView;

  @UiThread
  public VipMemberRemarkEditActivity_ViewBinding(VipMemberRemarkEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipMemberRemarkEditActivity_ViewBinding(final VipMemberRemarkEditActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.remark_ed = Utils.findRequiredViewAsType(source, R.id.remark_ed, "field 'remark_ed'", EditText.class);
    target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'actionbarTitle'", TextView.class);
    // An absent save view throws, naming both the field and onClick in the message.
    view = Utils.findRequiredView(source, R.id.actionbar_right_two, "field 'actionbar_right_two' and method 'onClick'");
    target.actionbar_right_two = Utils.castView(view, R.id.actionbar_right_two, "field 'actionbar_right_two'", TextView.class);
    actionbarRightTwoView = view;
    // Debounced, so a quick double tap on save sends one request rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VipMemberRemarkEditActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remark_ed = null;
    target.actionbarTitle = null;
    target.actionbar_right_two = null;

    actionbarRightTwoView.setOnClickListener(null);
    actionbarRightTwoView = null;

    super.unbind();
  }
}
