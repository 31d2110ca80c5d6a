/*
 * Binds the views of a free-test preview screen to fields of its activity and routes clicks on the
 * action-bar right view to the activity's OnClick method. The constructor looks up each view by id
 * under a root view. Any id that is missing, or whose view has the wrong type, makes it throw.
 * unbind nulls those fields, detaches the listener and then hands off to the base binding. It may
 * run only once per instance.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class FreeTestPreviewActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Activity receiving the views; set to null by unbind to mark this binding as cleared.
   */
  private FreeTestPreviewActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View rightView;

  @UiThread
  public FreeTestPreviewActivity_ViewBinding(FreeTestPreviewActivity target) {
    // Uses the window's decor view as the root so ids anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeTestPreviewActivity_ViewBinding(final FreeTestPreviewActivity target, View source) {
    // The base binding binds its own views first, before this class binds the screen's fields.
    super(target, source);

    this.target = target;

    View view;
    // Throws if the id is absent; the description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    rightView = view;
    // The debouncing listener ignores a click that arrives before the previous one has finished,
    // so a quick double tap calls OnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.shopImage = Utils.findRequiredViewAsType(source, R.id.item_shopImage, "field 'shopImage'", ImageView.class);
    target.detailDate = Utils.findRequiredViewAsType(source, R.id.item_date, "field 'detailDate'", TextView.class);
    target.detailName = Utils.findRequiredViewAsType(source, R.id.item_shopName, "field 'detailName'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.testItem_title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.testItem_price, "field 'price'", TextView.class);
    target.useEndTime = Utils.findRequiredViewAsType(source, R.id.testItem_useEndTime, "field 'useEndTime'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.testItem_icon, "field 'icon'", AppCompatImageView.class);
    target.applyDate = Utils.findRequiredViewAsType(source, R.id.freeTest_apply_date, "field 'applyDate'", TextView.class);
    target.applyCount = Utils.findRequiredViewAsType(source, R.id.freeTest_apply_count, "field 'applyCount'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.freeTest_info, "field 'info'", TextView.class);
    target.imgLayout = Utils.findRequiredViewAsType(source, R.id.freeTest_imgLayout, "field 'imgLayout'", LinearLayout.class);
    target.contentlay = Utils.findRequiredViewAsType(source, R.id.contentlay, "field 'contentlay'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    // This field is bound to R.id.title, while the field named title is bound to
    // R.id.testItem_title.
    target.titlestr = Utils.findRequiredViewAsType(source, R.id.title, "field 'titlestr'", TextView.class);
    target.shopname = Utils.findRequiredViewAsType(source, R.id.shopname, "field 'shopname'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ImageView.class);
    target.shopImg = Utils.findRequiredViewAsType(source, R.id.shopImg, "field 'shopImg'", RoundedImageView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
  }

  @Override
  public void unbind() {
    FreeTestPreviewActivity target = this.target;
    // A second unbind finds the target already null and fails here rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarRight = null;
    target.shopImage = null;
    target.detailDate = null;
    target.detailName = null;
    target.title = null;
    target.price = null;
    target.useEndTime = null;
    target.icon = null;
    target.applyDate = null;
    target.applyCount = null;
    target.info = null;
    target.imgLayout = null;
    target.contentlay = null;
    target.image = null;
    target.date = null;
    target.titlestr = null;
    target.shopname = null;
    target.qrCode = null;
    target.shopImg = null;
    target.tip = null;

    // Detaching the listener stops the view from holding the activity through the anonymous
    // listener.
    rightView.setOnClickListener(null);
    rightView = null;

    // The base binding is cleared last, after this class has released its own references.
    super.unbind();
  }
}
