/*
 * Shows a modal confirm-use dialog in one of two modes chosen by the Builder's type. FreeTest
 * paints a struck-through price, end time and sign state from a FreeTestReceiveDetailBean. Ticket
 * paints a coupon panel from a TicketReceiveDetailBean and lets the user choose between the coupon
 * and the cash amount with two radio buttons. onCreate binds the views and calls updateInfo, which
 * reads only the Builder; the refresh methods swap a bean there and repaint only after onCreate.
 * Submit sends ticketUseType, which the radios and row taps keep in step with the checked button.
 */
package com.jaltalor.shop.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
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
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.FreeTestListBean;
import com.jaltalor.shop.android.model.FreeTestReceiveDetailBean;
import com.jaltalor.shop.android.model.TicketCashListBean;
import com.jaltalor.shop.android.model.TicketListBean;
import com.jaltalor.shop.android.model.TicketReceiveDetailBean;
import com.jaltalor.shop.android.util.DateFormatUtil;

import java.util.Locale;

public class UseQrCodeDialog extends Dialog {
    @BindView(R.id.title)
    TextView title;
    //免费体验
    @BindView(R.id.freeTestLayout)
    View freeTestLayout;
    @BindView(R.id.freeTest_price)
    TextView freeTestPrice;
    @BindView(R.id.freeTest_useEndTime)
    TextView freeTestUseEndTime;

    //优惠券使用
    @BindView(R.id.ticketLayout)
    View ticketLayout;
    @BindView(R.id.ticketPayLayout)
    View ticketPayLayout;
    @BindView(R.id.ticketPay_useTime)
    TextView ticketPayUseTime;
    @BindView(R.id.ticketPay_topPrice)
    TextView ticketPayTopPrice;
    @BindView(R.id.ticketPay_topCheck)
    RadioButton ticketPayTopCheck;
    @BindView(R.id.ticketPay_topStatus)
    View ticketPayTopStatus;
    @BindView(R.id.ticketPay_status)
    TextView ticketPayStatus;
    @BindView(R.id.ticketCashLayout)
    View cashLayout;
    @BindView(R.id.ticketPay_bottomCheck)
    RadioButton ticketPayBottomCheck;
    @BindView(R.id.ticketPay_bottomPrice)
    TextView ticketPayBottomPrice;

    @BindView(R.id.ticketUsedLayout)
    View ticketUsedLayout;
    @BindView(R.id.ticketUsed_status)
    TextView ticketUsedStatus;
    @BindView(R.id.ticketUsed_price)
    TextView ticketUsedPrice;
    @BindView(R.id.ticketUsed_useTime)
    TextView ticketUsedUseTime;

    @BindView(R.id.useTime)
    TextView useTime;
    @BindView(R.id.submit)
    TextView submit;
    private boolean isCreate = false;
    /**
     * Values for Builder.setType. A type matching neither, including the default 0, makes
     * updateInfo change nothing.
     */
    public static final int FreeTest = 1;
    public static final int Ticket = 2;

    /**
     * The caller's own Builder, which both refresh methods write into.
     */
    private Builder builder;

    public static class Builder {
        private Context context;
        /**
         * Picks the updateInfo branch; only the bean for that mode is read.
         */
        private int type;
        private FreeTestReceiveDetailBean freeTestBean;
        private TicketReceiveDetailBean ticketBean;
        private EventObjectListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setFreeTestBean(FreeTestReceiveDetailBean freeTestBean) {
            this.freeTestBean = freeTestBean;
            return this;
        }

        public Builder setTicketBean(TicketReceiveDetailBean ticketBean) {
            this.ticketBean = ticketBean;
            return this;
        }

        public Builder setListener(EventObjectListener listener) {
            this.listener = listener;
            return this;
        }

        public UseQrCodeDialog build() {
            return new UseQrCodeDialog(this);
        }
    }

    public UseQrCodeDialog(Builder builder, int themeResId) {
        super(builder.context, themeResId);
        this.builder = builder;
    }

