/*
 * Modal loading dialog with one message line. The text is held in msgStr and copied to the bound
 * TextView by updateInfo whenever that view exists. A message set before onCreate is applied once
 * the layout is bound. show() with no argument always resets the text to the loading string
 * resource. show(String) uses the caller's text instead.
 */
package com.jaltalor.shop.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltalor.shop.android.R;

public class LoadingDialog extends Dialog {
  @BindView(R.id.loading_msg)
  TextView msg;
  private Context context;
  private String msgStr;

  public LoadingDialog(Context context) {
    this(context, R.style.loading_dialog);
  }

  public LoadingDialog(Context context, @StyleRes int themeResId) {
    super(context, themeResId);
    this.context = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Outside taps do not close it, so the dialog stays up until dismissed by code or the back
    // key.
    setCanceledOnTouchOutside(false);

    Window window = getWindow();
    if (window != null) {
      ViewGroup parent = window.getDecorView().findViewById(android.R.id.content);
      View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, parent, false);
      setContentView(view);
      // Binds against the inflated view rather than the window, before the first updateInfo.
      ButterKnife.bind(this, view);
      updateInfo();
    }
  }

  private void updateInfo() {
    // Skips before binding, when msg is still null, and ignores null or empty text, so the view
    // keeps its previous message.
    if (msg != null && !TextUtils.isEmpty(msgStr)) {
      msg.setText(msgStr);
    }
  }

  public void setMsg(String message) {
    this.msgStr = message;
    updateInfo();
  }

  public void show(String message) {
    this.msgStr = message;
    updateInfo();
    super.show();
  }

  @Override
  public void show() {
    // Overwrites any message set earlier with setMsg, so use show(String) to keep custom text.
    msgStr = context.getResources().getString(R.string.loading);
    updateInfo();
    super.show();
  }
}
