/*
 * Generated Butter Knife binding that looks up this layout's views, stores thirteen of them in the
 * activity's fields and routes clicks on ten views to the activity's single OnClick method. The
 * constructor does all the lookups and listener wiring, and unbind undoes it in reverse order
 * before handing off to the base binding. Each clickable view is also kept in its own private
 * field so unbind can detach its listener. The binding and the activity share the target
 * reference, which unbind clears so that a second unbind fails fast.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.RatioImageView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class LottryEditHighActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Set by the constructor and cleared at the start of unbind; a null value means the bindings
   * were already released.
   */
  private LottryEditHighActivity target;

  /**
   * Each view field like this one holds a view that got a click listener, so unbind can reach it
   * even where the activity keeps no field for it.
   */
  private View view2131296541;

  private View view2131297184;

  private View view2131296344;

  private View view2131296735;

  private View view2131296341;

  private View view2131296744;

  private View view2131297078;

  private View view2131297144;

  private View view2131296431;

  private View view2131296287;

  @UiThread
  public LottryEditHighActivity_ViewBinding(LottryEditHighActivity target) {
    // The window's decor view is the lookup root, so any view in the whole window can be found by
    // id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LottryEditHighActivity_ViewBinding(final LottryEditHighActivity target, View source) {
    // The base binding runs first and wires the views shared by all activities of that base class.
    super(target, source);

    this.target = target;

    View view;
    // A view that is missing or of another type makes the lookup throw, with the quoted
    // description in the message, so a layout mismatch fails at bind time and not later on a null
    // field.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", RatioImageView.class);
    // Lookup and cast are split here because the same view is needed both as a typed field and as
    // the raw view that gets the listener.
    view = Utils.findRequiredView(source, R.id.editCondition, "field 'editCondition' and method 'OnClick'");
    target.editCondition = Utils.castView(view, R.id.editCondition, "field 'editCondition'", TextView.class);
    view2131296541 = view;
    // The debouncing listener drops a click that arrives before the previous debounced click has
    // been re-enabled on the main thread, so a quick double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All ten listeners call the same OnClick, which must tell the views apart by their ids.
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_lottry, "field 'update_lottry' and method 'OnClick'");
    target.update_lottry = Utils.castView(view, R.id.update_lottry, "field 'update_lottry'", TextView.class);
    view2131297184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.addlottry, "field 'addlottry' and method 'OnClick'");
    target.addlottry = Utils.castView(view, R.id.addlottry, "field 'addlottry'", TextView.class);
    view2131296344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lottry_act, "field 'lottry_act' and method 'OnClick'");
    target.lottry_act = Utils.castView(view, R.id.lottry_act, "field 'lottry_act'", TextView.class);
    view2131296735 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actlay, "field 'actlay' and method 'OnClick'");
    target.actlay = Utils.castView(view, R.id.actlay, "field 'actlay'", LinearLayout.class);
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lottry_time, "field 'lottry_time' and method 'OnClick'");
    target.lottry_time = Utils.castView(view, R.id.lottry_time, "field 'lottry_time'", TextView.class);
    view2131296744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_submit, "field 'test_submit' and method 'OnClick'");
    target.test_submit = Utils.castView(view, R.id.test_submit, "field 'test_submit'", TextView.class);
    view2131297078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.timelay, "field 'timelay' and method 'OnClick'");
    target.timelay = Utils.castView(view, R.id.timelay, "field 'timelay'", LinearLayout.class);
    view2131297144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.lottry_content = Utils.findRequiredViewAsType(source, R.id.lottry_content, "field 'lottry_content'", EditText.class);
    target.condition_tv = Utils.findRequiredViewAsType(source, R.id.condition_tv, "field 'condition_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delact, "field 'delact' and method 'OnClick'");
    target.delact = Utils.castView(view, R.id.delact, "field 'delact'", TextView.class);
    view2131296431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Only the click method is bound for actionbar_right; no activity field is set, so this view
    // is held only in the private view field.
    view = Utils.findRequiredView(source, R.id.actionbar_right, "method 'OnClick'");
    view2131296287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LottryEditHighActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it from holding views after unbinding.
    target.image = null;
    target.editCondition = null;
    target.update_lottry = null;
    target.content = null;
    target.addlottry = null;
    target.lottry_act = null;
    target.actlay = null;
    target.lottry_time = null;
    target.test_submit = null;
    target.timelay = null;
    target.lottry_content = null;
    target.condition_tv = null;
    target.delact = null;

    // Removing the listeners matters because each anonymous listener captures the activity, and
    // the views would otherwise keep it reachable.
    view2131296541.setOnClickListener(null);
    view2131296541 = null;
    view2131297184.setOnClickListener(null);
    view2131297184 = null;
    view2131296344.setOnClickListener(null);
    view2131296344 = null;
    view2131296735.setOnClickListener(null);
    view2131296735 = null;
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
    view2131296744.setOnClickListener(null);
    view2131296744 = null;
    view2131297078.setOnClickListener(null);
    view2131297078 = null;
    view2131297144.setOnClickListener(null);
    view2131297144 = null;
    view2131296431.setOnClickListener(null);
    view2131296431 = null;
    view2131296287.setOnClickListener(null);
    view2131296287 = null;

    // The base bindings are released last, mirroring the constructor, where they were created
    // first.
    super.unbind();
  }
}
