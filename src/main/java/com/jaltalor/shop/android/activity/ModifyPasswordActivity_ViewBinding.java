/*
 * Wires ModifyPasswordActivity's views from a root view. Each of the three password fields is
 * stored in its activity field and given its own TextWatcher, which forwards every change to
 * PasswordTextChanged. The submit view is stored and sends its clicks to OnClick. The watchers and
 * views are kept in private fields so unbind can remove exactly the listeners it added. unbind
 * must be called only once; after that target is null and another call throws.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

/**
 * Binds the three password fields of ModifyPasswordActivity (each one's text changes go to PasswordTextChanged) and
 * the submit button (OnClick).
 */
public class ModifyPasswordActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Non-null only between the constructor and unbind.
   */
  private ModifyPasswordActivity target;

  private View oldPasswordView;
  /**
   * Each field gets its own watcher, since removeTextChangedListener needs the same instance that
   * was added.
   */
  private TextWatcher oldPasswordTextWatcher;
  private View newPasswordView;
  private TextWatcher newPasswordTextWatcher;
  private View confirmPasswordView;
  private TextWatcher confirmPasswordTextWatcher;
  private View submitView;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.modify_oldPassword, "field 'oldPassword' and method 'PasswordTextChanged'");
    target.oldPassword = Utils.castView(view, R.id.modify_oldPassword, "field 'oldPassword'", EditText.class);
    oldPasswordView = view;
    // The watcher is added right after the field is assigned, so the activity sees text changes
    // from here on, while submit stays null until the last lookup.
    oldPasswordTextWatcher = textWatcher(target);
    ((TextView) view).addTextChangedListener(oldPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.modify_newPassword, "field 'newPassword' and method 'PasswordTextChanged'");
    target.newPassword = Utils.castView(view, R.id.modify_newPassword, "field 'newPassword'", EditText.class);
    newPasswordView = view;
    newPasswordTextWatcher = textWatcher(target);
    ((TextView) view).addTextChangedListener(newPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.modify_confirmPassword, "field 'confirmPassword' and method 'PasswordTextChanged'");
    target.confirmPassword = Utils.castView(view, R.id.modify_confirmPassword, "field 'confirmPassword'", EditText.class);
    confirmPasswordView = view;
    confirmPasswordTextWatcher = textWatcher(target);
    ((TextView) view).addTextChangedListener(confirmPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.modify_password_submit, "field 'submit' and method 'OnClick'");
    target.submit = Utils.castView(view, R.id.modify_password_submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Builds a watcher for one field; each call returns a new instance.
   */
  private static TextWatcher textWatcher(final ModifyPasswordActivity target) {
    return new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards. The CharSequence is cast to Editable, which is what an
        // EditText's text is, so PasswordTextChanged runs during the change, before
        // afterTextChanged.
        target.PasswordTextChanged(Utils.castParam(p0, "onTextChanged", 0, "PasswordTextChanged", 0, Editable.class));
      }

      // Left empty because the activity has no handler for this phase.
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
  }

  @Override
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled first; the private copies below are still needed to detach the
    // listeners.
    target.oldPassword = null;
    target.newPassword = null;
    target.confirmPassword = null;
    target.submit = null;

    ((TextView) oldPasswordView).removeTextChangedListener(oldPasswordTextWatcher);
    oldPasswordTextWatcher = null;
    oldPasswordView = null;
    ((TextView) newPasswordView).removeTextChangedListener(newPasswordTextWatcher);
    newPasswordTextWatcher = null;
    newPasswordView = null;
    ((TextView) confirmPasswordView).removeTextChangedListener(confirmPasswordTextWatcher);
    confirmPasswordTextWatcher = null;
    confirmPasswordView = null;
    // The button's click listener is dropped like the watchers, then the base binding is released.
    submitView.setOnClickListener(null);
    submitView = null;

    super.unbind();
  }
}
