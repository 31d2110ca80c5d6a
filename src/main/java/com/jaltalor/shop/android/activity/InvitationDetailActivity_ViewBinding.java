/*
 * Wires InvitationDetailActivity's annotated fields to views found by id and sends clicks on
 * actionbar_right, actionbar_right_two and submit to its OnClick. The constructor runs the base
 * binding first and then looks up each view. unbind clears the fields, removes the three listeners
 * and then calls the base unbind.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class InvitationDetailActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private InvitationDetailActivity target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners after the
   * target's fields are nulled.
   */
  private View actionbarRightView;

  private View actionbarRightTwoView;

  private View submitView;

  @UiThread
  public InvitationDetailActivity_ViewBinding(InvitationDetailActivity target) {
    // Searches from the window's decor view, so any view in the activity's layout can be found by
    // id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationDetailActivity_ViewBinding(final InvitationDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with an error naming the description when the id is absent; castView
    // then checks the view is a TextView before it is assigned.
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    actionbarRightView = view;
    // DebouncingOnClickListener ignores further clicks until a reset it posts to the main thread
    // runs, so a quick double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.actionbarRightLine = Utils.findRequiredView(source, R.id.actionbar_right_line, "field 'actionbarRightLine'");
    view = Utils.findRequiredView(source, R.id.actionbar_right_two, "field 'actionbarRightTwo' and method 'OnClick'");
    target.actionbarRightTwo = Utils.castView(view, R.id.actionbar_right_two, "field 'actionbarRightTwo'", TextView.class);
    actionbarRightTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // Views without click handlers use findRequiredViewAsType, which does the lookup and the type
    // check in one call.
    target.imageBg = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'imageBg'", ImageView.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'OnClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.imageLayout, "field 'imageLayout'", FrameLayout.class);
    target.contentlay = Utils.findRequiredViewAsType(source, R.id.contentlay, "field 'contentlay'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.imageBg_bg = Utils.findRequiredViewAsType(source, R.id.image_bg_bg, "field 'imageBg_bg'", ImageView.class);
    target.imageIcon_bg = Utils.findRequiredViewAsType(source, R.id.image_icon_bg, "field 'imageIcon_bg'", ImageView.class);
    target.date_bg = Utils.findRequiredViewAsType(source, R.id.date_bg, "field 'date_bg'", TextView.class);
    target.title_bg = Utils.findRequiredViewAsType(source, R.id.title_bg, "field 'title_bg'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ImageView.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws because target was already cleared; nulling the fields stops the
    // activity from holding its views.
    InvitationDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarRight = null;
    target.actionbarRightLine = null;
    target.actionbarRightTwo = null;
    target.imageBg = null;
    target.imageIcon = null;
    target.title = null;
    target.date = null;
    target.address = null;
    target.submit = null;
    target.imageLayout = null;
    target.contentlay = null;
    target.scrollView = null;
    target.imageBg_bg = null;
    target.imageIcon_bg = null;
    target.date_bg = null;
    target.title_bg = null;
    target.qrCode = null;

    // Listeners are removed after the fields are cleared, since these views are held here rather
    // than through the target; the base unbind runs last.
    actionbarRightView.setOnClickListener(null);
    actionbarRightView = null;
    actionbarRightTwoView.setOnClickListener(null);
    actionbarRightTwoView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    super.unbind();
  }
}
