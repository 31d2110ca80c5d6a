/*
 * Binds FreeTestMarketActivity's action-bar button, tab layout and view pager by id, and sends
 * clicks on the action-bar button and the QR view to the activity's OnClick. The QR view gets only
 * a listener and no activity field. The binding therefore keeps both clickable views itself so it
 * can detach them in unbind. unbind throws on a second call, nulls the activity fields, removes
 * both listeners and then releases the base binding.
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

public class FreeTestMarketActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private FreeTestMarketActivity target;

  /**
   * Kept so unbind can detach this view's click listener.
   */
  private View actionbarRightView;

  private View qrCodeView;

  @UiThread
  public FreeTestMarketActivity_ViewBinding(FreeTestMarketActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeTestMarketActivity_ViewBinding(final FreeTestMarketActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    actionbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClick(view);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.test_tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.test_viewPager, "field 'viewPager'", ViewPager.class);
    // The description names only the method, because no activity field holds this view.
    view = Utils.findRequiredView(source, R.id.test_qrCode, "method 'OnClick'");
    qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    FreeTestMarketActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated unbind hits the check above.
    this.target = null;

    target.actionbarRight = null;
    target.tabLayout = null;
    target.viewPager = null;

    actionbarRightView.setOnClickListener(null);
    actionbarRightView = null;
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;

    super.unbind();
  }
}
