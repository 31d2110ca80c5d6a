/*
 * Binds CwBdqActivity's button, label, list and refresh layout to their layout views, and routes
 * taps on the transfer button to OnClick. Missing or mistyped views fail in the constructor;
 * unbind clears everything and works once.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CwBdqActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private CwBdqActivity target;

  private View zzdpBtnView;

  @UiThread
  public CwBdqActivity_ViewBinding(CwBdqActivity target) {
    // The window's decor view is the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CwBdqActivity_ViewBinding(final CwBdqActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.zzdpBtn, "field 'zzdpBtn' and method 'OnClick'");
    target.zzdpBtn = Utils.castView(view, R.id.zzdpBtn, "field 'zzdpBtn'", TextView.class);
    zzdpBtnView = view;
    // Debouncing drops a repeat tap until the prior tap is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.bdqye_tv = Utils.findRequiredViewAsType(source, R.id.bdqye_tv, "field 'bdqye_tv'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.detail_listView, "field 'listView'", LoadMoreListView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.detail_ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    CwBdqActivity target = this.target;
    // Calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zzdpBtn = null;
    target.bdqye_tv = null;
    target.listView = null;
    target.ptrFrameLayout = null;

    // Clearing the listener releases the activity reference.
    zzdpBtnView.setOnClickListener(null);
    zzdpBtnView = null;

    super.unbind();
  }
}
