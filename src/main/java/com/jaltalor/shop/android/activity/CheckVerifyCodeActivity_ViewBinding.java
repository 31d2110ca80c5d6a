/*
 * Connects CheckVerifyCodeActivity's annotated fields and handlers to the views under a given
 * root, and undoes that in unbind. The constructor looks up each required view by id, assigns it
 * to the activity's field, and attaches listeners. A TextWatcher forwards onTextChanged to
 * CodeTextChanged, and debouncing click listeners on submit and resend both forward to OnClick.
 * Each listened view is kept in a field so unbind can detach its listener. unbind may run only
 * once.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class CheckVerifyCodeActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private CheckVerifyCodeActivity target;

  private View view2131296383;
  private TextWatcher view2131296383TextWatcher;
  private View view2131296391;
  private View view2131296389;

  @UiThread
  public CheckVerifyCodeActivity_ViewBinding(CheckVerifyCodeActivity target) {
    // With no source given, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckVerifyCodeActivity_ViewBinding(final CheckVerifyCodeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.rootScrollView, "field 'scrollView'", ScrollView.class);
    target.checkSendPhone = Utils.findRequiredViewAsType(source, R.id.check_sendphone, "field 'checkSendPhone'", TextView.class);
    // The description string names the field and the method; it is used in the error raised when
    // the id is not found.
    view = Utils.findRequiredView(source, R.id.check_code, "field 'checkCode' and method 'CodeTextChanged'");
    target.checkCode = Utils.castView(view, R.id.check_code, "field 'checkCode'", EditText.class);
    view2131296383 = view;
    view2131296383TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is forwarded; castParam converts the CharSequence to the Editable
        // parameter CodeTextChanged declares.
        target.CodeTextChanged(Utils.castParam(p0, "onTextChanged", 0, "CodeTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296383TextWatcher);
    view = Utils.findRequiredView(source, R.id.check_submit, "field 'checkSubmit' and method 'OnClick'");
    target.checkSubmit = Utils.castView(view, R.id.check_submit, "field 'checkSubmit'", TextView.class);
    view2131296391 = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so a
    // double tap does not submit or resend twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_resend, "field 'checkReSend' and method 'OnClick'");
    target.checkReSend = Utils.castView(view, R.id.check_resend, "field 'checkReSend'", TextView.class);
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CheckVerifyCodeActivity target = this.target;
    // A second unbind finds target null and throws rather than detaching listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.checkSendPhone = null;
    target.checkCode = null;
    target.checkSubmit = null;
    target.checkReSend = null;

    ((TextView) view2131296383).removeTextChangedListener(view2131296383TextWatcher);
    view2131296383TextWatcher = null;
    view2131296383 = null;
    // The click listeners are cleared so the views no longer reference the activity.
    view2131296391.setOnClickListener(null);
    view2131296391 = null;
    view2131296389.setOnClickListener(null);
    view2131296389 = null;

    // The parent's bindings are released after this class's own.
    super.unbind();
  }
}
