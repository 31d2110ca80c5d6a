/*
 * Wires InvitationListActivity's views to its fields and routes clicks on the action bar's right
 * view and the submit view to its OnClick method. unbind reverses all of it.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class InvitationListActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private InvitationListActivity target;

  private View actionbarRightView;
  private View submitView;

  @UiThread
  public InvitationListActivity_ViewBinding(InvitationListActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationListActivity_ViewBinding(final InvitationListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the click listener, since this id backs both.
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    actionbarRightView = view;
    // The debouncing listener forwards to target.OnClick, which sends both ids to the same
    // creation page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.emptyLayout = Utils.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", LoadMoreListView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    // submit has no field. Only its view is kept, in submitView, so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.submit, "method 'OnClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InvitationListActivity target = this.target;
    // target is nulled before anything else, so a second unbind fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarRight = null;
    target.emptyLayout = null;
    target.listView = null;
    target.ptrFrameLayout = null;

    // Listeners are detached so the views stop referencing the activity through them.
    actionbarRightView.setOnClickListener(null);
    actionbarRightView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    super.unbind();
  }
}
