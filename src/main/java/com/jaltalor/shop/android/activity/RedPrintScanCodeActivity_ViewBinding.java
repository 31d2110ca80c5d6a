/*
 * Butter Knife binding for RedPrintScanCodeActivity that binds no fields. It looks up the two
 * download buttons under the source view and sends their clicks to the activity's OnClick through
 * debouncing listeners. unbind detaches both listeners once, then lets the base binding release
 * its own.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class RedPrintScanCodeActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private RedPrintScanCodeActivity target;

  private View printDownload1View;

  private View printDownload2View;

  @UiThread
  public RedPrintScanCodeActivity_ViewBinding(RedPrintScanCodeActivity target) {
    // Looks the buttons up under the window's decor view, so the layout must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedPrintScanCodeActivity_ViewBinding(final RedPrintScanCodeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if print_download1 is not in the layout; the string names the method that needed it,
    // for the error message.
    view = Utils.findRequiredView(source, R.id.print_download1, "method 'OnClick'");
    printDownload1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.print_download2, "method 'OnClick'");
    printDownload2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding twice throws; since no activity fields were bound, only the two listeners are
    // detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    printDownload1View.setOnClickListener(null);
    printDownload1View = null;
    printDownload2View.setOnClickListener(null);
    printDownload2View = null;

    super.unbind();
  }
}
