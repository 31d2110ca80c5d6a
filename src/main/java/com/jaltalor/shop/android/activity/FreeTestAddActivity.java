/*
 * Validates a free-trial form and posts it. Three date pickers form a chain: each one's range
 * comes from the previous choice plus a DayLimitUtil limit. For the middle picker, windowLimit
 * picks the limit by signType. submitData checks each field in order and stops at the first
 * failure, showing a snack and scrolling to that view. isSubmit blocks all clicks while the
 * request runs and is cleared again on failure. On success it opens the new trial's page, or the
 * market when no id came back, posts Event_Build_ShopFreeTest and finishes.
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

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.common.widget.EmoJiFilter;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.http.UrlHelper;
import com.jaltalor.shop.android.model.DayLimitBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.DayLimitUtil;
import com.jaltalor.shop.android.util.FormUtil;
import com.jaltalor.shop.android.util.ScrollHandler;
import com.jaltalor.shop.android.widget.DecimalDigitsInputFilter;
import com.jaltalor.shop.android.widget.ScrollEditText;
import com.jaltalor.shop.android.widget.upload.UploadFileLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

/**
 * 添加免费试: a free trial of a product with its value and number of places, given first come first served
 * (queue) or drawn at random among the applicants, an application window, a last day of use, a description and
 * pictures. The time limits come from DayLimitUtil (FreeTryLimit, fetched by MarketFragment). On success the new
 * trial's detail page opens above the free-trial market.
 */
public class FreeTestAddActivity extends PhotoGridActivity {
    @BindView(R.id.test_scrollView)
    ScrollView scrollView;
    @BindView(R.id.test_name)
    EditText name;//名称
    @BindView(R.id.test_price)
    EditText price;//价值
    @BindView(R.id.test_count)
    EditText count;//名额
    @BindView(R.id.test_info)
    ScrollEditText info;//介绍
    @BindView(R.id.test_uploadLayout)
    UploadFileLayout uploadFileLayout;//图片
    @BindView(R.id.test_startTime)
    TextView startTime;//申请开始时间
    @BindView(R.id.test_endTime)
    TextView endTime;//申请结束时间
    @BindView(R.id.radio_queue)
    RadioButton radioQueue;//先到先得
    @BindView(R.id.radio_random)
    RadioButton radioRandom;//随机抽取
    @BindView(R.id.test_useEndTime)
    TextView useEndTime;//使用截止时间
    @BindView(R.id.test_submit)
    View submit;

