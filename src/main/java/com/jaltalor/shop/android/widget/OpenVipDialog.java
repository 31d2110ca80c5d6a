/*
 * Shows a membership prompt that is built through Builder, which carries the context and an
 * optional listener. onCreate inflates the layout, sets it as content and binds the views with
 * ButterKnife. After that, a tap on submit reports true to the listener and leaves the dialog
 * open, while close only dismisses it. Touches outside the window do not close it.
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
 * Description:开通会员dialog
 */

public class OpenVipDialog extends Dialog {

    @BindView(R.id.submit)
    TextView submit;

    private Builder builder;
    /**
     * Becomes true in onCreate only after the content view is set and the views are bound, so it
     * stays false when getWindow() returns null.
     */
    private boolean isCreate = false;


    public OpenVipDialog(Builder builder, int styleRes) {
        super(builder.context, styleRes);
        this.builder = builder;

    }

    public OpenVipDialog(Builder builder) {
        this(builder, R.style.loading_dialog);
    }

    public static class Builder {
        private Context context;
        private EventObjectListener listener;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setListener(EventObjectListener listener) {
            this.listener = listener;
            return this;
        }

        public OpenVipDialog build() {
            return new OpenVipDialog(this);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            ViewGroup parent = window.getDecorView().findViewById(android.R.id.content);
            // Inflates against the content frame so the root's layout params resolve, but with
            // attachToRoot false; setContentView attaches it on the next line.
            View v = LayoutInflater.from(builder.context).inflate(R.layout.dialog_open_vip, parent, false);
            //设置dialog内容
            this.setContentView(v);

            // Must come after setContentView, because binding looks up submit and close under the
            // decor view and throws if either is missing.
            ButterKnife.bind(this);
            isCreate = true;
        }
    }

    @OnClick({R.id.submit, R.id.close})
    public void OnClick(View item) {
        switch (item.getId()) {
            case R.id.submit:
                if (builder.listener != null) {
                    // Submit does not dismiss; closing is left to the listener or to the close
                    // button.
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
}
