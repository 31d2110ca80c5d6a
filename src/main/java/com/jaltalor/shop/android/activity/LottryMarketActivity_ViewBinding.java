/*
 * Binds the action-bar button, the tab layout and the pager to the activity's fields. Taps on the
 * action-bar button and on the scan view go to OnClick through debouncing listeners; the scan view
 * is not stored in any field. unbind nulls the fields, removes both listeners and then calls the
 * base unbind. A second unbind throws.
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

public class LottryMarketActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private LottryMarketActivity target;

  /**
   * Both views are kept only so unbind can detach their click listeners.
   */
  private View actionbarRightView;

  private View testQrCodeView;

  @UiThread
  public LottryMarketActivity_ViewBinding(LottryMarketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LottryMarketActivity_ViewBinding(final LottryMarketActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The message names both the field and the method, because this single lookup serves both
    // bindings.
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    actionbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.test_tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.test_viewPager, "field 'viewPager'", ViewPager.class);
    // The scan view only needs a listener, so it is looked up without a cast or a field.
    view = Utils.findRequiredView(source, R.id.test_qrCode, "method 'OnClick'");
    testQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LottryMarketActivity target = this.target;
    // A null target means unbind already ran, so it fails instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarRight = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Removes both listeners, whose anonymous classes hold the activity.
    actionbarRightView.setOnClickListener(null);
    actionbarRightView = null;
    testQrCodeView.setOnClickListener(null);
    testQrCodeView = null;

    super.unbind();
  }
}
