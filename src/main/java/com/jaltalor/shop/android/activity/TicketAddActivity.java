/*
 * Collects a voucher form, checks it field by field, and posts it to AddBdTicketAct. The four time
 * fields can only be filled through date pickers whose bounds form a chain. The claim end is
 * limited by the claim start plus DayLimitUtil's ticket limits, the use start lies inside the
 * claim window, and the use end may not be earlier than the claim end. Each picker refuses to open
 * until the earlier times exist. The paired radios keep signType and useLimitType in step, and
 * they clear and disable fields that do not apply. isSubmit blocks every tap while a request is in
 * flight.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.common.widget.EmoJiFilter;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.http.UrlHelper;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.DayLimitUtil;
import com.jaltalor.shop.android.util.FormUtil;
import com.jaltalor.shop.android.util.ScrollHandler;
import com.jaltalor.shop.android.widget.DecimalDigitsInputFilter;
import com.jaltalor.shop.android.widget.ScrollEditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

/**
 * 添加本地券: a voucher with a face value and a count, claimed for free or for a price (with an optional limit per
 * customer), usable with or without a minimum spend, inside a claim window and a use window. The time limits come
 * from DayLimitUtil (BdTicketLimit, fetched by MarketFragment). On success the new voucher's detail page opens
 * above the voucher market.
 */
public class TicketAddActivity extends JaltaLorBaseActivity {
    @BindView(R.id.ticket_scrollView)
    ScrollView scrollView;
    @BindView(R.id.ticket_name)
    EditText name;//券名称
    @BindView(R.id.ticket_price)
    EditText price;//券面值
    @BindView(R.id.ticket_count)
    EditText count;//发放数量
    @BindView(R.id.ticket_info)
    ScrollEditText info;//使用说明
    @BindView(R.id.ticket_putStartTime)
    TextView putStartTime;//领取开始时间
    @BindView(R.id.ticket_putEndTime)
    TextView putEndTime;//领取结束时间
    @BindView(R.id.radio_free)
    RadioButton radioFree;//免费领取
    @BindView(R.id.radio_pay)
    RadioButton radioPay;//付费领取
    @BindView(R.id.ticket_payMoney)
    EditText payMoney;//付费金额
    @BindView(R.id.ticket_payCount)
    EditText payCount;//每人限购张数
    @BindView(R.id.ticket_startTime)
    TextView startTime;//使用开始时间
    @BindView(R.id.ticket_endTime)
    TextView endTime;//使用结束时间
    @BindView(R.id.radio_unLimited)
    RadioButton radioUnLimited;//无消费限制
    @BindView(R.id.radio_limited)
    RadioButton radioLimited;//满额使用
    @BindView(R.id.ticket_limitedMoney)
    EditText limitedMoney;//满额金额
    @BindView(R.id.ticket_submit)
    View submit;

