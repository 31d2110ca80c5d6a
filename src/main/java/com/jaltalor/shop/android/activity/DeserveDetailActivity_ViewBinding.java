/*
 * Connects DeserveDetailActivity's eleven view fields to views found under a root view. Clicks on
 * the two action-bar text buttons go to the activity's single OnClick through debouncing
 * listeners, and those two views are kept for unbind. unbind nulls every field, removes both
 * listeners and then unbinds the base class; a second call throws IllegalStateException.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class DeserveDetailActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private DeserveDetailActivity target;

  /**
   * Each of these two fields holds one action-bar button so that unbind can clear its click
   * listener.
   */
  private View view2131296287;

  private View view2131296289;

  @UiThread
  public DeserveDetailActivity_ViewBinding(DeserveDetailActivity target) {
    // Uses the window's decor view as the root, so views outside the content area, such as the
    // action bar items, are found too.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeserveDetailActivity_ViewBinding(final DeserveDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The action-bar ids are looked up in the same root as the content, so the activity layout has
    // to contain them.
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    view2131296287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The separator between the two action-bar buttons is bound as a plain View.
    target.actionbarRightLine = Utils.findRequiredView(source, R.id.actionbar_right_line, "field 'actionbarRightLine'");
    view = Utils.findRequiredView(source, R.id.actionbar_right_two, "field 'actionbarRightTwo' and method 'OnClick'");
    target.actionbarRightTwo = Utils.castView(view, R.id.actionbar_right_two, "field 'actionbarRightTwo'", TextView.class);
    view2131296289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.detail_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.contentlay = Utils.findRequiredViewAsType(source, R.id.contentlay, "field 'contentlay'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.shopname = Utils.findRequiredViewAsType(source, R.id.shopname, "field 'shopname'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ImageView.class);
    // RoundedImageView comes from the common widget package and is type-checked on binding like
    // the framework views.
    target.shopImg = Utils.findRequiredViewAsType(source, R.id.shopImg, "field 'shopImg'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    DeserveDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes a repeat call fail at the check above.
    this.target = null;

    target.actionbarRight = null;
    target.actionbarRightLine = null;
    target.actionbarRightTwo = null;
    target.recyclerView = null;
    target.contentlay = null;
    target.image = null;
    target.date = null;
    target.title = null;
    target.shopname = null;
    target.qrCode = null;
    target.shopImg = null;

    // Detaching the listeners stops the kept views from calling OnClick on an unbound activity.
    view2131296287.setOnClickListener(null);
    view2131296287 = null;
    view2131296289.setOnClickListener(null);
    view2131296289 = null;

    // The base class unbinds last, after this class has released its own views.
    super.unbind();
  }
}
