/*
 * Lets a shop create a new event or edit an existing one, then publish, save or delete it through
 * HTTP posts. In init, an intent flag picks edit mode and loads the stored event into the form.
 * Three time pickers form a chain: picking a start rebuilds the end picker, and rebuilding the end
 * picker rebuilds the sign-up deadline picker, so each range follows the choice before it. Poster
 * and content images pass through onChoosePicByLocal and onActivityResult; the poster is always
 * cropped first. submitData checks the fields in a fixed order, builds the request map and locks
 * all clicks with isSubmit until the request fails or the screen closes.
 */
package com.jaltalor.shop.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.amap.api.maps2d.model.LatLng;
import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.FileUtil;
import com.jaltalor.common.util.ImageLoaderUtil;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.common.widget.EmoJiFilter;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.imagepicker.util.ImagePickerUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.ActivityDataBean;
import com.jaltalor.shop.android.model.ActivityDetailBean;
import com.jaltalor.shop.android.model.ImageBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.PhotographUtil;
import com.jaltalor.shop.android.util.ScrollHandler;
import com.jaltalor.shop.android.widget.DecimalDigitsInputFilter;
import com.jaltalor.shop.android.widget.ScrollEditText;
import com.jaltalor.shop.android.widget.upload.UploadFileLayout;
import com.jaltalor.shop.android.http.UrlHelper;
import com.bigkoo.pickerview.TimePickerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

/**
 * 供新增和编辑活动
 */
public class ActivityAddActivity extends ChoosePhotoActivity {
    @BindView(R.id.activity_name)
    EditText name;//活动标题
    @BindView(R.id.activity_startTime)
    TextView startTime;//活动开始时间
    @BindView(R.id.activity_endTime)
    TextView endTime;//活动结束时间
    @BindView(R.id.activity_address)
    EditText address;//活动地点
    @BindView(R.id.activity_location)
    TextView location;//活动坐标
    @BindView(R.id.activity_number)
    EditText number;//活动人数

    @BindView(R.id.pay_count)
    EditText payCount;//报名费用金额

    private TimePickerView startTimePicker;//开始时间选择器
    private TimePickerView endTimePicker;//结束时间选择器

    /**
     * Used by scrollView(View) to bring the first invalid field into view when submitData or
     * another check rejects the form.
     */
    private ScrollHandler scrollHandler;
    @BindView(R.id.activity_scrollView)
    ScrollView scrollView;//滚动控制

    /**
     * dateFormat only formats the labels shown on screen; submitFormat formats every time sent in
     * a request, so the two can differ without affecting each other.
     */
    private SimpleDateFormat dateFormat = DateFormatUtil.Instance.dateHourFormat;//日期格式化
    private SimpleDateFormat submitFormat = DateFormatUtil.Instance.submitDateFormat;//提交日期格式化
    /**
     * Set by ChooseFile.onFinish before the picker dialog opens, then read by onChoosePicByLocal
     * and onActivityResult to route the result. In the gallery and camera branches, any value
     * other than 1 sends the image to the content layout. The crop branch handles only 1 and 2.
     */
    private int startChooseFile = 0;//选择文件的类型：1-活动海报；2-活动内容图片

    /**
     * Request code passed to the location picker and matched again in onActivityResult.
     */
    private static final int ChooseLocationCode = 10;//选择坐标的操作码
    /**
     * chooseLatLng and cityCode are set together, either from the stored event or from the
     * location result, and submitData rejects the form if either is missing.
     */
    private LatLng chooseLatLng;
    private String cityCode;

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;//支付类型
    @BindView(R.id.radio_free)
    RadioButton free;//免费
    @BindView(R.id.radio_pay)
    RadioButton pay;//付费
    private int payType = 1;//支付类型：1-免费；3-付费

    @BindView(R.id.radioGroupProfile)
    RadioGroup radioGroupProfile;
    @BindView(R.id.radio_company)
    RadioButton company;
    @BindView(R.id.radio_namePhone)
    RadioButton namePhone;
    /**
     * Sent to the server as listDetailFlag and read back from the same field in initData.
     */
    private int infoType = 0;//参与者信息获取方式：0-姓名手机号；1-公司信息

    @BindView(R.id.activity_info)
    ScrollEditText info;
    @BindView(R.id.activity_uploadLayout)
    UploadFileLayout uploadLayout;

    @BindView(R.id.activity_submit)
    TextView submit;//发布提交
    @BindView(R.id.activity_submit2)
    TextView submit2;//保存
    @BindView(R.id.activity_submit3)
    TextView submit3;//删除活动

