/*
 * Looks up the edit-lottery screen's views in a root view, stores them in LottryEditActivity's
 * fields and sends clicks on nine of them to the activity's single OnClick method, and unbind
 * later undoes all of it. The constructor must run on the UI thread after the layout is in place.
 * unbind must run only once, because the target field marks the binding as live and a second call
 * throws. Each clickable view is also kept in a private field, because unbind nulls the activity's
 * own field first and still has to remove the listener from that view.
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
 * Binds the views of LottryEditActivity (edit a lottery) and routes every clickable one to its
 * single OnClick method.
 */
public class LottryEditActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private LottryEditActivity target;

  /** Views that got a listener, kept so unbind can detach it. */
  private View editConditionView;
  private View lottryTimeView;
  private View updateLottryView;
  private View delactView;
  private View testSubmitView;
  private View actionbarRightView;
  private View lottryActView;
  private View actlayView;
  private View timelayView;

  @UiThread
  public LottryEditActivity_ViewBinding(LottryEditActivity target) {
    // Looks the views up from the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LottryEditActivity_ViewBinding(final LottryEditActivity target, View source) {
    // Lets the base binding run first with the same root before this class sets its own fields.
    super(target, source);

    this.target = target;

    // Reused for each clickable view: it is found once, cast into the activity field, remembered
    // in a private field, then given a listener.
    View view;
    // Fields without a click handler are only looked up and cast; a missing id or a view of
    // another type makes the lookup throw with the quoted field name.
    target.lottry_name = Utils.findRequiredViewAsType(source, R.id.lottry_name, "field 'lottry_name'", EditText.class);
    target.lottry_num = Utils.findRequiredViewAsType(source, R.id.lottry_num, "field 'lottry_num'", EditText.class);
    view = Utils.findRequiredView(source, R.id.editCondition, "field 'editCondition' and method 'OnClick'");
    target.editCondition = Utils.castView(view, R.id.editCondition, "field 'editCondition'", TextView.class);
    editConditionView = view;
    // Every listener forwards the clicked view itself, so the one OnClick can tell the nine
    // sources apart by id; the debouncing listener ignores a click that follows another too
    // closely.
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
    // image gets no listener; the order of lookups does not matter because each one finds its view
    // by its own id.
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
    view = Utils.findRequiredView(source, R.id.delact, "field 'delact' and method 'OnClick'");
    target.delact = Utils.castView(view, R.id.delact, "field 'delact'", TextView.class);
    delactView = view;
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
    // The action bar's right-hand view is looked up in the same root, so the layout this screen
    // uses must contain actionbar_right.
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    actionbarRightView = view;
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
    // The two containers are cast to LinearLayout rather than TextView but are wired to the same
    // OnClick as the text views.
    view = Utils.findRequiredView(source, R.id.actlay, "field 'actlay' and method 'OnClick'");
    target.actlay = Utils.castView(view, R.id.actlay, "field 'actlay'", LinearLayout.class);
    actlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.timelay, "field 'timelay' and method 'OnClick'");
    target.timelay = Utils.castView(view, R.id.timelay, "field 'timelay'", LinearLayout.class);
    timelayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // condition_tv is bound last and without a listener; unbind still clears it.
    target.condition_tv = Utils.findRequiredViewAsType(source, R.id.condition_tv, "field 'condition_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling this.target first makes a second unbind throw instead of
    // running on cleared fields.
    LottryEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All thirteen view fields of the activity are nulled, so the activity keeps no views after
    // unbind.
    target.lottry_name = null;
    target.lottry_num = null;
    target.editCondition = null;
    target.lottry_time = null;
    target.image = null;
    target.update_lottry = null;
    target.delact = null;
    target.test_submit = null;
    target.actionbarRight = null;
    target.lottry_act = null;
    target.actlay = null;
    target.timelay = null;
    target.condition_tv = null;

    // Listeners are removed through the kept views; otherwise each view would still hold a
    // listener that refers to the activity.
    editConditionView.setOnClickListener(null);
    editConditionView = null;
    lottryTimeView.setOnClickListener(null);
    lottryTimeView = null;
    updateLottryView.setOnClickListener(null);
    updateLottryView = null;
    delactView.setOnClickListener(null);
    delactView = null;
    testSubmitView.setOnClickListener(null);
    testSubmitView = null;
    actionbarRightView.setOnClickListener(null);
    actionbarRightView = null;
    lottryActView.setOnClickListener(null);
    lottryActView = null;
    actlayView.setOnClickListener(null);
    actlayView = null;
    timelayView.setOnClickListener(null);
    timelayView = null;

    // The base binding is released after this class's own views.
    super.unbind();
  }
}
