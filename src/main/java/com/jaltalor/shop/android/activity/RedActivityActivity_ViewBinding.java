/*
 * Finds the two campaign cards in the given root view and gives each a debouncing click listener
 * that forwards the tapped view to the activity's OnClick. Both views are kept so that unbind can
 * detach their listeners. The one-argument constructor searches the activity window's decor view,
 * so it may only run after the content view is set. unbind works once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

/**
 * Sends clicks on RedActivityActivity's two campaign cards to its OnClick.
 */
public class RedActivityActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private RedActivityActivity target;

  /**
   * Held only so unbind can clear the listener, since the activity keeps no field for either card.
   */
  private View exactView;
  private View spreadView;

  @UiThread
  public RedActivityActivity_ViewBinding(RedActivityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedActivityActivity_ViewBinding(final RedActivityActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Fails with this description if the layout lacks the view, naming the method that needed it.
    view = Utils.findRequiredView(source, R.id.red_exact, "method 'OnClick'");
    exactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.red_spread, "method 'OnClick'");
    spreadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    exactView.setOnClickListener(null);
    exactView = null;
    spreadView.setOnClickListener(null);
    spreadView = null;

    super.unbind();
  }
}
