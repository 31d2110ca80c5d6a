/*
 * Binds TicketMarketActivity's actionbar button, balance text, tab layout and view pager into its
 * fields. Clicks on the actionbar button, the scan view and the balance view go through debouncing
 * listeners to OnClick. unbind may run only once; it clears the fields and detaches the three
 * listeners before releasing the base binding.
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

public class TicketMarketActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private TicketMarketActivity target;

  private View actionbarRightView;
  /**
   * The scan and balance views have no activity field; these references exist only so unbind can
   * remove their listeners.
   */
  private View qrCodeView;
  private View balanceView;

  @UiThread
  public TicketMarketActivity_ViewBinding(TicketMarketActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketMarketActivity_ViewBinding(final TicketMarketActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    actionbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.count = Utils.findRequiredViewAsType(source, R.id.ticket_count, "field 'count'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.ticket_tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.ticket_viewPager, "field 'viewPager'", ViewPager.class);
    // Looked up as a plain View with no cast, since only its click is bound.
    view = Utils.findRequiredView(source, R.id.ticket_qrCode, "method 'OnClick'");
    qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ticket_balance, "method 'OnClick'");
    balanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TicketMarketActivity target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarRight = null;
    target.count = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Each listener captures target, so removing them ends the views' hold on the activity.
    actionbarRightView.setOnClickListener(null);
    actionbarRightView = null;
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
    balanceView.setOnClickListener(null);
    balanceView = null;

    super.unbind();
  }
}
