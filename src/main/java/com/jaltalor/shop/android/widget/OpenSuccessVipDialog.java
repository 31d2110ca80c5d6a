/*
 * Dialog whose only action is closing it. The Builder supplies the context, and onCreate inflates
 * the layout and stops outside taps from dismissing it. It then binds the close view's click to
 * OnClick, which dismisses the dialog if it is showing.
 */
package com.jaltalor.shop.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.shop.android.R;

public class OpenSuccessVipDialog extends Dialog {
  private Builder builder;
  private boolean isCreate = false;

  public OpenSuccessVipDialog(Builder builder, @StyleRes int themeResId) {
    super(builder.context, themeResId);
    this.builder = builder;
  }

  public OpenSuccessVipDialog(Builder builder) {
    this(builder, R.style.loading_dialog);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Outside taps do not close it, leaving the close view or the back key.
    setCanceledOnTouchOutside(false);

    Window window = getWindow();
    if (window != null) {
      ViewGroup parent = window.getDecorView().findViewById(android.R.id.content);
      View view = LayoutInflater.from(builder.context).inflate(R.layout.dialog_open_vip_success, parent, false);
      setContentView(view);
      // Must follow setContentView because binding searches the window; a missing close view makes
      // it throw.
      ButterKnife.bind(this);

      isCreate = true;
    }
  }

  @OnClick(R.id.close)
  public void OnClick(View v) {
    switch (v.getId()) {
      case R.id.close: {
        // Checked so a tap arriving after the dialog has already closed does nothing.
        if (isShowing()) {
          dismiss();
        }
      }
      break;

      default:
        break;
    }
  }

  public static class Builder {
    /**
     * Carries the context used both for the dialog and for inflating its layout.
     */
    private Context context;
    private EventObjectListener listener;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setListener(EventObjectListener listener) {
      this.listener = listener;
      return this;
    }

    public OpenSuccessVipDialog build() {
      return new OpenSuccessVipDialog(this);
    }
  }
}