    /**
     * The format used for display; submitFormat is the one the server receives.
     */
    private SimpleDateFormat dateFormat = DateFormatUtil.Instance.dateHourFormat;
    private SimpleDateFormat submitFormat = DateFormatUtil.Instance.submitDateFormat;
    /**
     * Each is null until chosen in its picker. The pickers and submitData both test for null to
     * enforce the order of choice.
     */
    private Calendar putStartCalendar, putEndCalendar, useStartCalendar, useEndCalendar;
    private int signType = 0;//0-免费领取；1-付费领取
    private int useLimitType = 0;//0-无消费限制；1-满额使用
    /**
     * fail uses this to scroll the offending field into view.
     */
    private ScrollHandler scrollHandler;
    /**
     * Reset only when a request fails, because success closes the screen.
     */
    private boolean isSubmit = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ticket_add;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("添加本地券");
        scrollHandler = new ScrollHandler(this, scrollView);
        info.setScrollView(scrollView);
        EmoJiFilter.AddEmoJiFilter(name);
        EmoJiFilter.AddEmoJiFilter(info);
        price.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(8, 2)});
        payMoney.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(8, 2)});
        limitedMoney.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(8, 2)});
        // The explicit calls below set the disabled state without depending on the checked-change
        // handlers having run.
        radioFree.setChecked(true);
        radioUnLimited.setChecked(true);
        setPayEnabled(false);
        setLimitEnabled(false);
    }

    @OnCheckedChanged(R.id.radio_free)
    public void OnFreeCheckChanged(boolean isChecked) {
        if (isChecked) {
            signType = 0;
            // The handler itself unchecks the other radio. That unchecking calls the other radio's
            // handler with false, which does nothing.
            radioPay.setChecked(false);
            setPayEnabled(false);
        }
    }

    @OnCheckedChanged(R.id.radio_pay)
    public void OnPayCheckChanged(boolean isChecked) {
        if (isChecked) {
            signType = 1;
            radioFree.setChecked(false);
            setPayEnabled(true);
        }
    }

    @OnCheckedChanged(R.id.radio_unLimited)
    public void OnUnLimitedCheckChanged(boolean isChecked) {
        if (isChecked) {
            useLimitType = 0;
            radioLimited.setChecked(false);
            setLimitEnabled(false);
        }
    }

    @OnCheckedChanged(R.id.radio_limited)
    public void OnLimitedCheckChanged(boolean isChecked) {
        if (isChecked) {
            useLimitType = 1;
            radioUnLimited.setChecked(false);
            setLimitEnabled(true);
        }
    }

    /**
     * Disabling also clears the text, so leftover paid values are not shown; submitData reads
     * payMoney only when signType is 1.
     */
    private void setPayEnabled(boolean enabled) {
        if (!enabled) {
            payMoney.setText("");
            payCount.setText("");
        }
        payMoney.setEnabled(enabled);
        payCount.setEnabled(enabled);
    }

    private void setLimitEnabled(boolean enabled) {
        if (!enabled) {
            limitedMoney.setText("");
        }
        limitedMoney.setEnabled(enabled);
    }

    @OnClick({R.id.ticket_putStartTime, R.id.ticket_putEndTime, R.id.ticket_startTime, R.id.ticket_endTime, R.id.ticket_submit})
    public void OnClick(View view) {
        // While a submit is pending or has succeeded, every tap is ignored, including the pickers.
        if (isSubmit) {
            return;
        }
        ContextUtil.hideKeyboard(this);
        DayLimitUtil limits = DayLimitUtil.Instance;
        switch (view.getId()) {
            case R.id.ticket_putStartTime: {
                // The claim start may be picked from now up to one year ahead.
                Calendar min = FormUtil.now();
                Calendar max = FormUtil.copy(min);
                max.add(Calendar.YEAR, 1);
                FormUtil.showPicker(this, min, max, putStartCalendar, calendar -> {
                    putStartCalendar = calendar;
                    putStartTime.setText(dateFormat.format(calendar.getTime()));
                });
                break;
            }
            case R.id.ticket_putEndTime: {
                if (putStartCalendar == null) {
                    snackShow("请先选择领取开始时间");
                    return;
                }
                // The earliest claim end is the later of start plus the minimum limit and start
                // plus one minute. For example, with a 10:00 start and a minimum limit that adds
                // less than a minute, the earliest end is 10:01.
                Calendar min = later(FormUtil.add(putStartCalendar, limits.getTicketMinTimeLimit()), plusMinute(putStartCalendar));
                Calendar max = FormUtil.add(putStartCalendar, limits.getTicketMaxSignStartToEnd());
                FormUtil.showPicker(this, min, max, putEndCalendar, calendar -> {
                    putEndCalendar = calendar;
                    putEndTime.setText(dateFormat.format(calendar.getTime()));
                });
                break;
            }
            case R.id.ticket_startTime: {
                if (putStartCalendar == null || putEndCalendar == null) {
                    snackShow("请先选择领取时间");
                    return;
                }
                // The use start is bounded by the claim window, from claim start to claim end.
                FormUtil.showPicker(this, FormUtil.copy(putStartCalendar), FormUtil.copy(putEndCalendar), useStartCalendar, calendar -> {
                    useStartCalendar = calendar;
                    startTime.setText(dateFormat.format(calendar.getTime()));
                });
                break;
            }
            case R.id.ticket_endTime: {
                if (putEndCalendar == null || useStartCalendar == null) {
                    snackShow("请先选择使用开始时间");
                    return;
                }
                // The use end must be at least one minute after the use start and no earlier than
                // the claim end. Its latest value is the claim end plus the max-first limit.
                Calendar min = later(plusMinute(useStartCalendar), putEndCalendar);
                Calendar max = FormUtil.add(putEndCalendar, limits.getTicketMaxFirstSignStartToEnd());
                FormUtil.showPicker(this, min, max, useEndCalendar, calendar -> {
                    useEndCalendar = calendar;
                    endTime.setText(dateFormat.format(calendar.getTime()));
                });
                break;
            }
            case R.id.ticket_submit:
                submitData();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in screen order and stop at the first failure, which shows a message and scrolls
     * to that field. The picker bounds are checked again here because changing an earlier time,
     * such as moving the claim start, does not clear the times chosen after it.
     */
    private void submitData() {
        String title = FormUtil.textOf(name);
        if (TextUtils.isEmpty(title)) {
            fail("请输入券名称", name);
            return;
        }
        double ticketPrice = FormUtil.parseMoney(price);
        // Any value under one cent, such as 0.00, is rejected.
        if (ticketPrice < 0.01) {
            fail("券面值需大于0", price);
            return;
        }
        int ticketSum = FormUtil.parseInt(count);
        if (ticketSum <= 0) {
            fail("发放数量需大于0", count);
            return;
        }

        DayLimitUtil limits = DayLimitUtil.Instance;
        if (putStartCalendar == null) {
            fail("请选择领取开始时间", putStartTime);
            return;
        }
        if (putEndCalendar == null) {
            fail("请选择领取结束时间", putEndTime);
            return;
        }
        // Rejects a claim end that comes before start plus the minimum limit, and also one that is
        // not strictly after the start.
        if (putEndCalendar.before(FormUtil.add(putStartCalendar, limits.getTicketMinTimeLimit())) || !putEndCalendar.after(putStartCalendar)) {
            fail("领取结束时间需晚于领取开始时间", putEndTime);
            return;
        }
        if (putEndCalendar.after(FormUtil.add(putStartCalendar, limits.getTicketMaxSignStartToEnd()))) {
            // The message comes from the limit object itself.
            fail(limits.getTicketMaxSignStartToEnd().getDMsg(), putEndTime);
            return;
        }

        double payPrice = 0;
        int limitNum = 0;
        if (signType == 1) {
            payPrice = FormUtil.parseMoney(payMoney);
            if (payPrice < 0.01) {
                fail("付费领取金额需大于0", payMoney);
                return;
            }
            // The paid price must be strictly below the face value. With a face value of 10.00, a
            // price of 10.00 is rejected and 9.99 is accepted.
            if (payPrice >= ticketPrice) {
                fail("付费领取金额需小于券面值", payMoney);
                return;
            }
            // An empty per-person limit means no limit: limitNum stays 0, and signLimitType is
            // sent as 0 without signLimitNum.
            if (!TextUtils.isEmpty(FormUtil.textOf(payCount))) {
                limitNum = FormUtil.parseInt(payCount);
                if (limitNum <= 0) {
                    fail("每人限购张数需大于0", payCount);
                    return;
                }
            }
        }

        if (useStartCalendar == null) {
            fail("请选择使用开始时间", startTime);
            return;
        }
        if (useEndCalendar == null) {
            fail("请选择使用结束时间", endTime);
            return;
        }
        if (useStartCalendar.before(putStartCalendar)) {
            fail("使用开始时间不能早于领取开始时间", startTime);
            return;
        }
        if (!useEndCalendar.after(useStartCalendar)) {
            fail("使用结束时间需晚于使用开始时间", endTime);
            return;
        }
        if (useEndCalendar.before(putEndCalendar)) {
            fail("使用结束时间不能早于领取结束时间", endTime);
            return;
        }
        if (useEndCalendar.after(FormUtil.add(putEndCalendar, limits.getTicketMaxFirstSignStartToEnd()))) {
            fail(limits.getTicketMaxFirstSignStartToEnd().getDMsg(), endTime);
            return;
        }

        double limitPrice = 0;
        if (useLimitType == 1) {
            limitPrice = FormUtil.parseMoney(limitedMoney);
            // The minimum spend must exceed the face value. With a face value of 10, a minimum
            // spend of 10 is rejected and 10.01 is accepted.
            if (limitPrice <= ticketPrice) {
                fail("满额使用金额需大于券面值", limitedMoney);
                return;
            }
        }

        String comment = FormUtil.textOf(info);
        if (TextUtils.isEmpty(comment)) {
            fail("请输入使用说明", info);
            return;
        }

        UserBean userBean = getUserInfo();
        // Stops without any message of its own when checkShopInfo returns false.
        if (!checkShopInfo(userBean)) {
            return;
        }
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", userBean.getId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("shopId", userBean.getShopId());
        params.put("title", title);
        params.put("ticketPrice", StringUtil.getDecimalString(ticketPrice));
        params.put("ticketSum", ticketSum);
        params.put("signType", signType);
        // The optional keys are added only when their choice is active.
        if (signType == 1) {
            params.put("price", StringUtil.getDecimalString(payPrice));
        }
        params.put("signLimitType", limitNum > 0 ? 1 : 0);
        if (limitNum > 0) {
            params.put("signLimitNum", limitNum);
        }
        params.put("signTimeStart", submitFormat.format(putStartCalendar.getTime()));
        params.put("signTimeEnd", submitFormat.format(putEndCalendar.getTime()));
        params.put("useTimeStart", submitFormat.format(useStartCalendar.getTime()));
        params.put("useTimeEnd", submitFormat.format(useEndCalendar.getTime()));
        params.put("useLimitType", useLimitType);
        if (useLimitType == 1) {
            params.put("useLimitPrice", StringUtil.getDecimalString(limitPrice));
        }
        params.put("actComment", comment);
        params.put("disPos", 10);

        // Set before posting so that a second tap cannot send the form twice.
        isSubmit = true;
        showProgressDialog("提交中……");
        Post(UrlHelper.AddBdTicketAct, params, (ResponseBean bean) -> {
            hideProgressDialog();
            if (bean.isSuccess()) {
                // If the reply has no positive actId, only the voucher market opens.
                int id = FormUtil.newId(bean, "actId");
                if (id > 0) {
                    AppPageDispatch.startTicketDetailAndMarket(this, id);
                } else {
                    AppPageDispatch.startTicketMarket(this);
                }
                // Posts true under this tag so that subscribers learn a voucher was created.
                EventBus.getDefault().post(true, "Event_Build_ShopTicket");
                finish();
            } else {
                // Cleared so the user can correct the form and send it again.
                isSubmit = false;
                snackShow(bean.getMsg());
            }
        }, error -> {
            isSubmit = false;
            onErrorResponse(error);
        });
    }

    private void fail(String msg, View view) {
        snackShow(msg);
        scrollHandler.scrollView(view);
    }

    private static Calendar plusMinute(Calendar calendar) {
        Calendar result = FormUtil.copy(calendar);
        result.add(Calendar.MINUTE, 1);
        return result;
    }

    private static Calendar later(Calendar first, Calendar second) {
        // On equal times the second calendar is returned.
        return FormUtil.copy(first.after(second) ? first : second);
    }
}
