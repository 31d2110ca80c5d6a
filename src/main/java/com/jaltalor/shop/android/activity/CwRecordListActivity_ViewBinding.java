/*
 * Binds the list screen's action bar view, load more list and pull to refresh layout into
 * CwRecordListActivity's fields, after the base class binds its own views. Every lookup is
 * required, so a layout missing one of these ids fails at bind time. unbind nulls the fields, then
 * lets the base class clear its bindings, and throws if called twice.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CwRecordListActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private CwRecordListActivity target;

  @UiThread
  public CwRecordListActivity_ViewBinding(CwRecordListActivity target) {
    // Binding against the decor view searches the whole window for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CwRecordListActivity_ViewBinding(CwRecordListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.actionbar_right = Utils.findRequiredViewAsType(source, R.id.actionbar_right, "field 'actionbar_right'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.detail_listView, "field 'listView'", LoadMoreListView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.detail_ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    CwRecordListActivity target = this.target;
    // Calling unbind a second time throws, since target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbar_right = null;
    target.listView = null;
    target.ptrFrameLayout = null;

    super.unbind();
  }
}
