/*
 * ButterKnife binding for the service protocol screen. It looks up the submit and title views
 * under the root and assigns them to the activity. unbind clears both fields, but only after
 * checking that it has not already run.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class ServiceProtocolActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private ServiceProtocolActivity target;

  @UiThread
  public ServiceProtocolActivity_ViewBinding(ServiceProtocolActivity target) {
    // The one-argument form binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceProtocolActivity_ViewBinding(ServiceProtocolActivity target, View source) {
    super(target, source);

    this.target = target;

    target.submit = Utils.findRequiredViewAsType(source, R.id.protocol_submit, "field 'submit'", TextView.class);
    target.actionbar_title = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'actionbar_title'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceProtocolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;
    target.actionbar_title = null;

    super.unbind();
  }
}
