/*
 * Binds ActivityDetailActivity's annotated fields to views found under a source view and routes
 * clicks on four of them to its OnClick. The two-argument constructor lets the superclass bind
 * first. It then looks up each id and fails if a required view is missing or has the wrong type.
 * The four clickable views are kept in fields so unbind can remove their listeners. unbind clears
 * the target's fields and listeners, calls super.unbind, and may run only once.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;
import com.jaltalor.shop.android.widget.CustomWebView;

public class ActivityDetailActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Set to null by unbind; that null is the guard against a second unbind.
   */
  private ActivityDetailActivity target;

  /**
   * Each of these four fields holds one clickable view so unbind can remove its listener.
   */
  private View view2131296287;

  private View view2131296289;

  private View view2131296303;

  private View view2131296319;

  @UiThread
  public ActivityDetailActivity_ViewBinding(ActivityDetailActivity target) {
    // Without an explicit source, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityDetailActivity_ViewBinding(final ActivityDetailActivity target, View source) {
    // The superclass binds its own fields on the same target and source before this class's
    // lookups.
    super(target, source);

    this.target = target;

    View view;
    target.contentlay = Utils.findRequiredViewAsType(source, R.id.contentlay, "field 'contentlay'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    // The view with id title goes to titlestr, while activity_title goes to the field named title.
    target.titlestr = Utils.findRequiredViewAsType(source, R.id.title, "field 'titlestr'", TextView.class);
    target.shopname = Utils.findRequiredViewAsType(source, R.id.shopname, "field 'shopname'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ImageView.class);
    target.shopImg = Utils.findRequiredViewAsType(source, R.id.shopImg, "field 'shopImg'", RoundedImageView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    view2131296287 = view;
    // ButterKnife's debouncing drops a click that comes right after another before the main thread
    // moves on. That lock is shared by every debounced listener, so a quick tap on a second button
    // is dropped as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Kept as a plain View because no cast is needed; it only has its visibility toggled.
    target.rightLine = Utils.findRequiredView(source, R.id.actionbar_right_line, "field 'rightLine'");
    view = Utils.findRequiredView(source, R.id.actionbar_right_two, "field 'rightTwo' and method 'OnClick'");
    target.rightTwo = Utils.castView(view, R.id.actionbar_right_two, "field 'rightTwo'", TextView.class);
    view2131296289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.cover = Utils.findRequiredViewAsType(source, R.id.activity_cover, "field 'cover'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_apply, "field 'apply' and method 'OnClick'");
    target.apply = Utils.castView(view, R.id.activity_apply, "field 'apply'", TextView.class);
    view2131296303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.refunds = Utils.findRequiredViewAsType(source, R.id.activity_refunds, "field 'refunds'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.activity_time, "field 'time'", TextView.class);
    target.priceTitle = Utils.findRequiredViewAsType(source, R.id.activity_price_title, "field 'priceTitle'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.activity_price, "field 'price'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.activity_address, "field 'address'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.activity_mapView, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.activity_navigation, "field 'navigation' and method 'OnClick'");
    target.navigation = Utils.castView(view, R.id.activity_navigation, "field 'navigation'", LinearLayout.class);
    view2131296319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.info = Utils.findRequiredViewAsType(source, R.id.activity_info, "field 'info'", CustomWebView.class);
  }

  @Override
  public void unbind() {
    ActivityDetailActivity target = this.target;
    // A second call throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentlay = null;
    target.image = null;
    target.date = null;
    target.titlestr = null;
    target.shopname = null;
    target.qrCode = null;
    target.shopImg = null;
    target.tip = null;
    target.actionbarRight = null;
    target.rightLine = null;
    target.rightTwo = null;
    target.cover = null;
    target.title = null;
    target.apply = null;
    target.refunds = null;
    target.time = null;
    target.priceTitle = null;
    target.price = null;
    target.address = null;
    target.mapView = null;
    target.navigation = null;
    target.info = null;

    // Removing the listeners stops the views from keeping the target reachable through their click
    // handlers.
    view2131296287.setOnClickListener(null);
    view2131296287 = null;
    view2131296289.setOnClickListener(null);
    view2131296289 = null;
    view2131296303.setOnClickListener(null);
    view2131296303 = null;
    view2131296319.setOnClickListener(null);
    view2131296319 = null;

    // The superclass is unbound last, after this class's own fields and listeners.
    super.unbind();
  }
}
