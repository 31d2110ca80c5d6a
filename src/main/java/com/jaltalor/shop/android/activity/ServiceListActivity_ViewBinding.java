/*
 * ButterKnife binding for the service list screen. It finds the title-bar button, the
 * pull-to-refresh frame and the list view under the root, and routes the button's clicks to the
 * activity's OnClick. unbind clears the fields, detaches the click listener and then runs the base
 * unbind.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ServiceListActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private ServiceListActivity target;

  private View actionBarRightView;

  @UiThread
  public ServiceListActivity_ViewBinding(ServiceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceListActivity_ViewBinding(final ServiceListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionBarRight' and method 'OnClick'");
    target.actionBarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionBarRight'", TextView.class);
    // Kept so that unbind can detach the listener from this same view.
    actionBarRightView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been handled, so a quick double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.service_ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.service_listview, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    ServiceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBarRight = null;
    target.ptrFrameLayout = null;
    target.mListView = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    actionBarRightView.setOnClickListener(null);
    actionBarRightView = null;

    super.unbind();
  }
}
