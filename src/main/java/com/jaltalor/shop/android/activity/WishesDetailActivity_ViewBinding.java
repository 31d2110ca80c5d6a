/*
 * Binds the views of the wish detail layout to the fields of WishesDetailActivity, starting from a
 * given root view, after the base binding has bound its own views. The two right-hand action bar
 * buttons get debounced click listeners that both forward to the activity's OnClick. unbind
 * reverses this: it nulls every bound field, detaches both listeners and then calls the base
 * unbind. Each instance is meant to be bound once and unbound once.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.RatioImageView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class WishesDetailActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Held until unbind; null afterwards marks this binding as already cleared.
   */
  private WishesDetailActivity target;

  /**
   * Kept apart from the activity field so unbind can still reach the same view and remove its
   * listener after that field is nulled.
   */
  private View actionbarRight49419200View;

  private View actionbarRightTwo49419201View;

  @UiThread
  public WishesDetailActivity_ViewBinding(WishesDetailActivity target) {
    // The one-argument form searches the whole window, using the activity's decor view as the root
    // for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WishesDetailActivity_ViewBinding(WishesDetailActivity target, View source) {
    // The base binding runs first, so the base activity's views are bound before this class binds
    // its own.
    super(target, source);

    this.target = target;

    View view;
    target.actionbar_back = Utils.findRequiredViewAsType(source, R.id.actionbar_back, "field 'actionbar_back'", TextView.class);
    // findRequiredView throws if the id is absent from the layout, and its message names both the
    // field and the OnClick method that needed it.
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    actionbarRight49419200View = view;
    // Both action bar buttons go to the same OnClick, so the activity must tell them apart by view
    // id; the debouncing listener keeps a quick double tap from running it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Bound as a plain View with no cast, since the field only needs visibility control.
    target.actionbar_right_line = Utils.findRequiredView(source, R.id.actionbar_right_line, "field 'actionbar_right_line'");
    view = Utils.findRequiredView(source, R.id.actionbar_right_two, "field 'actionbar_right_two' and method 'OnClick'");
    target.actionbar_right_two = Utils.castView(view, R.id.actionbar_right_two, "field 'actionbar_right_two'", TextView.class);
    actionbarRightTwo49419201View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.contentlay = Utils.findRequiredViewAsType(source, R.id.contentlay, "field 'contentlay'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", RatioImageView.class);
  }

  @Override
  public void unbind() {
    WishesDetailActivity target = this.target;
    // Calling unbind a second time throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbar_back = null;
    target.actionbarRight = null;
    target.actionbar_right_line = null;
    target.actionbar_right_two = null;
    target.date = null;
    target.company = null;
    target.title = null;
    target.qrCode = null;
    target.scrollView = null;
    target.contentlay = null;
    target.image = null;

    // The saved view references are used here because the matching activity fields were already
    // set to null above.
    actionbarRight49419200View.setOnClickListener(null);
    actionbarRight49419200View = null;
    actionbarRightTwo49419201View.setOnClickListener(null);
    actionbarRightTwo49419201View = null;

    // The base unbind runs last, after this class has released its own fields and listeners.
    super.unbind();
  }
}
