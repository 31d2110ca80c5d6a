/*
 * Binds the template list layout's views to WishesTemplateActivity fields after the base binding
 * has bound its own views. Both action bar buttons get debounced click listeners that forward to
 * the activity's single OnClick, which picks the action by view id. unbind nulls the fields,
 * detaches both listeners, and then calls the base unbind.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;
import com.viewpagerindicator.CirclePageIndicator;

public class WishesTemplateActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Held until unbind; null afterwards means the bindings have already been cleared.
   */
  private WishesTemplateActivity target;

  /**
   * Saved so unbind can still reach this button's listener after the activity's field is nulled.
   */
  private View actionbarRightView;

  private View actionbarRightTwoView;

  @UiThread
  public WishesTemplateActivity_ViewBinding(WishesTemplateActivity target) {
    // Searches the whole window by using the activity's decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WishesTemplateActivity_ViewBinding(WishesTemplateActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the id is missing, and the message names the field and the method that require it.
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    actionbarRightView = view;
    // The debouncing listener keeps a quick double tap from opening the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The divider line is bound as a plain View because the activity only changes its visibility.
    target.actionbar_right_line = Utils.findRequiredView(source, R.id.actionbar_right_line, "field 'actionbar_right_line'");
    view = Utils.findRequiredView(source, R.id.actionbar_right_two, "field 'actionbar_right_two' and method 'OnClick'");
    target.actionbar_right_two = Utils.castView(view, R.id.actionbar_right_two, "field 'actionbar_right_two'", TextView.class);
    actionbarRightTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The pager and indicator are required, so a layout without them fails here during binding
    // rather than later in init.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.pageIndicator, "field 'pageIndicator'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    WishesTemplateActivity target = this.target;
    // A second unbind throws before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarRight = null;
    target.actionbar_right_line = null;
    target.actionbar_right_two = null;
    target.viewPager = null;
    target.pageIndicator = null;

    // The saved view references are used because the matching activity fields were nulled just
    // above.
    actionbarRightView.setOnClickListener(null);
    actionbarRightView = null;
    actionbarRightTwoView.setOnClickListener(null);
    actionbarRightTwoView = null;

    // The base unbind runs last, after this class has cleared its own bindings.
    super.unbind();
  }
}
