/*
 * Connects MarketFragment's views and click handling through ButterKnife's Unbinder contract. The
 * constructor looks up each required view in the inflated source and assigns the fragment's
 * fields. It also attaches a debouncing click listener to ten views, and each listener forwards to
 * target.OnClick. Those ten views are kept in fields so unbind can detach their listeners. unbind
 * works once: it nulls target first, so a second call throws IllegalStateException.
 */
package com.jaltalor.shop.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;

public class MarketFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect that bindings were
   * already cleared.
   */
  private MarketFragment target;

  private View marketRedActivityView;

  private View marketDiscloseView;

  private View marketTicketView;

  private View marketFreeTestView;

  private View marketShopCodeView;

  private View marketActivityView;

  private View marketInvitationView;

  private View marketWishesView;

  private View marketLotteryView;

  private View activityOpenmarketView;

  @UiThread
  public MarketFragment_ViewBinding(final MarketFragment target, View source) {
    this.target = target;

    // Reused as a scratch reference for each clickable view before it is stored in its own field.
    View view;
    // A missing id or a view of the wrong type throws an exception whose message includes the
    // quoted field description.
    target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'actionbarTitle'", TextView.class);
    // market_redActivity is both a bound field and a click target, so the view is looked up once,
    // then cast for the field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.market_redActivity, "field 'marketLayout' and method 'OnClick'");
    target.marketLayout = Utils.castView(view, R.id.market_redActivity, "field 'marketLayout'", LinearLayout.class);
    marketRedActivityView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click has been
    // reset on the main thread, so a fast double tap does not run OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.marketText = Utils.findRequiredViewAsType(source, R.id.market_text, "field 'marketText'", TextView.class);
    target.mainscrollView = Utils.findRequiredViewAsType(source, R.id.mainscrollView, "field 'mainscrollView'", ScrollView.class);
    target.welmarcket = Utils.findRequiredViewAsType(source, R.id.welmarcket, "field 'welmarcket'", ScrollView.class);
    // The remaining click-only views follow the same pattern: find the view, store it for unbind,
    // and forward clicks to OnClick.
    view = Utils.findRequiredView(source, R.id.market_disclose, "method 'OnClick'");
    marketDiscloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.market_ticket, "method 'OnClick'");
    marketTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.market_freeTest, "method 'OnClick'");
    marketFreeTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.market_shopCode, "method 'OnClick'");
    marketShopCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.market_activity, "method 'OnClick'");
    marketActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.market_invitation, "method 'OnClick'");
    marketInvitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.market_wishes, "method 'OnClick'");
    marketWishesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.market_lottery, "method 'OnClick'");
    marketLotteryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The welcome panel's open button shares OnClick; the fragment handles its id before any
    // permission checks.
    view = Utils.findRequiredView(source, R.id.activity_openmarket, "method 'OnClick'");
    activityOpenmarketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * CallSuper means any subclass overriding unbind must call this version so the listeners are
   * still detached.
   */
  @Override
  @CallSuper
  public void unbind() {
    MarketFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above rejects any second call.
    this.target = null;

    // Nulling the fragment's fields drops its references to views that belong to the destroyed
    // layout.
    target.actionbarTitle = null;
    target.marketLayout = null;
    target.marketText = null;
    target.mainscrollView = null;
    target.welmarcket = null;

    // Each listener is removed so that views still alive elsewhere no longer keep the fragment
    // reachable.
    marketRedActivityView.setOnClickListener(null);
    marketRedActivityView = null;
    marketDiscloseView.setOnClickListener(null);
    marketDiscloseView = null;
    marketTicketView.setOnClickListener(null);
    marketTicketView = null;
    marketFreeTestView.setOnClickListener(null);
    marketFreeTestView = null;
    marketShopCodeView.setOnClickListener(null);
    marketShopCodeView = null;
    marketActivityView.setOnClickListener(null);
    marketActivityView = null;
    marketInvitationView.setOnClickListener(null);
    marketInvitationView = null;
    marketWishesView.setOnClickListener(null);
    marketWishesView = null;
    marketLotteryView.setOnClickListener(null);
    marketLotteryView = null;
    activityOpenmarketView.setOnClickListener(null);
    activityOpenmarketView = null;
  }
}
