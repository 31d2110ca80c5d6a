/*
 * Connects VipCardSetActivity's annotated fields to views found in its layout and routes taps on
 * the save text and the change-image text to its onClick. The constructor must run after the
 * layout is set, because every lookup is required and fails if the view is absent. unbind reverses
 * each field assignment and listener, so the activity no longer holds the views.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.SwitchView;
import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class VipCardSetActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private VipCardSetActivity target;

  /**
   * Kept so unbind can detach the save button's click listener.
   */
  private View actionbarRightTwoView;

  private View updateCardImgView;

  @UiThread
  public VipCardSetActivity_ViewBinding(VipCardSetActivity target) {
    // With only the activity given, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipCardSetActivity_ViewBinding(final VipCardSetActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'actionbarTitle'", TextView.class);
    // One lookup serves both the field and the click listener; the description string names both
    // in the error message if the id is absent.
    view = Utils.findRequiredView(source, R.id.actionbar_right_two, "field 'actionbar_right_two' and method 'onClick'");
    target.actionbar_right_two = Utils.castView(view, R.id.actionbar_right_two, "field 'actionbar_right_two'", TextView.class);
    actionbarRightTwoView = view;
    // The debouncing listener drops a second tap that arrives before clicks are re-enabled, so a
    // double tap does not save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_cardImg, "field 'update_cardImg' and method 'onClick'");
    target.update_cardImg = Utils.castView(view, R.id.update_cardImg, "field 'update_cardImg'", TextView.class);
    updateCardImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.switchView = Utils.findRequiredViewAsType(source, R.id.item_service_switchview, "field 'switchView'", SwitchView.class);
    target.card_name = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'card_name'", EditText.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", RoundedImageView.class);
    target.nameoncard = Utils.findRequiredViewAsType(source, R.id.nameoncard, "field 'nameoncard'", TextView.class);
  }

  @Override
  public void unbind() {
    VipCardSetActivity target = this.target;
    // A second unbind is refused with an exception rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarTitle = null;
    target.actionbar_right_two = null;
    target.update_cardImg = null;
    target.switchView = null;
    target.card_name = null;
    target.image = null;
    target.nameoncard = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity.
    actionbarRightTwoView.setOnClickListener(null);
    actionbarRightTwoView = null;
    updateCardImgView.setOnClickListener(null);
    updateCardImgView = null;

    super.unbind();
  }
}
