/*
 * Binds the activity's view fields and click handlers by resource id in the ButterKnife style. The
 * constructor looks up each required view, casts it where a type is declared and assigns it to the
 * activity's field. For the three clickable ids it also installs a DebouncingOnClickListener that
 * forwards to target.OnClick. unbind reverses this: it nulls every field, removes the listeners,
 * then lets the base binding clear its own fields. A binding can be cleared only once.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.RatioImageView;
import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class LottryAllDetailActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Bound activity; null after unbind, and that null is what lets unbind detect a second call.
   */
  private LottryAllDetailActivity target;

  /**
   * These three views are kept only so unbind can remove their click listeners.
   */
  private View actionbarRightView;
  private View actionbarRightTwoView;
  private View shareView;

  @UiThread
  public LottryAllDetailActivity_ViewBinding(LottryAllDetailActivity target) {
    // Without an explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LottryAllDetailActivity_ViewBinding(final LottryAllDetailActivity target, View source) {
    // The base binding runs first and binds the fields the base activity declares.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    // castView fails when the found view is not a TextView.
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    actionbarRightView = view;
    // The debouncing listener drops a click that arrives before a previous click has been handled,
    // so rapid taps do not start the share or edit flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The divider line is bound as a plain View, so no cast check is made.
    target.actionbarRightLine = Utils.findRequiredView(source, R.id.actionbar_right_line, "field 'actionbarRightLine'");
    view = Utils.findRequiredView(source, R.id.actionbar_right_two, "field 'actionbarRightTwo' and method 'OnClick'");
    target.actionbarRightTwo = Utils.castView(view, R.id.actionbar_right_two, "field 'actionbarRightTwo'", TextView.class);
    actionbarRightTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The id image_bar feeds the field image, while the id image feeds the field image_bg further
    // down; the field names do not match the ids.
    target.image = Utils.findRequiredViewAsType(source, R.id.image_bar, "field 'image'", RatioImageView.class);
    target.lottry_content = Utils.findRequiredViewAsType(source, R.id.lottry_content, "field 'lottry_content'", LinearLayout.class);
    target.openLottry_tv = Utils.findRequiredViewAsType(source, R.id.openLottry_tv, "field 'openLottry_tv'", TextView.class);
    target.offerimg = Utils.findRequiredViewAsType(source, R.id.offerimg, "field 'offerimg'", ImageView.class);
    target.offerName = Utils.findRequiredViewAsType(source, R.id.offerName, "field 'offerName'", TextView.class);
    target.lottry_info = Utils.findRequiredViewAsType(source, R.id.lottry_info, "field 'lottry_info'", TextView.class);
    target.actCover = Utils.findRequiredViewAsType(source, R.id.actCover, "field 'actCover'", ImageView.class);
    target.actTitle = Utils.findRequiredViewAsType(source, R.id.actTitle, "field 'actTitle'", TextView.class);
    target.actPrice = Utils.findRequiredViewAsType(source, R.id.actPrice, "field 'actPrice'", TextView.class);
    target.nums = Utils.findRequiredViewAsType(source, R.id.nums, "field 'nums'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'OnClick'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.actlay = Utils.findRequiredViewAsType(source, R.id.actlay, "field 'actlay'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.contentlay = Utils.findRequiredViewAsType(source, R.id.contentlay, "field 'contentlay'", LinearLayout.class);
    target.image_bg = Utils.findRequiredViewAsType(source, R.id.image, "field 'image_bg'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    // The id title is bound to titletv, because the activity already has a String field named
    // title.
    target.titletv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titletv'", TextView.class);
    target.shopname = Utils.findRequiredViewAsType(source, R.id.shopname, "field 'shopname'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ImageView.class);
    target.shopImg = Utils.findRequiredViewAsType(source, R.id.shopImg, "field 'shopImg'", RoundedImageView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
  }

  @Override
  public void unbind() {
    LottryAllDetailActivity target = this.target;
    // A second unbind throws IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once the bindings are
    // cleared.
    target.actionbarRight = null;
    target.actionbarRightLine = null;
    target.actionbarRightTwo = null;
    target.image = null;
    target.lottry_content = null;
    target.openLottry_tv = null;
    target.offerimg = null;
    target.offerName = null;
    target.lottry_info = null;
    target.actCover = null;
    target.actTitle = null;
    target.actPrice = null;
    target.nums = null;
    target.share = null;
    target.actlay = null;
    target.gridView = null;
    target.contentlay = null;
    target.image_bg = null;
    target.date = null;
    target.titletv = null;
    target.shopname = null;
    target.qrCode = null;
    target.shopImg = null;
    target.tip = null;

    // Listeners are removed so the views no longer call OnClick on the activity.
    actionbarRightView.setOnClickListener(null);
    actionbarRightView = null;
    actionbarRightTwoView.setOnClickListener(null);
    actionbarRightTwoView = null;
    shareView.setOnClickListener(null);
    shareView = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
