/*
 * Collects a local deal post in a form and sends it to SaveZDYTopic to create it, update it, save
 * it as a draft or delete it. init reads the edit flag and the post, sets up the input filters,
 * the type radio buttons and two picture grids, fills the form when editing, shows the buttons the
 * post's state allows and loads the shop's categories. The submit buttons run submitData, which
 * checks the fields in order and scrolls to the first one that fails; delete sends state 5. Both
 * start from buildParams and go through send, which blocks further clicks with isSubmit. photoGrid
 * routes picked pictures to whichever grid last asked for them, as recorded in startChooseFile.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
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
import com.jaltalor.shop.android.model.CatInfoBean;
import com.jaltalor.shop.android.model.DeserveDetailBean;
import com.jaltalor.shop.android.model.ImageBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.DayLimitUtil;
import com.jaltalor.shop.android.util.FormUtil;
import com.jaltalor.shop.android.util.ScrollHandler;
import com.jaltalor.shop.android.widget.DecimalDigitsInputFilter;
import com.jaltalor.shop.android.widget.ScrollEditText;
import com.jaltalor.shop.android.widget.upload.UploadFileLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

/**
 * 添加 / 编辑本地优选: a deal post (好货 good product, 好价 good price or 资讯 news) with the shop's topic category,
 * original and current price, pictures (the first is the cover), a description with its own pictures and a
 * publish window. It is submitted for review, saved as a draft or, when editing, deleted. Editing is opened with
 * "Boolean_Params" true and the post in "Data_Params".
 */
public class DeserveAddActivity extends PhotoGridActivity {
    @BindView(R.id.deserve_scrollView)
    ScrollView scrollView;
    @BindView(R.id.deserve_name)
    EditText name;//标题
    @BindView(R.id.deserve_cost_price)
    EditText costPrice;//原价
    @BindView(R.id.deserve_current_price)
    EditText currentPrice;//现价
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;//类型
    @BindView(R.id.radio_product)
    RadioButton radioProduct;//好货
    @BindView(R.id.radio_price)
    RadioButton radioPrice;//好价
    @BindView(R.id.radio_info)
    RadioButton radio_info;//资讯
    @BindView(R.id.deserve_uploadLayout)
    UploadFileLayout uploadLayout;//封面及图片
    @BindView(R.id.deserve_info)
    ScrollEditText info;//内容
    @BindView(R.id.deserve_content_uploadLayout)
    UploadFileLayout contentUploadLayout;//内容图片
    @BindView(R.id.deserve_startTime)
    TextView startTime;//开始时间
    @BindView(R.id.deserve_endTime)
    TextView endTime;//结束时间
    @BindView(R.id.deserve_submit)
    TextView submit;//提交审核
    @BindView(R.id.deserve_submit2)
    TextView submit2;//保存为草稿
    @BindView(R.id.deserve_submit3)
    TextView submit3;//删除
    @BindView(R.id.line)
    View line;
    @BindView(R.id.choosecatory)
    LinearLayout choosecatory;//分类
    @BindView(R.id.deserve_cat)
    TextView deserve_cat;
    @BindView(R.id.pricelay)
    LinearLayout pricelay;

