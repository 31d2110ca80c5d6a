/*
 * Collects the settings for a shop's targeted red-envelope campaign from a form, validates them
 * field by field, and posts them to the server. init attaches decimal input filters and builds two
 * hour-level pickers whose callbacks store the chosen times in selectStart and selectEnd and keep
 * the end after the start. The two radio-button handlers make the fixed and random amount modes
 * exclusive, toggling which amount fields are enabled and clearing them, with isUserCheck stopping
 * each handler from reacting to the other's programmatic uncheck. submitData stops at the first
 * invalid field, shows a message and scrolls that field into view. Only when every check passes
 * does it build the request; on success it opens the campaign detail page, posts a refresh event
 * and finishes.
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
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.ShopRpActivityBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.RedEnvelopSetUtil;
import com.jaltalor.shop.android.util.ScrollHandler;
import com.jaltalor.shop.android.widget.DecimalDigitsInputFilter;
import com.jaltalor.shop.android.http.UrlHelper;
import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

public class RedExactActivity extends JaltaLorBaseActivity {

    @BindView(R.id.exact_scrollView)
    ScrollView scrollView;

    @BindView(R.id.exact_name)
    EditText name;
    @BindView(R.id.exact_startTime)
    TextView startTime;
    @BindView(R.id.exact_endTime)
    TextView endTime;
    @BindView(R.id.exact_count)
    EditText count;
    @BindView(R.id.check_fixed)
    RadioButton checkFixed;
    @BindView(R.id.exact_fixed)
    EditText fixed;
    @BindView(R.id.check_random)
    RadioButton checkRandom;
    @BindView(R.id.exact_randomMin)
    EditText randomMin;
    @BindView(R.id.exact_randomMax)
    EditText randomMax;
    @BindView(R.id.exact_multiple)
    EditText multiple;
    @BindView(R.id.exact_full)
    EditText full;
    @BindView(R.id.exact_fullMultiple)
    EditText fullMultiple;
    @BindView(R.id.exact_limit)
    EditText limit;

    //time picker
    private TimePickerView startTimePicker, endTimePicker;

    private ScrollHandler scrollHandler;
    /**
     * Times chosen in the pickers, null until the user confirms a picker, which submitData reports
     * as a missing field; each picker callback reads the other one to keep start before end.
     */
    private Calendar selectStart, selectEnd;


    /**
     * Guard shared by the two check-changed handlers: it is cleared while one handler unchecks the
     * other button, so the callback that call triggers returns at once instead of re-running the
     * toggle logic.
     */
    private boolean isUserCheck = true;

    /**
     * Display format shows date and hour only, matching the pickers, which have no minute or
     * second columns; dateSubmitFormat is the full form sent to the server.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH点", Locale.getDefault());
    private SimpleDateFormat dateSubmitFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_red_exact;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("店铺精准红包");
        scrollHandler = new ScrollHandler(this, scrollView);

        //输入框长度和保留小数
        int countNum = 11;
        // Only the five money fields get a DecimalDigitsInputFilter with countNum and 2; the
        // multiplier and limit fields get no filter here and are parsed as integers in submitData.
        count.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(countNum, 2)});
        fixed.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(countNum, 2)});
        randomMax.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(countNum, 2)});
        randomMin.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(countNum, 2)});
        full.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(countNum, 2)});

        //初始化时间选择器
        initTimePicker();
    }

    private void initTimePicker() {
        //最小时间是当前时间
        Calendar minDate = Calendar.getInstance();
        // Earliest selectable time is the current time from DateFormatUtil, truncated to the start
        // of its hour so the current hour can still be picked.
        minDate.setTimeInMillis(DateFormatUtil.Instance.currentTimeMillis());
        minDate.set(Calendar.MINUTE, 0);
        minDate.set(Calendar.SECOND, 0);
        minDate.set(Calendar.MILLISECOND, 0);
        //最大时间是当前时间向后推3年
        Calendar maxDate = Calendar.getInstance();
        maxDate.setTimeInMillis(minDate.getTimeInMillis());
        // Both pickers share this range, from the truncated current hour to three years later, and
        // both open at minDate.
        maxDate.add(Calendar.YEAR, 3);
        // On confirm, store the start; if an end is set and lies before it, the start is pulled
        // back to one hour before the end. Example: end at 10点, user picks 12点, start becomes 9点.
        // An equal start and end passes here, but submitData rejects it.
        startTimePicker = new TimePickerView.Builder(this, (date, v) -> {
            selectStart = Calendar.getInstance();
            selectStart.setTime(date);
            if (selectEnd != null && selectEnd.before(selectStart)) {
                snackShow("开始时间需要小于结束时间");
                selectStart.setTime(selectEnd.getTime());
                selectStart.add(Calendar.HOUR, -1);
            }
            startTime.setText(dateFormat.format(selectStart.getTime()));
        })
                .setType(new boolean[]{true, true, true, true, false, false})
                .setLabel("年", "月", "日", "点", "", "")
                .isCenterLabel(false)
                .setContentSize(20)
                .setRangDate(minDate, maxDate)
                .setDate(minDate)
                .build();
        // Mirror of the start callback: an end earlier than the start is pushed to one hour after
        // it, e.g. start 10点 and picked end 8点 gives 11点.
        endTimePicker = new TimePickerView.Builder(this, (date, v) -> {
            selectEnd = Calendar.getInstance();
            selectEnd.setTime(date);
            if (selectStart != null && selectEnd.before(selectStart)) {
                snackShow("结束时间需大于开始时间");
                selectEnd.setTime(selectStart.getTime());
                selectEnd.add(Calendar.HOUR, 1);
            }
            endTime.setText(dateFormat.format(selectEnd.getTime()));
        })
                .setType(new boolean[]{true, true, true, true, false, false})
                .setLabel("年", "月", "日", "点", "", "")
                .isCenterLabel(false)
                .setContentSize(20)
                .setRangDate(minDate, maxDate)
                .setDate(minDate)
                .build();
    }


    @OnClick({R.id.exact_startTime, R.id.exact_endTime, R.id.exact_submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.exact_startTime:
                // Keyboard is hidden first so it does not stay over the picker dialog.
                ContextUtil.hideKeyboard(this);
                startTimePicker.show();
                break;
            case R.id.exact_endTime:
                ContextUtil.hideKeyboard(this);
                endTimePicker.show();
                break;
            case R.id.exact_submit:
                submitData();
                break;
        }
    }


    /**
     * Selecting fixed unchecks random, enables only the fixed field and clears all amount fields;
     * unchecked events do nothing, so a button is disabled only by the other being selected.
     */
    @OnCheckedChanged(R.id.check_fixed)
    public void OnFixedCheckChanged(boolean isChecked) {
        if (!isUserCheck)
            return;
        if (isChecked) {
            // Cleared before setChecked(false) because that call fires OnRandomCheckChanged
            // synchronously, which then returns at its guard.
            isUserCheck = false;
            checkRandom.setChecked(false);
            randomMin.setEnabled(false);
            randomMax.setEnabled(false);
            fixed.setEnabled(true);
            //移除依然选择框的文本
            checkReset();
            isUserCheck = true;
        }
    }

    /**
     * Same as OnFixedCheckChanged with roles swapped: random min and max are enabled and fixed is
     * disabled.
     */
    @OnCheckedChanged(R.id.check_random)
    public void OnRandomCheckChanged(boolean isChecked) {
        if (!isUserCheck)
            return;
        if (isChecked) {
            isUserCheck = false;
            checkFixed.setChecked(false);
            randomMin.setEnabled(true);
            randomMax.setEnabled(true);
            fixed.setEnabled(false);
            //移除依然选择框的文本
            checkReset();
            isUserCheck = true;
        }
    }

    /**
     * Clears every amount field, so switching type discards whatever was typed under the previous
     * type.
     */
    private void checkReset() {
        randomMin.setText("");
        randomMax.setText("");
        fixed.setText("");
    }


    /**
     * view滚动到可见位置
     */
    private void scrollView(View view) {
        scrollHandler.scrollView(view);
    }

    /**
     * Validates in form order and returns at the first failure. Name, both times, total and the
     * amounts of the chosen type are required; multipliers, spend threshold and claim limit are
     * optional and only sent when set. An empty numeric field keeps its 0 default and so fails the
     * minimum check rather than the parse.
     */
    private void submitData() {
        String activityName = "";
        if (name.getText() != null && name.getText().length() > 0)
            activityName = name.getText().toString().trim();
        if (TextUtils.isEmpty(activityName)) {
            snackShow("活动名称不能为空");
            scrollView(name);
            return;
        }

        if (selectStart == null) {
            snackShow("请选择开始时间");
            scrollView(startTime);
            return;
        }
        if (selectEnd == null) {
            snackShow("请选择结束时间");
            scrollView(endTime);
            return;
        }
        // Start must be strictly earlier than end.
        if (selectStart.getTimeInMillis() >= selectEnd.getTimeInMillis()) {
            snackShow("开始时间不能大于结束时间");
            scrollView(startTime);
            return;
        }

        // Empty total stays 0.0 and fails the minimum check below; non-numeric text is caught by
        // the parse.
        Double totalMoney = 0.0;
        if (count.getText() != null && count.getText().length() > 0) {
            try {
                totalMoney = Double.valueOf(count.getText().toString().trim());
            } catch (Exception e) {
                snackShow("请输入正确的红包金额");
                scrollView(count);
                return;
            }
        }
        // A total equal to the configured minimum is accepted, since only smaller values fail.
        if (totalMoney < RedEnvelopSetUtil.getMinStartMoney(this)) {
            snackShow(String.format(Locale.getDefault(), "红包金额需大于%1$s", StringUtil.getDecimalString(RedEnvelopSetUtil.getMinStartMoney(this))));
            scrollView(count);
            return;
        }

        // rpType is 1 for the fixed branch and 2 for the random branch; it later selects which
        // amount keys are sent.
        Integer rpType;
        Double fixedMoney = 0.0, minMoney = 0.0, maxMoney = 0.0;
        if (checkFixed.isChecked()) {
            rpType = 1;
            if (fixed.getText() != null && fixed.getText().length() > 0) {
                try {
                    fixedMoney = Double.valueOf(fixed.getText().toString().trim());
                } catch (Exception e) {
                    snackShow("请输入正确的固定红包金额");
                    scrollView(fixed);
                    return;
                }
            }
            // 0.01 is the smallest amount accepted, and the fixed amount must be strictly below
            // the total, e.g. a total of 10 allows at most 9.99.
            if (fixedMoney < 0.01) {
                snackShow("固定红包金额需大于0");
                scrollView(fixed);
                return;
            }
            if (fixedMoney >= totalMoney) {
                snackShow("固定红包金额需小于红包金额");
                scrollView(fixed);
                return;
            }

        } else if (checkRandom.isChecked()) {
            rpType = 2;
            if (randomMin.getText() != null && randomMin.getText().length() > 0) {
                try {
                    minMoney = Double.valueOf(randomMin.getText().toString().trim());
                } catch (Exception e) {
                    snackShow("请输入正确的随机红包最小金额");
                    scrollView(randomMin);
                    return;
                }
            }
            if (minMoney < 0.01) {
                snackShow("随机红包最小金额需大于0");
                scrollView(randomMin);
                return;
            }

            if (randomMax.getText() != null && randomMax.getText().length() > 0) {
                try {
                    maxMoney = Double.valueOf(randomMax.getText().toString().trim());
                } catch (Exception e) {
                    snackShow("请输入正确的随机红包最大金额");
                    scrollView(randomMax);
                    return;
                }
            }
            if (maxMoney < 0.01) {
                snackShow("随机红包最大金额需大于0");
                scrollView(randomMax);
                return;
            }
            // Min must be strictly below max, and max strictly below the total: with total 10, min
            // 1 and max 5 pass, while max 10 fails.
            if (minMoney >= maxMoney) {
                snackShow("随机红包最大金额需小于最小金额");
                scrollView(randomMin);
                return;
            }
            if (maxMoney >= totalMoney) {
                snackShow("随机红包最大金额需小于红包金额");
                scrollView(randomMax);
                return;
            }

        } else {
            snackShow("请选择一个红包类型");
            return;
        }

        //可选项 下单红包
        Integer order = 0, fullOrder = 0;
        if (multiple.getText() != null && multiple.getText().length() > 0) {
            try {
                order = Integer.valueOf(multiple.getText().toString().trim());
            } catch (Exception e) {
                snackShow("请输入正确的下单红包翻倍数");
                scrollView(multiple);
                return;
            }
            if (order <= 1) {
                snackShow("下单红包翻倍数需大于1");
                scrollView(multiple);
                return;
            }
        }

        //可选项 消费满额红包
        Double full_ = 0.0;
        if (full.getText() != null && full.getText().length() > 0) {
            try {
                full_ = Double.valueOf(full.getText().toString().trim());
            } catch (Exception e) {
                snackShow("请输入正确的消费满额金额");
                scrollView(full);
                return;
            }
            if (full_ < 0.01) {
                snackShow("消费满额金额需大于0");
                scrollView(full);
                return;
            }
        }

        //可选项 消费满额倍数
        if (fullMultiple.getText() != null && fullMultiple.getText().length() > 0) {
            try {
                fullOrder = Integer.valueOf(fullMultiple.getText().toString().trim());
            } catch (Exception e) {
                snackShow("请输入正确的消费满额翻倍数");
                scrollView(fullMultiple);
                return;
            }
            if (fullOrder <= 1) {
                snackShow("消费满额翻倍数需大于1");
                scrollView(fullMultiple);
                return;
            }
        }
        // Threshold and multiplier are only valid together: a threshold with the multiplier left
        // empty, e.g. 50 with no multiplier, fails here, and so does a multiplier without a
        // threshold.
        if (full_ > 0 && fullOrder <= 1) {
            snackShow("消费满额翻倍数需大于1");
            scrollView(fullMultiple);
            return;
        }
        if (fullOrder > 1 && full_ < 0.01) {
            snackShow("消费满额金额需大于0");
            scrollView(full);
            return;
        }

        //可选项 可领取数
        Integer limitNum = 0, dayNum = 0;
        if (limit.getText() != null && limit.getText().length() > 0) {
            try {
                limitNum = Integer.valueOf(limit.getText().toString().trim());
            } catch (Exception e) {
                snackShow("请输入正确的最多可领取数");
                scrollView(limit);
                return;
            }
            if (limitNum <= 0) {
                snackShow("最多可领取数需大于0");
                scrollView(limit);
                return;
            }
        }

        UserBean shopBean = getUserInfo();
        // Submission stops when checkShopInfo rejects the current user's shop info.
        if (!checkShopInfo(shopBean))
            return;
        //参数
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("shopId", shopBean.getShopId());
        params.put("actName", activityName);
        params.put("timeStart", dateSubmitFormat.format(selectStart.getTime()));
        params.put("timeEnd", dateSubmitFormat.format(selectEnd.getTime()));
        params.put("total", StringUtil.getDecimalString(totalMoney));
        params.put("rpType", rpType);
        // Only the amount keys of the chosen type are sent.
        switch (rpType) {
            case 1:
                params.put("fixedMoney", StringUtil.getDecimalString(fixedMoney));
                break;
            case 2:
                params.put("minMoney", StringUtil.getDecimalString(minMoney));
                params.put("maxMoney", StringUtil.getDecimalString(maxMoney));
                break;
            default:
                snackShow("请选择一个红包类型");
                return;
        }
        // Optional values are added only when they passed their checks and differ from their empty
        // defaults, so the server gets no key rather than a 0.
        if (order > 1) {
            params.put("orderMultiple", order);
        }
        if (fullOrder > 1) {
            params.put("orderFullMoney", StringUtil.getDecimalString(full_));
            params.put("orderFullMultiple", fullOrder);
        }
        if (limitNum >= 1) {
            params.put("maxRp", limitNum);
        }
        //每个单人每天领取数量设置为1个
        params.put("dayMaxRp", 1);

        // The dialog stays up until the response callback, which hides it first on both the
        // success and failure paths.
        showProgressDialog("操作中……");
        Post(UrlHelper.SaveShopRpAct, params, responseBean -> {
            hideProgressDialog();
            if (responseBean.isSuccess()) {
                ShopRpActivityBean bean = responseBean.parseInfoToObject(ShopRpActivityBean.class);
                // A success response without an act object is still reported as a failure to
                // create the campaign.
                if (bean == null || bean.getAct() == null) {
                    snackShow("红包活动创建失败");
                } else {
                    //跳转新页面
                    AppPageDispatch.startRedActivityDetailAndMarket(this, bean.getAct().getActId(), RedActivityDetailActivity.ShopType);
                    //刷新界面数据
                    EventBus.getDefault().post(true, "Event_Build_ShopRedActivity");
                    finish();
                }
            } else {
                // On a server failure the server's message is shown and the form stays open for
                // correction.
                snackShow(responseBean.getMsg());
            }
        });
    }
}
