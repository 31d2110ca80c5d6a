/*
 * Shows a modal sign-in dialog for one activity. The caller fills a Builder with a context, an
 * ActivityDetailBean and an EventObjectListener and builds the dialog. onCreate then inflates the
 * layout, binds the views and paints them from the bean. Views exist only after onCreate, so
 * refreshDetailBean can store a bean at any time but repaints only once isCreate is set.
 */
package com.jaltalor.shop.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.ActivityDataBean;
import com.jaltalor.shop.android.model.ActivityDetailBean;
import com.jaltalor.shop.android.model.ActivitySignedBean;
import com.jaltalor.shop.android.util.DateFormatUtil;

import java.util.Locale;

public class UseActivityDialog extends Dialog {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.useTime)
    TextView useTime;
    @BindView(R.id.submit)
    TextView submit;
    /**
     * This is the same Builder object the caller filled, and refreshDetailBean writes into it, so
     * updateInfo always paints the bean last stored there.
     */
    private Builder builder;
    /**
     * Set only after the views are bound, so a refresh before onCreate never touches null view
     * fields.
     */
    private boolean isCreate = false;

    /**
     * build() hands this Builder itself to the dialog, so later changes to it are seen by the
     * dialog.
     */
    public static class Builder {
        private Context context;
        private ActivityDetailBean detailBean;
        private EventObjectListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDetailBean(ActivityDetailBean detailBean) {
            this.detailBean = detailBean;
            return this;
        }

        public Builder setListener(EventObjectListener listener) {
            this.listener = listener;
            return this;
        }

        public UseActivityDialog build() {
            return new UseActivityDialog(this);
        }
    }

    public UseActivityDialog(Builder builder, int themeResId) {
        super(builder.context, themeResId);
        this.builder = builder;
    }

    public UseActivityDialog(Builder builder) {
        this(builder, R.style.loading_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        if (window != null) {
            // The content frame only supplies layout parameters to the inflated root; attachToRoot
            // is false and setContentView does the attaching.
            ViewGroup rootView = window.getDecorView().findViewById(android.R.id.content);
            View view = LayoutInflater.from(builder.context).inflate(R.layout.dialog_use_activity,
                    rootView, false);
            this.setContentView(view);
            // Binding must follow setContentView because the views are found in the window. If
            // getWindow returns null nothing is bound, isCreate stays false and refreshes only
            // store the bean.
            ButterKnife.bind(this);
            isCreate = true;
            updateInfo();
        }
    }

    /**
     * A null bean leaves every view untouched. A null act skips the title, fee and time, but the
     * order part is still painted.
     */
    private void updateInfo() {
        if (builder.detailBean != null) {
            ActivityDataBean activityDataBean = builder.detailBean.getAct();
            if (activityDataBean != null) {
                title.setText(activityDataBean.getName());
                String priceTxt = "";
                // signType 1 and 2 give fixed labels and 3 formats the price after ¥. Any other
                // value leaves priceTxt empty, so only the fee prefix is shown.
                switch (activityDataBean.getSignType()) {
                    case 1:
                        priceTxt = "免费";
                        break;
                    case 2:
                        priceTxt = "AA";
                        break;
                    case 3:
                        priceTxt = String.format("¥%1$s",
                                StringUtil.getDecimalString(activityDataBean.getPrice()));
                        break;
                }
                price.setText(buildPrice(priceTxt));
                time.setText(String.format(Locale.getDefault(),
                        "活动时间：\n%1$s ~ %2$s",
                        DateFormatUtil.Instance.getSignYearTime(activityDataBean.getStartTime()),
                        DateFormatUtil.Instance.getSignYearTime(activityDataBean.getEndTime())));
            }
            // Cleared first so a sign-in time from an earlier bean does not linger when the new
            // order is not signed in.
            useTime.setText("");
            ActivitySignedBean order = builder.detailBean.getOrder();
            // With no order, submit is hidden. signState 1 with signIn 1 disables submit and shows
            // the sign-in time. signState 1 with any other signIn enables submit. Any other
            // signState disables it with the not-registered label.
            if (order != null) {
                name.setText(buildName(order));
                submit.setVisibility(View.VISIBLE);
                if (order.getSignState() == 1) {
                    if (order.getSignIn() == 1) {
                        submit.setText("已签到");
                        submit.setEnabled(false);
                        useTime.setText(String.format(Locale.getDefault(), "签到时间：%1$s",
                                DateFormatUtil.Instance.getChinaYearTimeMinute(order.getSignInTime())));
                    } else {
                        submit.setText("确认签到");
                        submit.setEnabled(true);
                    }
                } else {
                    submit.setEnabled(false);
                    submit.setText("未报名成功");
                }
            } else
                submit.setVisibility(View.GONE);
        }
    }

    /**
     * 构建姓名
     */
    private Spannable buildName(ActivitySignedBean order) {
        // The nickname comes first, so coloring 0 to its length covers just that part. Example:
        // nickname Ann and user name ann01 give Ann（ann01）, and the span covers indexes 0 to 3.
        SpannableString spannableString = new SpannableString(String.format(Locale.getDefault(),
                "%1$s（%2$s）", StringUtil.emptyIfNull(order.getNickName()),
                StringUtil.emptyIfNull(order.getUserName())));
        // Skips a null or empty nickname, so length() is never called on null.
        if (!TextUtils.isEmpty(order.getNickName())) {
            ForegroundColorSpan nameColorSpan = new ForegroundColorSpan(ContextCompat
                    .getColor(builder.context, R.color.black));
            spannableString.setSpan(nameColorSpan, 0,
                    order.getNickName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 构建金额
     */
    private Spannable buildPrice(String value) {
        SpannableString spannableString = new SpannableString(String.format(Locale.getDefault(),
                "报名费用：%1$s", StringUtil.emptyIfNull(value)));
        // The span covers indexes 0 to 5, the five characters of the 报名费用： prefix, so only the
        // label takes the UseActivityPrice style.
        TextAppearanceSpan titleTextStyleSpan = new TextAppearanceSpan(builder.context,
                R.style.UseActivityPrice);
        spannableString.setSpan(titleTextStyleSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @OnClick({R.id.close, R.id.submit})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                if (isShowing())
                    dismiss();
                break;
            case R.id.submit:
                // Submit always reports true and does not dismiss the dialog. With a null listener
                // the tap does nothing.
                if (builder.listener != null)
                    builder.listener.onFinish(true);
                break;
        }
    }

    /** 刷新详细内容 */
    public void refreshDetailBean(ActivityDetailBean detailBean) {
        // If the dialog is not created yet, onCreate picks this bean up from the Builder later.
        builder.detailBean = detailBean;
        if (isCreate)
            updateInfo();
    }
}
