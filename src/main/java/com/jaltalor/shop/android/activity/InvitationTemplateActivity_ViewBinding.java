/*
 * Connects InvitationTemplateActivity's action bar, label, pager and indicator fields to views in
 * its layout and sends action-bar clicks to OnClick. unbind clears the fields and the listener
 * again.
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

public class InvitationTemplateActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private InvitationTemplateActivity target;

  private View actionbarRightView;

  @UiThread
  public InvitationTemplateActivity_ViewBinding(InvitationTemplateActivity target) {
    // Looks up every view under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationTemplateActivity_ViewBinding(final InvitationTemplateActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the listener for this id.
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    actionbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Required lookups with a type check for each remaining field; a missing or mistyped id fails
    // at bind time.
    target.selected_tv = Utils.findRequiredViewAsType(source, R.id.selected_tv, "field 'selected_tv'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.pageIndicator, "field 'pageIndicator'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    InvitationTemplateActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarRight = null;
    target.selected_tv = null;
    target.viewPager = null;
    target.pageIndicator = null;

    // Detached so the view's listener stops referencing the activity.
    actionbarRightView.setOnClickListener(null);
    actionbarRightView = null;

    super.unbind();
  }
}
