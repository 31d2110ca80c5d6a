/*
 * Looks up the name, head image and time views of a prize-claim row and assigns them to the
 * holder, failing if a required view is missing or mistyped. unbind nulls those fields and the
 * stored target. A second unbind throws IllegalStateException.
 */
package com.jaltalor.shop.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;

public class LottryGetMemberAdapter$ActivityViewHolder_ViewBinding implements Unbinder {
  private LottryGetMemberAdapter.ActivityViewHolder target;

  @UiThread
  public LottryGetMemberAdapter$ActivityViewHolder_ViewBinding(
      LottryGetMemberAdapter.ActivityViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.item_detail_name, "field 'name'", TextView.class);
    target.headimg = Utils.findRequiredViewAsType(source, R.id.headimg, "field 'headimg'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_detail_time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LottryGetMemberAdapter.ActivityViewHolder target = this.target;
    // A null target field is the only record that unbinding has already happened.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.headimg = null;
    target.time = null;
  }
}
