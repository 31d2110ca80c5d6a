/*
 * Shows a fixed prompt from the dialog_makeshop layout, with a close button and a submit button
 * and no caller-supplied text. The Builder takes a Context and an optional listener, and build()
 * creates the dialog with the loading_dialog theme. onCreate inflates the layout, sets it as the
 * content and lets ButterKnife bind submit and the click handler. A close click dismisses; a
 * submit click calls listener.onFinish(true) and leaves the dialog up.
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
 * 完成店铺默认设置
 */
public class FirstMakeShopDialog extends Dialog {
    @BindView(R.id.submit)
    TextView submit;

    /**
     * The Builder is kept so that onCreate can use its context and each submit click can read its
     * current listener.
     */
    public FirstMakeShopDialog(Builder builder, int theme) {
        super(builder.context, theme);
        this.builder = builder;
    }

    public FirstMakeShopDialog(Builder builder) {
        this(builder, R.style.loading_dialog);
    }

    private boolean isCreate = false;
    private Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside taps are ignored, so only the buttons act on the dialog.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            ViewGroup rootContainer = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            View layout = LayoutInflater.from(builder.context).inflate(R.layout.dialog_makeshop, rootContainer, false);
            setContentView(layout);
            // ButterKnife binding needs the content in place, because it searches the decor view
            // for submit and close and throws if either is not found.
            ButterKnife.bind(this);
            isCreate = true;
        }
    }

    @OnClick({R.id.close, R.id.submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                // Dismisses only if the dialog is currently showing; otherwise a close click is a
                // no-op.
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.submit:
                // A submit click passes true to the listener when one is set and never dismisses
                // the dialog itself.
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
         * Returns the same Builder so setListener can be chained before build().
         */
        public Builder setListener(EventObjectListener listener) {
            this.listener = listener;
            return this;
        }

        public FirstMakeShopDialog build() {
            return new FirstMakeShopDialog(this);
        }

    }
}
