/*
 * Binds the preview screen's views by ID into the activity's fields, failing if any required ID is
 * missing. Only test_submit also gets a debounced click listener, and that listener forwards to
 * the activity's OnClick. unbind reverses this once; a second call throws.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.RatioImageView;
import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class LottryPushPreviewActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private LottryPushPreviewActivity target;

  /**
   * Kept so that unbind can remove the submit listener after the activity field has been nulled.
   */
  private View testSubmitView;

  @UiThread
  public LottryPushPreviewActivity_ViewBinding(LottryPushPreviewActivity target) {
    // Uses the window's decor view, so the lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LottryPushPreviewActivity_ViewBinding(final LottryPushPreviewActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", RatioImageView.class);
    target.lottry_content = Utils.findRequiredViewAsType(source, R.id.lottry_content, "field 'lottry_content'", LinearLayout.class);
    target.openLottry_tv = Utils.findRequiredViewAsType(source, R.id.openLottry_tv, "field 'openLottry_tv'", TextView.class);
    target.offerimg = Utils.findRequiredViewAsType(source, R.id.offerimg, "field 'offerimg'", RoundedImageView.class);
    target.offerName = Utils.findRequiredViewAsType(source, R.id.offerName, "field 'offerName'", TextView.class);
    target.lottry_info = Utils.findRequiredViewAsType(source, R.id.lottry_info, "field 'lottry_info'", TextView.class);
    // A single lookup feeds both the field cast and the click listener.
    view = Utils.findRequiredView(source, R.id.test_submit, "field 'test_submit' and method 'OnClick'");
    target.test_submit = Utils.castView(view, R.id.test_submit, "field 'test_submit'", TextView.class);
    testSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LottryPushPreviewActivity target = this.target;
    // A binding that has already been cleared throws here rather than unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.lottry_content = null;
    target.openLottry_tv = null;
    target.offerimg = null;
    target.offerName = null;
    target.lottry_info = null;
    target.test_submit = null;

    // Removing the listener drops its reference to the activity.
    testSubmitView.setOnClickListener(null);
    testSubmitView = null;

    super.unbind();
  }
}
