/*
 * Attaches the name, info and time views of a sign-up row to the holder by id, failing if any is
 * missing or has another type. unbind releases the three fields and the target, and throws
 * IllegalStateException if called again.
 */
package com.jaltalor.shop.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;

public class LottrySignedAdapter$ActivityViewHolder_ViewBinding implements Unbinder {
  private LottrySignedAdapter.ActivityViewHolder target;

  @UiThread
  public LottrySignedAdapter$ActivityViewHolder_ViewBinding(
      LottrySignedAdapter.ActivityViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.item_detail_name, "field 'name'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.item_detail_info, "field 'info'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_detail_time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LottrySignedAdapter.ActivityViewHolder target = this.target;
    // Rejects a second unbind once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.info = null;
    target.time = null;
  }
}
