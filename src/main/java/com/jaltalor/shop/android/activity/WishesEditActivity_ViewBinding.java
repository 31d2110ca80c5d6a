/*
 * Binds the edit layout's views to WishesEditActivity fields after the base binding has bound its
 * own views. Only the confirm button gets a debounced click listener, and it forwards to the
 * activity's OnClick. unbind nulls every bound field, detaches that listener and then calls the
 * base unbind; calling it a second time throws.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class WishesEditActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Held until unbind; null marks the binding as cleared.
   */
  private WishesEditActivity target;

  /**
   * Saved so unbind can remove the listener after the activity's actionbarRight field has been
   * nulled.
   */
  private View actionbarRightView;

  @UiThread
  public WishesEditActivity_ViewBinding(WishesEditActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WishesEditActivity_ViewBinding(WishesEditActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.actionbar_back = Utils.findRequiredViewAsType(source, R.id.actionbar_back, "field 'actionbar_back'", TextView.class);
    // Throws if the layout has no actionbar_right, and the message names both the field and the
    // OnClick method.
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    actionbarRightView = view;
    // The debouncing listener keeps a quick double tap from calling OnClick, and so submit, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Each required lookup throws if its id is missing or the view is not of the stated class.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.auther_ed = Utils.findRequiredViewAsType(source, R.id.auther_ed, "field 'auther_ed'", EditText.class);
    target.wishyu_ed = Utils.findRequiredViewAsType(source, R.id.wishyu_ed, "field 'wishyu_ed'", EditText.class);
    target.imageBg = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'imageBg'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    WishesEditActivity target = this.target;
    // A second unbind fails here before anything is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbar_back = null;
    target.actionbarRight = null;
    target.scrollView = null;
    target.auther_ed = null;
    target.wishyu_ed = null;
    target.imageBg = null;
    target.date = null;

    // The saved reference is used because target.actionbarRight is already null at this point.
    actionbarRightView.setOnClickListener(null);
    actionbarRightView = null;

    // The base unbind runs last, after this class has released its own views.
    super.unbind();
  }
}
