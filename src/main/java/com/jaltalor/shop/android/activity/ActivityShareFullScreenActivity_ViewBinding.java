/*
 * Looks up each view-bound field of ActivityShareFullScreenActivity by its id in a source view and
 * assigns it, then clears those fields again when unbind is called.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class ActivityShareFullScreenActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Activity whose fields were filled; it is set to null in unbind, which marks the bindings as
   * cleared.
   */
  private ActivityShareFullScreenActivity target;

  @UiThread
  public ActivityShareFullScreenActivity_ViewBinding(ActivityShareFullScreenActivity target) {
    // Defaults the source to the window's decor view, so ids are looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityShareFullScreenActivity_ViewBinding(ActivityShareFullScreenActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has the wrong view type; the quoted
    // string names the field in that error.
    target.contentlay = Utils.findRequiredViewAsType(source, R.id.contentlay, "field 'contentlay'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.shopname = Utils.findRequiredViewAsType(source, R.id.shopname, "field 'shopname'", TextView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ImageView.class);
    target.shopImg = Utils.findRequiredViewAsType(source, R.id.shopImg, "field 'shopImg'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    ActivityShareFullScreenActivity target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentlay = null;
    target.image = null;
    target.date = null;
    target.title = null;
    target.shopname = null;
    target.tip = null;
    target.qrCode = null;
    target.shopImg = null;

    // The base binding is released only after this class's own fields are nulled.
    super.unbind();
  }
}
