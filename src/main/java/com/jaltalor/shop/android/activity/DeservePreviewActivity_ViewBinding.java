/*
 * Binds DeservePreviewActivity's fields to their views by id, and fails if a required view is
 * missing or of the wrong type. Clicks on the edit and delete buttons go to the activity's single
 * OnClick. unbind reverses all of this: it clears every field and both listeners, and it may run
 * only once.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class DeservePreviewActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * The bound activity. It is null after unbind, which is how a repeated unbind is detected.
   */
  private DeservePreviewActivity target;

  /**
   * The edit button, kept so that unbind can remove its click listener.
   */
  private View view2131296449;

  /**
   * The delete button, kept for the same reason.
   */
  private View view2131296448;

  @UiThread
  public DeservePreviewActivity_ViewBinding(DeservePreviewActivity target) {
    // Looks up every id under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeservePreviewActivity_ViewBinding(final DeservePreviewActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup checks both that the view exists and that it has the given class, and names the
    // field in the failure message.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.deserve_scrollView, "field 'scrollView'", ScrollView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.deserve_name, "field 'name'", TextView.class);
    target.costPrice = Utils.findRequiredViewAsType(source, R.id.deserve_cost_price, "field 'costPrice'", TextView.class);
    target.currentPrice = Utils.findRequiredViewAsType(source, R.id.deserve_current_price, "field 'currentPrice'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.deserve_type, "field 'type'", TextView.class);
    target.coverLayout = Utils.findRequiredViewAsType(source, R.id.deserve_cover, "field 'coverLayout'", LinearLayout.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.deserve_info, "field 'info'", TextView.class);
    target.contentImageLayout = Utils.findRequiredViewAsType(source, R.id.deserve_contentImageLayout, "field 'contentImageLayout'", LinearLayout.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.deserve_startTime, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.deserve_endTime, "field 'endTime'", TextView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.deserve_submit, "field 'submit'", TextView.class);
    // The edit view is both a field and a click source, so it is found once as a plain View and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.deserve_edit, "field 'edit' and method 'OnClick'");
    target.edit = Utils.castView(view, R.id.deserve_edit, "field 'edit'", TextView.class);
    view2131296449 = view;
    // Both listeners call the same OnClick, which tells the buttons apart by view id, and both
    // filter out rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deserve_del, "field 'del' and method 'OnClick'");
    target.del = Utils.castView(view, R.id.deserve_del, "field 'del'", TextView.class);
    view2131296448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The price row is bound so the preview can hide it for items of type 3.
    target.pricelay = Utils.findRequiredViewAsType(source, R.id.pricelay, "field 'pricelay'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeservePreviewActivity target = this.target;
    // A second call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.name = null;
    target.costPrice = null;
    target.currentPrice = null;
    target.type = null;
    target.coverLayout = null;
    target.info = null;
    target.contentImageLayout = null;
    target.startTime = null;
    target.endTime = null;
    target.submit = null;
    target.edit = null;
    target.del = null;
    target.pricelay = null;

    // Removing the listeners drops their references to the activity.
    view2131296449.setOnClickListener(null);
    view2131296449 = null;
    view2131296448.setOnClickListener(null);
    view2131296448 = null;

    // The superclass clears its own bindings after these.
    super.unbind();
  }
}
