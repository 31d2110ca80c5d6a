/*
 * Connects TicketPreviewActivity's annotated fields to the views of its layout, following
 * ButterKnife's binding pattern. The constructor first lets the base activity binding attach its
 * own views, then finds each view by id in the source view, casts it where the field needs a
 * specific type, and assigns it to the activity's package-private field. The action-bar button
 * also gets a click listener that forwards to the activity's OnClick. unbind reverses this: it
 * clears every field, detaches the click listener and then lets the base binding clean up.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;
import com.jaltalor.shop.android.widget.couponview.CouponView;

public class TicketPreviewActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Non-null while the binding is active; unbind sets it to null to mark the bindings as cleared.
   */
  private TicketPreviewActivity target;

  /**
   * Kept so unbind can detach the click listener from this view.
   */
  private View actionbarRightView;

  @UiThread
  public TicketPreviewActivity_ViewBinding(TicketPreviewActivity target) {
    // With no explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketPreviewActivity_ViewBinding(final TicketPreviewActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the description names both the field and
    // the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    actionbarRightView = view;
    // The debouncing listener collapses rapid repeated clicks into one OnClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.shopImage = Utils.findRequiredViewAsType(source, R.id.item_shopImage, "field 'shopImage'", ImageView.class);
    target.detailDate = Utils.findRequiredViewAsType(source, R.id.item_date, "field 'detailDate'", TextView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.item_shopName, "field 'shopName'", TextView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.ticketItem_topLayout, "field 'topLayout'", CouponView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.ticketItem_title, "field 'title'", TextView.class);
    target.topPrice = Utils.findRequiredViewAsType(source, R.id.ticketItem_topPrice, "field 'topPrice'", TextView.class);
    target.fullOrder = Utils.findRequiredViewAsType(source, R.id.ticketItem_fullOrder, "field 'fullOrder'", TextView.class);
    target.useDate = Utils.findRequiredViewAsType(source, R.id.ticketItem_useDate, "field 'useDate'", TextView.class);
    // These fields are declared as plain View, so no cast is needed.
    target.bottomLayout = Utils.findRequiredView(source, R.id.ticketItem_bottomLayout, "field 'bottomLayout'");
    target.bottomPrice = Utils.findRequiredViewAsType(source, R.id.ticketItem_bottomPrice, "field 'bottomPrice'", TextView.class);
    target.leftCircle = Utils.findRequiredView(source, R.id.ticketItem_left_circle, "field 'leftCircle'");
    target.rightCircle = Utils.findRequiredView(source, R.id.ticketItem_right_circle, "field 'rightCircle'");
    target.choose = Utils.findRequiredView(source, R.id.ticketItem_choose, "field 'choose'");
    target.lineSpace = Utils.findRequiredView(source, R.id.ticketItem_line_space, "field 'lineSpace'");
    target.tips = Utils.findRequiredViewAsType(source, R.id.ticket_tips, "field 'tips'", TextView.class);
    target.applyDate = Utils.findRequiredViewAsType(source, R.id.ticket_apply_date, "field 'applyDate'", TextView.class);
    target.applyCount = Utils.findRequiredViewAsType(source, R.id.ticket_apply_count, "field 'applyCount'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.ticket_info, "field 'info'", TextView.class);
    target.imgLayout = Utils.findRequiredViewAsType(source, R.id.ticket_imgLayout, "field 'imgLayout'", LinearLayout.class);
    target.contentlay = Utils.findRequiredViewAsType(source, R.id.contentlay, "field 'contentlay'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    // The poster's R.id.title binds to titletv, while the ticket card's title comes from
    // ticketItem_title.
    target.titletv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titletv'", TextView.class);
    target.shopname = Utils.findRequiredViewAsType(source, R.id.shopname, "field 'shopname'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ImageView.class);
    target.shopImg = Utils.findRequiredViewAsType(source, R.id.shopImg, "field 'shopImg'", RoundedImageView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
  }

  @Override
  public void unbind() {
    TicketPreviewActivity target = this.target;
    // Calling unbind a second time throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarRight = null;
    target.shopImage = null;
    target.detailDate = null;
    target.shopName = null;
    target.topLayout = null;
    target.title = null;
    target.topPrice = null;
    target.fullOrder = null;
    target.useDate = null;
    target.bottomLayout = null;
    target.bottomPrice = null;
    target.leftCircle = null;
    target.rightCircle = null;
    target.choose = null;
    target.lineSpace = null;
    target.tips = null;
    target.applyDate = null;
    target.applyCount = null;
    target.info = null;
    target.imgLayout = null;
    target.contentlay = null;
    target.image = null;
    target.date = null;
    target.titletv = null;
    target.shopname = null;
    target.qrCode = null;
    target.shopImg = null;
    target.tip = null;

    // Detaching the listener drops the view's reference back to the activity.
    actionbarRightView.setOnClickListener(null);
    actionbarRightView = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
