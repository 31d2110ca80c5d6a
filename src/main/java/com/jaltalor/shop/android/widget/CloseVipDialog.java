/*
 * Shows a prompt, built from the dialog_close_vip layout, with a close button and a submit button.
 * Builder.build() creates the dialog with the loading_dialog theme from a Context and an optional
 * listener. On creation the layout is inflated and ButterKnife binds submit and the click handler.
 * A close click dismisses, while a submit click calls listener.onFinish(true) and leaves the
 * dialog showing.
 */
package com.jaltalor.shop.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.shop.android.R;

/**
 * 关闭会员功能提示
 */
public class CloseVipDialog extends Dialog {
    @BindView(R.id.submit)
    TextView submit;

    /**
     * Keeps a reference to the builder: its context is used in onCreate, and its listener is
     * looked up on every submit click.
     */
    public CloseVipDialog(CloseVipDialog.Builder builder, int theme) {
        super(builder.context, theme);
        this.builder = builder;
    }

    public CloseVipDialog(Builder builder) {
        this(builder, R.style.loading_dialog);
    }

    private boolean isCreate = false;
    private CloseVipDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside taps are ignored, so the user has to use one of the two buttons.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            ViewGroup rootContainer = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            View layout = LayoutInflater.from(builder.context).inflate(R.layout.dialog_close_vip, rootContainer, false);
            setContentView(layout);
            // This must run after setContentView, because the binding searches the window's decor
            // view for submit and close and throws if either is missing.
            ButterKnife.bind(this);
            isCreate = true;
        }
    }

    @OnClick({R.id.close, R.id.submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                // The isShowing check turns a close click on an already hidden dialog into a
                // no-op.
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.submit:
                // Without a listener, a submit click has no effect, and the dialog stays open
                // either way.
                if (builder.listener != null) {
                    builder.listener.onFinish(true);
                }
                break;
        }
    }

    public static class Builder {
        private EventObjectListener listener;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns this so calls can chain, for example new Builder(ctx).setListener(l).build().
         */
        public Builder setListener(EventObjectListener listener) {
            this.listener = listener;
            return this;
        }

        public CloseVipDialog build() {
            return new CloseVipDialog(this);
        }

    }
}
