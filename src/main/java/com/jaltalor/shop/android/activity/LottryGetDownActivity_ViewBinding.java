/*
 * Generated Butter Knife binding that looks up the views of the draw-closing layout and stores
 * them in the activity's fields. Only the getdown view gets a click listener, which forwards to
 * the activity's OnClick. unbind clears the target, nulls each field, detaches that listener and
 * then releases the base binding.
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

public class LottryGetDownActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private LottryGetDownActivity target;

  /**
   * Holds the only view with a listener, so unbind can detach it.
   */
  private View view2131296595;

  @UiThread
  public LottryGetDownActivity_ViewBinding(LottryGetDownActivity target) {
    // Using the decor view as the root lets the lookup search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LottryGetDownActivity_ViewBinding(final LottryGetDownActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A view that is missing or of another type makes the lookup throw, naming the field in the
    // message.
    target.editCondition = Utils.findRequiredViewAsType(source, R.id.editCondition, "field 'editCondition'", TextView.class);
    target.actionbarRight = Utils.findRequiredViewAsType(source, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    target.lottry_name = Utils.findRequiredViewAsType(source, R.id.lottry_name, "field 'lottry_name'", TextView.class);
    target.lottry_num = Utils.findRequiredViewAsType(source, R.id.lottry_num, "field 'lottry_num'", TextView.class);
    target.condition_tv = Utils.findRequiredViewAsType(source, R.id.condition_tv, "field 'condition_tv'", TextView.class);
    target.lottry_time = Utils.findRequiredViewAsType(source, R.id.lottry_time, "field 'lottry_time'", TextView.class);
    target.lottry_act = Utils.findRequiredViewAsType(source, R.id.lottry_act, "field 'lottry_act'", TextView.class);
    target.timelay = Utils.findRequiredViewAsType(source, R.id.timelay, "field 'timelay'", LinearLayout.class);
    target.actlay = Utils.findRequiredViewAsType(source, R.id.actlay, "field 'actlay'", LinearLayout.class);
    // getdown is fetched as a raw view first because it becomes both a typed field and a click
    // target.
    view = Utils.findRequiredView(source, R.id.getdown, "field 'getdown' and method 'OnClick'");
    target.getdown = Utils.castView(view, R.id.getdown, "field 'getdown'", TextView.class);
    view2131296595 = view;
    // Clicks arriving before the previous debounced click has been re-enabled are dropped, which
    // limits double submits of the close request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", RatioImageView.class);
  }

  @Override
  public void unbind() {
    LottryGetDownActivity target = this.target;
    // Calling unbind twice throws here, before any field is changed.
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
    target.getdown = null;
    target.image = null;

    // The listener captures the activity, so removing it keeps the view from holding the activity
    // after unbinding.
    view2131296595.setOnClickListener(null);
    view2131296595 = null;

    super.unbind();
  }
}
