/*
 * Binds the upload screen's views by id onto the activity's fields and sends clicks on the
 * select-picture and submit views to its OnClick method. Each click goes through ButterKnife's
 * DebouncingOnClickListener, which ignores further clicks until the main thread has run once after
 * a handled one, so a double tap does not open two dialogs or upload twice. The two clickable
 * views are kept in fields so that unbind can remove their listeners.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class UploadPhotoActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {

  private UploadPhotoActivity target;

  private View selectPictureView;
  private View submitView;

  /**
   * With no root given, the decor view is used so that lookups cover the whole window.
   */
  @UiThread
  public UploadPhotoActivity_ViewBinding(UploadPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadPhotoActivity_ViewBinding(final UploadPhotoActivity target, View source) {
    // The base class binds its own views before this class binds the upload views.
    super(target, source);

    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'",
        ScrollView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.upload_title, "field 'title'",
        TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.upload_tips, "field 'tips'",
        TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.upload_image, "field 'imageView'",
        RoundedImageView.class);
    target.example = Utils.findRequiredViewAsType(source, R.id.upload_example, "field 'example'",
        TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.upload_description,
        "field 'description'", TextView.class);
    // The error text names both the field and the method, because this single view serves both
    // bindings.
    view = Utils.findRequiredView(source, R.id.upload_selectpicture,
        "field 'selectPicture' and method 'OnClick'");
    // castView checks the view found above against the field's declared type.
    target.selectPicture = Utils.castView(view, R.id.upload_selectpicture, "field 'selectPicture'",
        ImageView.class);
    selectPictureView = view;
    // Both listeners forward the clicked view, and OnClick tells the two apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_submit, "field 'submit' and method 'OnClick'");
    target.submit = Utils.castView(view, R.id.upload_submit, "field 'submit'", TextView.class);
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
    UploadPhotoActivity target = this.target;
    // A second unbind is rejected instead of being silently repeated.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.scrollView = null;
    target.title = null;
    target.tips = null;
    target.imageView = null;
    target.example = null;
    target.description = null;
    target.selectPicture = null;
    target.submit = null;

    // Removing the listeners releases the anonymous classes that still hold the activity as
    // target.
    selectPictureView.setOnClickListener(null);
    selectPictureView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    // The base bindings are released last, the reverse of their creation order.
    super.unbind();
  }
}
