/*
 * Connects DeserveAddActivity's twenty view fields to views found under a root view. Clicks on the
 * start time, end time, three submit buttons and category row all go to the same OnClick, which
 * receives the clicked view as its argument. Each clickable view is also kept in a field so that
 * unbind can detach its listener. unbind nulls the fields, removes the six listeners and then
 * unbinds the base class; a second call throws IllegalStateException.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class DeserveAddActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private DeserveAddActivity target;

  /**
   * Six fields, one for each clickable view, exist only so that unbind can clear their listeners.
   */
  private View view2131296454;

  private View view2131296450;

  private View view2131296455;

  private View view2131296456;

  private View view2131296457;

  private View view2131296394;

  @UiThread
  public DeserveAddActivity_ViewBinding(DeserveAddActivity target) {
    // Uses the window's decor view as the root, so any view in the activity layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeserveAddActivity_ViewBinding(final DeserveAddActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Field names differ from layout ids here; for example, scrollView is bound to
    // deserve_scrollView, and the message names the field if the lookup fails.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.deserve_scrollView, "field 'scrollView'", ScrollView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.deserve_name, "field 'name'", EditText.class);
    target.costPrice = Utils.findRequiredViewAsType(source, R.id.deserve_cost_price, "field 'costPrice'", EditText.class);
    target.currentPrice = Utils.findRequiredViewAsType(source, R.id.deserve_current_price, "field 'currentPrice'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.radioProduct = Utils.findRequiredViewAsType(source, R.id.radio_product, "field 'radioProduct'", RadioButton.class);
    target.radioPrice = Utils.findRequiredViewAsType(source, R.id.radio_price, "field 'radioPrice'", RadioButton.class);
    target.radio_info = Utils.findRequiredViewAsType(source, R.id.radio_info, "field 'radio_info'", RadioButton.class);
    // Custom widgets such as UploadFileLayout and ScrollEditText are type-checked like framework
    // views.
    target.uploadLayout = Utils.findRequiredViewAsType(source, R.id.deserve_uploadLayout, "field 'uploadLayout'", UploadFileLayout.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.deserve_info, "field 'info'", ScrollEditText.class);
    target.contentUploadLayout = Utils.findRequiredViewAsType(source, R.id.deserve_content_uploadLayout, "field 'contentUploadLayout'", UploadFileLayout.class);
    // findRequiredView followed by castView lets one lookup supply both the typed field and the
    // view that gets the listener.
    view = Utils.findRequiredView(source, R.id.deserve_startTime, "field 'startTime' and method 'OnClick'");
    target.startTime = Utils.castView(view, R.id.deserve_startTime, "field 'startTime'", TextView.class);
    view2131296454 = view;
    // Butterknife's DebouncingOnClickListener drops rapid repeat clicks before they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deserve_endTime, "field 'endTime' and method 'OnClick'");
    target.endTime = Utils.castView(view, R.id.deserve_endTime, "field 'endTime'", TextView.class);
    view2131296450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deserve_submit, "field 'submit' and method 'OnClick'");
    target.submit = Utils.castView(view, R.id.deserve_submit, "field 'submit'", TextView.class);
    view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deserve_submit2, "field 'submit2' and method 'OnClick'");
    target.submit2 = Utils.castView(view, R.id.deserve_submit2, "field 'submit2'", TextView.class);
    view2131296456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deserve_submit3, "field 'submit3' and method 'OnClick'");
    target.submit3 = Utils.castView(view, R.id.deserve_submit3, "field 'submit3'", TextView.class);
    view2131296457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The divider is bound as a plain View without a cast.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.choosecatory, "field 'choosecatory' and method 'OnClick'");
    target.choosecatory = Utils.castView(view, R.id.choosecatory, "field 'choosecatory'", LinearLayout.class);
    view2131296394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.deserve_cat = Utils.findRequiredViewAsType(source, R.id.deserve_cat, "field 'deserve_cat'", TextView.class);
    target.pricelay = Utils.findRequiredViewAsType(source, R.id.pricelay, "field 'pricelay'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeserveAddActivity target = this.target;
    // Guards against a second unbind, since the fields and listeners are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.name = null;
    target.costPrice = null;
    target.currentPrice = null;
    target.radioGroup = null;
    target.radioProduct = null;
    target.radioPrice = null;
    target.radio_info = null;
    target.uploadLayout = null;
    target.info = null;
    target.contentUploadLayout = null;
    target.startTime = null;
    target.endTime = null;
    target.submit = null;
    target.submit2 = null;
    target.submit3 = null;
    target.line = null;
    target.choosecatory = null;
    target.deserve_cat = null;
    target.pricelay = null;

    // Listeners are removed and the views released so that the kept views no longer call into the
    // activity.
    view2131296454.setOnClickListener(null);
    view2131296454 = null;
    view2131296450.setOnClickListener(null);
    view2131296450 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
    view2131296456.setOnClickListener(null);
    view2131296456 = null;
    view2131296457.setOnClickListener(null);
    view2131296457 = null;
    view2131296394.setOnClickListener(null);
    view2131296394 = null;

    // The base binding is unbound last, after this class has cleared its own state.
    super.unbind();
  }
}
