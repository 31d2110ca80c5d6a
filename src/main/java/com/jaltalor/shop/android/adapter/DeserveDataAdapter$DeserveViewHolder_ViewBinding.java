/*
 * Looks up the views of one deserve list item by id and stores them in the fields of a
 * DeserveDataAdapter.DeserveViewHolder. unbind clears those fields again and can be called only
 * once.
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

public class DeserveDataAdapter$DeserveViewHolder_ViewBinding implements Unbinder {
  private DeserveDataAdapter.DeserveViewHolder target;

  /**
   * Every lookup is required, and the quoted field name appears in the exception thrown when the
   * source has no view with that id. tagLayout and bottomLine are plain View fields, so they skip
   * the type cast.
   */
  @UiThread
  public DeserveDataAdapter$DeserveViewHolder_ViewBinding(DeserveDataAdapter.DeserveViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.deserveItem_image, "field 'image'", ImageView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.deserveItem_state, "field 'state'", TextView.class);
    target.sellOut = Utils.findRequiredViewAsType(source, R.id.deserveItem_sellout, "field 'sellOut'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.deserveItem_title, "field 'title'", TextView.class);
    target.tagLayout = Utils.findRequiredView(source, R.id.deserveItem_tagLayout, "field 'tagLayout'");
    target.tag = Utils.findRequiredViewAsType(source, R.id.deserveItem_tag, "field 'tag'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.deserveItem_price, "field 'price'", TextView.class);
    target.unit = Utils.findRequiredViewAsType(source, R.id.deserveItem_unit, "field 'unit'", TextView.class);
    target.bottomLine = Utils.findRequiredView(source, R.id.deserveItem_bottom_line, "field 'bottomLine'");
  }

  /**
   * Clears the target reference before nulling the fields, so a second unbind throws
   * IllegalStateException instead of repeating.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeserveDataAdapter.DeserveViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.state = null;
    target.sellOut = null;
    target.title = null;
    target.tagLayout = null;
    target.tag = null;
    target.price = null;
    target.unit = null;
    target.bottomLine = null;
  }
}