    /**
     * Read once from the launching intent. It decides whether stored data is loaded, how initState
     * maps the state, whether the start-time checks run, and whether an id is sent.
     */
    private boolean isEdit = false;//是否编辑
    /**
     * Set by initState to 1, 2, 3 or 5. It is read only by the save button, to choose the state
     * value that is submitted.
     */
    private int editState = 1;//编辑状态
    /**
     * Set just before each request and cleared only on failure or network error. On success the
     * activity finishes, so it stays locked.
     */
    private boolean isSubmit = false;//是否正在提交表单信息
    /**
     * Non-null only in edit mode. initData, initState and delete all dereference it.
     */
    private ActivityDataBean dataBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_activity_add;
    }

    private Calendar startCalendar;//活动开始时间
    private Calendar endCalendar;//活动结束时间
    /**
     * While false, both deadline radio handlers return at once. This lets each handler uncheck the
     * other button without re-entering the other handler.
     */
    private boolean isUserCheck = true;//标记是否是用户主动选择的

    @BindView(R.id.radio_end)
    RadioButton end;//随活动结束截止报名
    @BindView(R.id.radio_selected)
    RadioButton selected;//指定报名截止时间
    @BindView(R.id.selected_time)
    TextView signEnd;//报名截止时间
    /**
     * The two deadline buttons are kept exclusive by their handlers, which uncheck each other by
     * hand.
     */
    private int endType = 1;//报名截止方式：1-随活动结束；2-指定报名截止时间

    /**
     * Stays null unless the deadline mode is 2 and a time has been picked. endReset clears it on
     * every mode change.
     */
    private Calendar signCalendar;//报名截止时间
    private TimePickerView signEndTimePicker;//报名截止时间选择器

    @BindView(R.id.refundRadioGroup)
    RadioGroup refundRadioGroup;
    @BindView(R.id.radio_noRefund)
    RadioButton noRefund;
    @BindView(R.id.radio_refund)
    RadioButton refund;
    private int refundType = 1;//退款类型：1-不可退款；2-线下退款

    @BindView(R.id.activity_content_uploadLayout)
    UploadFileLayout contentUploadLayout; // 存放活动内容的图片

    @Override
    protected void init(Bundle savedInstanceState) {
        // The Data_Params parcel must hold an ActivityDetailBean with a non-null act. Otherwise
        // the screen shows an error and closes before any view is set up.
        isEdit = getIntent().getBooleanExtra("Boolean_Params", false);
        if (isEdit) {//编辑
            ActivityDetailBean detailBean = getIntent().getParcelableExtra("Data_Params");
            if (detailBean == null || detailBean.getAct() == null) {
                toast("参数错误！");
                finish();
                return;
            }
            dataBean = detailBean.getAct();
        }

        //设置页头
        setActionbarTitle("发起活动");

        // setFilters replaces every filter already on the fee field, so this decimal filter is the
        // only one applied.
        payCount.setFilters(new InputFilter[]{
                new DecimalDigitsInputFilter(11, 2)
        });

        //设置滚动控制
        scrollHandler = new ScrollHandler(this, scrollView);
        info.setScrollView(scrollView);

        //表情符号过滤
        EmoJiFilter.AddEmoJiFilter(info);

        //设置选择文件事件
        uploadLayout.setChooseFileListener(new ChooseFile(1));
        // Each listener carries its own type number, 1 for the poster and 2 for the content
        // images. The number is copied into startChooseFile when the user taps the layout.
        contentUploadLayout.setChooseFileListener(new ChooseFile(2));

        //设置开始时间选择器
        refreshStartTime();
        if (isEdit) {
            initData();
        }

        //设定编辑状态
        initState();

        // 支付类型选择
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.radio_free:
                    payType = 1;
                    setPayFree(true);
                    break;
                case R.id.radio_pay:
                    payType = 3;
                    setPayFree(false);
                    break;
                default:
                    break;
            }
        });

        // 报名人信息获取方式
        radioGroupProfile.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.radio_company:
                    infoType = 1;
                    break;
                case R.id.radio_namePhone:
                    infoType = 0;
                    break;
                default:
                    //不要任何动作
                    break;
            }
        });

        // Like the other two listeners, it only records the choice. Whether the choice is valid
        // for a free event is checked later in submitData.
        refundRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.radio_noRefund:
                    refundType = 1;
                    break;
                case R.id.radio_refund:
                    refundType = 2;
                    break;
                default:
                    break;
            }
        });
    }


    //刷新开始时间
    private void refreshStartTime() {
        // The earliest start is the top of the next hour. At 14:25, adding one hour gives 15:25,
        // and truncating gives 15:00; at 14:00 exactly the result is also 15:00.
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(DateFormatUtil.Instance.currentTimeMillis());
        min.add(Calendar.HOUR, 1);
        min.set(Calendar.MINUTE, 0);
        min.set(Calendar.SECOND, 0);
        min.set(Calendar.MILLISECOND, 0);

        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(min.getTimeInMillis());
        max.add(Calendar.YEAR, 1);

        // On selection, seconds and milliseconds are cleared and the label is updated. Then
        // refreshEndTime rebuilds the end picker, so the end range now begins at the new start.
        startTimePicker = new TimePickerView.Builder(this, (date, view) -> {
            startCalendar = Calendar.getInstance();
            startCalendar.setTime(date);
            startCalendar.set(Calendar.SECOND, 0);
            startCalendar.set(Calendar.MILLISECOND, 0);
            startTime.setText(dateFormat.format(startCalendar.getTime()));
            refreshEndTime();
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "点", "分", "")
                .isCenterLabel(false)
                .setContentSize(20)
                .isLinkHour(true)
                .setRangDate(min, max)
                .setDate(min).build();

        // Whenever the start picker is rebuilt, the end picker is rebuilt too, and through it the
        // deadline picker.
        refreshEndTime();
    }

    //刷新结束时间
    private void refreshEndTime() {
        // The end range begins at the chosen start with its minutes truncated. A start of 15:40
        // therefore allows an end from 15:00. An end earlier than the start is only rejected
        // later, by the after() check in submitData.
        Calendar min = Calendar.getInstance();
        if (startCalendar != null) {
            min.setTimeInMillis(startCalendar.getTimeInMillis());
        } else {
            min.setTimeInMillis(DateFormatUtil.Instance.currentTimeMillis());
            min.add(Calendar.HOUR, 1);
        }
        min.set(Calendar.MINUTE, 0);
        min.set(Calendar.SECOND, 0);
        min.set(Calendar.MILLISECOND, 0);

        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(min.getTimeInMillis());
        max.add(Calendar.YEAR, 1);

        endTimePicker = new TimePickerView.Builder(this, (date, view) -> {
            endCalendar = Calendar.getInstance();
            endCalendar.setTime(date);
            endTime.setText(dateFormat.format(endCalendar.getTime()));
            checkEndDate();
            refreshSignEndTime();
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "点", "分", "")
                .isCenterLabel(false)
                .setContentSize(20)
                .isLinkHour(true)
                .setRangDate(min, max)
                .setDate(min).build();

        // Moves an end that was already chosen into the new range. Example: end 16:00, then start
        // changed to 18:30; the range now begins at 18:00, so the end becomes 18:00.
        if (endCalendar != null) {
            checkEndDate();
        }
        // The deadline range depends on both start and end, so it is rebuilt last.
        refreshSignEndTime();
    }

    //检测结束时间
    private void checkEndDate() {
        // Requires endCalendar and endTimePicker to be non-null; every caller checks or assigns
        // both first. The label is rewritten only when the value is clamped to the picker's start
        // or end date.
        if (endCalendar.getTimeInMillis() < endTimePicker.getStartDate().getTimeInMillis()) {
            endCalendar.setTimeInMillis(endTimePicker.getStartDate().getTimeInMillis());
            endTime.setText(dateFormat.format(endCalendar.getTime()));
        } else if (endCalendar.getTimeInMillis() > endTimePicker.getEndDate().getTimeInMillis()) {
            endCalendar.setTimeInMillis(endTimePicker.getEndDate().getTimeInMillis());
            endTime.setText(dateFormat.format(endCalendar.getTime()));
        }
        // Always zeroed afterwards, so comparisons in submitData happen at whole-minute precision
        // whichever branch ran.
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);
    }

    //刷新报名截止时间
    private void refreshSignEndTime() {
        // Unlike the end range, the deadline range starts at the exact start time with no
        // truncation. If no start is chosen, it starts at the next whole hour.
        Calendar min = Calendar.getInstance();
        if (startCalendar != null) {
            min.setTimeInMillis(startCalendar.getTimeInMillis());
        } else {
            min.setTimeInMillis(DateFormatUtil.Instance.currentTimeMillis());
            min.add(Calendar.HOUR, 1);
            min.set(Calendar.MINUTE, 0);
            min.set(Calendar.SECOND, 0);
            min.set(Calendar.MILLISECOND, 0);
        }

        // The deadline may be as late as the chosen end. With no end chosen, the limit is one year
        // after the range start.
        Calendar max = Calendar.getInstance();
        if (endCalendar != null) {
            max.setTimeInMillis(endCalendar.getTimeInMillis());
        } else {
            max.setTimeInMillis(min.getTimeInMillis());
            max.add(Calendar.YEAR, 1);
        }

        signEndTimePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                signCalendar = Calendar.getInstance();
                signCalendar.setTime(date);
                signEnd.setText(dateFormat.format(signCalendar.getTime()));
                checkSignDate();
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "点", "分", "")
                .isCenterLabel(false)
                .setContentSize(20)
                .isLinkHour(true)
                .setRangDate(min, max)
                .setDate(min).build();

        // Pulls an existing deadline back inside the new start and end bounds.
        if (signCalendar != null) {
            checkSignDate();
        }
    }

    //检测报名截止时间
    private void checkSignDate() {
        // Same clamping as checkEndDate, applied to signCalendar against the deadline picker's
        // start and end dates.
        if (signCalendar.getTimeInMillis() < signEndTimePicker.getStartDate().getTimeInMillis()) {
            signCalendar.setTimeInMillis(signEndTimePicker.getStartDate().getTimeInMillis());
            signEnd.setText(dateFormat.format(signCalendar.getTime()));
        } else if (signCalendar.getTimeInMillis() > signEndTimePicker.getEndDate().getTimeInMillis()) {
            signCalendar.setTimeInMillis(signEndTimePicker.getEndDate().getTimeInMillis());
            signEnd.setText(dateFormat.format(signCalendar.getTime()));
        }
        signCalendar.set(Calendar.SECOND, 0);
        signCalendar.set(Calendar.MILLISECOND, 0);
    }

    //初始化界面信息
    private void initData() {
        // Called only in edit mode, after refreshStartTime has built the pickers. The start and
        // end calendars are filled only when the stored times are non-null.
        name.setText(dataBean.getName());
        if (dataBean.getStartTime() != null) {
            startCalendar = Calendar.getInstance();
            startCalendar.setTimeInMillis(dataBean.getStartTime().getTime());
            startTime.setText(dateFormat.format(startCalendar.getTime()));
        }
        if (dataBean.getEndTime() != null) {
            endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(dataBean.getEndTime().getTime());
            endTime.setText(dateFormat.format(endCalendar.getTime()));
        }
        address.setText(dataBean.getPlaceName());
        chooseLatLng = new LatLng(dataBean.getLat(), dataBean.getLng());
        cityCode = dataBean.getCityCode();
        setLatLng();
        number.setText(String.valueOf(dataBean.getCount()));

        // Each switch sets both the field and the matching radio button. Unknown stored values
        // leave the default field value and the layout's own checked state.
        switch (dataBean.getRefundType()) {
            case 1:
                refundType = 1;
                noRefund.setChecked(true);
                break;
            case 2:
                refundType = 2;
                refund.setChecked(true);
                break;
            default:
                break;
        }

        // A price is shown only for paid events with a price above 0. setPayFree(false) then
        // re-enables the fee and refund inputs.
        switch (dataBean.getSignType()) {
            case 1:
                payType = 1;
                free.setChecked(true);
                setPayFree(true);
                break;
            case 3:
                payType = 3;
                pay.setChecked(true);
                if (dataBean.getPrice() > 0) {
                    payCount.setText(StringUtil.getDecimalString(dataBean.getPrice()));
                }
                setPayFree(false);
                break;
            default:
                break;
        }

        switch (dataBean.getListDetailFlag()) {
            case 0:
                infoType = 0;
                namePhone.setChecked(true);
                break;
            case 1:
                infoType = 1;
                company.setChecked(true);
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(dataBean.getCover())) {
            uploadLayout.showNetImage(new ImageBean(dataBean.getCover()));
        }
        String content = dataBean.getContentEdit();
        if (!TextUtils.isEmpty(content)) {
            // In Java both "\\n" as a regex and a literal newline match a newline character, so
            // the first two replacements remove all real line breaks. Each br tag form then
            // becomes a newline. For example, "a\n<br/>b" becomes "a" followed by a newline and
            // "b".
            content = content.replaceAll("\\n", "").replaceAll("\n", "").replaceAll("<br/>", "\n").replaceAll("<br />", "\n").replaceAll("<br>", "\n");
            //按内容长度重设输入框的长度限制
            ContextUtil.ResetLengthFilter(info, 300, content.length());
        }
        info.setText(content);
        // Content holding an img tag is shown as raw text, and the field is disabled so it cannot
        // be edited.
        if (content != null && content.contains("<img")) {
            info.setEnabled(false);
        }
        if (dataBean.getBdActImgList() != null) {
            contentUploadLayout.showNetImage(dataBean.getBdActImgList());
        }

        // setChecked fires the matching OnCheckedChanged handler at once if the state changes. For
        // case 2 that handler calls endReset, which clears signCalendar. That is why the stored
        // deadline is assigned only after setChecked.
        switch (dataBean.getSignEndType()) {
            case 1:
                end.setChecked(true);
                break;
            case 2:
                selected.setChecked(true);
                signCalendar = Calendar.getInstance();
                signCalendar.setTimeInMillis(dataBean.getSignEndTime().getTime());
                signEnd.setText(dateFormat.format(signCalendar.getTime()));
                break;
            default:
                break;
        }

        // Rebuilds the end and deadline pickers around the loaded times, clamping the stored end
        // and deadline into their new ranges.
        refreshEndTime();
        refreshSignEndTime();
    }

    //设置免费收费
    private void setPayFree(boolean isFree) {
        // Switching to free forces the no-refund option, because the refund button is disabled
        // next, and it clears the fee. Switching to paid keeps the current refund choice.
        if (isFree) {
            if (refund.isChecked()) {
                refundType = 1;
                noRefund.setChecked(true);
            }
            payCount.setText("");
        }

        refund.setEnabled(!isFree);
        payCount.setEnabled(!isFree);
    }

    //初始化状态
    private void initState() {
        if (isEdit) {
            //根据活动状态设定编辑状态
            switch (dataBean.getState()) {
                case 1:
                    editState = 1;
                    break;
                case 2:
                    editState = 2;
                    break;
                case 3:
                    if (dataBean.getEndTime().getTime() < DateFormatUtil.Instance.currentTimeMillis()) {
                        editState = 5;
                    } else {//非法状态
                        toast("参数错误！");
                        finish();
                        return;
                    }
                    break;
                case 4:
                    editState = 3;
                    break;
                case 6:
                    editState = 5;
                    break;
                default:
                    break;
            }
        } else {
            editState = 1;
        }
    }

    @OnClick({R.id.activity_startTime, R.id.activity_endTime, R.id.activity_location, R.id.selected_time, R.id.activity_submit, R.id.activity_submit2, R.id.activity_submit3})
    public void OnClick(View view) {
        // Every button on the form is ignored while a create, edit or delete request is running.
        if (isSubmit) {
            return;
        }

        switch (view.getId()) {
            case R.id.activity_location:
                ContextUtil.hideKeyboard(this);
                //地图选择坐标
                AppPageDispatch.startChooseActivityLocation(this, ChooseLocationCode, chooseLatLng);
                break;
            case R.id.activity_startTime:
                ContextUtil.hideKeyboard(this);
                startTimePicker.show();
                break;
            case R.id.activity_endTime:
                ContextUtil.hideKeyboard(this);
                endTimePicker.show();
                break;
            case R.id.selected_time:
                ContextUtil.hideKeyboard(this);
                // The deadline picker opens only in mode 2, the chosen-deadline mode.
                if (endType == 2) {
                    signEndTimePicker.show();
                }
                break;
            case R.id.activity_submit://发布
                // Publish always submits state 2. Save, below, submits 1 only when editState is 1,
                // submits 2 for editState 2, 3 or 5, and does nothing for any other value.
                submitData(2);
                break;
            case R.id.activity_submit2://保存
                switch (editState) {
                    case 1:
                        submitData(1);
                        break;
                    case 2:
                    case 3:
                    case 5:
                        submitData(2);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.activity_submit3:
                // Delete reads the id from dataBean, so it needs the stored event from edit mode.
                delete();
                break;
            default:
                break;
        }
    }

    //滚动到View
    private void scrollView(View view) {
        scrollHandler.scrollView(view);
    }

    private ArrayList<String> getImageList() {
        return uploadLayout.getFileList();
    }

    private String getCoverStr() {
        // Only the first uploaded id becomes the cover. An empty layout gives "", which submitData
        // rejects.
        List<String> idList = uploadLayout.getFileIds();
        return idList != null && idList.size() > 0 ? idList.get(0) : "";
    }

    private ArrayList<String> getContentImageList() {
        return contentUploadLayout.getFileList();
    }

    private String getContentImageIdStr() {
        List<String> idList = contentUploadLayout.getFileIds();
        // Ids are comma-joined, so ["a","b"] gives "a,b". An empty result is allowed and is sent
        // as-is.
        return idList != null && idList.size() > 0 ? TextUtils.join(",", idList) : "";
    }

    @Override
    protected void onChoosePicByLocal() {
        // Both routes report back with ChooseLocalPicCode. onActivityResult tells them apart by
        // startChooseFile: the poster route returns a single photo Uri, and the content route
        // returns a multi-image result limited to the layout's remaining count.
        switch (startChooseFile) {
            case 1:
                //从本地获取照片
                PhotographUtil.getLocalPhoto(this, ChooseLocalPicCode);
                break;
            case 2:
                AppPageDispatch.startChooseImage(this, getContentImageList(), contentUploadLayout.getCanChooseNum(), ChooseLocalPicCode);
                break;
            default:
                break;
        }
    }

    //选择文件事件
    private class ChooseFile implements EventObjectListener {
        private int type;

        public ChooseFile(int type) {
            this.type = type;
        }

        /**
         * The payload from the layout is ignored. Only the type number matters, and it must be
         * stored before showChoosePicDialog so the later result can be routed.
         */
        @Override
        public <T> void onFinish(T t) {
            startChooseFile = type;
            showChoosePicDialog();
        }
    }

    //拍照截取的图片
    private File cropTempPicFile = null;
    private File cropPicFile = null;//裁剪后保存路径
    private File localPicFile = null;
    private File takeCurrentFile = null;//拍照路径

    /**
     * Request code for the crop screen. Its value must not equal ChooseLocalPicCode,
     * TakePictureCode or ChooseLocationCode, or onActivityResult would route the result to the
     * wrong branch.
     */
    public final static int CropPictureCode = 3;//图片裁切

    @Override
    protected boolean deleteTakePhoto() {
        return false;
    }

    /**
     * Removes the previous camera copy, so at most one file from this screen is tracked in
     * takeCurrentFile.
     */
    protected void deleteTakePicFile() {
        FileUtil.deleteDir(takeCurrentFile);
        takeCurrentFile = null;
    }


    //页面返回处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped, leaving the form and any stored files
        // unchanged.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case ChooseLocalPicCode://相册
                if (data != null) {
                    // Poster images from the gallery are always cropped to 500 by 400 into a fresh
                    // temp file, and the crop result comes back as CropPictureCode. Content images
                    // skip cropping and go straight to their layout.
                    if (startChooseFile == 1) {
                        String path = FileUtil.getFileAbsolutePath(this, data.getData());
                        if (!TextUtils.isEmpty(path)) {
                            localPicFile = new File(path);
                            deleteTakePicFile();
                            if (FileUtil.isImageFile(localPicFile)) {
                                //图片裁切
                                if (PhotographUtil.makeCropPhotoDir()) {
                                    cropTempPicFile = PhotographUtil.getCropPhotoFile();
                                    PhotographUtil.startPhotoZoom(this, Uri.fromFile(localPicFile), Uri.fromFile(cropTempPicFile), 500, 400, CropPictureCode);
                                }
                            } else {
                                snackShow("无法打开选择的图片");
                            }
                        } else {
                            snackShow("无法打开选择的图片");
                        }
                    } else {
                        contentUploadLayout.chooseFileSuccess(ImagePickerUtil.getChooseFile(data));
                    }
                } else {
                    snackShow("无法打开选择的图片");
                }
                break;
            case TakePictureCode://拍照
                // takePicFile is filled by the camera flow in the base class. The copy kept in
                // takeCurrentFile lets the crop branch delete the camera file once cropping
                // succeeds.
                if (FileUtil.isImageFile(takePicFile)) {
                    FileUtil.scanMediaFile(this, takePicFile);
                    deleteTakePicFile();
                    takeCurrentFile = new File(takePicFile.getAbsolutePath());
                    if (startChooseFile == 1) {
                        //图片裁切
                        if (PhotographUtil.makeCropPhotoDir()) {
                            cropTempPicFile = PhotographUtil.getCropPhotoFile();
                            PhotographUtil.startPhotoZoom(this, Uri.fromFile(takeCurrentFile), Uri.fromFile(cropTempPicFile), 500, 400, CropPictureCode);
                        }
                    } else {
                        contentUploadLayout.addFileSuccess(takePicFile.getAbsolutePath());
                    }
                } else {
                    snackShow("拍照失败");
                }
                break;
            case CropPictureCode://裁切返回
                // After a successful crop, the camera source and the previous crop are deleted,
                // and the temp file becomes the new cropPicFile. The poster layout keeps only this
                // one file, while the content layout appends it.
                if (FileUtil.isImageFile(cropTempPicFile)) {
                    FileUtil.deleteDir(takeCurrentFile);
                    takeCurrentFile = null;
                    FileUtil.deleteDir(cropPicFile);
                    cropPicFile = new File(cropTempPicFile.getAbsolutePath());
                    switch (startChooseFile) {
                        case 1:
                            uploadLayout.addOnlyOneFileSuccess(cropPicFile.getAbsolutePath());
                            break;
                        case 2:
                            contentUploadLayout.addFileSuccess(cropPicFile.getAbsolutePath());
                            break;
                        default:
                            break;
                    }
                } else {
                    snackShow("保存失败");
                }
                break;
            case ChooseLocationCode://选点返回
                // Both values come from the result intent. setLatLng refreshes the coordinate
                // label before cityCode is updated.
                chooseLatLng = ActivityChooseLocationActivity.getChooseLatLng(data);
                setLatLng();
                cityCode = ActivityChooseLocationActivity.getChooseCityCode(data);
                break;
            default:
                break;
        }
    }

    //设置坐标点
    private void setLatLng() {
        // The label shows "latitude,longitude" using each double's toString, for example
        // "30.5,114.3". A null point leaves the old label in place.
        if (chooseLatLng != null) {
            location.setText(String.format(Locale.getDefault(), "%1$s,%2$s", chooseLatLng.latitude, chooseLatLng.longitude));
        }
    }

    @OnCheckedChanged(R.id.radio_end)
    public void OnEndCheckChanged(boolean isChecked) {
        // Only a change to checked does anything. The flag is cleared while the partner button is
        // unchecked, so the partner's handler returns at once and cannot overwrite endType.
        if (!isUserCheck) {
            return;
        }

        if (isChecked) {
            endType = 1;

            isUserCheck = false;
            selected.setChecked(false);
            endReset(false);
            isUserCheck = true;
        }
    }

    @OnCheckedChanged(R.id.radio_selected)
    public void OnSelectedChanged(boolean isChecked) {
        if (!isUserCheck) {
            return;
        }

        if (isChecked) {
            endType = 2;

            isUserCheck = false;
            end.setChecked(false);
            endReset(true);
            isUserCheck = true;
        }
    }

    //报名截止方式改变后界面变化
    private void endReset(boolean sign) {
        // Every mode change clears any picked deadline, so returning to mode 2 means picking
        // again. The deadline label is clickable only in mode 2.
        signEnd.setEnabled(sign);
        signEnd.setText("");
        signCalendar = null;
    }

    //提交活动
    private void submitData(int type) {
        // Checks run in a fixed order. The first failure shows a message, scrolls to that field
        // and returns, so nothing is sent and isSubmit stays false.
        String nameStr = "";//活动标题
        if (name.getText() != null && name.getText().length() > 0) {
            nameStr = name.getText().toString().trim();
        }
        if (TextUtils.isEmpty(nameStr)) {
            snackShow("活动名称不能为空");
            scrollView(name);
            return;
        }

        if (startCalendar == null) {
            snackShow("请选择活动开始时间");
            scrollView(startTime);
            return;
        }

        // For new events only, the start is checked again against the current time, since time may
        // have passed since it was picked. Example: 15:00 picked at 14:10 and submitted at 15:05;
        // the minimum is now 16:00, so the start is rejected and the start picker is rebuilt.
        if (!isEdit) {
            Calendar min = Calendar.getInstance();
            min.setTimeInMillis(DateFormatUtil.Instance.currentTimeMillis());
            min.add(Calendar.HOUR, 1);
            min.set(Calendar.MINUTE, 0);
            min.set(Calendar.SECOND, 0);
            min.set(Calendar.MILLISECOND, 0);
            if (startCalendar.getTimeInMillis() < min.getTimeInMillis()) {
                refreshStartTime();
                snackShow("请重新选择开始时间");
                scrollView(startTime);
                return;
            }
            if (DateFormatUtil.Instance.compileToday(this, startCalendar) == -1) {
                snackShow("开始时间不能在今天之前");
                scrollView(startTime);
                return;
            }
        }

        if (endCalendar == null) {
            snackShow("请选择活动结束时间");
            scrollView(endTime);
            return;
        }

        // after() is strict, so a start equal to the end passes.
        if (startCalendar.after(endCalendar)) {
            snackShow("开始时间不能大于结束时间");
            scrollView(startTime);
            return;
        }

        String addressStr = "";//活动地点
        if (address.getText() != null && address.getText().length() > 0) {
            addressStr = address.getText().toString().trim();
        }
        if (TextUtils.isEmpty(addressStr)) {
            snackShow("活动地点不能为空");
            scrollView(address);
            return;
        }

        if (chooseLatLng == null || TextUtils.isEmpty(cityCode)) {
            snackShow("活动坐标不能为空");
            scrollView(location);
            return;
        }

        // An empty field leaves 0, which the next check rejects. Text that Integer.valueOf cannot
        // parse, for example "abc" or a value beyond the int range, gets its own message.
        int countInt = 0;//活动人数
        if (number.getText() != null && number.getText().length() > 0) {
            try {
                countInt = Integer.valueOf(number.getText().toString().trim());
            } catch (Exception e) {
                snackShow("请输入正确的活动人数");
                scrollView(number);
                return;
            }
        }
        if (countInt <= 0) {
            snackShow("活动人数必须大于0");
            scrollView(number);
            return;
        }

        // Free events may not use refund type 2. Paid events need a parsed fee of at least 0.01,
        // so an empty field (0.0) or 0.001 is rejected. Any other payType reaches the default
        // branch.
        Double signPrice = 0.0;//报名费用金额
        switch (payType) {
            case 1:
                if (refundType == 2) {
                    snackShow("免费活动不可设置为线下退款！");
                    scrollView(refundRadioGroup);
                    return;
                }
                break;
            case 3:
                if (payCount.getText() != null && payCount.getText().length() > 0) {
                    try {
                        signPrice = Double.valueOf(payCount.getText().toString().trim());
                    } catch (Exception e) {
                        snackShow("请输入正确的报名费用");
                        scrollView(payCount);
                        return;
                    }
                }
                if (signPrice < 0.01) {
                    snackShow("报名费用金额需大于0");
                    scrollView(payCount);
                    return;
                }
                break;
            default:
                snackShow("请选择报名费用类型");
                scrollView(radioGroup);
                return;
        }

        switch (infoType) {
            case 0:
            case 1:
                break;
            default:
                snackShow("请选择报名信息类型");
                scrollView(radioGroupProfile);
                return;
        }

        String cover = getCoverStr();
        if (TextUtils.isEmpty(cover)) {
            snackShow("请选择活动海报");
            scrollView(uploadLayout);
            return;
        }

        String infoStr = "";//活动内容
        if (info.getText() != null && info.getText().length() > 0) {
            infoStr = info.getText().toString().trim();
        }
        if (TextUtils.isEmpty(infoStr)) {
            snackShow("请输入活动介绍");
            scrollView(info);
            return;
        }

        // The deadline must lie within the start and end, with both ends allowed. A deadline
        // outside that range rebuilds the deadline picker, whose clamping then pulls the stored
        // value back inside.
        if (endType == 2) {
            if (signCalendar == null) {
                snackShow("请选择报名截止时间");
                scrollView(signEnd);
                return;
            } else if (signCalendar.before(startCalendar) || signCalendar.after(endCalendar)) {
                refreshSignEndTime();
                snackShow("请重新选择报名截止时间");
                scrollView(signEnd);
                return;
            }
        }

        String ids = getContentImageIdStr();

        UserBean userBean = getUserInfo();
        if (!checkShopInfo(userBean)) {
            return;
        }
        // The id key is added only when editing. In mode 1 the deadline sent is the end time, and
        // in mode 2 it is the picked time.
        Map<String, Object> params = new WeakHashMap<>();
        if (isEdit) {
            params.put("id", dataBean.getId());
        }
        params.put("userId", userBean.getId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("createType", 1);
        params.put("createId", userBean.getShopId());
        params.put("name", nameStr);
        params.put("placeName", addressStr);
        params.put("startTime", submitFormat.format(startCalendar.getTime()));
        params.put("endTime", submitFormat.format(endCalendar.getTime()));
        params.put("lat", chooseLatLng.latitude);
        params.put("lng", chooseLatLng.longitude);
        params.put("cityCode", cityCode);
        params.put("count", countInt);
        params.put("signType", payType);
        params.put("price", signPrice);
        params.put("refundType", refundType);
        params.put("cover", cover);
        params.put("contentEdit", infoStr);
        params.put("contentFootImgsStr", ids);
        params.put("signEndType", endType);
        if (endType == 1) {
            params.put("signEndTime", submitFormat.format(endCalendar.getTime()));
        } else if (endType == 2) {
            params.put("signEndTime", submitFormat.format(signCalendar.getTime()));
        }
        // Holds the type argument from OnClick: 1 from save while editState is 1, 2 in every other
        // case.
        params.put("state", type);
        params.put("disPos", 10);
        params.put("listDetailFlag", infoType);

        //提交地址
        String url = UrlHelper.AddAct;
        showProgressDialog();
        isSubmit = true;
        // On success, an edit posts the existing id under Event_Refresh_ShopActivity. A new event
        // reads actId, opens its detail page when it is above 0 and the market page otherwise, and
        // posts that actId, which may be 0. On failure, the start picker is rebuilt against the
        // current time and clicks are unlocked.
        Post(url, params, responseBean -> {
            hideProgressDialog();
            if (responseBean.isSuccess()) {
                if (isEdit) {
                    EventBus.getDefault().post(dataBean.getId(), "Event_Refresh_ShopActivity");
                } else {
                    int actId = 0;
                    try {
                        actId = responseBean.parseInfoToObject().getIntValue("actId");
                    } catch (Exception e) {
                    }

                    if (actId > 0) {
                        AppPageDispatch.startActivityOwnDetailAndMarket(this, actId);
                    } else {
                        AppPageDispatch.startActivityMarket(this);
                    }
                    EventBus.getDefault().post(actId, "Event_Refresh_ShopActivity");
                }
                finish();
            } else {
                refreshStartTime();
                snackShow(responseBean.getMsg());
                isSubmit = false;
            }
        }, volleyError -> {
            onErrorResponse(volleyError);
            isSubmit = false;
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the image loader cache and asks the runtime for garbage collection only when
        // isAlive() reports false.
        if (!isAlive()) {
            ImageLoaderUtil.getInstance(this).clearAll();
            Runtime.getRuntime().gc();
        }
    }

    private void delete() {
        showProgressDialog();

        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        // Like submitData, a delete locks all clicks until it fails. On success it posts the event
        // id under Event_Finish_ShopActivity and closes the screen.
        params.put("actId", dataBean.getId());

        //提交地址
        String url = UrlHelper.DelAct;
        isSubmit = true;
        Post(url, params, responseBean -> {
            hideProgressDialog();
            if (responseBean.isSuccess()) {
                EventBus.getDefault().post(dataBean.getId(), "Event_Finish_ShopActivity");
                finish();
            } else {
                snackShow(responseBean.getMsg());
                isSubmit = false;
            }
        }, volleyError -> {
            onErrorResponse(volleyError);
            isSubmit = false;
        });
    }

}
