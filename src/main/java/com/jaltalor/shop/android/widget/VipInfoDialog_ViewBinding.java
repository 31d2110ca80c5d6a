/*
 * Butter Knife view binding for VipInfoDialog: it finds the avatar, nickname, full name, phone,
 * time and submit views in a source view, assigns them to the dialog's fields, and routes clicks
 * on submit and close to the dialog's OnClick. unbind may run once; it nulls those fields and
 * removes both click listeners.
 */
package com.jaltalor.shop.android.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.shop.android.R;

public class VipInfoDialog_ViewBinding implements Unbinder {
  private VipInfoDialog target;

  /**
   * Kept so unbind can detach the listeners; close has no field on the dialog, so this is its only
   * reference.
   */
  private View submitView;

  private View closeView;

  @UiThread
  public VipInfoDialog_ViewBinding(VipInfoDialog target) {
    // Looks in the window's decor view, so the dialog's content must be set before this runs, as
    // onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipInfoDialog_ViewBinding(final VipInfoDialog target, View source) {
    this.target = target;

    // The type check rejects a layout whose headImg is not a RoundedImageView, naming the field in
    // the error.
    target.headImg = Utils.findRequiredViewAsType(source, R.id.headImg, "field 'headImg'", RoundedImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.fullname = Utils.findRequiredViewAsType(source, R.id.fullname, "field 'fullname'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'OnClick'");
    // The view found above is reused for the field after a TextView type check, so the same view
    // carries both the field and the handler.
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Close is bound for its click only and stored on no dialog field.
    view = Utils.findRequiredView(source, R.id.close, "method 'OnClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipInfoDialog target = this.target;
    // A repeated unbind throws here rather than failing on views already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImg = null;
    target.nickname = null;
    target.fullname = null;
    target.phone = null;
    target.time = null;
    target.submit = null;

    // Detaching the listeners ends the views' references to the dialog through the anonymous
    // classes.
    submitView.setOnClickListener(null);
    submitView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
