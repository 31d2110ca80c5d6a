/*
 * Butter Knife binding for the member sub-account screen: it finds four required views, assigns
 * them to the activity's fields and forwards clicks on the transfer button to OnClick. unbind
 * reverses all of it.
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

public class CwHyzActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private CwHyzActivity target;

  private View zzdpBtnView;

  @UiThread
  public CwHyzActivity_ViewBinding(CwHyzActivity target) {
    // Binds against the window's decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CwHyzActivity_ViewBinding(final CwHyzActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.zzdpBtn, "field 'zzdpBtn' and method 'OnClick'");
    target.zzdpBtn = Utils.castView(view, R.id.zzdpBtn, "field 'zzdpBtn'", TextView.class);
    zzdpBtnView = view;
    // The debouncing listener suppresses rapid repeated taps, so a quick double tap does not open
    // the transfer dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.detail_listView, "field 'listView'", LoadMoreListView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.detail_ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.hyzye_tv = Utils.findRequiredViewAsType(source, R.id.bdqye_tv, "field 'hyzye_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    CwHyzActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zzdpBtn = null;
    target.listView = null;
    target.ptrFrameLayout = null;
    target.hyzye_tv = null;

    // The button is kept in its own field only so its listener can be removed here.
    zzdpBtnView.setOnClickListener(null);
    zzdpBtnView = null;

    super.unbind();
  }
}
