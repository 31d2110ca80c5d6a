/*
 * Connects an ActivityMarketActivity to its layout: the constructor finds each required view in
 * the source, assigns it to the activity's fields, and gives the add, scan and balance views click
 * listeners that all call the activity's OnClick. unbind reverses this by clearing the fields and
 * listeners, then lets the base class release its own bindings.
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

public class ActivityMarketActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Set to null by unbind; a null here means the bindings are already gone.
   */
  private ActivityMarketActivity target;

  /**
   * Each clickable view is kept only so unbind can remove its listener.
   */
  private View view2131296287;

  private View view2131296326;

  private View view2131296304;

  @UiThread
  public ActivityMarketActivity_ViewBinding(ActivityMarketActivity target) {
    // Binds against the window's decor view, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityMarketActivity_ViewBinding(final ActivityMarketActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    view2131296287 = view;
    // The debouncing listener drops rapid repeat clicks before they reach OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.count = Utils.findRequiredViewAsType(source, R.id.activity_count, "field 'count'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.activity_qrCode, "method 'OnClick'");
    view2131296326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_balance, "method 'OnClick'");
    view2131296304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityMarketActivity target = this.target;
    // A second unbind fails instead of clearing already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarRight = null;
    target.count = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Removing listeners stops the views from calling back into the released activity.
    view2131296287.setOnClickListener(null);
    view2131296287 = null;
    view2131296326.setOnClickListener(null);
    view2131296326 = null;
    view2131296304.setOnClickListener(null);
    view2131296304 = null;

    super.unbind();
  }
}
