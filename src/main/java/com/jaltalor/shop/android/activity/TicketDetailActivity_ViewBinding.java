/*
 * Connects TicketDetailActivity to its inflated layout. The constructor looks up each required
 * view by id, casts it and stores it in one of the activity's fields. Clicks on both actionbar
 * right buttons go through debouncing listeners to the activity's OnClick. unbind undoes this by
 * clearing every field and listener before handing off to the base binding, so it must come after
 * construction and may run only once.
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

/**
 * Extends the base activity binding, so the base class binds its own views through super in the
 * constructor and releases them through super in unbind.
 */
public class TicketDetailActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private TicketDetailActivity target;

  /**
   * Kept so unbind can remove the click listeners, which capture target and would otherwise keep
   * the activity reachable from these views.
   */
  private View actionbarRightView;
  private View actionbarRightTwoView;

  @UiThread
  public TicketDetailActivity_ViewBinding(TicketDetailActivity target) {
    // Uses the window's decor view as the search root, so every id in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketDetailActivity_ViewBinding(final TicketDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string appears only in the error message; a missing id stops binding with an
    // exception instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    actionbarRightView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a rapid double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Bound as a plain View with no cast, so any view type under this id is accepted.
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
    // From here on the lookups only fill fields; none of these views gets a listener, so unbind
    // only nulls them.
    target.time = Utils.findRequiredViewAsType(source, R.id.detail_time, "field 'time'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.detail_name, "field 'name'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.detail_info, "field 'info'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.detail_count, "field 'count'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.detail_price, "field 'price'", TextView.class);
    target.sell = Utils.findRequiredViewAsType(source, R.id.detail_sell, "field 'sell'", TextView.class);
    target.used = Utils.findRequiredViewAsType(source, R.id.detail_used, "field 'used'", TextView.class);
    target.putEnd = Utils.findRequiredViewAsType(source, R.id.detail_putEnd, "field 'putEnd'", TextView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.detail_ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.detail_listView, "field 'listView'", LoadMoreListView.class);
    target.contentlay = Utils.findRequiredViewAsType(source, R.id.contentlay, "field 'contentlay'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.titletv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titletv'", TextView.class);
    target.shopname = Utils.findRequiredViewAsType(source, R.id.shopname, "field 'shopname'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ImageView.class);
    target.shopImg = Utils.findRequiredViewAsType(source, R.id.shopImg, "field 'shopImg'", RoundedImageView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
  }

  @Override
  public void unbind() {
    TicketDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarRight = null;
    target.actionbarRightLine = null;
    target.actionbarRightTwo = null;
    target.time = null;
    target.name = null;
    target.info = null;
    target.count = null;
    target.price = null;
    target.sell = null;
    target.used = null;
    target.putEnd = null;
    target.ptrFrameLayout = null;
    target.listView = null;
    target.contentlay = null;
    target.image = null;
    target.date = null;
    target.titletv = null;
    target.shopname = null;
    target.qrCode = null;
    target.shopImg = null;
    target.tip = null;

    // The stored views are still referenced here, so their listeners can be removed even though
    // the activity fields were just cleared.
    actionbarRightView.setOnClickListener(null);
    actionbarRightView = null;
    actionbarRightTwoView.setOnClickListener(null);
    actionbarRightTwoView = null;

    // Base bindings are released last, after this class's own fields.
    super.unbind();
  }
}
