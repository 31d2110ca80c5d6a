/*
 * Connects CwTxianEditActivity's fields to views found under a root view. Clicks on the
 * account-type label and on the submit button go to its OnClick through debouncing listeners.
 * unbind works only once: it nulls the activity's fields, detaches the two click listeners and
 * then unbinds the base class; a second call throws IllegalStateException.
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

public class CwTxianEditActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private CwTxianEditActivity target;

  /**
   * Each of these two fields keeps a clickable view so that unbind can remove its listener.
   */
  private View view2131297234;

  private View view2131297175;

  @UiThread
  public CwTxianEditActivity_ViewBinding(CwTxianEditActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CwTxianEditActivity_ViewBinding(final CwTxianEditActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Butterknife's findRequiredViewAsType fails with an exception naming the field if the id is
    // missing or the view has another type.
    target.actionbar_right = Utils.findRequiredViewAsType(source, R.id.actionbar_right, "field 'actionbar_right'", TextView.class);
    target.dpzhye_tv = Utils.findRequiredViewAsType(source, R.id.dpzhye_tv, "field 'dpzhye_tv'", TextView.class);
    target.txje_tv = Utils.findRequiredViewAsType(source, R.id.txje_tv, "field 'txje_tv'", EditText.class);
    // One lookup serves both the field and the click listener; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.zh_cat, "field 'zh_cat' and method 'OnClick'");
    target.zh_cat = Utils.castView(view, R.id.zh_cat, "field 'zh_cat'", TextView.class);
    view2131297234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.txyhname = Utils.findRequiredViewAsType(source, R.id.txyhname, "field 'txyhname'", EditText.class);
    // The divider is bound as a plain View, so no cast is needed.
    target.txyhline = Utils.findRequiredView(source, R.id.txyhline, "field 'txyhline'");
    target.txnumber = Utils.findRequiredViewAsType(source, R.id.txnumber, "field 'txnumber'", EditText.class);
    target.txname = Utils.findRequiredViewAsType(source, R.id.txname, "field 'txname'", EditText.class);
    target.txremark = Utils.findRequiredViewAsType(source, R.id.txremark, "field 'txremark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txsubmit, "field 'txsubmit' and method 'OnClick'");
    target.txsubmit = Utils.castView(view, R.id.txsubmit, "field 'txsubmit'", TextView.class);
    view2131297175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CwTxianEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeat call hits the check above.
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

    view2131297234.setOnClickListener(null);
    view2131297234 = null;
    view2131297175.setOnClickListener(null);
    view2131297175 = null;

    super.unbind();
  }
}
