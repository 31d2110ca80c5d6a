/*
 * Butter Knife view binding for UseQrCodeDialog: it looks up the dialog's views by id inside a
 * source view, stores them in the dialog's fields, and sends clicks on the cash layout, submit,
 * close and coupon layout views to the dialog's single OnClick method. Each lookup fails at once
 * with the quoted field or method name if its id is missing or its widget has the wrong type, so
 * the dialog's content view must be in place before construction. unbind reverses the work once:
 * it clears every field it set and detaches the four click listeners.
 */
package com.jaltalor.shop.android.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;

public class UseQrCodeDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private UseQrCodeDialog target;

  /**
   * Each clickable view is kept here so unbind can remove its listener; close and coupon layout
   * get no field on the dialog, so these references are the only handle on them.
   */
  private View cashLayoutView;

  private View submitView;

  private View closeView;

  private View couponLayoutView;

  @UiThread
  public UseQrCodeDialog_ViewBinding(UseQrCodeDialog target) {
    // Searches the dialog window's whole decor view, so getWindow must not return null and the
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UseQrCodeDialog_ViewBinding(final UseQrCodeDialog target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.freeTestLayout = Utils.findRequiredView(source, R.id.freeTestLayout, "field 'freeTestLayout'");
    target.freeTestPrice = Utils.findRequiredViewAsType(source, R.id.freeTest_price, "field 'freeTestPrice'", TextView.class);
    target.freeTestUseEndTime = Utils.findRequiredViewAsType(source, R.id.freeTest_useEndTime, "field 'freeTestUseEndTime'", TextView.class);
    target.ticketLayout = Utils.findRequiredView(source, R.id.ticketLayout, "field 'ticketLayout'");
    target.ticketUsedLayout = Utils.findRequiredView(source, R.id.ticketUsedLayout, "field 'ticketUsedLayout'");
    target.ticketUsedPrice = Utils.findRequiredViewAsType(source, R.id.ticketUsed_price, "field 'ticketUsedPrice'", TextView.class);
    target.ticketUsedStatus = Utils.findRequiredViewAsType(source, R.id.ticketUsed_status, "field 'ticketUsedStatus'", TextView.class);
    target.ticketUsedUseTime = Utils.findRequiredViewAsType(source, R.id.ticketUsed_useTime, "field 'ticketUsedUseTime'", TextView.class);
    target.ticketPayLayout = Utils.findRequiredView(source, R.id.ticketPayLayout, "field 'ticketPayLayout'");
    target.ticketPayTopCheck = Utils.findRequiredViewAsType(source, R.id.ticketPay_topCheck, "field 'ticketPayTopCheck'", RadioButton.class);
    target.ticketPayTopPrice = Utils.findRequiredViewAsType(source, R.id.ticketPay_topPrice, "field 'ticketPayTopPrice'", TextView.class);
    // Bound as a plain View, unlike its neighbours, so any widget type with this id is accepted.
    target.ticketPayTopStatus = Utils.findRequiredView(source, R.id.ticketPay_topStatus, "field 'ticketPayTopStatus'");
    target.ticketPayStatus = Utils.findRequiredViewAsType(source, R.id.ticketPay_status, "field 'ticketPayStatus'", TextView.class);
    target.ticketPayUseTime = Utils.findRequiredViewAsType(source, R.id.ticketPay_useTime, "field 'ticketPayUseTime'", TextView.class);
    // One lookup serves both the field and the click handler; the description names both so a
    // missing id reports each use.
    View view = Utils.findRequiredView(source, R.id.ticketCashLayout, "field 'cashLayout' and method 'OnClick'");
    target.cashLayout = view;
    cashLayoutView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick, so a fast double tap
    // does not run OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ticketPayBottomCheck = Utils.findRequiredViewAsType(source, R.id.ticketPay_bottomCheck, "field 'ticketPayBottomCheck'", RadioButton.class);
    target.ticketPayBottomPrice = Utils.findRequiredViewAsType(source, R.id.ticketPay_bottomPrice, "field 'ticketPayBottomPrice'", TextView.class);
    target.useTime = Utils.findRequiredViewAsType(source, R.id.useTime, "field 'useTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'OnClick'");
    // castView checks the already-found view against TextView, so a different widget with this id
    // fails here with the field name.
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The close view is wanted only for its click, so nothing is stored on the dialog.
    view = Utils.findRequiredView(source, R.id.close, "method 'OnClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ticketCouponLayout, "method 'OnClick'");
    couponLayoutView = view;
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
    UseQrCodeDialog target = this.target;
    // Guards against a second unbind, whose listener clean-up would otherwise hit the
    // already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a later unbind throws instead of repeating the work.
    this.target = null;

    target.title = null;
    target.freeTestLayout = null;
    target.freeTestPrice = null;
    target.freeTestUseEndTime = null;
    target.ticketLayout = null;
    target.ticketUsedLayout = null;
    target.ticketUsedPrice = null;
    target.ticketUsedStatus = null;
    target.ticketUsedUseTime = null;
    target.ticketPayLayout = null;
    target.ticketPayTopCheck = null;
    target.ticketPayTopPrice = null;
    target.ticketPayTopStatus = null;
    target.ticketPayStatus = null;
    target.ticketPayUseTime = null;
    target.cashLayout = null;
    target.ticketPayBottomCheck = null;
    target.ticketPayBottomPrice = null;
    target.useTime = null;
    target.submit = null;

    // Removing each listener drops the anonymous class, which holds the dialog, from the view, so
    // the view no longer keeps the dialog reachable.
    cashLayoutView.setOnClickListener(null);
    cashLayoutView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    couponLayoutView.setOnClickListener(null);
    couponLayoutView = null;
  }
}
