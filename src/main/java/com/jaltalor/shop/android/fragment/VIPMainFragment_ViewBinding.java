/*
 * Binds VIPMainFragment's action bar, list, layout containers, card images and text fields to
 * views by id. It attaches debouncing click listeners that forward to its onClick on four views:
 * the left action bar item, both right items and the open button. The open button is looked up
 * only for its listener and sets no field. unbind clears every bound field, then detaches the four
 * listeners through the view references kept for that purpose.
 */
package com.jaltalor.shop.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.shop.android.R;

public class VIPMainFragment_ViewBinding implements Unbinder {
  private VIPMainFragment target;

  /**
   * The four view fields each hold one click-bound view, in the same order the listeners are
   * attached, so unbind can remove every listener.
   */
  private View view2131296285;

  private View view2131296287;

  private View view2131296289;

  private View view2131296322;

  @UiThread
  public VIPMainFragment_ViewBinding(final VIPMainFragment target, View source) {
    this.target = target;

    View view;
    target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'actionbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.actionbar_Left, "field 'actionbar_Left' and method 'onClick'");
    target.actionbar_Left = Utils.castView(view, R.id.actionbar_Left, "field 'actionbar_Left'", AppCompatImageView.class);
    view2131296285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbar_right' and method 'onClick'");
    target.actionbar_right = Utils.castView(view, R.id.actionbar_right, "field 'actionbar_right'", TextView.class);
    view2131296287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View, so findRequiredView needs no type cast.
    target.actionbar_right_line = Utils.findRequiredView(source, R.id.actionbar_right_line, "field 'actionbar_right_line'");
    view = Utils.findRequiredView(source, R.id.actionbar_right_two, "field 'actionbar_right_two' and method 'onClick'");
    target.actionbar_right_two = Utils.castView(view, R.id.actionbar_right_two, "field 'actionbar_right_two'", TextView.class);
    view2131296289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.vipMainlay = Utils.findRequiredViewAsType(source, R.id.vipMainlay, "field 'vipMainlay'", LinearLayout.class);
    target.welcomViplay = Utils.findRequiredViewAsType(source, R.id.welcomViplay, "field 'welcomViplay'", LinearLayout.class);
    target.contentlay = Utils.findRequiredViewAsType(source, R.id.contentlay, "field 'contentlay'", LinearLayout.class);
    // Here the field names differ from the ids: image_bg uses image, titletv uses title and
    // tipfullscreen uses tip; renaming those ids in the layout means changing these lookups.
    target.image_bg = Utils.findRequiredViewAsType(source, R.id.image, "field 'image_bg'", RoundedImageView.class);
    target.nameoncard = Utils.findRequiredViewAsType(source, R.id.nameoncard, "field 'nameoncard'", TextView.class);
    target.titletv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titletv'", TextView.class);
    target.shopname = Utils.findRequiredViewAsType(source, R.id.shopname, "field 'shopname'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ImageView.class);
    target.shopImg = Utils.findRequiredViewAsType(source, R.id.shopImg, "field 'shopImg'", RoundedImageView.class);
    target.tipfullscreen = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tipfullscreen'", TextView.class);
    // Only the click listener is wanted here, so the error message names just the method and no
    // field is set.
    view = Utils.findRequiredView(source, R.id.activity_openvip, "method 'onClick'");
    view2131296322 = view;
    // The debouncing listener drops a second click that arrives while the previous one is still
    // being handled, so rapid taps call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VIPMainFragment target = this.target;
    // Allowed only once; the first call nulls target, so a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarTitle = null;
    target.actionbar_Left = null;
    target.actionbar_right = null;
    target.actionbar_right_line = null;
    target.actionbar_right_two = null;
    target.listview = null;
    target.vipMainlay = null;
    target.welcomViplay = null;
    target.contentlay = null;
    target.image_bg = null;
    target.nameoncard = null;
    target.titletv = null;
    target.shopname = null;
    target.qrCode = null;
    target.shopImg = null;
    target.tipfullscreen = null;

    // Listeners are removed after the fields are cleared; these kept references are the only way
    // left to reach the views.
    view2131296285.setOnClickListener(null);
    view2131296285 = null;
    view2131296287.setOnClickListener(null);
    view2131296287 = null;
    view2131296289.setOnClickListener(null);
    view2131296289 = null;
    view2131296322.setOnClickListener(null);
    view2131296322 = null;
  }
}
