/*
 * Binds FindPasswordActivity's password field and submit button by id, forwarding the field's text
 * changes to PasswordTextChanged and debounced clicks on the button to OnClick. The two views and
 * the watcher are kept in fields so unbind can detach exactly what was attached after the
 * activity's fields are cleared.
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

public class FindPasswordActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private FindPasswordActivity target;

  private View view2131296576;

  private TextWatcher view2131296576TextWatcher;

  private View view2131296577;

  @UiThread
  public FindPasswordActivity_ViewBinding(FindPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPasswordActivity_ViewBinding(final FindPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.find_password, "field 'findPassword' and method 'PasswordTextChanged'");
    target.findPassword = Utils.castView(view, R.id.find_password, "field 'findPassword'", EditText.class);
    view2131296576 = view;
    // Only onTextChanged forwards; the before and after hooks are left empty. Utils.castParam
    // turns the CharSequence into the Editable the activity method takes.
    view2131296576TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131296576TextWatcher);
    view = Utils.findRequiredView(source, R.id.find_submit, "field 'findSubmit' and method 'OnClick'");
    target.findSubmit = Utils.castView(view, R.id.find_submit, "field 'findSubmit'", TextView.class);
    view2131296577 = view;
    // DebouncingOnClickListener drops a click that comes too soon after the previous one, so a
    // fast double tap sends one submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FindPasswordActivity target = this.target;
    // A repeat unbind throws here because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before the listeners are detached; the watcher removal below needs the
    // same instance that was added so later edits stop reaching PasswordTextChanged.
    target.findPassword = null;
    target.findSubmit = null;

    ((TextView) view2131296576).removeTextChangedListener(view2131296576TextWatcher);
    view2131296576TextWatcher = null;
    view2131296576 = null;

    view2131296577.setOnClickListener(null);
    view2131296577 = null;

    super.unbind();
  }
}
