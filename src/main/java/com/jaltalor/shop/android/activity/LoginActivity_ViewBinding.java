/*
 * Connects a LoginActivity to its layout: it looks up five required views by id, stores them in
 * the activity's fields, and wires the phone and password fields to text-change callbacks and
 * three clickable views to the activity's single OnClick method. The constructor runs the base
 * class binding first and then its own lookups. unbind undoes this work: it clears the activity's
 * fields, detaches every watcher and listener it attached, and finally lets the base class release
 * its own bindings. The view and watcher fields are kept only so unbind can find what to detach.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class LoginActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Holds the activity whose fields unbind must clear; unbind sets it to null, so a second unbind
   * call finds null and throws.
   */
  private LoginActivity target;

  private View loginPhoneNumView;
  private TextWatcher loginPhoneNumTextWatcher;
  private View loginPasswordView;
  private TextWatcher loginPasswordTextWatcher;
  private View loginSubmitView;
  private View loginRegisterView;
  private View forgetPasswordView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root for every id lookup, so all bound views must be in
    // the activity's current content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // The base class binds its views before this class does; unbind calls super.unbind last, which
    // mirrors this order.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws, with the field and method named in its message, if the layout lacks
    // this id; castView does the same if the view is not an EditText.
    view = Utils.findRequiredView(source, R.id.login_phonenumber, "field 'loginPhoneNum' and method 'PhoneTextChanged'");
    target.loginPhoneNum = Utils.castView(view, R.id.login_phonenumber, "field 'loginPhoneNum'", EditText.class);
    loginPhoneNumView = view;
    loginPhoneNumTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is forwarded: castParam casts the text to Editable before calling the
        // activity, and the other two watcher callbacks do nothing.
        target.PhoneTextChanged(Utils.castParam(p0, "onTextChanged", 0, "PhoneTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(loginPhoneNumTextWatcher);
    view = Utils.findRequiredView(source, R.id.login_password, "field 'loginPhonePassword' and method 'PasswordTextChanged'");
    target.loginPhonePassword = Utils.castView(view, R.id.login_password, "field 'loginPhonePassword'", EditText.class);
    loginPasswordView = view;
    loginPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.PasswordTextChanged(Utils.castParam(p0, "onTextChanged", 0, "PasswordTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(loginPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.login_loginsubmit, "field 'loginSubmit' and method 'OnClick'");
    target.loginSubmit = Utils.castView(view, R.id.login_loginsubmit, "field 'loginSubmit'", TextView.class);
    loginSubmitView = view;
    // The debouncing listener drops clicks that arrive before it has re-enabled itself on the main
    // thread, so a quick double tap on submit reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views call this same OnClick, which must tell them apart by the view
        // passed in.
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginRegister, "field 'loginRegister' and method 'OnClick'");
    target.loginRegister = Utils.castView(view, R.id.loginRegister, "field 'loginRegister'", ImageView.class);
    loginRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget_password, "field 'forgetPassword' and method 'OnClick'");
    target.forgetPassword = Utils.castView(view, R.id.login_forget_password, "field 'forgetPassword'", TextView.class);
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginPhoneNum = null;
    target.loginPhonePassword = null;
    target.loginSubmit = null;
    target.loginRegister = null;
    target.forgetPassword = null;

    ((TextView) loginPhoneNumView).removeTextChangedListener(loginPhoneNumTextWatcher);
    // Each watcher is removed from its view before the reference is dropped; once the field is
    // null, nothing here could detach it.
    loginPhoneNumTextWatcher = null;
    loginPhoneNumView = null;
    ((TextView) loginPasswordView).removeTextChangedListener(loginPasswordTextWatcher);
    loginPasswordTextWatcher = null;
    loginPasswordView = null;
    // Clearing the click listeners means the views no longer reach the activity through them.
    loginSubmitView.setOnClickListener(null);
    loginSubmitView = null;
    loginRegisterView.setOnClickListener(null);
    loginRegisterView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;

    // Runs last, so the base class releases its bindings only after this class has released its
    // own.
    super.unbind();
  }
}
