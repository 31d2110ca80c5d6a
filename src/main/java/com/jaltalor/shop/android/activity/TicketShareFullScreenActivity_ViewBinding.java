/*
 * Looks up the ticket-share activity's eight views by id under a root view and assigns them to its
 * fields, then nulls them again on unbind. ButterKnife's findRequiredViewAsType fails when a view
 * is absent or of another type, so the layout must contain every id.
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

public class TicketShareFullScreenActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {

  private TicketShareFullScreenActivity target;

  @UiThread
  public TicketShareFullScreenActivity_ViewBinding(TicketShareFullScreenActivity target) {
    // With no root given, the decor view is used so that lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketShareFullScreenActivity_ViewBinding(TicketShareFullScreenActivity target,
      View source) {
    // The base class binds its own fields before this class binds the activity's.
    super(target, source);

    this.target = target;

    target.contentlay = Utils.findRequiredViewAsType(source, R.id.contentlay, "field 'contentlay'",
        LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'",
        ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.shopname = Utils.findRequiredViewAsType(source, R.id.shopname, "field 'shopname'",
        TextView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'",
        ImageView.class);
    target.shopImg = Utils.findRequiredViewAsType(source, R.id.shopImg, "field 'shopImg'",
        RoundedImageView.class);
  }

  @Override
  public void unbind() {
    TicketShareFullScreenActivity target = this.target;
    // A second unbind is rejected instead of being silently repeated.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields, so a failure below still leaves the binding marked
    // as released.
    this.target = null;

    target.contentlay = null;
    target.image = null;
    target.date = null;
    target.title = null;
    target.shopname = null;
    target.tip = null;
    target.qrCode = null;
    target.shopImg = null;

    // The base bindings are released last, the reverse of their creation order.
    super.unbind();
  }
}
