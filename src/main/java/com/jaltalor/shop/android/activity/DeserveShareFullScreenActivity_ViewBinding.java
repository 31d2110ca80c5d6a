/*
 * Connects the share activity's view fields to the views in its layout and clears them again. The
 * constructor looks up each view by id under a root view and stores it in the matching field of
 * the target. unbind nulls those fields, drops the target and then lets the base binding release
 * its own part.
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

public class DeserveShareFullScreenActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private DeserveShareFullScreenActivity target;

  @UiThread
  public DeserveShareFullScreenActivity_ViewBinding(DeserveShareFullScreenActivity target) {
    // Without an explicit root, views are searched under the activity window's decor view, so the
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeserveShareFullScreenActivity_ViewBinding(DeserveShareFullScreenActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so binding fails at
    // once instead of leaving a null field.
    target.contentlay = Utils.findRequiredViewAsType(source, R.id.contentlay, "field 'contentlay'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.shopname = Utils.findRequiredViewAsType(source, R.id.shopname, "field 'shopname'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ImageView.class);
    target.shopImg = Utils.findRequiredViewAsType(source, R.id.shopImg, "field 'shopImg'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    DeserveShareFullScreenActivity target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentlay = null;
    target.image = null;
    target.date = null;
    target.title = null;
    target.shopname = null;
    target.qrCode = null;
    target.shopImg = null;

    super.unbind();
  }
}
