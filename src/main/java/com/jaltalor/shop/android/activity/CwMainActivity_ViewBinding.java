/*
 * Butter Knife binding for the finance summary screen. It finds twelve required views, assigns
 * them to the activity's fields and gives six of them a debouncing click listener that forwards to
 * the single OnClick method, which tells them apart by view id. Each clickable view is also kept
 * in a field of its own so unbind can detach its listener. unbind clears the fields and listeners,
 * then releases the base bindings, and throws if called a second time.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class CwMainActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Cleared in unbind; null means the binding has already been released.
   */
  private CwMainActivity target;

  /**
   * Kept only to detach its listener in unbind; the same holds for the five view fields below.
   */
  private View setting_accountlayoutView;

  private View cwBdqlayoutView;

  private View cwBdhdlayoutView;

  private View cwHyzlayoutView;

  private View cwHblayoutView;

  private View dpaccountView;

  @UiThread
  public CwMainActivity_ViewBinding(CwMainActivity target) {
    // Uses the decor view, so the content view must already be set when binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CwMainActivity_ViewBinding(final CwMainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing, so a layout lacking a
    // row fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.setting_accountlayout, "field 'setting_accountlayout' and method 'OnClick'");
    target.setting_accountlayout = Utils.castView(view, R.id.setting_accountlayout, "field 'setting_accountlayout'", LinearLayout.class);
    setting_accountlayoutView = view;
    // All six listeners call the same OnClick; the view passed on selects the switch branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cw_bdqlayout, "field 'cw_bdqlayout' and method 'OnClick'");
    target.cw_bdqlayout = Utils.castView(view, R.id.cw_bdqlayout, "field 'cw_bdqlayout'", LinearLayout.class);
    cwBdqlayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cw_bdhdlayout, "field 'cw_bdhdlayout' and method 'OnClick'");
    target.cw_bdhdlayout = Utils.castView(view, R.id.cw_bdhdlayout, "field 'cw_bdhdlayout'", LinearLayout.class);
    cwBdhdlayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cw_hyzlayout, "field 'cw_hyzlayout' and method 'OnClick'");
    target.cw_hyzlayout = Utils.castView(view, R.id.cw_hyzlayout, "field 'cw_hyzlayout'", LinearLayout.class);
    cwHyzlayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cw_hblayout, "field 'cw_hblayout' and method 'OnClick'");
    target.cw_hblayout = Utils.castView(view, R.id.cw_hblayout, "field 'cw_hblayout'", LinearLayout.class);
    cwHblayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Display-only fields need no listener, so lookup and cast happen in one call.
    target.dpzye = Utils.findRequiredViewAsType(source, R.id.dpzye, "field 'dpzye'", TextView.class);
    target.dpzh = Utils.findRequiredViewAsType(source, R.id.dpzh, "field 'dpzh'", TextView.class);
    // dpaccount is both a bound field and a click target, hence the separate find, cast and
    // listener steps.
    view = Utils.findRequiredView(source, R.id.dpaccount, "field 'dpaccount' and method 'OnClick'");
    target.dpaccount = Utils.castView(view, R.id.dpaccount, "field 'dpaccount'", TextView.class);
    dpaccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.bdqzzh = Utils.findRequiredViewAsType(source, R.id.bdqzzh, "field 'bdqzzh'", TextView.class);
    target.bdhdzzh = Utils.findRequiredViewAsType(source, R.id.bdhdzzh, "field 'bdhdzzh'", TextView.class);
    target.hyzzh = Utils.findRequiredViewAsType(source, R.id.hyzzh, "field 'hyzzh'", TextView.class);
    target.hbzzh = Utils.findRequiredViewAsType(source, R.id.hbzzh, "field 'hbzzh'", TextView.class);
  }

  @Override
  public void unbind() {
    CwMainActivity target = this.target;
    // Stops a second unbind from running on an already cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setting_accountlayout = null;
    target.cw_bdqlayout = null;
    target.cw_bdhdlayout = null;
    target.cw_hyzlayout = null;
    target.cw_hblayout = null;
    target.dpzye = null;
    target.dpzh = null;
    target.dpaccount = null;
    target.bdqzzh = null;
    target.bdhdzzh = null;
    target.hyzzh = null;
    target.hbzzh = null;

    // Detaching each listener drops its reference to the activity, which it holds through the
    // captured target.
    setting_accountlayoutView.setOnClickListener(null);
    setting_accountlayoutView = null;
    cwBdqlayoutView.setOnClickListener(null);
    cwBdqlayoutView = null;
    cwBdhdlayoutView.setOnClickListener(null);
    cwBdhdlayoutView = null;
    cwHyzlayoutView.setOnClickListener(null);
    cwHyzlayoutView = null;
    cwHblayoutView.setOnClickListener(null);
    cwHblayoutView = null;
    dpaccountView.setOnClickListener(null);
    dpaccountView = null;

    // The base bindings are released last, after this class's own fields and listeners.
    super.unbind();
  }
}
