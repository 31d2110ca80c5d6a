/*
 * ButterKnife binding for EditShopImageActivity. The two-argument constructor fills the scroll
 * view, text, upload grid and save button fields from the given root, and throws through Utils
 * when a required id is missing. It routes debounced clicks on the save button to OnClick. unbind
 * clears those fields, detaches that one listener and then calls the base unbind; a second call
 * throws.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;
import com.jaltalor.shop.android.widget.ScrollEditText;
import com.jaltalor.shop.android.widget.upload.UploadFileLayout;

/**
 * Binds EditShopImageActivity's text, picture grid and save button (OnClick).
 */
public class EditShopImageActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private EditShopImageActivity target;

  /**
   * The only view given a listener, so it is the only one unbind has to detach.
   */
  private View submitView;

  @UiThread
  public EditShopImageActivity_ViewBinding(EditShopImageActivity target) {
    // Views are searched from the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditShopImageActivity_ViewBinding(final EditShopImageActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType also casts the view, and fails if the view is missing or of another
    // class.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.shopimage_scrollView, "field 'scrollView'", ScrollView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.shopimage_content, "field 'content'", ScrollEditText.class);
    target.uploadLayout = Utils.findRequiredViewAsType(source, R.id.shopimage_uploadLayout, "field 'uploadLayout'", UploadFileLayout.class);
    view = Utils.findRequiredView(source, R.id.shopimage_submit, "field 'submit' and method 'OnClick'");
    target.submit = Utils.castView(view, R.id.shopimage_submit, "field 'submit'", TextView.class);
    submitView = view;
    // The anonymous listener captures target, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditShopImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.content = null;
    target.uploadLayout = null;
    target.submit = null;

    // Detached before the base unbind runs.
    submitView.setOnClickListener(null);
    submitView = null;

    super.unbind();
  }
}
