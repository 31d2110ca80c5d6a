/*
 * Modal confirmation dialog for an account transfer that shows a tip, source account, target
 * account, amount and a caller-chosen submit label. The Builder constructor takes all text up
 * front, build passes it into the dialog's fields, and onCreate writes it into the inflated layout
 * before setting it as content and binding with Butter Knife. Close dismisses the dialog; submit
 * only calls the listener's onFinish(true) and leaves the dialog open.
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

public class ZzToAccountDialog extends Dialog{

    @BindView(R.id.submit)
    TextView submit;

    private boolean isCreate = false;

    private Builder builder;
    private String tip;
    private String from;
    private String to;
    private String money;
    private String submitinfo;

    /**
     * Strings are held until onCreate, because the views they fill do not exist before then.
     */
    public ZzToAccountDialog(Builder builder, int themeResId,String tip,String from,String to,String money,String submitinfo) {
        super(builder.context, themeResId);
        this.builder = builder;
        this.tip = tip;
        this.from = from;
        this.to = to;
        this.money = money;
        this.submitinfo = submitinfo;
    }

    public ZzToAccountDialog(Builder builder, String tip,String from,String to,String money,String submitinfo) {
        // Uses the same loading_dialog theme as the other dialogs built by their Builders.
        this(builder, R.style.loading_dialog,tip,from,to,money,submitinfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside touches are ignored, so only the close button or code can end the dialog.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            ViewGroup contentView = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);

            View parentView = LayoutInflater.from(builder.context)
                    .inflate(R.layout.dialog_zz2dp, contentView, false);
            // Views are found on the inflated root directly, since it is not yet in the window and
            // a window-wide search would miss them.
            TextView tv_tip = parentView.findViewById(R.id.tip_tv);

            TextView fromAccount = parentView.findViewById(R.id.fromAccount);
            TextView toAccount = parentView.findViewById(R.id.toAccount);
            TextView tv_money = parentView.findViewById(R.id.money);
            // This is the same view Butter Knife later binds as the submit field.
            TextView tv_submit = parentView.findViewById(R.id.submit);
            tv_submit.setText(submitinfo);
            fromAccount.setText(from);
            toAccount.setText(to);
            tv_tip.setText(tip);
            // The amount is shown after a yuan sign, so "12.50" appears as "¥12.50"; string
            // concatenation turns a null amount into "¥null".
            tv_money.setText("¥"+money);
            setContentView(parentView);
            // Binding follows setContentView because the binding searches the window, where the
            // layout now sits.
            ButterKnife.bind(this);
            isCreate = true;
        }
    }

    @OnClick({R.id.close,R.id.submit})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.close:
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.submit:
                // The listener decides what happens next; without one, submit does nothing.
                if(builder.listener!=null){
                    builder.listener.onFinish(true);
                }
                break;
        }
    }


    public static class Builder{
        private Context context;
        private EventObjectListener listener;
        private String from;
        private String to;
        private String tip;
        private String money;
        /**
         * Label for the submit button; build passes it as the dialog's submitinfo.
         */
        private String btninfo;


        /**
         * All display text is fixed here; only the listener can be set afterwards.
         */
        public Builder(Context context,String tip,String from,String to,String money,String btninfo){
            this.context = context;
            this.from = from;
            this.to = to;
            this.tip = tip;
            this.money = money;
            this.btninfo = btninfo;
        }


        public Builder setListener(EventObjectListener listener){
            this.listener = listener;
            return this;
        }

        public ZzToAccountDialog build(){
            return new ZzToAccountDialog(this,tip,from,to,money,btninfo);
        }

    }
}