    /**
     * Shared formatters: dateHourFormat for the times shown in the form, submitDateFormat for the
     * values sent.
     */
    private SimpleDateFormat dateFormat = DateFormatUtil.Instance.dateHourFormat;
    private SimpleDateFormat submitFormat = DateFormatUtil.Instance.submitDateFormat;
    /**
     * Null until picked or loaded; the end picker opens only after a start exists.
     */
    private Calendar startCalendar, endCalendar;
    private ScrollHandler scrollHandler;
    private boolean isEdit = false;
    private DeserveDetailBean detailBean;
    private int salesType = 1;//1-好货；2-好价；3-资讯
    private int startChooseFile = 1;//1-封面及图片；2-内容图片
    private List<CatInfoBean> catList = new ArrayList<>();
    /**
     * 0 means no category was chosen, and then catId is left out of the request.
     */
    private int catId = 0;
    /**
     * Set when a request starts, and while it is true OnClick ignores every click. Only a failure
     * clears it, because success finishes the page.
     */
    private boolean isSubmit = false;
    /**
     * Decides which event send posts after an edit: finish for a delete, refresh otherwise.
     */
    private boolean isDelete = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_deserve_add;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        isEdit = getIntent().getBooleanExtra("Boolean_Params", false);
        if (isEdit) {
            detailBean = getIntent().getParcelableExtra("Data_Params");
            // An edit without a post cannot fill the form or send an id, so the page closes at
            // once.
            if (detailBean == null) {
                toast("参数错误！");
                finish();
                return;
            }
        }
        setActionbarTitle(isEdit ? "编辑本地优选" : "添加本地优选");
        scrollHandler = new ScrollHandler(this, scrollView);
        info.setScrollView(scrollView);
        EmoJiFilter.AddEmoJiFilter(name);
        EmoJiFilter.AddEmoJiFilter(info);
        // setFilters replaces any filters already on the field, and both prices get the same
        // DecimalDigitsInputFilter(8, 2).
        costPrice.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(8, 2)});
        currentPrice.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(8, 2)});
        // Each grid reports its own number, so photoGrid later knows which grid receives the
        // picked files.
        uploadLayout.setChooseFileListener(new ChooseFile(1));
        contentUploadLayout.setChooseFileListener(new ChooseFile(2));
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.radio_product:
                    setSalesType(1);
                    break;
                case R.id.radio_price:
                    setSalesType(2);
                    break;
                case R.id.radio_info:
                    setSalesType(3);
                    break;
                default:
                    break;
            }
        });
        // Default type; in edit mode, initData runs after this and checks the post's own type.
        radioProduct.setChecked(true);

        if (isEdit) {
            initData();
        }
        // initButtons reads detailBean's state, which exists only in edit mode; a new post counts
        // as state 1.
        initButtons();
        getCategories();
    }

    /**
     * salesType is what submitData reads; only the price block and its divider depend on it.
     */
    private void setSalesType(int type) {
        salesType = type;
        // News has no prices.
        int visibility = type == 3 ? View.GONE : View.VISIBLE;
        pricelay.setVisibility(visibility);
        line.setVisibility(visibility);
    }

    private void initData() {
        name.setText(detailBean.getTitle());
        // Any type other than 2 or 3 is shown as good product.
        switch (detailBean.getSalesType()) {
            case 2:
                radioPrice.setChecked(true);
                break;
            case 3:
                radio_info.setChecked(true);
                break;
            default:
                radioProduct.setChecked(true);
                break;
        }
        // A price of zero or less leaves its field empty.
        if (detailBean.getCostPrice() > 0) {
            costPrice.setText(StringUtil.getDecimalString(detailBean.getCostPrice()));
        }
        if (detailBean.getCurrPrice() > 0) {
            currentPrice.setText(StringUtil.getDecimalString(detailBean.getCurrPrice()));
        }

        // The cover comes first, then the comma-separated images in order, with empty entries
        // skipped. For example, cover c and imgs "a,,b" give c, a, b, and submitData later splits
        // them back into cover and imgs.
        List<ImageBean> images = new ArrayList<>();
        if (!TextUtils.isEmpty(detailBean.getCover())) {
            images.add(new ImageBean(detailBean.getCover()));
        }
        if (!TextUtils.isEmpty(detailBean.getImgs())) {
            for (String img : detailBean.getImgs().split(",")) {
                if (!TextUtils.isEmpty(img)) {
                    images.add(new ImageBean(img));
                }
            }
        }
        uploadLayout.showNetImage(images);

        String content = detailBean.getContentEdit();
        // Existing newlines are removed first, so only the <br> forms decide where lines break.
        // For example, "a\n<br/>b" becomes "a", a line break, then "b".
        if (!TextUtils.isEmpty(content)) {
            // The stored text marks line breaks with <br>; the editor shows real ones.
            content = content.replaceAll("\\n", "").replaceAll("\n", "").replaceAll("<br/>", "\n")
                    .replaceAll("<br />", "\n").replaceAll("<br>", "\n");
        }
        info.setText(content);
        contentUploadLayout.showNetImage(detailBean.getContentFootImgList());

        // A time missing from the post leaves its picker empty, and submitData will then ask for
        // it.
        if (detailBean.getPublishTime() != null) {
            startCalendar = Calendar.getInstance();
            startCalendar.setTimeInMillis(detailBean.getPublishTime().getTime());
            startTime.setText(dateFormat.format(startCalendar.getTime()));
        }
        if (detailBean.getTimeEnd() != null) {
            endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(detailBean.getTimeEnd().getTime());
            endTime.setText(dateFormat.format(endCalendar.getTime()));
        }
    }

    /**
     * New posts and drafts can be saved as a draft; a post can be deleted while it is a draft, rejected (4) or taken
     * down (6). A published one is taken down from its preview first.
     */
    private void initButtons() {
        int state = isEdit ? detailBean.getState() : 1;
        // An edited post that is not a draft is sent again, so the label differs.
        submit.setText(isEdit && state != 1 ? "重新提交审核" : "提交审核");
        submit2.setText("保存为草稿");
        // Draft saving is offered only for state 1, which includes every new post.
        submit2.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        submit3.setText("删除");
        submit3.setVisibility(isEdit && (state == 1 || state == 4 || state == 6) ? View.VISIBLE : View.GONE);
    }

    /**
     * The shop's topic categories; without any, the post is sent without one.
     */
    private void getCategories() {
        UserBean userBean = getUserInfo();
        if (userBean == null) {
            return;
        }
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("shopId", userBean.getShopId());
        Post(UrlHelper.getTopicShopCatList, params, (ResponseBean bean) -> {
            // A failed or empty response leaves catList empty. chooseCategory then reports that
            // there are no categories, and submitData does not require one.
            if (!bean.isSuccess() || TextUtils.isEmpty(bean.getInfo())) {
                return;
            }
            List<CatInfoBean> list;
            try {
                // The info is either a bare JSON array or an object holding the array under
                // "list"; a parse error counts as no categories.
                list = bean.getInfo().trim().startsWith("[") ? bean.parseInfoToArray(CatInfoBean.class)
                        : bean.parseInfoKeyToArray("list", CatInfoBean.class);
            } catch (Exception e) {
                list = null;
            }
            catList.clear();
            if (list != null) {
                for (CatInfoBean item : list) {
                    // Items without a topic category are dropped, because chooseCategory and the
                    // dialog read its name.
                    if (item != null && item.getTopicCat() != null) {
                        catList.add(item);
                    }
                }
            }
            if (catList.isEmpty()) {
                deserve_cat.setHint("暂无分类");
            }
        }, error -> {
        });
    }

    private void chooseCategory() {
        if (catList.isEmpty()) {
            snackShow("店铺暂无可选分类");
            return;
        }
        String[] names = new String[catList.size()];
        for (int i = 0; i < catList.size(); i++) {
            names[i] = catList.get(i).getTopicCat().getName();
        }
        new AlertDialog.Builder(this)
                .setTitle("选择分类")
                .setItems(names, (dialog, which) -> {
                    CatInfoBean chosen = catList.get(which);
                    // Uses the item's own catId, or the topic category's id when catId is 0 or
                    // less.
                    catId = chosen.getCatId() > 0 ? chosen.getCatId() : chosen.getTopicCat().getId();
                    deserve_cat.setText(chosen.getTopicCat().getName());
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @OnClick({R.id.deserve_startTime, R.id.deserve_endTime, R.id.deserve_submit, R.id.deserve_submit2, R.id.deserve_submit3, R.id.choosecatory})
    public void OnClick(View view) {
        // Every click, including the time pickers, is ignored while a request is in flight.
        if (isSubmit) {
            return;
        }
        ContextUtil.hideKeyboard(this);
        switch (view.getId()) {
            case R.id.choosecatory:
                chooseCategory();
                break;
            case R.id.deserve_startTime: {
                // The lower bound is now, or an earlier saved start so an edited post can keep its
                // past start. The upper bound is now plus getDeserveStartLimit through
                // FormUtil.add.
                Calendar min = FormUtil.now();
                if (startCalendar != null && startCalendar.before(min)) {
                    min = FormUtil.copy(startCalendar);
                }
                // Changing the start leaves endCalendar as it is; submitData checks the order
                // later.
                FormUtil.showPicker(this, min, FormUtil.add(FormUtil.now(), DayLimitUtil.Instance.getDeserveStartLimit()), startCalendar, calendar -> {
                    startCalendar = calendar;
                    startTime.setText(dateFormat.format(calendar.getTime()));
                });
                break;
            }
            case R.id.deserve_endTime: {
                if (startCalendar == null) {
                    snackShow("请先选择开始时间");
                    return;
                }
                // The end must be at least one hour after the start. For example, a 10:00 start
                // allows 11:00 or later, up to the start plus getDeserveEndLimit.
                Calendar min = FormUtil.copy(startCalendar);
                min.add(Calendar.HOUR_OF_DAY, 1);
                FormUtil.showPicker(this, min, FormUtil.add(startCalendar, DayLimitUtil.Instance.getDeserveEndLimit()), endCalendar, calendar -> {
                    endCalendar = calendar;
                    endTime.setText(dateFormat.format(calendar.getTime()));
                });
                break;
            }
            // 2 submits the post, 1 saves it as a draft.
            case R.id.deserve_submit:
                submitData(2);
                break;
            case R.id.deserve_submit2:
                submitData(1);
                break;
            case R.id.deserve_submit3:
                new AlertDialog.Builder(this)
                        .setMessage("确定删除这条本地优选吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", (dialog, which) -> delete())
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * @param state 1 draft, 2 submitted for review
     */
    private void submitData(int state) {
        String title = FormUtil.textOf(name);
        if (TextUtils.isEmpty(title)) {
            fail("请输入标题", name);
            return;
        }
        // A category is required only for a new post, and only when the shop has categories.
        if (!isEdit && catId <= 0 && !catList.isEmpty()) {
            fail("请选择分类", choosecatory);
            return;
        }
        double cost = 0, current = 0;
        // Prices are checked only for types 1 and 2: each must be at least 0.01, and current must
        // not exceed cost. For example, cost 100 with current 120 is refused, while current 100 is
        // accepted.
        if (salesType != 3) {
            cost = FormUtil.parseMoney(costPrice);
            if (cost < 0.01) {
                fail("请输入正确的原价", costPrice);
                return;
            }
            current = FormUtil.parseMoney(currentPrice);
            if (current < 0.01) {
                fail("请输入正确的现价", currentPrice);
                return;
            }
            if (current > cost) {
                fail("现价不能高于原价", currentPrice);
                return;
            }
        }
        List<String> imgIds = uploadLayout.getFileIds();
        if (imgIds == null || imgIds.isEmpty()) {
            fail("请添加至少一张图片，第一张为封面", uploadLayout);
            return;
        }
        // Both grids must finish uploading, but the message scrolls to the cover grid.
        if (!uploadLayout.checkAllUpload() || !contentUploadLayout.checkAllUpload()) {
            fail("图片还未全部上传成功，请稍候或删除失败的图片", uploadLayout);
            return;
        }
        String content = FormUtil.textOf(info);
        if (TextUtils.isEmpty(content)) {
            fail("请输入内容介绍", info);
            return;
        }
        if (startCalendar == null) {
            fail("请选择开始时间", startTime);
            return;
        }
        if (endCalendar == null) {
            fail("请选择结束时间", endTime);
            return;
        }
        // A start and end that are equal fail too.
        if (!endCalendar.after(startCalendar)) {
            fail("结束时间需晚于开始时间", endTime);
            return;
        }
        // The end must also lie after DateFormatUtil's current time, which can reject an edited
        // post's old window.
        if (endCalendar.getTimeInMillis() <= DateFormatUtil.Instance.currentTimeMillis()) {
            fail("结束时间已过，请重新选择", endTime);
            return;
        }

        Map<String, Object> params = buildParams();
        if (params == null) {
            return;
        }
        params.put("title", title);
        params.put("salesType", salesType);
        if (salesType != 3) {
            params.put("costPrice", StringUtil.getDecimalString(cost));
            params.put("currPrice", StringUtil.getDecimalString(current));
        }
        if (catId > 0) {
            params.put("catId", catId);
        }
        // The first id becomes the cover and the rest are joined into imgs; a single image sends
        // an empty imgs.
        params.put("cover", imgIds.get(0));
        params.put("imgs", TextUtils.join(",", imgIds.subList(1, imgIds.size())));
        params.put("contentEdit", content);
        params.put("contentFootImgsStr", TextUtils.join(",", contentUploadLayout.getFileIds()));
        params.put("publishTime", submitFormat.format(startCalendar.getTime()));
        params.put("timeEnd", submitFormat.format(endCalendar.getTime()));
        params.put("state", state);
        params.put("disPos", 10);
        // Reset because a delete that failed earlier may have left it true.
        isDelete = false;
        send(params);
    }

    private void delete() {
        Map<String, Object> params = buildParams();
        if (params == null) {
            return;
        }
        params.put("cover", detailBean.getCover());
        // Deletion is a save with state 5 and the existing cover; isDelete makes send post the
        // finish event.
        params.put("state", 5);
        isDelete = true;
        send(params);
    }

    /**
     * The fields every SaveZDYTopic call carries, as DeservePreviewActivity sends them; null when the shop is unknown.
     */
    private Map<String, Object> buildParams() {
        // On null, callers return without showing a message.
        Map<String, Object> params = FormUtil.shopParams(this);
        if (params == null) {
            return null;
        }
        // type is always 1 here; only edits send the post's id.
        params.put("type", 1);
        if (isEdit) {
            params.put("id", detailBean.getId());
        }
        return params;
    }

    private void send(Map<String, Object> params) {
        // Set before the request, so repeated taps cannot send twice.
        isSubmit = true;
        showProgressDialog("操作中……");
        Post(UrlHelper.SaveZDYTopic, params, (ResponseBean bean) -> {
            hideProgressDialog();
            // On failure the form stays open and can be sent again.
            if (!bean.isSuccess()) {
                isSubmit = false;
                snackShow(bean.getMsg());
                return;
            }
            if (isEdit) {
                // The detail and preview pages of this post listen for these.
                EventBus.getDefault().post(Integer.valueOf(detailBean.getId()), isDelete ? "Event_Finish_ShopDeserve" : "Event_Refresh_ShopDeserve");
            } else {
                // A new post opens its detail page when the response yields a positive topicId,
                // otherwise the market list; Event_Build_ShopDeserve is posted either way.
                int id = FormUtil.newId(bean, "topicId");
                if (id > 0) {
                    AppPageDispatch.startDeserveDetailAndMarket(this, id);
                } else {
                    AppPageDispatch.startDeserveMarket(this);
                }
                EventBus.getDefault().post(true, "Event_Build_ShopDeserve");
            }
            finish();
        }, error -> {
            // Network errors also unlock the form.
            isSubmit = false;
            onErrorResponse(error);
        });
    }

    private class ChooseFile implements EventObjectListener {
        private final int type;

        ChooseFile(int type) {
            this.type = type;
        }

        @Override
        public <T> void onFinish(T t) {
            // Records which grid asked before the picker opens, so photoGrid returns that grid
            // when the result arrives.
            startChooseFile = type;
            ContextUtil.hideKeyboard(DeserveAddActivity.this);
            showChoosePicDialog();
        }
    }

    @Override
    protected UploadFileLayout photoGrid() {
        // Any value other than 2 selects the cover grid.
        return startChooseFile == 2 ? contentUploadLayout : uploadLayout;
    }

    private void fail(String msg, View view) {
        // Shows the message, then scrolls the form to the view that failed.
        snackShow(msg);
        scrollHandler.scrollView(view);
    }
}
