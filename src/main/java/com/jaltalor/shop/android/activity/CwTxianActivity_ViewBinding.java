/*
 * Binds the withdrawal screen's views into CwTxianActivity's fields. Clicks on the account type
 * label and the submit button go to the activity's OnClick, which tells them apart by view id. The
 * two clickable views are also kept in fields here so that unbind can detach their listeners after
 * nulling the activity's fields. The base binding is set up first and cleared last, and every
 * lookup is required, so a missing id or wrong view type fails while binding.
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

public class CwTxianActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private CwTxianActivity target;

  /**
   * Kept only so unbind can remove the click listener from the account type label.
   */
  private View zhCatView;

  private View txsubmitView;

  @UiThread
  public CwTxianActivity_ViewBinding(CwTxianActivity target) {
    // Uses the window's decor view as the root so lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CwTxianActivity_ViewBinding(final CwTxianActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.actionbar_right = Utils.findRequiredViewAsType(source, R.id.actionbar_right, "field 'actionbar_right'", TextView.class);
    target.dpzhye_tv = Utils.findRequiredViewAsType(source, R.id.dpzhye_tv, "field 'dpzhye_tv'", TextView.class);
    target.txje_tv = Utils.findRequiredViewAsType(source, R.id.txje_tv, "field 'txje_tv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.zh_cat, "field 'zh_cat' and method 'OnClick'");
    target.zh_cat = Utils.castView(view, R.id.zh_cat, "field 'zh_cat'", TextView.class);
    zhCatView = view;
    // Both clickable views get debouncing listeners, which suppress rapid repeated taps on either
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.txyhname = Utils.findRequiredViewAsType(source, R.id.txyhname, "field 'txyhname'", EditText.class);
    target.txyhline = Utils.findRequiredView(source, R.id.txyhline, "field 'txyhline'");
    target.txnumber = Utils.findRequiredViewAsType(source, R.id.txnumber, "field 'txnumber'", EditText.class);
    target.txname = Utils.findRequiredViewAsType(source, R.id.txname, "field 'txname'", EditText.class);
    target.txremark = Utils.findRequiredViewAsType(source, R.id.txremark, "field 'txremark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txsubmit, "field 'txsubmit' and method 'OnClick'");
    target.txsubmit = Utils.castView(view, R.id.txsubmit, "field 'txsubmit'", TextView.class);
    txsubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CwTxianActivity target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbar_right = null;
    target.dpzhye_tv = null;
    target.txje_tv = null;
    target.zh_cat = null;
    target.txyhname = null;
    target.txyhline = null;
    target.txnumber = null;
    target.txname = null;
    target.txremark = null;
    target.txsubmit = null;

    // Clearing the listeners drops their captured references to the activity before the view
    // fields themselves are released.
    zhCatView.setOnClickListener(null);
    zhCatView = null;
    txsubmitView.setOnClickListener(null);
    txsubmitView = null;

    super.unbind();
  }
}
