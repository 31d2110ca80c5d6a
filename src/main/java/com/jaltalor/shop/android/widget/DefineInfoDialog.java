/*
 * Shows a message dialog whose tip, body text and submit-button label come from the caller. The
 * Builder takes the Context and the three strings, an optional listener can be added, and build()
 * passes the strings to the dialog with the loading_dialog theme. onCreate fills the three text
 * views in the inflated layout before setting it as content and binding clicks through
 * ButterKnife. A close click dismisses; a submit click calls listener.onFinish(true) without
 * dismissing.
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

public class DefineInfoDialog extends Dialog {
    @BindView(R.id.submit)
    TextView submit;
    /**
     * These hold the text for the tip, body and submit views; they are set once in the constructor
     * and applied in onCreate.
     */
    private String tip;
    private String content;
    private String submitinfo;

    public DefineInfoDialog(DefineInfoDialog.Builder builder, int theme, String tip, String content, String submitinfo) {
        super(builder.context, theme);
        this.builder = builder;
        this.tip = tip;
        this.content = content;
        this.submitinfo = submitinfo;
    }

    /**
     * Shorter form used by Builder.build(), which applies the loading_dialog theme.
     */
    public DefineInfoDialog(DefineInfoDialog.Builder builder, String tip, final String content, String submitinfo) {
        this(builder, R.style.loading_dialog, tip, content, submitinfo);
    }

    private boolean isCreate = false;
    private DefineInfoDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            ViewGroup rootContainer = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            View layout = LayoutInflater.from(builder.context).inflate(R.layout.dialog_defineinfo, rootContainer, false);
            // The views are looked up in the inflated layout directly, because ButterKnife binding
            // happens only after setContentView.
            TextView tip_tv = (TextView) layout.findViewById(R.id.tip_tv);

            TextView content_tv = (TextView) layout.findViewById(R.id.content);
            TextView submit = (TextView) layout.findViewById(R.id.submit);
            submit.setText(submitinfo);
            content_tv.setText(content);
            tip_tv.setText(tip);

            setContentView(layout);
            // Binding happens after setContentView. It sets the submit field to the same view that
            // was labeled above and attaches the click handling.
            ButterKnife.bind(this);
            isCreate = true;
        }
    }

    @OnClick({R.id.close, R.id.submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            // The isShowing check means a close click on a hidden dialog does nothing.
            case R.id.close:
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.submit:
                // Submit reports true and leaves the dialog open; with no listener, nothing
                // happens.
                if (builder.listener != null) {
                    builder.listener.onFinish(true);
                }
                break;
        }
    }

    public static class Builder {
        private EventObjectListener listener;
        private Context context;
        private String tip;
        private String content;
        private String btninfo;

        /**
         * All three strings must be given up front, in the order tip, content, button label. No
         * setters exist for them, so they are fixed per Builder.
         */
        public Builder(Context context, String tip, String content, String btninfo) {
            this.context = context;
            this.content = content;
            this.tip = tip;
            this.btninfo = btninfo;
        }

        public Builder setListener(EventObjectListener listener) {
            this.listener = listener;
            return this;
        }

        public DefineInfoDialog build() {
            // btninfo becomes the dialog's submitinfo, which is the label of the submit button.
            return new DefineInfoDialog(this, tip, content, btninfo);
        }

    }
}
