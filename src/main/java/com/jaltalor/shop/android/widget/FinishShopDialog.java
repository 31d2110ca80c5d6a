/*
 * Shows a prompt with a caller-supplied tip line, a close button and a submit button, using the
 * dialog_make_dialog layout. The Builder carries the Context, the tip and an optional listener,
 * and build() hands the tip to the dialog. The dialog writes the tip into the tip_Tv view during
 * onCreate, then sets the content and binds clicks with ButterKnife. A close click dismisses; a
 * submit click calls listener.onFinish(true) and keeps the dialog showing.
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
public class FinishShopDialog extends Dialog {
    @BindView(R.id.submit)
    TextView submit;

    /**
     * The tip is passed separately from the builder and stored on the dialog for use in onCreate.
     */
    public FinishShopDialog(Builder builder, int theme, String tip) {
        super(builder.context, theme);
        this.builder = builder;
        this.tip = tip;
    }

    public FinishShopDialog(Builder builder, String tip) {
        this(builder, R.style.loading_dialog, tip);
    }

    private boolean isCreate = false;
    private Builder builder;
    private String tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside the window do not close it.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            ViewGroup rootContainer = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            View layout = LayoutInflater.from(builder.context).inflate(R.layout.dialog_make_dialog, rootContainer, false);
            // The tip is written into the inflated layout before it becomes the content, so it is
            // already shown on first display.
            TextView tip_tv = (TextView) layout.findViewById(R.id.tip_Tv);
            tip_tv.setText(tip);
            setContentView(layout);
            // Must come after setContentView, because the binding looks for submit and close in
            // the window's decor view and throws if either is absent.
            ButterKnife.bind(this);
            isCreate = true;
        }
    }

    @OnClick({R.id.close, R.id.submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                // A close click dismisses only while the dialog is showing.
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.submit:
                // Submit sends true to the listener, if there is one, and does not dismiss.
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

        /**
         * The tip is fixed when the Builder is constructed; no setter exists for it.
         */
        public Builder(Context context, String tip) {
            this.context = context;
            this.tip = tip;
        }

        public Builder setListener(EventObjectListener listener) {
            this.listener = listener;
            return this;
        }

        public FinishShopDialog build() {
            return new FinishShopDialog(this, tip);
        }

    }
}
