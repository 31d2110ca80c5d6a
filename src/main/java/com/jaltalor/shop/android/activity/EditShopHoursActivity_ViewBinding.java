/*
 * ButterKnife view binding for EditShopHoursActivity. The constructor looks up the required views
 * in the given root and stores them in the activity's fields. It gives the hours row and the next
 * button a debounced listener that calls OnClick. unbind clears the fields, detaches both
 * listeners and then runs the base unbind; it may be called only once.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

/**
 * Binds EditShopHoursActivity's hours row and next button (both to OnClick) and its note field.
 */
public class EditShopHoursActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Set to null by unbind; unbind uses that null to detect a second call.
   */
  private EditShopHoursActivity target;

  /**
   * Kept so unbind can remove the listener from this view.
   */
  private View timeView;
  private View submitView;

  @UiThread
  public EditShopHoursActivity_ViewBinding(EditShopHoursActivity target) {
    // Views are searched from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditShopHoursActivity_ViewBinding(final EditShopHoursActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is not found; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.hours_time, "field 'time' and method 'OnClick'");
    target.time = Utils.castView(view, R.id.hours_time, "field 'time'", TextView.class);
    timeView = view;
    // Taps arriving in quick succession are debounced, so OnClick is not called twice for one
    // double tap. The anonymous listener holds the activity through target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.comment = Utils.findRequiredViewAsType(source, R.id.hours_comment, "field 'comment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.hours_submit, "field 'submit' and method 'OnClick'");
    target.submit = Utils.castView(view, R.id.hours_submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditShopHoursActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.comment = null;
    target.submit = null;

    // Removing the listeners drops the anonymous classes that still reference the activity.
    timeView.setOnClickListener(null);
    timeView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
