/*
 * Binds VipCardFLSetActivity's title, save button, two switches, list and add icon from a source
 * view, and routes clicks on the save button and the add icon to the activity's onClick. unbind
 * clears those fields and the two click listeners, and it can be called only once.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.SwitchView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;
import com.jaltalor.shop.android.widget.SideSlipListView;

public class VipCardFLSetActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private VipCardFLSetActivity target;

  /**
   * These fields keep the save button and add icon views so unbind can detach their listeners
   * after the activity's fields are nulled.
   */
  private View view7f090125;

  private View view7f0900cd;

  @UiThread
  public VipCardFLSetActivity_ViewBinding(VipCardFLSetActivity target) {
    // The window's decor view is the search root, so every id must be in the activity's content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipCardFLSetActivity_ViewBinding(final VipCardFLSetActivity target, View source) {
    // The base binding binds its own fields on the same source first.
    super(target, source);

    this.target = target;

    target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'actionbarTitle'", TextView.class);
    View view;
    // The required lookup fails with the quoted description if the id is missing; castView then
    // checks the type.
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'onClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    view7f090125 = view;
    // Debounced clicks go to onClick, which picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are only looked up and type-checked.
    target.switchView = Utils.findRequiredViewAsType(source, R.id.item_service_switchview, "field 'switchView'", SwitchView.class);
    target.item_switchview = Utils.findRequiredViewAsType(source, R.id.item_switchview, "field 'item_switchview'", SwitchView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", SideSlipListView.class);
    view = Utils.findRequiredView(source, R.id.add_fl, "field 'add_fl' and method 'onClick'");
    target.add_fl = Utils.castView(view, R.id.add_fl, "field 'add_fl'", ImageView.class);
    view7f0900cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VipCardFLSetActivity target = this.target;
    // A second call throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarTitle = null;
    target.actionbarRight = null;
    target.switchView = null;
    target.item_switchview = null;
    target.listView = null;
    target.add_fl = null;

    view7f090125.setOnClickListener(null);
    view7f090125 = null;
    view7f0900cd.setOnClickListener(null);
    view7f0900cd = null;

    super.unbind();
  }
}
