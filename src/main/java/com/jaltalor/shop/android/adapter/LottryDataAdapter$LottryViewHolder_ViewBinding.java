/*
 * Binds the seven views of a lottery row to the holder's fields, failing fast if any required view
 * is missing or has the wrong type. unbind clears those fields and the target. Calling it a second
 * time throws IllegalStateException.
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

public class LottryDataAdapter$LottryViewHolder_ViewBinding implements Unbinder {
  private LottryDataAdapter.LottryViewHolder target;

  @UiThread
  public LottryDataAdapter$LottryViewHolder_ViewBinding(LottryDataAdapter.LottryViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.lottryItem_image, "field 'image'", ImageView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.lottryItem_state, "field 'state'", TextView.class);
    target.sellOut = Utils.findRequiredViewAsType(source, R.id.lottryItem_sellout, "field 'sellOut'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.lottryItem_title, "field 'title'", TextView.class);
    // tagLayout and bottomLine are bound as plain View, so no type check is applied to them.
    target.tagLayout = Utils.findRequiredView(source, R.id.lottryItem_tagLayout, "field 'tagLayout'");
    target.lottryItem_price = Utils.findRequiredViewAsType(source, R.id.lottryItem_price, "field 'lottryItem_price'", TextView.class);
    target.bottomLine = Utils.findRequiredView(source, R.id.lottryItem_bottom_line, "field 'bottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LottryDataAdapter.LottryViewHolder target = this.target;
    // A null target means unbind already ran. This check makes a double unbind an error rather
    // than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.state = null;
    target.sellOut = null;
    target.title = null;
    target.tagLayout = null;
    target.lottryItem_price = null;
    target.bottomLine = null;
  }
}
