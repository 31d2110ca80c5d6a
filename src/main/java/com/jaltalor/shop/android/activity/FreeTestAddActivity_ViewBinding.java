/*
 * Finds the add-free-test screen's views under a root view, stores them in the activity's fields,
 * and routes taps and radio check changes to the activity's handler methods; unbind undoes all of
 * it. The constructor lets the parent bind its views first. Each lookup then fails at once with
 * the quoted field description if the id is missing or the view has the wrong type. Every view
 * that gets a listener is also kept in this object's own fields, so unbind can detach listeners
 * after the activity's fields are nulled. unbind works once; a second call throws.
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
import com.jaltalor.shop.android.widget.upload.UploadFileLayout;

public class FreeTestAddActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Holds the activity until unbind and is null afterwards; that null is how a repeated unbind is
   * detected.
   */
  private FreeTestAddActivity target;

  /**
   * These six fields exist only so unbind can remove each listener; the matching activity fields
   * are cleared before the listeners are detached.
   */
  private View startTimeClickView;
  private View endTimeClickView;
  private View radioQueueCheckView;
  private View radioRandomCheckView;
  private View useEndTimeClickView;
  private View submitClickView;

  @UiThread
  public FreeTestAddActivity_ViewBinding(FreeTestAddActivity target) {
    // The window's decor view is the search root, so any id in the activity's whole layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeTestAddActivity_ViewBinding(final FreeTestAddActivity target, View source) {
    // The parent binds its shared views before this constructor adds the screen-specific ones.
    super(target, source);

    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.test_scrollView, "field 'scrollView'", ScrollView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.test_name, "field 'name'", EditText.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.test_price, "field 'price'", EditText.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.test_count, "field 'count'", EditText.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.test_info, "field 'info'", ScrollEditText.class);
    target.uploadFileLayout = Utils.findRequiredViewAsType(source, R.id.test_uploadLayout, "field 'uploadFileLayout'", UploadFileLayout.class);
    // A view that needs a listener is fetched as a plain View first: that reference gets the
    // listener and is saved, and the cast copy goes into the typed field.
    view = Utils.findRequiredView(source, R.id.test_startTime, "field 'startTime' and method 'OnClick'");
    target.startTime = Utils.castView(view, R.id.test_startTime, "field 'startTime'", TextView.class);
    startTimeClickView = view;
    // Butter Knife's debouncing listener filters out rapid repeat taps before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Four views share the single OnClick handler, so it must tell them apart by the view's
        // id.
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_endTime, "field 'endTime' and method 'OnClick'");
    target.endTime = Utils.castView(view, R.id.test_endTime, "field 'endTime'", TextView.class);
    endTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_queue, "field 'radioQueue' and method 'OnQueueCheckChanged'");
    target.radioQueue = Utils.castView(view, R.id.radio_queue, "field 'radioQueue'", RadioButton.class);
    radioQueueCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnQueueCheckChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_random, "field 'radioRandom' and method 'OnRandomCheckChanged'");
    target.radioRandom = Utils.castView(view, R.id.radio_random, "field 'radioRandom'", RadioButton.class);
    radioRandomCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnRandomCheckChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_useEndTime, "field 'useEndTime' and method 'OnClick'");
    target.useEndTime = Utils.castView(view, R.id.test_useEndTime, "field 'useEndTime'", TextView.class);
    useEndTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_submit, "field 'submit' and method 'OnClick'");
    // submit is stored as a plain View with no cast, so it is not type-checked like the other
    // fields.
    target.submit = view;
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FreeTestAddActivity target = this.target;
    // A second unbind throws here instead of detaching listeners from views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, which marks this binding as spent.
    this.target = null;

    target.scrollView = null;
    target.name = null;
    target.price = null;
    target.count = null;
    target.info = null;
    target.uploadFileLayout = null;
    target.startTime = null;
    target.endTime = null;
    target.radioQueue = null;
    target.radioRandom = null;
    target.useEndTime = null;
    target.submit = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // anonymous listener classes.
    startTimeClickView.setOnClickListener(null);
    startTimeClickView = null;
    endTimeClickView.setOnClickListener(null);
    endTimeClickView = null;
    ((CompoundButton) radioQueueCheckView).setOnCheckedChangeListener(null);
    radioQueueCheckView = null;
    ((CompoundButton) radioRandomCheckView).setOnCheckedChangeListener(null);
    radioRandomCheckView = null;
    useEndTimeClickView.setOnClickListener(null);
    useEndTimeClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;

    // The parent unbinds last, the reverse of the order used in the constructor.
    super.unbind();
  }
}
