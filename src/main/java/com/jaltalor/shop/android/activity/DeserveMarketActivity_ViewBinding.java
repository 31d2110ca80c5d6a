/*
 * Binds DeserveMarketActivity's view fields to the views in its layout and sends clicks on the
 * action bar's right button to the activity's OnClick; unbind undoes all of this.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class DeserveMarketActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * The activity whose fields are filled. unbind sets it to null, which marks the binding as
   * cleared.
   */
  private DeserveMarketActivity target;

  /**
   * Keeps the clickable view so unbind can remove its listener.
   */
  private View view2131296287;

  @UiThread
  public DeserveMarketActivity_ViewBinding(DeserveMarketActivity target) {
    // Uses the window's decor view as the root where every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeserveMarketActivity_ViewBinding(final DeserveMarketActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    view2131296287 = view;
    // The debouncing listener filters out rapid repeat clicks before it calls the activity's
    // OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.test_tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.test_viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DeserveMarketActivity target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarRight = null;
    target.tabLayout = null;
    target.viewPager = null;

    view2131296287.setOnClickListener(null);
    view2131296287 = null;

    // The superclass clears its own bindings last.
    super.unbind();
  }
}
