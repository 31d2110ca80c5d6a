/*
 * A dialog with three choice rows and a cancel row. Builder takes the context and a tip, and the
 * dialog receives that tip through build(). onCreate anchors the window to the bottom, stretches
 * it to the display width, then inflates and binds the layout. Picking a row passes that row's
 * fixed Chinese label to the listener and then dismisses. With no listener, row taps do nothing
 * and only cancel closes the dialog; outside touches never do.
 */
package com.jaltalor.shop.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.shop.android.R;

public class SelTxTypeDialog extends Dialog{
    @BindView(R.id.cancel_action)
    TextView cancel_action;
    @BindView(R.id.wchat)
    TextView wchat;
    @BindView(R.id.yhk)
    TextView yhk;
    @BindView(R.id.zfb)
    TextView zfb;


    private Builder builder;
    /**
     * Becomes true only after the content is set and bound.
     */
    private boolean isCreate = false;
    private String tip;


    public SelTxTypeDialog(Builder builder, int styleRes,String tip) {
        super(builder.context, styleRes);
        this.builder = builder;
        this.tip = tip;
    }

    public SelTxTypeDialog(Builder builder,String tip) {
        this(builder, R.style.MyDialogStyle,tip);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // Bottom gravity together with full width makes the dialog sit along the bottom edge.
            window.setGravity(Gravity.BOTTOM);

                //获取屏幕宽高
                WindowManager windowManager = (WindowManager) builder.context
                        .getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(outMetrics);

                //设置dialog内容宽高
                WindowManager.LayoutParams lp = window.getAttributes();
                // Only the width changes; the height comes from the style and the layout.
                lp.width = outMetrics.widthPixels;
                // The changed attributes take effect on the window only through setAttributes.
                window.setAttributes(lp);

            ViewGroup parent = window.getDecorView().findViewById(android.R.id.content);
            View v = LayoutInflater.from(builder.context).inflate(R.layout.dialog_txtype, parent, false);


            //设置dialog内容
            this.setContentView(v);

            // Binds the four TextViews; each id must exist in dialog_txtype or binding throws.
            ButterKnife.bind(this);
            isCreate = true;
        }
    }


    public static class Builder {
        private Context context;
        private EventObjectListener listener;
        private String tip;

        public Builder(Context context,String tip) {
            this.context = context;
            this.tip = tip;
        }


        public Builder setListener(EventObjectListener listener) {
            this.listener = listener;
            return this;
        }

        public SelTxTypeDialog build() {
            // Uses the MyDialogStyle theme through the two-argument constructor.
            return new SelTxTypeDialog(this,tip);
        }
    }

    @OnClick({R.id.cancel_action, R.id.yhk, R.id.zfb, R.id.wchat})
    public void OnClick(View item) {
        switch (item.getId()) {
            case R.id.cancel_action:
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.wchat:
                // Dismiss sits inside the null check, so without a listener the dialog stays open;
                // with one, the listener runs before the dialog is dismissed.
                if (builder.listener != null) {
                    builder.listener.onFinish("微信");
                    if (isShowing()) {
                        dismiss();
                    }
                }
                break;
            case R.id.yhk:
                if (builder.listener != null) {
                    builder.listener.onFinish("银行卡");
                    if (isShowing()) {
                        dismiss();
                    }
                }
                break;
            case R.id.zfb:
                if (builder.listener != null) {
                    builder.listener.onFinish("支付宝");
                    if (isShowing()) {
                        dismiss();
                    }
                }
                break;
        }
    }
}
