/*
 * A message dialog set up through Builder, with a title that is hidden when empty, a message, and
 * either one confirm button or a row holding cancel and a second confirm. onCreate inflates and
 * binds the layout, then fills it from the builder through updateInfo. setMsg changes the builder
 * and refreshes the views only once onCreate has run. Either confirm button reports to the
 * listener and then dismisses; cancel only dismisses.
 */
package com.jaltalor.shop.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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

public class TipsDialog extends Dialog {

    private Builder builder;
    /**
     * Set once the views are bound; setMsg checks it so that updateInfo never touches unbound
     * fields.
     */
    private boolean isCreate=false;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.message)
    TextView msg;
    @BindView(R.id.btn_layout)
    View btnLayout;
    @BindView(R.id.confirm1)
    TextView confirm1;
    @BindView(R.id.confirm)
    TextView confirm;

    public TipsDialog(Builder builder) {
        this(builder, R.style.loading_dialog);

    }

    public TipsDialog(Builder builder, int themeResId) {
        super(builder.context, themeResId);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            ViewGroup decorView = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            View root = LayoutInflater.from(builder.context).inflate(R.layout.dialog_tips, decorView, false);
            setContentView(root);
            ButterKnife.bind(this);
            isCreate = true;
            // Must come after ButterKnife.bind, since updateInfo writes to the bound fields.
            updateInfo();
        }


    }

    private void updateInfo() {
        if (TextUtils.isEmpty(builder.title)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(builder.title);
        }
        msg.setText(builder.message);
        // With cancel enabled, the single confirm is hidden and the row with confirm1 is shown;
        // otherwise the reverse. A null or empty confirmStr falls back to the default label.
        if (builder.isShowCancel) {
            confirm.setVisibility(View.GONE);
            btnLayout.setVisibility(View.VISIBLE);
            confirm1.setText(TextUtils.isEmpty(builder.confirmStr)?"好的~":builder.confirmStr);
        } else {
            confirm.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.GONE);
            confirm.setText(TextUtils.isEmpty(builder.confirmStr)?"好的~":builder.confirmStr);
        }
    }

    @OnClick({R.id.cancel1, R.id.confirm1, R.id.confirm})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.cancel1:
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.confirm:
            case R.id.confirm1:
                if (isShowing()) {
                    // The listener receives the builder's object when one is set, otherwise true;
                    // with no listener the click only dismisses. Nothing happens if the dialog is
                    // not showing.
                    if (builder.listener!=null){
                        if (builder.object!=null){
                            builder.listener.onFinish(builder.object);
                        }else {
                            builder.listener.onFinish(true);
                        }
                    }
                    dismiss();
                }
                break;

        }
    }

    /**
     * Before onCreate, only the builder changes and onCreate shows the new text later; after it,
     * the views update at once.
     */
    public void setMsg(String msg) {
        builder.message = msg;
        if (!isCreate){
            return;
        }
        updateInfo();
    }

    /**
     * Holds the settings read by updateInfo and OnClick. The dialog keeps this builder rather than
     * copying its values, so later changes such as setMsg are seen whenever updateInfo runs.
     */
    public static class Builder {
        private String title;
        private String message;
        private Context context;
        private boolean isShowCancel = false;
        private String confirmStr;
        private EventObjectListener listener;
        /**
         * Optional value handed to the listener on confirm in place of true.
         */
        private Object object;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setConfirmStr(String confirmStr) {
            this.confirmStr = confirmStr;
            return this;
        }

        public Builder setListener(EventObjectListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setObject(Object object) {
            this.object = object;
            return this;
        }

        public Builder setShowCancel(boolean showCancel) {
            isShowCancel = showCancel;
            return this;
        }

        public TipsDialog build() {
            return new TipsDialog(this);
        }

    }
}
