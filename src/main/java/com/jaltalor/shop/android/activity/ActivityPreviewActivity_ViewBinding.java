/*
 * Connects ActivityPreviewActivity's view fields to the views found under a root view and routes
 * taps on the edit and delete views to onViewClicked. The constructor looks up each required view
 * by id and casts it to the field's type. It keeps the two clickable views so unbind can detach
 * their listeners. unbind clears every field and listener once and then hands over to the base
 * binding.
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

public class ActivityPreviewActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private ActivityPreviewActivity target;

  private View editClickView;
  private View delClickView;

  @UiThread
  public ActivityPreviewActivity_ViewBinding(ActivityPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityPreviewActivity_ViewBinding(final ActivityPreviewActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is missing or the view has the
    // wrong type, so a layout that drops one of these ids fails here rather than later with a
    // null.
    target.name = Utils.findRequiredViewAsType(source, R.id.activity_name, "field 'name'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.activity_startTime, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.activity_endTime, "field 'endTime'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.activity_address, "field 'address'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.activity_location, "field 'location'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.activity_number, "field 'number'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.activity_price, "field 'price'", TextView.class);
    target.profile = Utils.findRequiredViewAsType(source, R.id.activity_profile, "field 'profile'", TextView.class);
    target.coverLayout = Utils.findRequiredViewAsType(source, R.id.activity_cover, "field 'coverLayout'", LinearLayout.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.activity_info, "field 'info'", TextView.class);
    target.contentImageLayout = Utils.findRequiredViewAsType(source, R.id.activity_contentImageLayout, "field 'contentImageLayout'", LinearLayout.class);
    target.selectedEnd = Utils.findRequiredViewAsType(source, R.id.activity_selectedEnd, "field 'selectedEnd'", TextView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.activity_submit, "field 'submit'", TextView.class);
    // The view is fetched untyped first because it serves both the field and the click listener;
    // castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.activity_edit, "field 'edit' and method 'onViewClicked'");
    target.edit = Utils.castView(view, R.id.activity_edit, "field 'edit'", TextView.class);

    editClickView = view;
    // The debouncing listener drops repeat taps that arrive right after a handled one, and passes
    // the tapped view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.activity_del, "field 'del' and method 'onViewClicked'");
    target.del = Utils.castView(view, R.id.activity_del, "field 'del'", TextView.class);

    delClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityPreviewActivity target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.startTime = null;
    target.endTime = null;
    target.address = null;
    target.location = null;
    target.number = null;
    target.price = null;
    target.profile = null;
    target.coverLayout = null;
    target.info = null;
    target.contentImageLayout = null;
    target.selectedEnd = null;
    target.submit = null;
    target.edit = null;
    target.del = null;

    // Removing the listeners drops the views' last references to the activity through this
    // binding.
    editClickView.setOnClickListener(null);
    editClickView = null;

    delClickView.setOnClickListener(null);
    delClickView = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
