/*
 * Butter Knife binding for RedMarketActivity. The constructor looks up the required views under
 * the source view and stores three of them in the activity's fields. It also sends clicks on the
 * action-bar button and on the balance view to the activity's OnClick through debouncing
 * listeners. unbind may run once: it clears the fields and listeners, then lets the base binding
 * release its own.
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

public class RedMarketActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private RedMarketActivity target;

  private View actionbarRightView;

  private View redBalanceView;

  @UiThread
  public RedMarketActivity_ViewBinding(RedMarketActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedMarketActivity_ViewBinding(final RedMarketActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the view is missing; the description string names the field and method that
    // required it, for the error message.
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    // Kept so unbind can detach the click listener after the activity's field has been cleared.
    actionbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.count = Utils.findRequiredViewAsType(source, R.id.market_count, "field 'count'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.market_tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.market_viewPager, "field 'viewPager'", ViewPager.class);
    // red_balance is wired only for clicks and is never stored in an activity field.
    view = Utils.findRequiredView(source, R.id.red_balance, "method 'OnClick'");
    redBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RedMarketActivity target = this.target;
    // A second unbind throws instead of silently working on references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarRight = null;
    target.count = null;
    target.tabLayout = null;
    target.viewPager = null;

    actionbarRightView.setOnClickListener(null);
    actionbarRightView = null;
    redBalanceView.setOnClickListener(null);
    redBalanceView = null;

    super.unbind();
  }
}
