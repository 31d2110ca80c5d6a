/*
 * Binds the nickname field and submit button of ModifyNickNameActivity and wires their listeners.
 * The field's text watcher forwards only onTextChanged, to NickNameTextChanged, while the button
 * uses a debouncing click listener that calls OnClick. unbind may run only once: it clears the
 * fields and detaches both listeners, which is why the views and the watcher are kept in fields.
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

public class ModifyNickNameActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private ModifyNickNameActivity target;

  private View nickNameView;
  private TextWatcher nickNameTextWatcher;
  private View submitView;

  @UiThread
  public ModifyNickNameActivity_ViewBinding(ModifyNickNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyNickNameActivity_ViewBinding(final ModifyNickNameActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.modify_nickname, "field 'nickName' and method 'NickNameTextChanged'");
    target.nickName = Utils.castView(view, R.id.modify_nickname, "field 'nickName'", EditText.class);
    nickNameView = view;
    nickNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // castParam checks that the CharSequence is an Editable and throws if it is not.
        target.NickNameTextChanged(Utils.castParam(p0, "onTextChanged", 0, "NickNameTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(nickNameTextWatcher);
    view = Utils.findRequiredView(source, R.id.modify_submit, "field 'submit' and method 'OnClick'");
    target.submit = Utils.castView(view, R.id.modify_submit, "field 'submit'", TextView.class);
    submitView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has re-enabled it, so a
    // quick double tap calls OnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyNickNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickName = null;
    target.submit = null;

    ((TextView) nickNameView).removeTextChangedListener(nickNameTextWatcher);
    nickNameTextWatcher = null;
    nickNameView = null;
    // Detaching this click listener, and the text watcher above, stops later events from reaching
    // the activity after unbind.
    submitView.setOnClickListener(null);
    submitView = null;

    super.unbind();
  }
}
