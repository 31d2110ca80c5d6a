/*
 * Connects a lottery screen's widgets to its fields and routes their clicks. The constructor looks
 * up each required view by id under a root view and stores it in the target activity's field. For
 * eight of those views it also installs a debounced listener that forwards to the activity's
 * single OnClick(View) method, which tells them apart by id. Those eight clickable views are kept
 * here so unbind can remove their listeners. unbind runs once and reverses the work: it nulls the
 * activity fields, detaches the listeners and then lets the base class clear its own bindings.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.RatioImageView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class LottryAddActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks bindings that are
   * already released.
   */
  private LottryAddActivity target;

  private View editConditionClickView;

  private View actionbarRightClickView;

  private View lottryTimeClickView;

  private View lottryActClickView;

  private View timelayClickView;

  private View actlayClickView;

  private View testSubmitClickView;

  private View updateLottryClickView;

  /**
   * With no root given, the window's decor view is searched, so the activity's content must
   * already be set when this runs.
   */
  @UiThread
  public LottryAddActivity_ViewBinding(LottryAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LottryAddActivity_ViewBinding(final LottryAddActivity target, View source) {
    // The base binding is built first, so its own fields are bound before this class adds the
    // lottery screen's views.
    super(target, source);

    this.target = target;

    View view;
    // When the id is absent from the layout, findRequiredView throws an IllegalStateException that
    // quotes this description instead of returning null.
    view = Utils.findRequiredView(source, R.id.editCondition, "field 'editCondition' and method 'OnClick'");
    target.editCondition = Utils.castView(view, R.id.editCondition, "field 'editCondition'", TextView.class);
    editConditionClickView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap reaches OnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    actionbarRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // These three views only need field binding, so one typed lookup is used and no reference is
    // kept for unbind.
    target.lottry_name = Utils.findRequiredViewAsType(source, R.id.lottry_name, "field 'lottry_name'", TextView.class);
    target.lottry_num = Utils.findRequiredViewAsType(source, R.id.lottry_num, "field 'lottry_num'", TextView.class);
    target.condition_tv = Utils.findRequiredViewAsType(source, R.id.condition_tv, "field 'condition_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lottry_time, "field 'lottry_time' and method 'OnClick'");
    target.lottry_time = Utils.castView(view, R.id.lottry_time, "field 'lottry_time'", TextView.class);
    lottryTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lottry_act, "field 'lottry_act' and method 'OnClick'");
    target.lottry_act = Utils.castView(view, R.id.lottry_act, "field 'lottry_act'", TextView.class);
    lottryActClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The two layout rows are clickable too and share the same OnClick handler as their text
    // fields.
    view = Utils.findRequiredView(source, R.id.timelay, "field 'timelay' and method 'OnClick'");
    target.timelay = Utils.castView(view, R.id.timelay, "field 'timelay'", LinearLayout.class);
    timelayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actlay, "field 'actlay' and method 'OnClick'");
    target.actlay = Utils.castView(view, R.id.actlay, "field 'actlay'", LinearLayout.class);
    actlayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_submit, "field 'test_submit' and method 'OnClick'");
    target.test_submit = Utils.castView(view, R.id.test_submit, "field 'test_submit'", TextView.class);
    testSubmitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", RatioImageView.class);
    view = Utils.findRequiredView(source, R.id.update_lottry, "field 'update_lottry' and method 'OnClick'");
    target.update_lottry = Utils.castView(view, R.id.update_lottry, "field 'update_lottry'", TextView.class);
    updateLottryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LottryAddActivity target = this.target;
    // A second call finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editCondition = null;
    target.actionbarRight = null;
    target.lottry_name = null;
    target.lottry_num = null;
    target.condition_tv = null;
    target.lottry_time = null;
    target.lottry_act = null;
    target.timelay = null;
    target.actlay = null;
    target.test_submit = null;
    target.image = null;
    target.update_lottry = null;

    // Each anonymous listener captures the activity, so removing the listeners and dropping the
    // view references lets the activity be released.
    editConditionClickView.setOnClickListener(null);
    editConditionClickView = null;
    actionbarRightClickView.setOnClickListener(null);
    actionbarRightClickView = null;
    lottryTimeClickView.setOnClickListener(null);
    lottryTimeClickView = null;
    lottryActClickView.setOnClickListener(null);
    lottryActClickView = null;
    timelayClickView.setOnClickListener(null);
    timelayClickView = null;
    actlayClickView.setOnClickListener(null);
    actlayClickView = null;
    testSubmitClickView.setOnClickListener(null);
    testSubmitClickView = null;
    updateLottryClickView.setOnClickListener(null);
    updateLottryClickView = null;

    // The base class is cleared last, after this class's own fields, the reverse of the
    // constructor's order.
    super.unbind();
  }
}
