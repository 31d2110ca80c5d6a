/*
 * Binds FreeTestDetailActivity's view fields to views found by id under a source view, and wires
 * its two action-bar buttons to the activity's OnClick method. The constructor looks up each view,
 * casts it to its field's type and stores it on the activity. unbind later nulls those fields and
 * detaches the click listeners. Lookups through ButterKnife's Utils throw an exception naming the
 * field when an id is missing, so the layout must contain every id listed here. The base binding
 * is set up before these fields and released after them.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class FreeTestDetailActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Held until unbind; null afterwards marks the binding as released.
   */
  private FreeTestDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener attached in the constructor.
   */
  private View actionbarRightView;

  private View actionbarRightTwoView;

  @UiThread
  public FreeTestDetailActivity_ViewBinding(FreeTestDetailActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's whole window can be
    // bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeTestDetailActivity_ViewBinding(final FreeTestDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The quoted text goes into the error message when the view is missing, naming both the field
    // and the click method that need it.
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    actionbarRightView = view;
    // The debouncing listener ignores a second click that arrives before the first is handled, so
    // a double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClick(view);
      }
    });
    // Bound as a plain View without a type cast, unlike the other fields.
    target.actionbarRightLine = Utils.findRequiredView(source, R.id.actionbar_right_line, "field 'actionbarRightLine'");
    view = Utils.findRequiredView(source, R.id.actionbar_right_two, "field 'actionbarRightTwo' and method 'OnClick'");
    target.actionbarRightTwo = Utils.castView(view, R.id.actionbar_right_two, "field 'actionbarRightTwo'", TextView.class);
    actionbarRightTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClick(view);
      }
    });
    // Each remaining field is looked up and cast in one call, so a view of the wrong class fails
    // here rather than later inside the activity.
    target.time = Utils.findRequiredViewAsType(source, R.id.detail_time, "field 'time'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.detail_name, "field 'name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.detail_price, "field 'price'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.detail_count, "field 'count'", TextView.class);
    target.applyCount = Utils.findRequiredViewAsType(source, R.id.detail_applyCount, "field 'applyCount'", TextView.class);
    target.used = Utils.findRequiredViewAsType(source, R.id.detail_used, "field 'used'", TextView.class);
    target.useEndTime = Utils.findRequiredViewAsType(source, R.id.useEndTime, "field 'useEndTime'", TextView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.detail_ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.detail_listView, "field 'listView'", LoadMoreListView.class);
    target.contentlay = Utils.findRequiredViewAsType(source, R.id.contentlay, "field 'contentlay'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.titlestr = Utils.findRequiredViewAsType(source, R.id.title, "field 'titlestr'", TextView.class);
    target.shopname = Utils.findRequiredViewAsType(source, R.id.shopname, "field 'shopname'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ImageView.class);
    target.shopImg = Utils.findRequiredViewAsType(source, R.id.shopImg, "field 'shopImg'", RoundedImageView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
  }

  @Override
  public void unbind() {
    FreeTestDetailActivity target = this.target;
    // A second unbind fails fast instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views, and any later use of them
    // in the activity throws a NullPointerException.
    target.actionbarRight = null;
    target.actionbarRightLine = null;
    target.actionbarRightTwo = null;
    target.time = null;
    target.name = null;
    target.price = null;
    target.count = null;
    target.applyCount = null;
    target.used = null;
    target.useEndTime = null;
    target.ptrFrameLayout = null;
    target.listView = null;
    target.contentlay = null;
    target.image = null;
    target.date = null;
    target.titlestr = null;
    target.shopname = null;
    target.qrCode = null;
    target.shopImg = null;
    target.tip = null;

    // Removing the listeners breaks the views' references to the anonymous listeners, which hold
    // the activity.
    actionbarRightView.setOnClickListener(null);
    actionbarRightView = null;
    actionbarRightTwoView.setOnClickListener(null);
    actionbarRightTwoView = null;

    super.unbind();
  }
}
