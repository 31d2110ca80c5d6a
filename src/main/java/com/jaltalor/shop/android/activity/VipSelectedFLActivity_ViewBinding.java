/*
 * Connects VipSelectedFLActivity's annotated fields to views in its layout and routes taps on the
 * right action-bar button to its OnClick method. The constructor looks up each required view by id
 * and stores it in the target, and unbind clears those fields and the listener. After unbind the
 * binding cannot be used again.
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

public class VipSelectedFLActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private VipSelectedFLActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View actionbarRightView;

  @UiThread
  public VipSelectedFLActivity_ViewBinding(VipSelectedFLActivity target) {
    // Without an explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipSelectedFLActivity_ViewBinding(final VipSelectedFLActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Lookup fails with the given description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    actionbarRightView = view;
    // The debouncing listener drops rapid repeat taps before calling the activity's OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", LoadMoreListView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    VipSelectedFLActivity target = this.target;
    // A second unbind throws, because target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarRight = null;
    target.listView = null;
    target.ptrFrameLayout = null;

    // Removing the listener drops the lambda's reference to the activity.
    actionbarRightView.setOnClickListener(null);
    actionbarRightView = null;

    super.unbind();
  }
}
