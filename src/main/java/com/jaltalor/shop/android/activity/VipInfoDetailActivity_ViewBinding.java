/*
 * Assigns VipInfoDetailActivity's six annotated view fields from its layout and clears them again
 * on unbind. No click listeners are set, so unbind only nulls the fields before delegating to the
 * base binding.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class VipInfoDetailActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private VipInfoDetailActivity target;

  @UiThread
  public VipInfoDetailActivity_ViewBinding(VipInfoDetailActivity target) {
    // Uses the window's decor view as the search root when only the activity is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipInfoDetailActivity_ViewBinding(VipInfoDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required: an absent id or a view of another type throws instead of leaving
    // the field null.
    target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'actionbarTitle'", TextView.class);
    target.nameoncard = Utils.findRequiredViewAsType(source, R.id.nameoncard, "field 'nameoncard'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", RoundedImageView.class);
    target.qylay = Utils.findRequiredViewAsType(source, R.id.qylay, "field 'qylay'", LinearLayout.class);
    target.fllistview = Utils.findRequiredViewAsType(source, R.id.fllistview, "field 'fllistview'", ListView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    VipInfoDetailActivity target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarTitle = null;
    target.nameoncard = null;
    target.image = null;
    target.qylay = null;
    target.fllistview = null;
    target.scrollView = null;

    // The base bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
