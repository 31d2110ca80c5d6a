/*
 * Looks up every view RedActivityDetailActivity uses from one root view, writes each into the
 * activity's fields, and attaches listeners. Taps on the action bar's right item, the recharge
 * link, the submit button and the Alipay row all pass through debouncing click listeners to the
 * one OnClick, which tells them apart by view id. The two radios pass only their new checked flag.
 * Every view that received a listener is also held here. unbind nulls the activity's fields,
 * detaches each of those listeners, and then hands over to the base class.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Binds the views of RedActivityDetailActivity (red envelope activity detail). The recharge,
 * QR code, submit and Alipay row taps go to OnClick; the balance and Alipay radios report their
 * checked state to OnFixedCheckChanged and OnRandomCheckChanged.
 */
public class RedActivityDetailActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private RedActivityDetailActivity target;

  /** Views that got a listener, kept so unbind can detach it. */
  private View actionbarRightView;
  private View detailGoRechargeView;
  private View radioBalanceView;
  private View radioAliPayView;
  private View detailSubmitView;
  private View radioAliPayLayoutView;

  @UiThread
  public RedActivityDetailActivity_ViewBinding(RedActivityDetailActivity target) {
    // Looks the views up from the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedActivityDetailActivity_ViewBinding(final RedActivityDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // actionbarBack is bound only as a field; this binding attaches no listener to it.
    target.actionbarBack = Utils.findRequiredViewAsType(source, R.id.actionbar_back, "field 'actionbarBack'", TextView.class);
    // The description names both the field and the method, so the failure for a missing view
    // mentions both.
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    // castView fails with the description if the found view is not a TextView.
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    actionbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.detail_ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.detail_listView, "field 'listView'", LoadMoreListView.class);
    // rechargeLayout and contentLayout are bound as plain View, so any layout type fits them.
    target.rechargeLayout = Utils.findRequiredView(source, R.id.detail_recharge, "field 'rechargeLayout'");
    target.leftMoney = Utils.findRequiredViewAsType(source, R.id.detail_left, "field 'leftMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.detail_goRecharge, "field 'goRecharge' and method 'OnClick'");
    target.goRecharge = Utils.castView(view, R.id.detail_goRecharge, "field 'goRecharge'", TextView.class);
    detailGoRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.single = Utils.findRequiredViewAsType(source, R.id.detail_single, "field 'single'", TextView.class);
    // The radios are wired for checked-state changes, not clicks. The handler therefore runs on
    // every change, including setChecked calls made in code, and it receives false as well as
    // true.
    view = Utils.findRequiredView(source, R.id.radio_balance, "field 'radioBalance' and method 'OnFixedCheckChanged'");
    target.radioBalance = Utils.castView(view, R.id.radio_balance, "field 'radioBalance'", RadioButton.class);
    radioBalanceView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnFixedCheckChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_aliPay, "field 'radioAliPay' and method 'OnRandomCheckChanged'");
    target.radioAliPay = Utils.castView(view, R.id.radio_aliPay, "field 'radioAliPay'", RadioButton.class);
    radioAliPayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnRandomCheckChanged(p1);
      }
    });
    target.contentLayout = Utils.findRequiredView(source, R.id.detail_content, "field 'contentLayout'");
    target.name = Utils.findRequiredViewAsType(source, R.id.detail_name, "field 'name'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.detail_count, "field 'count'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.detail_time, "field 'time'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.detail_tips, "field 'tips'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.detail_info, "field 'info'", TextView.class);
    target.has = Utils.findRequiredViewAsType(source, R.id.detail_has, "field 'has'", TextView.class);
    // The submit button and the Alipay row have no field in the activity; they are bound only for
    // their listener.
    view = Utils.findRequiredView(source, R.id.detail_submit, "method 'OnClick'");
    detailSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_aliPayLayout, "method 'OnClick'");
    radioAliPayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local first so the activity's fields can still be cleared after
    // this.target is reset.
    RedActivityDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarBack = null;
    target.actionbarRight = null;
    target.ptrFrameLayout = null;
    target.listView = null;
    target.rechargeLayout = null;
    target.leftMoney = null;
    target.goRecharge = null;
    target.single = null;
    target.radioBalance = null;
    target.radioAliPay = null;
    target.contentLayout = null;
    target.name = null;
    target.count = null;
    target.time = null;
    target.tips = null;
    target.info = null;
    target.has = null;

    actionbarRightView.setOnClickListener(null);
    actionbarRightView = null;
    detailGoRechargeView.setOnClickListener(null);
    detailGoRechargeView = null;
    ((CompoundButton) radioBalanceView).setOnCheckedChangeListener(null);
    radioBalanceView = null;
    ((CompoundButton) radioAliPayView).setOnCheckedChangeListener(null);
    radioAliPayView = null;
    detailSubmitView.setOnClickListener(null);
    detailSubmitView = null;
    radioAliPayLayoutView.setOnClickListener(null);
    radioAliPayLayoutView = null;

    // The base class unbinds last, after this class has released its own views.
    super.unbind();
  }
}
