/*
 * Wires the views of the ticket-adding screen into a TicketAddActivity and routes their events to
 * it, on top of the base activity binding that the super constructor sets up. The constructor
 * looks up each required view in the source tree and stores it in the matching activity field. For
 * interactive views it also installs a listener that forwards to the activity's OnClick or
 * check-change handlers. unbind reverses this: it nulls the activity fields, detaches every
 * listener through the retained view references, then lets the base class undo its part. A binding
 * can be unbound only once.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;
import com.jaltalor.shop.android.widget.ScrollEditText;

public class TicketAddActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private TicketAddActivity target;

  /**
   * These references are kept only so unbind can remove the listener installed on each view,
   * because the matching activity fields are cleared before the listeners are detached.
   */
  private View putStartTimeView;
  private View putEndTimeView;
  private View radioFreeView;
  private View radioPayView;
  private View startTimeView;
  private View endTimeView;
  private View radioUnLimitedView;
  private View radioLimitedView;
  private View submitView;

  @UiThread
  public TicketAddActivity_ViewBinding(TicketAddActivity target) {
    // Binds against the window's decor view, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketAddActivity_ViewBinding(final TicketAddActivity target, View source) {
    // Base bindings run first, so base-class fields are populated before this class adds its own.
    super(target, source);

    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws an IllegalStateException naming the quoted field when
    // the id is absent or the view has another type. A layout that drops one of these ids
    // therefore fails at bind time, not later with a null field.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.ticket_scrollView, "field 'scrollView'", ScrollView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.ticket_name, "field 'name'", EditText.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.ticket_price, "field 'price'", EditText.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.ticket_count, "field 'count'", EditText.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.ticket_info, "field 'info'", ScrollEditText.class);
    view = Utils.findRequiredView(source, R.id.ticket_putStartTime, "field 'putStartTime' and method 'OnClick'");
    target.putStartTime = Utils.castView(view, R.id.ticket_putStartTime, "field 'putStartTime'", TextView.class);
    putStartTimeView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a fast double tap calls OnClick once. OnClick receives the view and must tell
    // the four time fields and submit apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ticket_putEndTime, "field 'putEndTime' and method 'OnClick'");
    target.putEndTime = Utils.castView(view, R.id.ticket_putEndTime, "field 'putEndTime'", TextView.class);
    putEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_free, "field 'radioFree' and method 'OnFreeCheckChanged'");
    target.radioFree = Utils.castView(view, R.id.radio_free, "field 'radioFree'", RadioButton.class);
    radioFreeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.OnFreeCheckChanged(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_pay, "field 'radioPay' and method 'OnPayCheckChanged'");
    target.radioPay = Utils.castView(view, R.id.radio_pay, "field 'radioPay'", RadioButton.class);
    radioPayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.OnPayCheckChanged(checked);
      }
    });
    // Plain input fields get no listener and therefore no retained view reference.
    target.payMoney = Utils.findRequiredViewAsType(source, R.id.ticket_payMoney, "field 'payMoney'", EditText.class);
    target.payCount = Utils.findRequiredViewAsType(source, R.id.ticket_payCount, "field 'payCount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ticket_startTime, "field 'startTime' and method 'OnClick'");
    target.startTime = Utils.castView(view, R.id.ticket_startTime, "field 'startTime'", TextView.class);
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ticket_endTime, "field 'endTime' and method 'OnClick'");
    target.endTime = Utils.castView(view, R.id.ticket_endTime, "field 'endTime'", TextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_unLimited, "field 'radioUnLimited' and method 'OnUnLimitedCheckChanged'");
    target.radioUnLimited = Utils.castView(view, R.id.radio_unLimited, "field 'radioUnLimited'", RadioButton.class);
    radioUnLimitedView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.OnUnLimitedCheckChanged(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_limited, "field 'radioLimited' and method 'OnLimitedCheckChanged'");
    target.radioLimited = Utils.castView(view, R.id.radio_limited, "field 'radioLimited'", RadioButton.class);
    radioLimitedView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.OnLimitedCheckChanged(checked);
      }
    });
    target.limitedMoney = Utils.findRequiredViewAsType(source, R.id.ticket_limitedMoney, "field 'limitedMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ticket_submit, "field 'submit' and method 'OnClick'");
    // submit is stored as a plain View without a cast, so its layout element can be of any view
    // type.
    target.submit = view;
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TicketAddActivity target = this.target;
    // A second call throws here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity fields first means the activity stops holding views of a discarded
    // layout.
    target.scrollView = null;
    target.name = null;
    target.price = null;
    target.count = null;
    target.info = null;
    target.putStartTime = null;
    target.putEndTime = null;
    target.radioFree = null;
    target.radioPay = null;
    target.payMoney = null;
    target.payCount = null;
    target.startTime = null;
    target.endTime = null;
    target.radioUnLimited = null;
    target.radioLimited = null;
    target.limitedMoney = null;
    target.submit = null;

    // Listeners are detached through the retained references because each anonymous listener
    // captures target and would otherwise keep it reachable from the views.
    putStartTimeView.setOnClickListener(null);
    putStartTimeView = null;
    putEndTimeView.setOnClickListener(null);
    putEndTimeView = null;
    ((CompoundButton) radioFreeView).setOnCheckedChangeListener(null);
    radioFreeView = null;
    ((CompoundButton) radioPayView).setOnCheckedChangeListener(null);
    radioPayView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    ((CompoundButton) radioUnLimitedView).setOnCheckedChangeListener(null);
    radioUnLimitedView = null;
    ((CompoundButton) radioLimitedView).setOnCheckedChangeListener(null);
    radioLimitedView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    // Base bindings are released last, the reverse of the constructor's order.
    super.unbind();
  }
}
