/*
 * Lets the user choose how a received red packet is multiplied: either by the order multiple or by
 * the multiple for reaching a spending threshold. The user then confirms the choice or is sent to
 * recharge. Builder supplies the context, the received packet, the activity info and the listener.
 * onCreate inflates and binds the views, registers with the default EventBus and calls setInfo,
 * which hides each option whose multiple is null or at most 1 and picks the starting type. Row
 * taps and radio changes set multipleType and call onMultipleTypeChange, which recomputes
 * needReCharge and the labels that confirm relies on. infoBean is dereferenced unconditionally, so
 * it must be set before the dialog is shown.
 */
package com.jaltalor.shop.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.ActivityInfoBean;
import com.jaltalor.shop.android.model.ShopRpReceiveListBean;

import java.util.Locale;

import org.simple.eventbus.EventBus;

public class RpMultipleDialog extends Dialog {

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.subTitle)
    TextView subTitle;
    @BindView(R.id.multiple_text)
    TextView multipleText;
    @BindView(R.id.radio_multiple)
    RadioButton multipleRadio;
    @BindView(R.id.multipleLayout)
    View multipleLayout;
    @BindView(R.id.fullMultiple_text)
    TextView fullMultipleText;
    @BindView(R.id.radio_fullMultiple)
    RadioButton fullMultipleRadio;
    @BindView(R.id.fullMultipleLayout)
    View fullMultipleLayout;
    @BindView(R.id.confirm)
    TextView confirm;

    private Builder builder;
    /**
     * 1 selects the order multiple, 2 the full-spend multiple, and 0 means neither option is
     * shown. When both options show, the default 1 stays. This value is passed to the listener on
     * confirm.
     */
    private int multipleType = 1;
    /**
     * True when the chosen multiplied amount exceeds what the activity has left; it makes confirm
     * open recharge instead of reporting the choice.
     */
    private boolean needReCharge = false;


    public RpMultipleDialog(Builder builder, int styleRes) {
        super(builder.context, styleRes);
        this.builder = builder;

    }

    public RpMultipleDialog(Builder builder) {
        this(builder, R.style.loading_dialog);
    }

    public Builder getBuilder() {
        return builder;
    }

    public static class Builder {
        private Context context;
        private ShopRpReceiveListBean.RpReceiveBean receiveBean;
        private ActivityInfoBean infoBean;
        private EventObjectListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setReceiveBean(ShopRpReceiveListBean.RpReceiveBean receiveBean) {
            this.receiveBean = receiveBean;
            return this;
        }

        public ShopRpReceiveListBean.RpReceiveBean getReceiveBean() {
            return receiveBean;
        }

        public Builder setInfoBean(ActivityInfoBean infoBean) {
            this.infoBean = infoBean;
            return this;
        }

        public Builder setListener(EventObjectListener listener) {
            this.listener = listener;
            return this;
        }

        public RpMultipleDialog build() {
            return new RpMultipleDialog(this);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            ViewGroup parent = window.getDecorView().findViewById(android.R.id.content);
            View v = LayoutInflater.from(builder.context).inflate(R.layout.dialog_rpmultiple, parent, false);

            //设置dialog内容
            this.setContentView(v);

            ButterKnife.bind(this);

            EventBus.getDefault().register(this);
            setInfo();
        }
    }


    private void setInfo() {
        //判断哪个按钮能选，哪个按钮不能选
        if (builder.infoBean.getOrderMultiple() == null || builder.infoBean.getOrderMultiple() <= 1) {
            multipleLayout.setVisibility(View.GONE);
            multipleType = 2;
            fullMultipleRadio.setChecked(true);
        }
        if (builder.infoBean.getOrderFullMultiple() == null || builder.infoBean.getOrderFullMultiple() <= 1) {
            fullMultipleLayout.setVisibility(View.GONE);
            // Drops to 0 only when the first block already switched to 2, so when only the order
            // multiple is available the default 1 stays.
            if (multipleType == 2) {
                multipleType = 0;
            }
        }

        // Attached after the initial setChecked so that the starting selection does not run the
        // change logic.
        multipleRadio.setOnCheckedChangeListener(new OnCheckChange());
        fullMultipleRadio.setOnCheckedChangeListener(new OnCheckChange());

        // The title is hidden when there is no receive bean or its nick name is empty.
        if (builder.receiveBean != null && !TextUtils.isEmpty(builder.receiveBean.getNickName())) {
            name.setVisibility(View.VISIBLE);
            name.setText(String.format(Locale.getDefault(), "%1$s红包翻倍", builder.receiveBean.getNickName()));
        } else {
            name.setVisibility(View.GONE);
        }

        // Runs before the option texts are filled so the colours, confirm label and subtitle match
        // the initially selected type.
        onMultipleTypeChange();

        // Only visible rows are filled, so a null multiple never reaches the multiplication.
        // Example: realMoney 2.5 with orderMultiple 3 shows 3 and 7.5 as formatted by
        // getDecimalString.
        if (multipleLayout.getVisibility() == View.VISIBLE) {
            multipleText.setText(String.format(Locale.getDefault(), "已下单 X%1$d=%2$s元",
                    builder.infoBean.getOrderMultiple(),
                    StringUtil.getDecimalString(builder.receiveBean.getRealMoney() * builder.infoBean.getOrderMultiple())));
        }
        if (fullMultipleLayout.getVisibility() == View.VISIBLE) {
            fullMultipleText.setText(String.format(Locale.getDefault(), "消费满%1$s元 X%2$d=%3$s元",
                    StringUtil.getDecimalString(builder.infoBean.getOrderFullMoney()),
                    builder.infoBean.getOrderFullMultiple(),
                    StringUtil.getDecimalString(builder.receiveBean.getRealMoney() * builder.infoBean.getOrderFullMultiple())));
        }
    }

    private void onMultipleTypeChange() {
        // Total minus sent is the amount the activity still has to give out.
        double needMoney = builder.infoBean.getTotal() - builder.infoBean.getSent();
        double canGetMoney = 0;
        // Type 0 matches no case, so canGetMoney stays 0, the text colours are left alone and the
        // else branch below is taken.
        switch (multipleType) {
            case 1:
                canGetMoney = builder.receiveBean.getRealMoney() * builder.infoBean.getOrderMultiple();
                multipleText.setTextColor(ContextCompat.getColor(builder.context, R.color.black));
                fullMultipleText.setTextColor(ContextCompat.getColor(builder.context, R.color.gray_text));
                break;
            case 2:
                canGetMoney = builder.receiveBean.getRealMoney() * builder.infoBean.getOrderFullMultiple();
                multipleText.setTextColor(ContextCompat.getColor(builder.context, R.color.gray_text));
                fullMultipleText.setTextColor(ContextCompat.getColor(builder.context, R.color.black));
                break;
        }

        //判断能否翻倍
        if (canGetMoney > needMoney) {
            needReCharge = true;
            confirm.setText("去充值");
            subTitle.setTextColor(ContextCompat.getColor(builder.context, R.color.color_tips_confirm));
            subTitle.setText(String.format(Locale.getDefault(), "当前红包：%1$s 无法翻倍", StringUtil.getDecimalString(needMoney)));
        } else {
            needReCharge = false;
            confirm.setText("确定");
            subTitle.setTextColor(ContextCompat.getColor(builder.context, R.color.gray_dark));
            subTitle.setText(String.format(Locale.getDefault(), "已领取红包：%1$s元", StringUtil.getDecimalString(builder.receiveBean.getRealMoney())));
        }
    }

    @OnClick({R.id.multipleLayout, R.id.fullMultipleLayout, R.id.confirm, R.id.cancel})
    public void OnClick(View item) {
        switch (item.getId()) {
            case R.id.multipleLayout:
                // Tapping a row checks its radio. If that radio is already checked, no change
                // callback fires and nothing is recomputed.
                multipleRadio.setChecked(true);
                break;
            case R.id.fullMultipleLayout:
                fullMultipleRadio.setChecked(true);
                break;
            case R.id.confirm:
                if (isShowing()) {
                    // Dismiss is requested before acting, so the recharge page or the listener
                    // runs after the dialog starts closing.
                    dismiss();
                }

                if (needReCharge) {
                    AppPageDispatch.startReCharge(builder.context, builder.infoBean);

                } else {
                    if (builder.listener != null) {
                        // Receives 1 or 2, or 0 when neither option is shown.
                        builder.listener.onFinish(multipleType);
                    }
                }
                break;
            case R.id.cancel:
                if (isShowing()) {
                    dismiss();
                }
                break;
        }
    }

    /**
     * Cleared while OnCheckChange unchecks the other radio, so callbacks caused by that nested
     * setChecked are ignored. It is set back before the labels are recomputed.
     */
    private boolean isUserCheck = true;

    private class OnCheckChange implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Reacts only when a radio becomes checked. The same listener class serves both radios
            // and keeps them mutually exclusive by hand.
            if (isUserCheck && isChecked) {
                isUserCheck = false;
                switch (buttonView.getId()) {
                    case R.id.radio_multiple:
                        multipleType = 1;
                        fullMultipleRadio.setChecked(false);
                        break;
                    case R.id.radio_fullMultiple:
                        multipleType = 2;
                        multipleRadio.setChecked(false);
                        break;
                }
                isUserCheck = true;
                // Runs after the guard is restored, so the new type updates needReCharge, the
                // colours and the labels.
                onMultipleTypeChange();
            }
        }
    }
}
