/*
 * Binds the views of VipCardFreeSetActivity into its fields and routes taps on the
 * actionbar_right_two view to its onClick. The view tree holds six groups: one actionbar title,
 * then four rows each for yj, oneyear, halfyear, threemonth and onemonth (a group checkbox, a free
 * checkbox, a money checkbox, an info EditText and a money EditText), plus one switch. The
 * constructor resolves every view by id before the activity uses these fields. unbind must be
 * called at most once; it nulls every field, detaches the listener and then lets the base binding
 * clear its own state.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.SwitchView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

/**
 * The base binding runs first in the constructor and last in unbind, so views it binds exist
 * before these and outlive them.
 */
public class VipCardFreeSetActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Null after unbind; the guard in unbind relies on this to refuse a second call.
   */
  private VipCardFreeSetActivity target;

  /**
   * Holds the clickable view only so unbind can remove its listener.
   */
  private View view2131296289;

  @UiThread
  public VipCardFreeSetActivity_ViewBinding(VipCardFreeSetActivity target) {
    // Uses the window's decor view as the root, so every id below is searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipCardFreeSetActivity_ViewBinding(final VipCardFreeSetActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'actionbarTitle'", TextView.class);
    // Looked up as a plain View first because the same object is needed both for the typed field
    // and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.actionbar_right_two, "field 'actionbar_right_two' and method 'onClick'");
    target.actionbar_right_two = Utils.castView(view, R.id.actionbar_right_two, "field 'actionbar_right_two'", TextView.class);
    view2131296289 = view;
    // ButterKnife's debouncing listener ignores further clicks until its re-enable step runs on
    // the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType throws IllegalStateException, using the quoted description, if the id
    // is missing or the view is not of the given class, so a layout change fails here rather than
    // later.
    target.radio_yj = Utils.findRequiredViewAsType(source, R.id.radio_yj, "field 'radio_yj'", AppCompatCheckBox.class);
    target.radio_yj_free = Utils.findRequiredViewAsType(source, R.id.radio_yj_free, "field 'radio_yj_free'", AppCompatCheckBox.class);
    target.radio_yj_money = Utils.findRequiredViewAsType(source, R.id.radio_yj_money, "field 'radio_yj_money'", AppCompatCheckBox.class);
    target.yj_info = Utils.findRequiredViewAsType(source, R.id.yj_info, "field 'yj_info'", EditText.class);
    target.yj_money = Utils.findRequiredViewAsType(source, R.id.yj_money, "field 'yj_money'", EditText.class);
    target.radio_oneyear = Utils.findRequiredViewAsType(source, R.id.radio_oneyear, "field 'radio_oneyear'", AppCompatCheckBox.class);
    target.radio_oneyear_free = Utils.findRequiredViewAsType(source, R.id.radio_oneyear_free, "field 'radio_oneyear_free'", AppCompatCheckBox.class);
    target.radio_oneyear_money = Utils.findRequiredViewAsType(source, R.id.radio_oneyear_money, "field 'radio_oneyear_money'", AppCompatCheckBox.class);
    target.oneyear_info = Utils.findRequiredViewAsType(source, R.id.oneyear_info, "field 'oneyear_info'", EditText.class);
    target.oneyear_money = Utils.findRequiredViewAsType(source, R.id.oneyear_money, "field 'oneyear_money'", EditText.class);
    target.radio_halfyear = Utils.findRequiredViewAsType(source, R.id.radio_halfyear, "field 'radio_halfyear'", AppCompatCheckBox.class);
    target.radio_halfyear_free = Utils.findRequiredViewAsType(source, R.id.radio_halfyear_free, "field 'radio_halfyear_free'", AppCompatCheckBox.class);
    target.radio_halfyear_money = Utils.findRequiredViewAsType(source, R.id.radio_halfyear_money, "field 'radio_halfyear_money'", AppCompatCheckBox.class);
    target.halfyear_info = Utils.findRequiredViewAsType(source, R.id.halfyear_info, "field 'halfyear_info'", EditText.class);
    target.halfyear_money = Utils.findRequiredViewAsType(source, R.id.halfyear_money, "field 'halfyear_money'", EditText.class);
    target.radio_threemonth = Utils.findRequiredViewAsType(source, R.id.radio_threemonth, "field 'radio_threemonth'", AppCompatCheckBox.class);
    target.radio_threemonth_free = Utils.findRequiredViewAsType(source, R.id.radio_threemonth_free, "field 'radio_threemonth_free'", AppCompatCheckBox.class);
    target.radio_threemonth_money = Utils.findRequiredViewAsType(source, R.id.radio_threemonth_money, "field 'radio_threemonth_money'", AppCompatCheckBox.class);
    target.threemonth_info = Utils.findRequiredViewAsType(source, R.id.threemonth_info, "field 'threemonth_info'", EditText.class);
    target.threemonth_money = Utils.findRequiredViewAsType(source, R.id.threemonth_money, "field 'threemonth_money'", EditText.class);
    target.radio_onemonth = Utils.findRequiredViewAsType(source, R.id.radio_onemonth, "field 'radio_onemonth'", AppCompatCheckBox.class);
    target.radio_onemonth_free = Utils.findRequiredViewAsType(source, R.id.radio_onemonth_free, "field 'radio_onemonth_free'", AppCompatCheckBox.class);
    target.radio_onemonth_money = Utils.findRequiredViewAsType(source, R.id.radio_onemonth_money, "field 'radio_onemonth_money'", AppCompatCheckBox.class);
    target.onemonth_info = Utils.findRequiredViewAsType(source, R.id.onemonth_info, "field 'onemonth_info'", EditText.class);
    target.onemonth_money = Utils.findRequiredViewAsType(source, R.id.onemonth_money, "field 'onemonth_money'", EditText.class);
    // The field name differs from its id, item_service_switchview; a rename in the layout must
    // update this id, not the field.
    target.switchView = Utils.findRequiredViewAsType(source, R.id.item_service_switchview, "field 'switchView'", SwitchView.class);
  }

  @Override
  public void unbind() {
    VipCardFreeSetActivity target = this.target;
    // A second unbind fails loudly instead of nulling fields that may already belong to a new
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard holds even if a later step throws.
    this.target = null;

    target.actionbarTitle = null;
    target.actionbar_right_two = null;
    target.radio_yj = null;
    target.radio_yj_free = null;
    target.radio_yj_money = null;
    target.yj_info = null;
    target.yj_money = null;
    target.radio_oneyear = null;
    target.radio_oneyear_free = null;
    target.radio_oneyear_money = null;
    target.oneyear_info = null;
    target.oneyear_money = null;
    target.radio_halfyear = null;
    target.radio_halfyear_free = null;
    target.radio_halfyear_money = null;
    target.halfyear_info = null;
    target.halfyear_money = null;
    target.radio_threemonth = null;
    target.radio_threemonth_free = null;
    target.radio_threemonth_money = null;
    target.threemonth_info = null;
    target.threemonth_money = null;
    target.radio_onemonth = null;
    target.radio_onemonth_free = null;
    target.radio_onemonth_money = null;
    target.onemonth_info = null;
    target.onemonth_money = null;
    target.switchView = null;

    // Detaching the listener drops the anonymous class that captures target, so the view no longer
    // keeps the activity reachable.
    view2131296289.setOnClickListener(null);
    view2131296289 = null;

    // Called last so the base class clears its bindings only after this class is finished with the
    // target.
    super.unbind();
  }
}
