/*
 * Connects TipsDialog to its layout. The constructor requires title, message, btn_layout,
 * confirm1, confirm and cancel1 under the source view and fills the dialog's five fields.
 * confirm1, confirm and cancel1 get debouncing listeners that all call the dialog's single
 * OnClick. Those three views are also kept here so that unbind can detach them. unbind nulls the
 * fields and listeners and throws on a second call.
 */
package com.jaltalor.shop.android.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;

public class TipsDialog_ViewBinding implements Unbinder {
  private TipsDialog target;

  private View view2131296408;

  private View view2131296407;

  private View view2131296371;

  @UiThread
  public TipsDialog_ViewBinding(TipsDialog target) {
    // Searches from the decor view, so the content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TipsDialog_ViewBinding(final TipsDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one step; a missing id or a wrong view type
    // fails with the given description.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.message, "field 'msg'", TextView.class);
    // btn_layout is kept as a plain View because the dialog only toggles its visibility.
    target.btnLayout = Utils.findRequiredView(source, R.id.btn_layout, "field 'btnLayout'");
    view = Utils.findRequiredView(source, R.id.confirm1, "field 'confirm1' and method 'OnClick'");
    target.confirm1 = Utils.castView(view, R.id.confirm1, "field 'confirm1'", TextView.class);
    view2131296408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'OnClick'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    view2131296407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // cancel1 has no field in the dialog; the view is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.cancel1, "method 'OnClick'");
    view2131296371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TipsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.msg = null;
    target.btnLayout = null;
    target.confirm1 = null;
    target.confirm = null;

    // Listeners are removed through the views stored here, as the dialog's fields were just
    // cleared.
    view2131296408.setOnClickListener(null);
    view2131296408 = null;
    view2131296407.setOnClickListener(null);
    view2131296407 = null;
    view2131296371.setOnClickListener(null);
    view2131296371 = null;
  }
}
