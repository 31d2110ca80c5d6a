/*
 * Binds the five views of an invitation row to the holder's fields by id, failing if any required
 * view is missing or has the wrong type, and clears them again on unbind. unbind works once per
 * binding. A second call throws IllegalStateException because target has already been set to null.
 */
package com.jaltalor.shop.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;

public class InvitationListAdapter$InvitationHolder_ViewBinding implements Unbinder {
  private InvitationListAdapter.InvitationHolder target;

  @UiThread
  public InvitationListAdapter$InvitationHolder_ViewBinding(
      InvitationListAdapter.InvitationHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.img, "field 'image'", ImageView.class);
    target.logoimg = Utils.findRequiredViewAsType(source, R.id.logoimg, "field 'logoimg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationListAdapter.InvitationHolder target = this.target;
    // The target field doubles as the bound flag. It is nulled before the fields are cleared, so a
    // repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.logoimg = null;
    target.title = null;
    target.date = null;
    target.address = null;
  }
}
