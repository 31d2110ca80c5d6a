/*
 * Connects ActivityAddActivity to its layout. The constructor finds each required view by id in
 * the source tree, checks its type and stores it in the matching activity field, and attaches
 * forwarding listeners to nine of them. unbind works the other way: it clears target, nulls every
 * field, detaches the nine listeners, and then lets the base binding unbind. One binding allows a
 * single unbind, and the constructors are marked for the UI thread.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;
import com.jaltalor.shop.android.widget.ScrollEditText;
import com.jaltalor.shop.android.widget.upload.UploadFileLayout;

/**
 * Binds the views of ActivityAddActivity (add or edit an activity). Taps on the time, location,
 * deadline and submit views go to OnClick; the two sign-up deadline radios report their checked
 * state to OnEndCheckChanged and OnSelectedChanged.
 */
public class ActivityAddActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Set in the constructor and nulled at the start of unbind, which is how a second unbind is
   * detected.
   */
  private ActivityAddActivity target;

  /** Views that got a listener, kept so unbind can detach it. */
  private View activityStartTimeView;
  private View activityEndTimeView;
  private View activityLocationView;
  private View activitySubmitView;
  private View activitySubmit2View;
  private View activitySubmit3View;
  private View radioEndView;
  private View radioSelectedView;
  private View selectedTimeView;

  @UiThread
  public ActivityAddActivity_ViewBinding(ActivityAddActivity target) {
    // Looks the views up from the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityAddActivity_ViewBinding(final ActivityAddActivity target, View source) {
    // The base binding runs first with the same target and source, so its own views are bound
    // before these.
    super(target, source);

    this.target = target;

    // view is reused for each id that needs both a field and a listener: it is found once, cast
    // for the field, kept in its own field for unbind, and then given its listener.
    View view;
    // The quoted text names the field (and handler) in the error raised when the id is absent from
    // source or the view has another type.
    target.name = Utils.findRequiredViewAsType(source, R.id.activity_name, "field 'name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_startTime, "field 'startTime' and method 'OnClick'");
    target.startTime = Utils.castView(view, R.id.activity_startTime, "field 'startTime'", TextView.class);
    activityStartTimeView = view;
    // DebouncingOnClickListener ignores a click that follows another before the main thread has
    // re-enabled clicks, so a rapid double tap on these views calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Seven views share this one OnClick(View) handler, so it can only tell them apart by the
        // view passed in.
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_endTime, "field 'endTime' and method 'OnClick'");
    target.endTime = Utils.castView(view, R.id.activity_endTime, "field 'endTime'", TextView.class);
    activityEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // address and the plain fields below get no listener, so unbind only nulls them.
    target.address = Utils.findRequiredViewAsType(source, R.id.activity_address, "field 'address'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_location, "field 'location' and method 'OnClick'");
    target.location = Utils.castView(view, R.id.activity_location, "field 'location'", TextView.class);
    activityLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.number = Utils.findRequiredViewAsType(source, R.id.activity_number, "field 'number'", EditText.class);
    target.payCount = Utils.findRequiredViewAsType(source, R.id.pay_count, "field 'payCount'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.activity_scrollView, "field 'scrollView'", ScrollView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.free = Utils.findRequiredViewAsType(source, R.id.radio_free, "field 'free'", RadioButton.class);
    target.pay = Utils.findRequiredViewAsType(source, R.id.radio_pay, "field 'pay'", RadioButton.class);
    target.radioGroupProfile = Utils.findRequiredViewAsType(source, R.id.radioGroupProfile, "field 'radioGroupProfile'", RadioGroup.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.radio_company, "field 'company'", RadioButton.class);
    target.namePhone = Utils.findRequiredViewAsType(source, R.id.radio_namePhone, "field 'namePhone'", RadioButton.class);
    // The layout must hold a ScrollEditText here; a plain EditText at this id fails the type
    // check.
    target.info = Utils.findRequiredViewAsType(source, R.id.activity_info, "field 'info'", ScrollEditText.class);
    target.uploadLayout = Utils.findRequiredViewAsType(source, R.id.activity_uploadLayout, "field 'uploadLayout'", UploadFileLayout.class);
    // Three separate submit views all route to OnClick, and which one was tapped is again known
    // only from the view passed.
    view = Utils.findRequiredView(source, R.id.activity_submit, "field 'submit' and method 'OnClick'");
    target.submit = Utils.castView(view, R.id.activity_submit, "field 'submit'", TextView.class);
    activitySubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_submit2, "field 'submit2' and method 'OnClick'");
    target.submit2 = Utils.castView(view, R.id.activity_submit2, "field 'submit2'", TextView.class);
    activitySubmit2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_submit3, "field 'submit3' and method 'OnClick'");
    target.submit3 = Utils.castView(view, R.id.activity_submit3, "field 'submit3'", TextView.class);
    activitySubmit3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_end, "field 'end' and method 'OnEndCheckChanged'");
    target.end = Utils.castView(view, R.id.radio_end, "field 'end'", RadioButton.class);
    radioEndView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new checked state is forwarded and the button itself is dropped, so each radio
        // needs its own handler method.
        target.OnEndCheckChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_selected, "field 'selected' and method 'OnSelectedChanged'");
    target.selected = Utils.castView(view, R.id.radio_selected, "field 'selected'", RadioButton.class);
    radioSelectedView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnSelectedChanged(p1);
      }
    });
    // The view with id selected_time is stored as signEnd, and its taps go to the shared OnClick
    // like those of the time and location views.
    view = Utils.findRequiredView(source, R.id.selected_time, "field 'signEnd' and method 'OnClick'");
    target.signEnd = Utils.castView(view, R.id.selected_time, "field 'signEnd'", TextView.class);
    selectedTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.refundRadioGroup = Utils.findRequiredViewAsType(source, R.id.refundRadioGroup, "field 'refundRadioGroup'", RadioGroup.class);
    target.noRefund = Utils.findRequiredViewAsType(source, R.id.radio_noRefund, "field 'noRefund'", RadioButton.class);
    target.refund = Utils.findRequiredViewAsType(source, R.id.radio_refund, "field 'refund'", RadioButton.class);
    // contentUploadLayout is a second UploadFileLayout at its own id, bound separately from
    // uploadLayout.
    target.contentUploadLayout = Utils.findRequiredViewAsType(source, R.id.activity_content_uploadLayout, "field 'contentUploadLayout'", UploadFileLayout.class);
  }

  @Override
  public void unbind() {
    ActivityAddActivity target = this.target;
    // target is cleared right after the check, so calling unbind twice throws here instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields read null, so activity code that runs after unbind
    // must not touch them.
    target.name = null;
    target.startTime = null;
    target.endTime = null;
    target.address = null;
    target.location = null;
    target.number = null;
    target.payCount = null;
    target.scrollView = null;
    target.radioGroup = null;
    target.free = null;
    target.pay = null;
    target.radioGroupProfile = null;
    target.company = null;
    target.namePhone = null;
    target.info = null;
    target.uploadLayout = null;
    target.submit = null;
    target.submit2 = null;
    target.submit3 = null;
    target.end = null;
    target.selected = null;
    target.signEnd = null;
    target.refundRadioGroup = null;
    target.noRefund = null;
    target.refund = null;
    target.contentUploadLayout = null;

    // Each listener holds the activity through target, so it is detached from its view before the
    // view reference is dropped; only the nine views that got a listener are kept for this.
    activityStartTimeView.setOnClickListener(null);
    activityStartTimeView = null;
    activityEndTimeView.setOnClickListener(null);
    activityEndTimeView = null;
    activityLocationView.setOnClickListener(null);
    activityLocationView = null;
    activitySubmitView.setOnClickListener(null);
    activitySubmitView = null;
    activitySubmit2View.setOnClickListener(null);
    activitySubmit2View = null;
    activitySubmit3View.setOnClickListener(null);
    activitySubmit3View = null;
    ((CompoundButton) radioEndView).setOnCheckedChangeListener(null);
    radioEndView = null;
    ((CompoundButton) radioSelectedView).setOnCheckedChangeListener(null);
    radioSelectedView = null;
    selectedTimeView.setOnClickListener(null);
    selectedTimeView = null;

    // The base binding is released last, after this class has cleared everything it set up.
    super.unbind();
  }
}