    public UseQrCodeDialog(Builder builder) {
        this(builder, R.style.loading_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        // If getWindow returns null nothing is inflated or bound, and isCreate stays false, so
        // refreshes just store beans.
        if (window != null) {
            ViewGroup rootView = window.getDecorView().findViewById(android.R.id.content);
            // The content frame only supplies layout parameters; setContentView attaches the view
            // before ButterKnife.bind looks it up.
            View view = LayoutInflater.from(builder.context).inflate(R.layout.dialog_use_qrcode,
                    rootView, false);
            this.setContentView(view);
            ButterKnife.bind(this);
            isCreate = true;
            updateInfo();
        }
    }

    private void updateInfo() {
        switch (builder.type) {
            case FreeTest:
                ticketLayout.setVisibility(View.GONE);
                freeTestLayout.setVisibility(View.VISIBLE);
                // A null free-test bean leaves everything but the two panel visibilities as it
                // was. A null act skips the title, price and end time, but the sign part is still
                // painted.
                if (builder.freeTestBean != null) {
                    FreeTestListBean.FreeTestBean freeTest = builder.freeTestBean.getAct();
                    if (freeTest != null) {
                        title.setText(freeTest.getTitle());
                        // The price is shown struck through; a price of 30 becomes ¥ plus
                        // getDecimalString(30), drawn with a line across.
                        freeTestPrice.setText(
                                getDelStr(String.format("¥%1$s",
                                StringUtil.getDecimalString(freeTest.getPrice())))
                        );
                        if (freeTest.getActEndTime() != null) {
                            freeTestUseEndTime.setText(DateFormatUtil.Instance
                                    .getUseEnd(freeTest.getActEndTime().getTime()));
                        }
                    }
                    // Cleared before the sign check so an earlier use time does not survive a
                    // refresh.
                    useTime.setText("");
                    FreeTestReceiveDetailBean.SignBean signData = builder.freeTestBean.getSign();
                    if (signData != null) {
                        submit.setVisibility(View.VISIBLE);
                        // signState 2 with useState 1 disables submit and shows the use time when
                        // present. signState 2 otherwise enables submit. Any other signState
                        // disables it with the not-registered label. No sign data hides submit.
                        if (signData.getSignState() == 2) {
                            if (signData.getUseState() == 1) {
                                submit.setText("已使用");
                                submit.setEnabled(false);
                                if (signData.getUseTime() != null) {
                                    useTime.setText(String.format(Locale.getDefault(), "使用时间：%1$s",
                                            DateFormatUtil.Instance.getChinaYearTime(signData.getUseTime().getTime())));
                                }
                            } else {
                                submit.setText("确认使用");
                                submit.setEnabled(true);
                            }
                        } else {
                            submit.setEnabled(false);
                            submit.setText("未报名成功");
                        }
                    } else
                        submit.setVisibility(View.GONE);
                }
                break;
            case Ticket:
                ticketLayout.setVisibility(View.VISIBLE);
                freeTestLayout.setVisibility(View.GONE);
                // Everything below depends on the order. With a null order the ticket panel is
                // made visible but none of its views are painted.
                TicketCashListBean.TicketCashBean ticketCashBean = builder.ticketBean.getOrder();
                if (ticketCashBean != null) {
                    TicketListBean.TicketBean ticketBean = builder.ticketBean.getAct();
                    if (ticketBean != null) {
                        title.setText(ticketBean.getTitle());
                    }
                    // useState 0 shows the pay-choice form with the coupon preselected; any other
                    // value shows the used summary.
                    if (ticketCashBean.getUseState() == 0) {
                        // ticketUseType and both radios are set together so the value sent on
                        // submit matches the checked button.
                        ticketUseType = UseType_Ticket;
                        ticketPayTopCheck.setChecked(true);
                        ticketPayBottomCheck.setChecked(false);
                        submit.setText("确认使用");
                        submit.setEnabled(true);
                        ticketPayLayout.setVisibility(View.VISIBLE);
                        ticketUsedLayout.setVisibility(View.GONE);
                        ticketPayTopPrice.setText(String.format("¥%1$s",
                                StringUtil.getDecimalString(ticketCashBean.getDiscountPrice())));
                        // discountLimitState 0 shows the no-limit text. Any other value shows the
                        // threshold: a limit price of 100 gives 满, then getDecimalString(100),
                        // then 元使用.
                        ticketPayStatus.setText(ticketCashBean.getDiscountLimitState() == 0 ?
                                "无消费金额限制" : String.format(Locale.getDefault(), "满%1$s元使用",
                                StringUtil.getDecimalString(ticketCashBean.getDiscountLimitPrice())));
                        if (ticketBean != null) {
                            ticketPayUseTime.setVisibility(View.VISIBLE);
                            // A missing start or end time becomes an empty string, so the text can
                            // read just -end使用 or start-使用.
                            ticketPayUseTime.setText(String.format(Locale.getDefault(),
                                    "%1$s-%2$s使用",
                                    ticketBean.getUseTimeStart() == null ? "" :
                                            DateFormatUtil.Instance.getChinaYearTime(ticketBean.getUseTimeStart().getTime()),
                                    ticketBean.getUseTimeEnd() == null ? "" :
                                            DateFormatUtil.Instance.getChinaYearTime(ticketBean.getUseTimeEnd().getTime())
                            ));
                        } else
                            ticketPayUseTime.setVisibility(View.GONE);

                        ticketPayTopStatus.setVisibility(View.GONE);
                        // expireFlag 2 disables the coupon radio and price, strikes through the
                        // period and checks the cash radio instead. With a price of 5,
                        // ticketUseType becomes UseType_Cash. With a price of 0, submit is
                        // disabled with the unusable label and ticketUseType stays UseType_Ticket.
                        if (ticketBean != null && ticketBean.getExpireFlag() == 2) {
                            //过期
                            ticketPayTopCheck.setEnabled(false);
                            ticketPayTopPrice.setEnabled(false);
                            ticketPayTopStatus.setVisibility(View.VISIBLE);
                            // Read back from the view so the strike applies to the period text
                            // just written.
                            CharSequence timeStr = ticketPayUseTime.getText();
                            if (!TextUtils.isEmpty(timeStr)) {
                                ticketPayUseTime.setText(getDelStr(timeStr.toString()));
                            }
                            ticketPayTopCheck.setChecked(false);
                            ticketPayBottomCheck.setChecked(true);
                            if (ticketCashBean.getPrice() <= 0d) {
                                submit.setText("无法使用");
                                submit.setEnabled(false);
                            } else
                                ticketUseType = UseType_Cash;
                            // Stops a tap on the coupon row in OnClick from re-checking the
                            // expired coupon.
                            canCheckTop = false;
                        }
                        // With no cash amount, the coupon radio and the cash row are both hidden,
                        // leaving nothing to choose. Otherwise both show, and each radio gets a
                        // new OnCheckChange that replaces any listener from an earlier paint.
                        if (ticketCashBean.getPrice() <= 0d) {
                            ticketPayTopCheck.setVisibility(View.GONE);
                            cashLayout.setVisibility(View.GONE);
                        } else {
                            ticketPayTopCheck.setVisibility(View.VISIBLE);
                            cashLayout.setVisibility(View.VISIBLE);
                            ticketPayBottomPrice.setText(String.format(Locale.getDefault(), "¥%1$s",
                                    StringUtil.getDecimalString(ticketCashBean.getPrice())));
                            // Attached after the setChecked calls above, so on the first paint
                            // those checks do not change ticketUseType.
                            ticketPayTopCheck.setOnCheckedChangeListener(new OnCheckChange());
                            ticketPayBottomCheck.setOnCheckedChangeListener(new OnCheckChange());
                        }
                    } else {
                        // Used form: submit is disabled and the summary shows whichever part was
                        // consumed.
                        ticketPayLayout.setVisibility(View.GONE);
                        ticketUsedLayout.setVisibility(View.VISIBLE);
                        submit.setText("已使用");
                        submit.setEnabled(false);
                        useTime.setText("");
                        // discountUseState 1 shows the coupon price, limit, period and coupon use
                        // time. Otherwise it shows the cash price with a fixed label and the cash
                        // use time, and hides the period.
                        if (ticketCashBean.getDiscountUseState() == 1) {
                            //优惠券是否有消费
                            ticketUsedPrice.setText(String.format(Locale.getDefault(), "¥%1$s",
                                    StringUtil.getDecimalString(ticketCashBean.getDiscountPrice())));
                            ticketUsedStatus.setText(ticketCashBean.getDiscountLimitState() == 0 ?
                                    "无消费限制" : String.format(Locale.getDefault(), "满%1$s元使用",
                                    StringUtil.getDecimalString(ticketCashBean.getDiscountLimitPrice())));
                            if (ticketBean != null) {
                                ticketUsedUseTime.setVisibility(View.VISIBLE);
                                ticketUsedUseTime.setText(String.format(Locale.getDefault(),
                                        "%1$s-%2$s使用",
                                        ticketBean.getUseTimeStart() == null ? "" :
                                                DateFormatUtil.Instance.getChinaYearTime(ticketBean.getUseTimeStart().getTime()),
                                        ticketBean.getUseTimeEnd() == null ? "" :
                                                DateFormatUtil.Instance.getChinaYearTime(ticketBean.getUseTimeEnd().getTime())
                                ));
                            } else
                                ticketUsedUseTime.setVisibility(View.GONE);
                            if (ticketCashBean.getDiscountUseTime() != null) {
                                useTime.setText(
                                        String.format(Locale.getDefault(), "使用时间：%1$s",
                                                DateFormatUtil.Instance.getChinaYearTime(ticketCashBean.getDiscountUseTime().getTime())
                                        ));
                            }
                        } else {
                            ticketUsedPrice.setText(String.format(Locale.getDefault(), "¥%1$s",
                                    StringUtil.getDecimalString(ticketCashBean.getPrice())));
                            ticketUsedStatus.setText("现金券/无消费限制/无时间限制");
                            ticketUsedUseTime.setVisibility(View.GONE);
                            if (ticketCashBean.getPriceUseTime() != null) {
                                useTime.setText(
                                        String.format(Locale.getDefault(), "使用时间：%1$s",
                                                DateFormatUtil.Instance.getChinaYearTime(ticketCashBean.getPriceUseTime().getTime())
                                        ));
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 设置中间删除线
     */
    private SpannableString getDelStr(String str) {
        SpannableString msp = new SpannableString(str);
        // The span runs from 0 to the full length, so the whole string is struck through.
        msp.setSpan(new StrikethroughSpan(), 0, msp.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    @OnClick({R.id.close, R.id.submit, R.id.ticketCashLayout, R.id.ticketCouponLayout})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                if (isShowing())
                    dismiss();
                break;
            case R.id.submit:
                // Sends ticketUseType as last set by the Ticket branch or the radios, otherwise
                // the initial UseType_Ticket. The dialog is not dismissed here.
                if (builder.listener != null)
                    builder.listener.onFinish(ticketUseType);
                break;
            case R.id.ticketCashLayout:
                // Checking the cash radio fires its OnCheckChange when one is attached, which sets
                // UseType_Cash and unchecks the coupon radio.
                ticketPayBottomCheck.setChecked(true);
                break;
            case R.id.ticketCouponLayout:
                // canCheckTop keeps an expired coupon from being chosen through its row.
                if (canCheckTop)
                    ticketPayTopCheck.setChecked(true);
                break;
        }
    }

    /** 刷新详细内容 */
    public void refreshFreeTestBean(FreeTestReceiveDetailBean freeTestBean) {
        // Before onCreate this only stores the bean; onCreate paints it later.
        builder.freeTestBean = freeTestBean;
        if (isCreate)
            updateInfo();
    }

    /** 刷新详细内容 */
    public void refreshTicketBean(TicketReceiveDetailBean ticketBean) {
        builder.ticketBean = ticketBean;
        if (isCreate)
            updateInfo();
    }

    //优惠券使用方式
    private static final int UseType_Ticket = 1;
    /**
     * Sent to the listener on submit to say whether the coupon or the cash amount is used.
     */
    private static final int UseType_Cash = 0;
    private int ticketUseType = UseType_Ticket;
    /**
     * False while a handler is changing the other radio, so that change is not handled as a fresh
     * choice.
     */
    private boolean isUserCheck = true;//是否为用户主动选择
    /**
     * Cleared for an expired coupon; nothing in this class sets it back to true.
     */
    private boolean canCheckTop = true;//是否可以为优惠券选择

    /**
     * Makes the two radios act as one group: checking one records its use type and unchecks the
     * other. Unchecks arrive with isChecked false and are ignored, so only the newly checked
     * button changes ticketUseType.
     */
    private class OnCheckChange implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isUserCheck && isChecked) {
                // Dropped around the setChecked(false) call on the other radio and restored after,
                // so any callback it triggers is skipped.
                isUserCheck = false;
                switch (buttonView.getId()) {
                    case R.id.ticketPay_topCheck:
                        ticketUseType = UseType_Ticket;
                        ticketPayBottomCheck.setChecked(false);
                        break;
                    case R.id.ticketPay_bottomCheck:
                        ticketUseType = UseType_Cash;
                        ticketPayTopCheck.setChecked(false);
                        break;
                }
                isUserCheck = true;
            }
        }
    }
}
