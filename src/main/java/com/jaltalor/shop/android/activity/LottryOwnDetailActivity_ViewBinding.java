/*
 * Builds the view bindings for the lottery detail screen: it looks up each required view by ID,
 * casts it to the declared widget type and stores it in a field of the activity. Three of these
 * views are actionbar_right, actionbar_right_two and test_submit. They also get debounced click
 * listeners that forward to the activity's OnClick. The constructor must run after the layout is
 * set, because a missing view makes the lookup throw. unbind then releases the fields and
 * listeners once, before handing over to the base binding.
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

public class LottryOwnDetailActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Set while the bindings are live; unbind resets it to null, and that null is what marks the
   * binding as already cleared.
   */
  private LottryOwnDetailActivity target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners after the activity
   * fields have been nulled.
   */
  private View actionbarRightView;
  private View actionbarRightTwoView;
  private View testSubmitView;

  @UiThread
  public LottryOwnDetailActivity_ViewBinding(LottryOwnDetailActivity target) {
    // The window's decor view is used as the search root, so every ID is looked up across the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LottryOwnDetailActivity_ViewBinding(final LottryOwnDetailActivity target, View source) {
    // The base binding runs first and binds the views declared in the base activity.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the ID is absent, and the description string goes into that
    // error message.
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    actionbarRightView = view;
    // Butterknife's debouncing listener suppresses rapid repeat clicks before forwarding to the
    // activity's single OnClick, which switches on the view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // This one is bound as a plain View with no cast, so any widget type satisfies it.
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
    target.detail_name = Utils.findRequiredViewAsType(source, R.id.detail_name, "field 'detail_name'", TextView.class);
    target.detail_lottry = Utils.findRequiredViewAsType(source, R.id.detail_lottry, "field 'detail_lottry'", TextView.class);
    target.lottry_visitors = Utils.findRequiredViewAsType(source, R.id.lottry_visitors, "field 'lottry_visitors'", TextView.class);
    target.lottry_reportNames = Utils.findRequiredViewAsType(source, R.id.lottry_reportNames, "field 'lottry_reportNames'", TextView.class);
    target.lottry_wins = Utils.findRequiredViewAsType(source, R.id.lottry_wins, "field 'lottry_wins'", TextView.class);
    target.lottry_gets = Utils.findRequiredViewAsType(source, R.id.lottry_gets, "field 'lottry_gets'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.detail_listView, "field 'listView'", LoadMoreListView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.detail_ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.test_submit, "field 'test_submit' and method 'OnClick'");
    target.test_submit = Utils.castView(view, R.id.test_submit, "field 'test_submit'", TextView.class);
    testSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.method = Utils.findRequiredViewAsType(source, R.id.method, "field 'method'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.contentlay = Utils.findRequiredViewAsType(source, R.id.contentlay, "field 'contentlay'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    // The field name differs from the layout ID here: titletv is bound to R.id.title.
    target.titletv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titletv'", TextView.class);
    target.shopname = Utils.findRequiredViewAsType(source, R.id.shopname, "field 'shopname'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ImageView.class);
    target.shopImg = Utils.findRequiredViewAsType(source, R.id.shopImg, "field 'shopImg'", RoundedImageView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
  }

  @Override
  public void unbind() {
    LottryOwnDetailActivity target = this.target;
    // A second call to unbind fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarRight = null;
    target.actionbarRightLine = null;
    target.actionbarRightTwo = null;
    target.detail_name = null;
    target.detail_lottry = null;
    target.lottry_visitors = null;
    target.lottry_reportNames = null;
    target.lottry_wins = null;
    target.lottry_gets = null;
    target.listView = null;
    target.ptrFrameLayout = null;
    target.test_submit = null;
    target.method = null;
    target.time = null;
    target.contentlay = null;
    target.image = null;
    target.date = null;
    target.titletv = null;
    target.shopname = null;
    target.qrCode = null;
    target.shopImg = null;
    target.tip = null;

    // Detaching each listener drops the listener's reference to the activity, so a view that
    // outlives the activity cannot reach it.
    actionbarRightView.setOnClickListener(null);
    actionbarRightView = null;
    actionbarRightTwoView.setOnClickListener(null);
    actionbarRightTwoView = null;
    testSubmitView.setOnClickListener(null);
    testSubmitView = null;

    // The base bindings are released last, after this class has cleared its own fields.
    super.unbind();
  }
}
