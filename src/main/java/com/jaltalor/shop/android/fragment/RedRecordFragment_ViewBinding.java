/*
 * Binds a RedRecordFragment's pull-to-refresh frame and load-more list from a source view into its
 * fields, and releases them in unbind; the binder keeps the target only between these two calls.
 */
package com.jaltalor.shop.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.shop.android.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class RedRecordFragment_ViewBinding implements Unbinder {
  private RedRecordFragment target;

  @UiThread
  public RedRecordFragment_ViewBinding(RedRecordFragment target, View source) {
    this.target = target;

    // Each lookup by id fails at once if the view is missing or has another type, naming the field
    // in the message.
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.refresh_ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.refresh_listView, "field 'listView'", LoadMoreListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedRecordFragment target = this.target;
    // A second unbind throws, because the target reference was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrFrameLayout = null;
    target.listView = null;
  }
}
