/*
 * Shows a read-only preview of one item passed in the intent as a DeserveDetailBean: title,
 * prices, type, a three-column grid of cover and content images, description text, and start and
 * end times. initState turns the item's server state into a local editState from 1 to 5, and
 * setSubmit uses it to pick the labels and visibility of the submit, edit and delete buttons. A
 * click either opens the editor or sends a state change through submit, which posts the result on
 * the event bus; the subscribers at the end close the page on those events. isSubmit blocks
 * further clicks while a request is pending.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.widget.RatioImageView;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.DeserveDetailBean;
import com.jaltalor.shop.android.model.ImageBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.http.UrlHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class DeservePreviewActivity extends JaltaLorBaseActivity {

    @BindView(R.id.deserve_scrollView)
    ScrollView scrollView;

    @BindView(R.id.deserve_name)
    TextView name;
    @BindView(R.id.deserve_cost_price)
    TextView costPrice;
    @BindView(R.id.deserve_current_price)
    TextView currentPrice;
    @BindView(R.id.deserve_type)
    TextView type;
    @BindView(R.id.deserve_cover)
    LinearLayout coverLayout;
    @BindView(R.id.deserve_info)
    TextView info;
    @BindView(R.id.deserve_contentImageLayout)
    LinearLayout contentImageLayout;
    @BindView(R.id.deserve_startTime)
    TextView startTime;
    @BindView(R.id.deserve_endTime)
    TextView endTime;

    @BindView(R.id.deserve_submit)
    TextView submit;
    @BindView(R.id.deserve_edit)
    TextView edit;
    @BindView(R.id.deserve_del)
    TextView del;
    @BindView(R.id.pricelay)
    LinearLayout pricelay;

    private DeserveDetailBean detailBean;

    /**
     * Formats the start and end times with a year, month, day, hour and minute pattern in the
     * device's default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());

    /**
     * Local state from 1 to 5, set by initState. It indexes submitStr as editState - 1 and drives
     * setSubmit and OnClick. It stays 2 if the server state matches no case.
     */
    private int editState = 2;

    //1:确认提交，2：审核中，3：未通过，4：已发布，5：已下架；
    private String[] submitStr = new String[]{
            "确认提交", "审核中", "未通过", "已发布", "已下架"
    };

    /**
     * Edit button labels: the first for state 1, the third for state 4 and the second otherwise.
     */
    private String[] submit2Str = new String[]{
            "保存为草稿", "编辑", "已售罄"
    };

    /**
     * Delete button labels: the first for state 4 and the second otherwise.
     */
    private String[] submit3Str = new String[]{
            "下架", "删除"
    };

    /**
     * Number of images per grid row in addImage.
     */
    private static final int lineNum = 3;

    /**
     * Set only when a delete is sent, so that submit knows which event to post on success.
     */
    private boolean isDelete = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_deserve_preview;
    }

    /**
     * True from the moment a request is sent until it fails. After a success it stays true, so
     * OnClick ignores taps until the page closes.
     */
    private boolean isSubmit = false;

    @Override
    protected void init(Bundle savedInstanceState) {

        // Without the item the page cannot show anything, so a missing extra ends it at once.
        detailBean = getIntent().getParcelableExtra("Data_Params");

        if (detailBean == null) {
            toast("参数错误！");
            finish();
            return;
        }

        setActionbarTitle("添加本地优选");

        initData();
        initState();
    }

    private void initData() {
        name.setText(detailBean.getTitle());
        costPrice.setText(String.valueOf(detailBean.getCostPrice()));
        currentPrice.setText(String.valueOf(detailBean.getCurrPrice()));
        // Type 3 also hides the price row. Any other value leaves the type text as it is in the
        // layout.
        switch (detailBean.getSalesType()) {
            case 1:
                type.setText("好货");
                break;
            case 2:
                type.setText("好价");
                break;
            case 3:
                type.setText("资讯");
                pricelay.setVisibility(View.GONE);
                break;
        }


        // ------- 封面图片 ---------
        //多图
        List<ImageBean> list = new ArrayList<>();

        // The cover comes first, then each non-empty entry of the comma-separated imgs string, so
        // "a,,b" adds only a and b.
        if (!TextUtils.isEmpty(detailBean.getCover())) {
            list.add(new ImageBean(detailBean.getCover()));
        }

        if (!TextUtils.isEmpty(detailBean.getImgs())) {
            String[] imgs = detailBean.getImgs().split(",");
            for (String img : imgs) {
                if (TextUtils.isEmpty(img))
                    continue;
                list.add(new ImageBean(img));
            }
        }

        addImage(coverLayout, list);


        // ---------- 内容描述 -------
        // 更换回车符显示方式;
        String content = detailBean.getContentEdit();
        // Both replacements remove raw line breaks first, and then each br tag variant becomes a
        // line break, so only the tags decide where lines break.
        if (!TextUtils.isEmpty(content)) {
            content = content
                    .replaceAll("\\n", "")
                    .replaceAll("\n", "")
                    .replaceAll("<br/>", "\n")
                    .replaceAll("<br />", "\n")
                    .replaceAll("<br>", "\n");
        }
        info.setText(content);

        //内容图片
        addImage(contentImageLayout, detailBean.getContentFootImgList());


        //开始时间

        if (detailBean.getPublishTime() != null) {
            // A null time leaves that text view as it is in the layout.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(detailBean.getPublishTime().getTime());
            startTime.setText(dateFormat.format(calendar.getTime()));
        }

        //结束时间
        if (detailBean.getTimeEnd() != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(detailBean.getTimeEnd().getTime());
            endTime.setText(dateFormat.format(calendar.getTime()));
        }
    }

    /**
     * Rebuilds the layout as rows of lineNum cells of equal weight. A null or empty list hides the
     * layout instead.
     */
    private void addImage(LinearLayout layout, List<ImageBean> list) {

        layout.removeAllViews();

        if (list == null || list.size() <= 0) {
            layout.setVisibility(View.GONE);
            return;
        }

        int space = DisplayUtil.dp2px(5f);
        // Pixel size used to load each image: the layout's measured width less three gaps, divided
        // by three. For a width of 330 px and a gap of 15 px this is (330 - 45) / 3 = 95.
        int width = (layout.getMeasuredWidth() - space * lineNum) / lineNum;

        layout.setVisibility(View.VISIBLE);

        //有几行
        int num = list.size();
        // Rounds up, so 4 images give 4 / 3 + 1 = 2 rows and 6 images give 2.
        int line = num / lineNum + (num % lineNum > 0 ? 1 : 0);

        for (int i = 0; i < line; i++) {

            // 添加横向布局;
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every row except the first gets a top gap.
            if (i != 0)
                lp.topMargin = space;
            linearLayout.setLayoutParams(lp);

            //添加Image
            for (int j = 0; j < lineNum; j++) {
                int index = i * lineNum + j;

                lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.weight = 1;
                lp.leftMargin = space;
                lp.rightMargin = space;

                // Cells after the last image are filled with weighted Space views so a short last
                // row keeps the same cell width. With 4 images, the second row holds one image and
                // two spaces.
                if (index >= num) {
                    Space s = new Space(this);
                    s.setLayoutParams(lp);
                    linearLayout.addView(s);
                    continue;
                }

                RatioImageView image = new RatioImageView(this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setRatio(1f);
                image.setLayoutParams(lp);

                PicassoImageUtil.loadImage(this, list.get(index).getImgUrl(), image, width, width);
                linearLayout.addView(image);
            }

            layout.addView(linearLayout);
        }

    }


    private void initState() {

        // Server states 1, 2 and 4 map to local 1, 2 and 3, and 6 maps to 5. State 3 maps to 4, or
        // to 5 if its end time has already passed.
        switch (detailBean.getState()) {
            case 1:
                // 确认提交
                editState = 1;
                break;
            case 2:
                // 审核中
                editState = 2;
                break;
            case 3:
                // 已发布，过了结束时间则视为已下架
                if (detailBean.getTimeEnd() != null
                        && detailBean.getTimeEnd().getTime() < DateFormatUtil.Instance.currentTimeMillis()) {
                    editState = 5;
                } else {
                    editState = 4;
                }
                break;
            case 4:
                // 未通过
                editState = 3;
                break;
            case 6:
                // 已下架
                editState = 5;
                break;
        }

        setSubmit();
    }

    private void setSubmit() {
        submit.setText(submitStr[editState - 1]);

        // A published item with salesState 2 disables the edit button. In state 4 that button
        // carries the label whose click sends salesState 2 through submitSalesData.
        if (editState == 4
                && detailBean.getSalesState() == 2) {
            // 已发布且已经售完时;
            edit.setEnabled(false);
        } else {
            edit.setEnabled(true);
        }

        String text;
        if (editState == 1) {
            text = submit2Str[0];
        } else if (editState == 4) {
            text = submit2Str[2];
        } else {
            text = submit2Str[1];
        }
        edit.setText(text);


        // The delete button shows only for states 4 and 5. It takes the item down in state 4 and
        // deletes it in state 5.
        if (editState == 4
                || editState == 5) {
            del.setVisibility(View.VISIBLE);
        } else {
            del.setVisibility(View.GONE);
        }
        del.setText(editState == 4 ? submit3Str[0] : submit3Str[1]);
    }

    @OnClick({R.id.deserve_del, R.id.deserve_edit})
    public void OnClick(View view) {

        // Ignores taps while a request is pending or after one has succeeded.
        if (isSubmit)
            return;

        switch (view.getId()) {
            case R.id.deserve_del:

                isDelete = false;

                // In state 4 this sends server state 6, which initState maps to 5. In state 5 it
                // sends server state 5 and marks the call as a delete.
                switch (editState) {
                    case 4:
                        // 已发布时：点击下架；
                        editState(6);
                        break;
                    case 5:
                        isDelete = true;
                        // 已下架时：点击删除；
                        editState(5);
                        break;
                }

                break;
            case R.id.deserve_edit:

                isDelete = false;

                // Only state 4 sends a request, setting the item's salesState to 2. Every other
                // state opens the editor with this item.
                switch (editState) {
                    case 1:
                    case 2:
                    case 3:
                        AppPageDispatch.startEditDeserve(this, detailBean);
                        break;
                    case 4:
                        submitSalesData();
                        break;
                    case 5:
                        AppPageDispatch.startEditDeserve(this, detailBean);
                        break;
                }

                break;
        }
    }

    /**
     * 初始化网络请求参数
     */
    private Map<String, Object> buildParams() {
        // Returns null when checkShopInfo rejects the user, and each caller then sends nothing.
        UserBean bean = getUserInfo();
        if (!checkShopInfo(bean))
            return null;

        // Fields shared by every request: user id, a device id as token, shop id and type 1.
        // Callers add the id, the cover and the value to change.
        Map<String, Object> map = new WeakHashMap<>();
        map.put("userId", getUserInfoId());
        map.put("token", PhoneInfoUtil.getUuid(this));
        map.put("shopId", bean.getShopId());
        map.put("type", 1);

        return map;
    }

    /**
     * 再次提交销售状态
     */
    private void submitSalesData() {
        Map<String, Object> map = buildParams();
        if (map == null)
            return;

        map.put("id", detailBean.getId());
        map.put("cover", detailBean.getCover());
        map.put("salesState", 2);

        submit(map);
    }

    /**
     * 整体状态的变换
     */
    private void editState(int state) {
        Map<String, Object> map = buildParams();
        if (map == null)
            return;

        map.put("id", detailBean.getId());
        map.put("cover", detailBean.getCover());
        map.put("state", state);

        submit(map);
    }

    private void submit(Map<String, Object> map) {

        showProgressDialog("操作中……");
        isSubmit = true;

        // On success the item id is posted under the finish tag after a delete and under the
        // refresh tag otherwise, and both end this page through the subscribers below. On failure
        // or error, isSubmit is cleared so the user can try again.
        Post(UrlHelper.SaveZDYTopic, map, bean -> {
            hideProgressDialog();

            if (bean.isSuccess()) {

                if (isDelete) {
                    EventBus.getDefault().post(Integer.valueOf(detailBean.getId()), "Event_Finish_ShopDeserve");
                } else {
                    EventBus.getDefault().post(Integer.valueOf(detailBean.getId()), "Event_Refresh_ShopDeserve");
                }
            } else {
                snackShow(bean.getMsg());
                isSubmit = false;
            }

        }, error -> {
            onErrorResponse(error);
            isSubmit = false;
        });
    }


    /**
     * Each of these three tags closes the page; the id is not used.
     */
    @Subscriber(tag = "Event_Finish_ShopDeserve")
    public void onFinish(int id) {
        finish();
    }


    @Subscriber(tag = "Event_Refresh_ShopDeserve")
    public void onRefresh(int id) {
        finish();
    }

    @Subscriber(tag = "Event_Build_ShopDeserve")
    public void onBuild(int id) {
        finish();
    }
}
