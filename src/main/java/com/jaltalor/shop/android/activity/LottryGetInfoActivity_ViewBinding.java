/*
 * Binds six views from the award-info layout to the activity's fields by id. It throws if any view
 * is missing or has the wrong type, and clears them all on unbind. It installs no click listeners.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.common.widget.RatioImageView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class LottryGetInfoActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private LottryGetInfoActivity target;

  @UiThread
  public LottryGetInfoActivity_ViewBinding(LottryGetInfoActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LottryGetInfoActivity_ViewBinding(LottryGetInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", RatioImageView.class);
    target.lottry_title = Utils.findRequiredViewAsType(source, R.id.lottry_title, "field 'lottry_title'", TextView.class);
    target.lottry_name = Utils.findRequiredViewAsType(source, R.id.lottry_name, "field 'lottry_name'", TextView.class);
    target.lottry_num = Utils.findRequiredViewAsType(source, R.id.lottry_num, "field 'lottry_num'", TextView.class);
    // The id is detail_listView but the field is listView. The error message names the field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.detail_listView, "field 'listView'", LoadMoreListView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.detail_ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    LottryGetInfoActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.lottry_title = null;
    target.lottry_name = null;
    target.lottry_num = null;
    target.listView = null;
    target.ptrFrameLayout = null;

    super.unbind();
  }
}
