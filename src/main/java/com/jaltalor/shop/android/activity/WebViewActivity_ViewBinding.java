/*
 * Connects WebViewActivity's three annotated fields to views found by id in its layout. The
 * constructor fills them in the target, and unbind nulls them and then hands off to the base
 * binding. After unbind the binding cannot be used again.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class WebViewActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // Without an explicit root the lookup starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with the quoted field description if the id is absent or the view has
    // another type.
    target.backView = Utils.findRequiredViewAsType(source, R.id.actionbar_back, "field 'backView'", TextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'frameLayout'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressbar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
    target.frameLayout = null;
    target.progressBar = null;

    super.unbind();
  }
}
