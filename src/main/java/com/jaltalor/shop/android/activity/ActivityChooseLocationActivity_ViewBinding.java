/*
 * Connects ActivityChooseLocationActivity's map, position text and confirm button to its fields,
 * and the button's clicks to its OnClick method. The constructor looks up each required view in
 * the given root; the one-argument form uses the window's decor view. unbind clears the fields and
 * the click listener before delegating to the base binding.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

/**
 * Binds ActivityChooseLocationActivity's map, position text and confirm button (OnClick).
 */
public class ActivityChooseLocationActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private ActivityChooseLocationActivity target;

  private View submitView;

  @UiThread
  public ActivityChooseLocationActivity_ViewBinding(ActivityChooseLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityChooseLocationActivity_ViewBinding(final ActivityChooseLocationActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.choose_mapview, "field 'mapView'", MapView.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.choose_position, "field 'position'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choose_submit, "field 'submit' and method 'OnClick'");
    target.submit = Utils.castView(view, R.id.choose_submit, "field 'submit'", TextView.class);
    submitView = view;
    // DebouncingOnClickListener drops a click that follows right after one it has just handled, so
    // a fast double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityChooseLocationActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.position = null;
    target.submit = null;

    // submitView is kept only so that its listener can be removed here.
    submitView.setOnClickListener(null);
    submitView = null;

    super.unbind();
  }
}
