package com.jaltalor.shop.android.base.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.jaltalor.shop.android.R;

/**
 * Binds what every screen shares: the action bar's back view, when the layout has one, calls onBackClick.
 * The screens' own bindings extend this one.
 */
public class JaltaLorBaseActivity_ViewBinding implements Unbinder {
  private JaltaLorBaseActivity target;

  private View backView;

  @UiThread
  public JaltaLorBaseActivity_ViewBinding(JaltaLorBaseActivity target) {
    // The decor view is the root, so lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JaltaLorBaseActivity_ViewBinding(final JaltaLorBaseActivity target, View source) {
    this.target = target;

    // Optional: full-screen layouts have no action bar.
    backView = source.findViewById(R.id.actionbar_back);
    if (backView != null) {
      // Debouncing drops further clicks until the main thread's next posted task, so a double tap
      // calls onBackClick once.
      backView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (backView != null) {
      // Clearing the listener stops the view from holding on to the activity.
      backView.setOnClickListener(null);
      backView = null;
    }
  }
}
