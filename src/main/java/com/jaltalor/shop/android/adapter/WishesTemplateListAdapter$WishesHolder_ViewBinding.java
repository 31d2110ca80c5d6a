/*
 * Connects a WishesHolder to the views of its pager item. The constructor looks up five views by
 * id and assigns them to the holder, and Utils.findRequiredViewAsType fails if a view is absent or
 * of another type. unbind clears those fields again.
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

public class WishesTemplateListAdapter$WishesHolder_ViewBinding implements Unbinder {
  private WishesTemplateListAdapter.WishesHolder target;

  @UiThread
  public WishesTemplateListAdapter$WishesHolder_ViewBinding(WishesTemplateListAdapter.WishesHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WishesTemplateListAdapter.WishesHolder target = this.target;
    // Guards against a second unbind; after the first call target is null, so repeating the call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is reset so the holder no longer refers to the item's views.
    target.image = null;
    target.date = null;
    target.title = null;
    target.company = null;
    target.qrCode = null;
  }
}
