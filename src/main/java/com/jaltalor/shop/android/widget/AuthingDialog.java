/*
 * Shows a prompt built from the dialog_auth_dialog layout, with a close button and a submit
 * button. A Builder collects the Context and an optional listener, and build() creates the dialog
 * with the loading_dialog theme. onCreate inflates the layout and uses ButterKnife to bind the
 * submit view and the click handler. OnClick then dismisses on close and calls
 * listener.onFinish(true) on submit. The dialog keeps the Builder itself, so both onCreate and
 * OnClick read its context and listener after construction.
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
 * 认证中
 */
public class AuthingDialog extends Dialog {
    @BindView(R.id.submit)
    TextView submit;

    /**
     * The dialog holds the Builder rather than copying its fields, so a listener set on the same
     * Builder after build() still reaches OnClick.
     */
    public AuthingDialog(Builder builder, int theme) {
        super(builder.context, theme);
        this.builder = builder;
    }

    public AuthingDialog(Builder builder) {
        this(builder, R.style.loading_dialog);
    }

    private boolean isCreate = false;
    private Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside the window do not dismiss it; only the close button ends it through
        // OnClick.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // Inflating against the content container with attachToRoot false lets the layout's
            // own params resolve; setContentView then adds it once.
            ViewGroup rootContainer = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            View layout = LayoutInflater.from(builder.context).inflate(R.layout.dialog_auth_dialog, rootContainer, false);
            setContentView(layout);
            // Binding must follow setContentView, because the binding searches the window's decor
            // view for submit and close and throws if either is missing.
            ButterKnife.bind(this);
            isCreate = true;
        }
    }

    @OnClick({R.id.close, R.id.submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                if (isShowing()) {
                    dismiss();
                }
                break;
            // Submit reports true but does not dismiss the dialog itself; with no listener the
            // click does nothing.
            case R.id.submit:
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

        public Builder setListener(EventObjectListener listener) {
            this.listener = listener;
            return this;
        }

        public AuthingDialog build() {
            return new AuthingDialog(this);
        }

    }
}
