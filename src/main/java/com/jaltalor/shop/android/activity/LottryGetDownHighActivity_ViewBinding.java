/*
 * Binds this activity's views to its fields by id, and routes taps on the getdown view to the
 * activity's OnClick through a debouncing listener. Each lookup throws if the view is missing or
 * has the wrong type, and the message names the field that failed. unbind reverses the work: it
 * nulls the fields, detaches the click listener and then hands off to the base binding. A second
 * unbind throws.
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

public class LottryGetDownHighActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private LottryGetDownHighActivity target;

  /**
   * Holds the getdown view so unbind can remove its click listener. The target's field is nulled
   * before that step runs.
   */
  private View getdownView;

  @UiThread
  public LottryGetDownHighActivity_ViewBinding(LottryGetDownHighActivity target) {
    // Searches the window's decor view, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LottryGetDownHighActivity_ViewBinding(final LottryGetDownHighActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", RatioImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.lottry_act = Utils.findRequiredViewAsType(source, R.id.lottry_act, "field 'lottry_act'", TextView.class);
    target.actlay = Utils.findRequiredViewAsType(source, R.id.actlay, "field 'actlay'", LinearLayout.class);
    target.lottry_time = Utils.findRequiredViewAsType(source, R.id.lottry_time, "field 'lottry_time'", TextView.class);
    View view;
    // Looked up as a plain View first because the same view serves both the field and the click
    // binding. The cast comes next.
    view = Utils.findRequiredView(source, R.id.getdown, "field 'getdown' and method 'OnClick'");
    target.getdown = Utils.castView(view, R.id.getdown, "field 'getdown'", TextView.class);
    getdownView = view;
    // A debouncing listener ignores quick repeat taps, so OnClick is not run twice for one double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.timelay = Utils.findRequiredViewAsType(source, R.id.timelay, "field 'timelay'", LinearLayout.class);
    target.lottry_content = Utils.findRequiredViewAsType(source, R.id.lottry_content, "field 'lottry_content'", TextView.class);
    target.condition_tv = Utils.findRequiredViewAsType(source, R.id.condition_tv, "field 'condition_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    LottryGetDownHighActivity target = this.target;
    // target also marks whether the binding is live. After the first unbind it is null, so a
    // second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.content = null;
    target.lottry_act = null;
    target.actlay = null;
    target.lottry_time = null;
    target.getdown = null;
    target.timelay = null;
    target.lottry_content = null;
    target.condition_tv = null;

    // Drops the listener, whose anonymous class holds the activity, so the view no longer
    // references it.
    getdownView.setOnClickListener(null);
    getdownView = null;

    super.unbind();
  }
}
