/*
 * ButterKnife binding for LottryAddHighActivity. The constructor finds each required view in the
 * root and stores twelve of them into the activity's fields. It also attaches one debounced
 * listener to each of nine clickable views, the action bar's right view included; all of them
 * forward to target.OnClick, so the activity tells them apart by view id. unbind nulls the twelve
 * fields, detaches the nine listeners and then calls the base unbind; calling it twice throws.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.RatioImageView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

/**
 * Binds the views of LottryAddHighActivity (add a lottery with several prizes) and routes every
 * clickable one, the action bar's right view included, to its single OnClick method.
 */
public class LottryAddHighActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Set to null by unbind; a second unbind finds it null and throws.
   */
  private LottryAddHighActivity target;

  /** Views that got a listener, kept so unbind can detach it. */
  private View addlottryView;
  private View testSubmitView;
  private View editConditionView;
  private View timelayView;
  private View actlayView;
  private View lottryTimeView;
  private View lottryActView;
  private View updateLottryView;
  private View actionbarRightView;

  @UiThread
  public LottryAddHighActivity_ViewBinding(LottryAddHighActivity target) {
    // Looks the views up from the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LottryAddHighActivity_ViewBinding(final LottryAddHighActivity target, View source) {
    // The base binding runs first, before this class looks up its own views.
    super(target, source);

    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a LinearLayout; the description string names
    // the field in that error.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.lottry_content = Utils.findRequiredViewAsType(source, R.id.lottry_content, "field 'lottry_content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.addlottry, "field 'addlottry' and method 'OnClick'");
    target.addlottry = Utils.castView(view, R.id.addlottry, "field 'addlottry'", TextView.class);
    addlottryView = view;
    // Each listener is debounced, and each one captures target, so unbind must detach all of them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_submit, "field 'test_submit' and method 'OnClick'");
    target.test_submit = Utils.castView(view, R.id.test_submit, "field 'test_submit'", TextView.class);
    testSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editCondition, "field 'editCondition' and method 'OnClick'");
    target.editCondition = Utils.castView(view, R.id.editCondition, "field 'editCondition'", TextView.class);
    editConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // condition_tv is bound without a click listener, as is image further down.
    target.condition_tv = Utils.findRequiredViewAsType(source, R.id.condition_tv, "field 'condition_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.timelay, "field 'timelay' and method 'OnClick'");
    target.timelay = Utils.castView(view, R.id.timelay, "field 'timelay'", LinearLayout.class);
    timelayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actlay, "field 'actlay' and method 'OnClick'");
    target.actlay = Utils.castView(view, R.id.actlay, "field 'actlay'", LinearLayout.class);
    actlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lottry_time, "field 'lottry_time' and method 'OnClick'");
    target.lottry_time = Utils.castView(view, R.id.lottry_time, "field 'lottry_time'", TextView.class);
    lottryTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lottry_act, "field 'lottry_act' and method 'OnClick'");
    target.lottry_act = Utils.castView(view, R.id.lottry_act, "field 'lottry_act'", TextView.class);
    lottryActView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", RatioImageView.class);
    view = Utils.findRequiredView(source, R.id.update_lottry, "field 'update_lottry' and method 'OnClick'");
    target.update_lottry = Utils.castView(view, R.id.update_lottry, "field 'update_lottry'", TextView.class);
    updateLottryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // This view is not stored in any activity field, only here for unbind. It must still exist
    // under the source root, or binding throws.
    view = Utils.findRequiredView(source, R.id.actionbar_right, "method 'OnClick'");
    actionbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LottryAddHighActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a repeated call fails at the check above.
    this.target = null;

    target.content = null;
    target.lottry_content = null;
    target.addlottry = null;
    target.test_submit = null;
    target.editCondition = null;
    target.condition_tv = null;
    target.timelay = null;
    target.actlay = null;
    target.lottry_time = null;
    target.lottry_act = null;
    target.image = null;
    target.update_lottry = null;

    // Listeners are removed in the same order they were attached; every one of the nine view
    // fields is non-null here after a successful bind.
    addlottryView.setOnClickListener(null);
    addlottryView = null;
    testSubmitView.setOnClickListener(null);
    testSubmitView = null;
    editConditionView.setOnClickListener(null);
    editConditionView = null;
    timelayView.setOnClickListener(null);
    timelayView = null;
    actlayView.setOnClickListener(null);
    actlayView = null;
    lottryTimeView.setOnClickListener(null);
    lottryTimeView = null;
    lottryActView.setOnClickListener(null);
    lottryActView = null;
    updateLottryView.setOnClickListener(null);
    updateLottryView = null;
    actionbarRightView.setOnClickListener(null);
    actionbarRightView = null;

    // The base binding is cleared last.
    super.unbind();
  }
}
