/*
 * Binds LottryOpenInfoActivity's view fields to views found in the given root after the base
 * binding runs. It wires the right-hand action's clicks to the activity's OnClick. unbind clears
 * these references and the listener, then the base bindings.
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

public class LottryOpenInfoActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private LottryOpenInfoActivity target;

  private View actionbarRightView;

  @UiThread
  public LottryOpenInfoActivity_ViewBinding(LottryOpenInfoActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LottryOpenInfoActivity_ViewBinding(final LottryOpenInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The described names appear in the exception thrown when the layout lacks this view.
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    actionbarRightView = view;
    // The debouncing listener ignores rapid repeat taps before forwarding to OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", RatioImageView.class);
    target.lottry_content = Utils.findRequiredViewAsType(source, R.id.lottry_content, "field 'lottry_content'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LottryOpenInfoActivity target = this.target;
    // Calling unbind a second time throws, since the target reference is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarRight = null;
    target.image = null;
    target.lottry_content = null;

    // The listener is removed from the stored view so it no longer holds the activity.
    actionbarRightView.setOnClickListener(null);
    actionbarRightView = null;

    super.unbind();
  }
}
