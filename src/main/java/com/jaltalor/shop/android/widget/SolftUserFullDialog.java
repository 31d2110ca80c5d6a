/*
 * Shows a tip text with a submit button and a close control; it is built through Builder, which
 * carries the context, the tip and an optional listener. onCreate inflates the layout into the
 * window's content area and fills in the texts. OnClick passes true to the listener on submit and
 * dismisses on close. Submit does not dismiss the dialog itself.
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
 * Description：软件用户满人提示语弹窗
 */

public class SolftUserFullDialog extends Dialog {
    /**
     * Supplies the context used for inflation and the listener read in OnClick.
     */
    private Builder builder;
    private boolean isCreate=false;

    @BindView(R.id.submit)
    TextView submit;
    /**
     * Shown in tip_tv; it must not be null, since onCreate calls contains on it.
     */
    private String tip;

    public SolftUserFullDialog(Builder builder, String tip) {
        this(builder, R.style.loading_dialog, tip);
    }

    public SolftUserFullDialog(Builder builder, int themeResId,String tip) {
        super(builder.context, themeResId);
        this.builder = builder;
        this.tip=tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            ViewGroup decorView = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            // Inflated against the content frame with attachToRoot false, so layout params resolve
            // from that parent while setContentView does the actual adding.
            View root = LayoutInflater.from(builder.context).inflate(R.layout.dialog_solt_useful, decorView, false);
            TextView tip_tv=root.findViewById(R.id.tip_tv);
            TextView submit=root.findViewById(R.id.submit);
            // When the tip contains the literal checked here, the submit label is replaced with
            // the alternative text shown.
            if (tip.contains("免费")){
                submit.setText("请选择服务套餐");
            }
            tip_tv.setText(tip);
            setContentView(root);
            // Binding after setContentView lets the submit field and the click handlers reach
            // views that are now in the window.
            ButterKnife.bind(this);
            isCreate = true;
        }

    }

    @OnClick({R.id.close, R.id.submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                if (builder.listener != null) {
                    builder.listener.onFinish(true);
                }
                break;
            case R.id.close:
                if (isShowing()) {
                    dismiss();
                }
                break;
        }
    }


    public static class Builder {

        private Context context;
        private EventObjectListener listener;
        private String tip;

        public Builder(Context context,String tip) {
            this.context = context;
            this.tip=tip;
        }


        public Builder setListener(EventObjectListener listener) {
            this.listener = listener;
            return this;
        }


        /**
         * The tip given to the Builder constructor is the one the dialog shows.
         */
        public SolftUserFullDialog build() {
            return new SolftUserFullDialog(this,tip);
        }

    }
}