    /**
     * The shown text uses dateHourFormat; the request uses submitDateFormat.
     */
    private SimpleDateFormat dateFormat = DateFormatUtil.Instance.dateHourFormat;
    private SimpleDateFormat submitFormat = DateFormatUtil.Instance.submitDateFormat;
    /**
     * Null until picked. The end picker needs startCalendar, and the use-end picker needs
     * endCalendar.
     */
    private Calendar startCalendar, endCalendar, useEndCalendar;
    /**
     * Also selects the application-window limit through windowLimit.
     */
    private int signType = 1;//1-先到先得；2-随机抽取
    private ScrollHandler scrollHandler;
    /**
     * True while the add request runs. OnClick returns early, so neither a picker nor a second
     * submit can start.
     */
    private boolean isSubmit = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_freetest_add;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("添加免费试");
        scrollHandler = new ScrollHandler(this, scrollView);
        info.setScrollView(scrollView);
        EmoJiFilter.AddEmoJiFilter(name);
        EmoJiFilter.AddEmoJiFilter(info);
        // setFilters replaces any filters already on the price field with
        // DecimalDigitsInputFilter(8, 2).
        price.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(8, 2)});
        uploadFileLayout.setChooseFileListener(new EventObjectListener() {
            @Override
            public <T> void onFinish(T t) {
                ContextUtil.hideKeyboard(FreeTestAddActivity.this);
                showChoosePicDialog();
            }
        });
        // Checked at start so the radios match the initial signType of 1.
        radioQueue.setChecked(true);
    }

    @OnCheckedChanged(R.id.radio_queue)
    public void OnQueueCheckChanged(boolean isChecked) {
        // The other radio is unchecked by hand. Its handler ignores the unchecked call, so the two
        // handlers do not keep calling each other.
        if (isChecked) {
            signType = 1;
            radioRandom.setChecked(false);
        }
    }

    @OnCheckedChanged(R.id.radio_random)
    public void OnRandomCheckChanged(boolean isChecked) {
        if (isChecked) {
            signType = 2;
            radioQueue.setChecked(false);
        }
    }

    /**
     * Longest application window: shorter for a random draw, since applicants wait for the result.
     */
    private DayLimitBean windowLimit() {
        // Changing the type after an end time was picked does not move that time; submitData
        // checks it again against the current limit.
        return signType == 2 ? DayLimitUtil.Instance.getDrawSignStartToEnd() : DayLimitUtil.Instance.getFirstSignStartToEnd();
    }

    @OnClick({R.id.test_startTime, R.id.test_endTime, R.id.test_useEndTime, R.id.test_submit})
    public void OnClick(View view) {
        if (isSubmit) {
            return;
        }
        ContextUtil.hideKeyboard(this);
        DayLimitUtil limits = DayLimitUtil.Instance;
        switch (view.getId()) {
            case R.id.test_startTime: {
                // The start can be chosen from now up to now plus getCreateToSignStart, with the
                // current start preselected.
                Calendar min = FormUtil.now();
                FormUtil.showPicker(this, min, FormUtil.add(min, limits.getCreateToSignStart()), startCalendar, calendar -> {
                    startCalendar = calendar;
                    startTime.setText(dateFormat.format(calendar.getTime()));
                });
                break;
            }
            case R.id.test_endTime: {
                if (startCalendar == null) {
                    snackShow("请先选择申请开始时间");
                    return;
                }
                // The end must fall between start plus getMinTimeLimit and start plus the window
                // for the current type.
                FormUtil.showPicker(this, FormUtil.add(startCalendar, limits.getMinTimeLimit()), FormUtil.add(startCalendar, windowLimit()), endCalendar, calendar -> {
                    endCalendar = calendar;
                    endTime.setText(dateFormat.format(calendar.getTime()));
                });
                break;
            }
            case R.id.test_useEndTime: {
                if (endCalendar == null) {
                    snackShow("请先选择申请结束时间");
                    return;
                }
                // The last day of use must fall between the application end plus getMinTimeLimit
                // and the application end plus getSignEndToActEnd.
                FormUtil.showPicker(this, FormUtil.add(endCalendar, limits.getMinTimeLimit()), FormUtil.add(endCalendar, limits.getSignEndToActEnd()), useEndCalendar, calendar -> {
                    useEndCalendar = calendar;
                    useEndTime.setText(dateFormat.format(calendar.getTime()));
                });
                break;
            }
            case R.id.test_submit:
                submitData();
                break;
            default:
                break;
        }
    }

    private void submitData() {
        String title = FormUtil.textOf(name);
        if (TextUtils.isEmpty(title)) {
            fail("请输入免费试名称", name);
            return;
        }
        // Any value below 0.01, zero included, is refused.
        double value = FormUtil.parseMoney(price);
        if (value < 0.01) {
            fail("价值需大于0", price);
            return;
        }
        // Zero or a negative count is refused.
        int freeSum = FormUtil.parseInt(count);
        if (freeSum <= 0) {
            fail("名额需大于0", count);
            return;
        }

        DayLimitUtil limits = DayLimitUtil.Instance;
        if (startCalendar == null) {
            fail("请选择申请开始时间", startTime);
            return;
        }
        if (startCalendar.before(FormUtil.now())) {
            // A start picked as "now" that has passed meanwhile starts right away.
            startCalendar = FormUtil.now();
            startTime.setText(dateFormat.format(startCalendar.getTime()));
        }
        if (endCalendar == null) {
            fail("请选择申请结束时间", endTime);
            return;
        }
        // If the minimum limit adds nothing, an end equal to the start passes the first test. The
        // !after test then rejects it, so the end is always strictly later than the start.
        if (endCalendar.before(FormUtil.add(startCalendar, limits.getMinTimeLimit())) || !endCalendar.after(startCalendar)) {
            fail(limits.getMinTimeLimit().getDMsg(), endTime);
            return;
        }
        // The upper bound depends on signType, so switching to a random draw can make a previously
        // valid end fail here.
        if (endCalendar.after(FormUtil.add(startCalendar, windowLimit()))) {
            fail(windowLimit().getDMsg(), endTime);
            return;
        }
        if (useEndCalendar == null) {
            fail("请选择使用截止时间", useEndTime);
            return;
        }
        // Strictly after: a use end equal to the application end is refused.
        if (!useEndCalendar.after(endCalendar)) {
            fail("使用截止时间需晚于申请结束时间", useEndTime);
            return;
        }
        if (useEndCalendar.after(FormUtil.add(endCalendar, limits.getSignEndToActEnd()))) {
            fail(limits.getSignEndToActEnd().getDMsg(), useEndTime);
            return;
        }

        String comment = FormUtil.textOf(info);
        if (TextUtils.isEmpty(comment)) {
            fail("请输入免费试介绍", info);
            return;
        }
        List<String> imgIds = uploadFileLayout.getFileIds();
        // At least one picture is required, and every picture must have finished uploading.
        if (imgIds == null || imgIds.isEmpty()) {
            fail("请添加至少一张图片", uploadFileLayout);
            return;
        }
        if (!uploadFileLayout.checkAllUpload()) {
            fail("图片还未全部上传成功，请稍候或删除失败的图片", uploadFileLayout);
            return;
        }

        UserBean userBean = getUserInfo();
        // Submission stops whenever checkShopInfo rejects the user info.
        if (!checkShopInfo(userBean)) {
            return;
        }
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", userBean.getId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("shopId", userBean.getShopId());
        params.put("title", title);
        // The price is sent as text produced by StringUtil.getDecimalString, not as a double.
        params.put("price", StringUtil.getDecimalString(value));
        params.put("freeSum", freeSum);
        params.put("signType", signType);
        params.put("signTimeStart", submitFormat.format(startCalendar.getTime()));
        params.put("signTimeEnd", submitFormat.format(endCalendar.getTime()));
        params.put("actEndTime", submitFormat.format(useEndCalendar.getTime()));
        params.put("actComment", comment);
        params.put("imgs", TextUtils.join(",", imgIds));
        params.put("disPos", 10);

        // Set before the post so that taps made while it runs are ignored.
        isSubmit = true;
        showProgressDialog("提交中……");
        Post(UrlHelper.AddFreeTryAct, params, (ResponseBean bean) -> {
            hideProgressDialog();
            if (bean.isSuccess()) {
                // A non-positive id from the "actId" field leads to the market list instead of a
                // detail page.
                int id = FormUtil.newId(bean, "actId");
                if (id > 0) {
                    AppPageDispatch.startFreeTestDetailAndMarket(this, id);
                } else {
                    AppPageDispatch.startFreeTestMarket(this);
                }
                // Posted before finish so that listeners hear about the new trial.
                EventBus.getDefault().post(true, "Event_Build_ShopFreeTest");
                finish();
            } else {
                // Cleared on failure so the user can correct the form and submit again.
                isSubmit = false;
                snackShow(bean.getMsg());
            }
        }, error -> {
            isSubmit = false;
            onErrorResponse(error);
        });
    }

    @Override
    protected UploadFileLayout photoGrid() {
        return uploadFileLayout;
    }

    /**
     * Every validation failure shows its message and scrolls the form to the field involved.
     */
    private void fail(String msg, View view) {
        snackShow(msg);
        scrollHandler.scrollView(view);
    }
}
