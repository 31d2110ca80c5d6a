/*
 * Binds the views of VipCardAddFLActivity: the title text and four LinearLayout rows are looked up
 * in a source view and assigned to the activity's fields. Each row gets a click listener that
 * forwards to the activity's single onClick. unbind reverses this, clearing the fields and the
 * listeners so the activity and its views are no longer linked.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class VipCardAddFLActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Held only between construction and unbind; unbind sets it to null and uses that to detect a
   * second call.
   */
  private VipCardAddFLActivity target;

  /**
   * Each of these four fields keeps a row view whose listener was set, so unbind can remove
   * exactly those listeners even after the activity's own fields are nulled.
   */
  private View view7f0903bd;

  private View view7f0903c4;

  private View view7f0903c3;

  private View view7f0903bc;

  @UiThread
  public VipCardAddFLActivity_ViewBinding(VipCardAddFLActivity target) {
    // With only the activity given, its window's decor view is the search root, so every id must
    // be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipCardAddFLActivity_ViewBinding(final VipCardAddFLActivity target, View source) {
    // The base binding binds its own fields on the same source before this class binds its fields.
    super(target, source);

    this.target = target;

    target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'actionbarTitle'", TextView.class);
    View view;
    // The required lookup fails with the quoted description when the id is absent, rather than
    // leaving the field null; castView then checks that the view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.market_disclose, "field 'market_disclose' and method 'onClick'");
    target.market_disclose = Utils.castView(view, R.id.market_disclose, "field 'market_disclose'", LinearLayout.class);
    view7f0903bd = view;
    // The debouncing listener drops quick repeated taps and passes the rest to onClick, which
    // tells the four rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.market_ticket, "field 'market_ticket' and method 'onClick'");
    target.market_ticket = Utils.castView(view, R.id.market_ticket, "field 'market_ticket'", LinearLayout.class);
    view7f0903c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.market_freeTest, "field 'market_freeTest' and method 'onClick'");
    target.market_freeTest = Utils.castView(view, R.id.market_freeTest, "field 'market_freeTest'", LinearLayout.class);
    view7f0903c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.market_activity, "field 'market_activity' and method 'onClick'");
    target.market_activity = Utils.castView(view, R.id.market_activity, "field 'market_activity'", LinearLayout.class);
    view7f0903bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VipCardAddFLActivity target = this.target;
    // A second unbind call throws here instead of failing later on the already-null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarTitle = null;
    target.market_disclose = null;
    target.market_ticket = null;
    target.market_freeTest = null;
    target.market_activity = null;

    // Listeners are removed after the fields are cleared, because these stored references still
    // point to the rows.
    view7f0903bd.setOnClickListener(null);
    view7f0903bd = null;
    view7f0903c4.setOnClickListener(null);
    view7f0903c4 = null;
    view7f0903c3.setOnClickListener(null);
    view7f0903c3 = null;
    view7f0903bc.setOnClickListener(null);
    view7f0903bc = null;

    // The base binding is released last.
    super.unbind();
  }
}
