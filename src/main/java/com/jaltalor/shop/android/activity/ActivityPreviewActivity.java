/*
 * Shows a read-only preview of a local activity passed in the launching intent and offers the
 * actions its publish state allows. init reads the ActivityDetailBean from the intent. initData
 * copies its fields into the bound views and lays out cover and content images in rows of three.
 * initState maps the server state to editState, which setSubmit then uses to pick the button
 * labels. Taps on edit or delete either open the editor or send a take-down or delete request;
 * isSubmit blocks further taps while one is pending, and a success event finishes the screen.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.common.widget.RatioImageView;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.ActivityDataBean;
import com.jaltalor.shop.android.model.ActivityDetailBean;
import com.jaltalor.shop.android.model.ImageBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ActivityPreviewActivity extends JaltaLorBaseActivity {
    @BindView(R.id.activity_name)
    TextView name;
    @BindView(R.id.activity_startTime)
    TextView startTime;
    @BindView(R.id.activity_endTime)
    TextView endTime;
    @BindView(R.id.activity_address)
    TextView address;
    @BindView(R.id.activity_location)
    TextView location;
    @BindView(R.id.activity_number)
    TextView number;
    @BindView(R.id.activity_price)
    TextView price;
    @BindView(R.id.activity_profile)
    TextView profile;
    @BindView(R.id.activity_cover)
    LinearLayout coverLayout;
    @BindView(R.id.activity_info)
    TextView info;
    @BindView(R.id.activity_contentImageLayout)
    LinearLayout contentImageLayout;
    @BindView(R.id.activity_selectedEnd)
    TextView selectedEnd;
    @BindView(R.id.activity_submit)
    TextView submit;
    @BindView(R.id.activity_edit)
    TextView edit;
    @BindView(R.id.activity_del)
    TextView del;
    private ActivityDetailBean detailBean;
    private ActivityDataBean dataBean;
    /**
     * Index from 1 to 5 into submitStr; setSubmit also uses it to choose edit's label and whether
     * delete is shown. Server states that initState does not list leave it at 2.
     */
    private int editState = 2;
    /**
     * Submit button labels, read at editState - 1, so their order must match the editState values
     * set in initState.
     */
    private String[] submitStr = new String[]{"确认提交", "审核中", "未通过", "已发布", "已下架"};
    /**
     * Edit button labels: entry 0 for editState 1, entry 2 for editState 4, entry 1 otherwise.
     */
    private String[] submit2Str = new String[]{"保存为草稿", "编辑", "下架"};
    /**
     * Number of image columns per row in addImage.
     */
    private static final int lineNum = 3;
    /**
     * Set when a request starts and reset only on failure, so after a success taps stay ignored
     * until the screen finishes.
     */
    private boolean isSubmit = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_activity_preview;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        detailBean = getIntent().getParcelableExtra("Data_Params");
        // Without the nested act there is nothing to show, so the screen closes before any view is
        // filled.
        if (detailBean == null || detailBean.getAct() == null) {
            toast("参数错误！");
            finish();
            return;
        }
        dataBean = detailBean.getAct();
        setActionbarTitle("添加本地活动");
        initData();
        initState();
    }

    private void initData() {
        name.setText(dataBean.getName());
        startTime.setText(DateFormatUtil.Instance.getPreviewTime(dataBean.getStartTime()));
        endTime.setText(DateFormatUtil.Instance.getPreviewTime(dataBean.getEndTime()));
        address.setText(dataBean.getPlaceName());
        location.setText(String.format(Locale.getDefault(), "%1$s,%2$s", dataBean.getLat(), dataBean.getLng()));
        number.setText(String.valueOf(dataBean.getCount()));
        // signType values other than 1 to 3 leave the price view's text untouched; the same holds
        // for listDetailFlag values other than 0 and 1 below.
        switch (dataBean.getSignType()) {
            case 1:
                price.setText("免费");
                break;
            case 2:
                price.setText("AA");
                break;
            case 3:
                price.setText(String.format("%1$s元", StringUtil.getDecimalString(dataBean.getPrice())));
                break;
        }
        switch (dataBean.getListDetailFlag()) {
            case 0:
                profile.setText("提供姓名/手机号");
                break;
            case 1:
                profile.setText("提供姓名/手机号/公司/职位");
                break;
        }
        // The cover becomes a list of at most one item so it can go through the same grid layout
        // as the content images; an empty cover hides its layout.
        List<ImageBean> coverList = new ArrayList<>();
        if (!TextUtils.isEmpty(dataBean.getCover()))
            coverList.add(new ImageBean(dataBean.getCover()));
        addImage(coverLayout, coverList);
        // The stored text marks line breaks with <br/>, as the editor reads it.
        info.setText(dataBean.getContentEdit() == null ? null : dataBean.getContentEdit().replace("\n", "").replaceAll("<br ?/?>", "\n"));
        addImage(contentImageLayout, dataBean.getBdActImgList());
        selectedEnd.setText(DateFormatUtil.Instance.getPreviewTime(dataBean.getSignEndTime()));
    }

    /**
     * Rebuilds parent as rows of lineNum images, hiding it when the list is null or empty. Each
     * cell gets weight 1 and a space margin on both sides, and missing cells in the last row are
     * filled with Space views so the columns keep equal width. The requested image size is
     * parent's measured width minus one space per column, divided by lineNum.
     */
    private void addImage(LinearLayout parent, List<ImageBean> list) {
        parent.removeAllViews();
        if (list != null && list.size() > 0) {
            int space = DisplayUtil.dp2px(5f);
            int width = (parent.getMeasuredWidth() - space * (lineNum)) / lineNum;
            LinearLayout.LayoutParams llp;
            parent.setVisibility(View.VISIBLE);
            int size = list.size();
            // Rounds the row count up: 5 images give 5 / 3 = 1 plus 1 for the remainder, so 2
            // rows, the second holding indexes 3 and 4 and a Space at index 5.
            int more = size % lineNum > 0 ? 1 : 0;
            int lineSize = size / lineNum + more;
            for (int line = 0; line < lineSize; line++) {
                LinearLayout linear = new LinearLayout(this);
                linear.setOrientation(LinearLayout.HORIZONTAL);
                llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only rows after the first get a top gap.
                if (line != 0)
                    llp.topMargin = space;
                linear.setLayoutParams(llp);
                for (int i = 0; i < lineNum; i++) {
                    int index = line * lineNum + i;
                    llp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    llp.weight = 1;
                    llp.leftMargin = space;
                    llp.rightMargin = space;
                    if (index >= size) {
                        Space s = new Space(this);
                        s.setLayoutParams(llp);
                        linear.addView(s);
                    } else {
                        RatioImageView imageView = new RatioImageView(this);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setRatio(1f);
                        imageView.setLayoutParams(llp);
                        ImageBean bean = list.get(index);
                        PicassoImageUtil.loadImage(this, bean.getImgUrl(), imageView, width, width);
                        linear.addView(imageView);
                    }
                }
                parent.addView(linear);
            }
        } else {
            parent.setVisibility(View.GONE);
        }
    }

    private void initState() {
        // Maps the server state to editState. State 3 splits on whether the end time has passed:
        // an ended activity is treated like a taken-down one (5) and one still running as
        // published (4).
        switch (dataBean.getState()) {
            case 1:
                editState = 1;
                break;
            case 2:
                editState = 2;
                break;
            case 3:
                if (dataBean.getEndTime().getTime() < DateFormatUtil.Instance.currentTimeMillis())
                    editState = 5;
                else//已发布
                    editState = 4;
                break;
            case 4://未通过
                editState = 3;
                break;
            case 6://已下架
                editState = 5;
                break;
        }
        setSubmit();
    }

    private void setSubmit() {
        // Every editState value initState can set lies in 1 to 5, so this index stays inside
        // submitStr.
        submit.setText(submitStr[editState - 1]);
        edit.setText(editState == 1 ? submit2Str[0] : editState == 4 ? submit2Str[2] : submit2Str[1]);
        // Delete is offered only for editState 5, an ended or taken-down activity.
        del.setVisibility(editState == 5 ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.activity_edit, R.id.activity_del})
    public void onViewClicked(View view) {
        // Ignores taps while an unUse or delete request is pending or has already succeeded.
        if (isSubmit)
            return;
        switch (view.getId()) {
            case R.id.activity_edit:
                // Only a published activity (editState 4) gets the take-down request; every other
                // state opens the editor with the full detail bean.
                switch (editState) {
                    case 1:
                    case 2:
                    case 3:
                    case 5://编辑
                        AppPageDispatch.startEditActivity(this, detailBean);
                        return;
                    case 4://下架
                        unUse();
                        return;
                }
                return;
            case R.id.activity_del:
                delete();
                return;
        }
    }

    /**
     * Takes a published activity down by resending all its fields to the add endpoint with state
     * 6, the value initState maps to editState 5. It stops early, before any request, when
     * checkShopInfo rejects the user.
     */
    private void unUse() {
        UserBean bean = getUserInfo();
        if (!checkShopInfo(bean))
            return;
        Map<String, Object> map = new WeakHashMap<>();
        map.put("userId", bean.getId());
        map.put("token", PhoneInfoUtil.getUuid(this));

        map.put("id", dataBean.getId());
        map.put("createType", dataBean.getCreateType());
        map.put("createId", dataBean.getCreateId());
        map.put("name", dataBean.getName());
        map.put("startTime", DateFormatUtil.Instance.getSubmitTime(dataBean.getStartTime()));
        map.put("endTime", DateFormatUtil.Instance.getSubmitTime(dataBean.getEndTime()));
        map.put("placeName", dataBean.getPlaceName());
        map.put("lat", dataBean.getLat());
        map.put("lng", dataBean.getLng());
        map.put("count", dataBean.getCount());
        map.put("signType", dataBean.getSignType());
        map.put("refundType", dataBean.getRefundType());
        map.put("price", dataBean.getPrice());
        map.put("cover", dataBean.getCover());
        map.put("signEndType", dataBean.getSignEndType());
        map.put("signEndTime", DateFormatUtil.Instance.getSubmitTime(dataBean.getSignEndTime()));
        map.put("state", 6);
        map.put("disPos", dataBean.getDisPos());
        map.put("cityCode", dataBean.getCityCode());
        // Set just before sending so a second tap cannot start another request.
        isSubmit = true;
        Post(UrlHelper.AddAct, map, response -> {
            hideProgressDialog();
            if (response.isSuccess()) {
                // On success the id is posted with the refresh tag, which onRefresh below listens
                // for and answers by finishing the screen; isSubmit stays true until then.
                EventBus.getDefault().post(dataBean.getId(), "Event_Refresh_ShopActivity");
            } else {
                snackShow(response.getMsg());
                isSubmit = false;
            }
        }, error -> {
            onErrorResponse(error);
            isSubmit = false;
        });
    }

    /**
     * Deletes the activity by its id. Unlike unUse it shows the progress dialog itself and skips
     * the shop check.
     */
    private void delete() {
        showProgressDialog();
        Map<String, Object> map = new WeakHashMap<>();
        map.put("userId", getUserInfoId());
        map.put("token", PhoneInfoUtil.getUuid(this));
        map.put("actId", dataBean.getId());
        isSubmit = true;
        Post(UrlHelper.DelAct, map, response -> {
            hideProgressDialog();
            if (response.isSuccess()) {
                // The finish tag is the one onFinish below listens for, which closes this screen.
                EventBus.getDefault().post(dataBean.getId(), "Event_Finish_ShopActivity");
            } else {
                snackShow(response.getMsg());
                isSubmit = false;
            }
        }, error -> {
            onErrorResponse(error);
            isSubmit = false;
        });
    }

    /**
     * Ignores the posted id and only closes the screen.
     */
    @Subscriber(tag = "Event_Finish_ShopActivity")
    public void onFinish(int id) {
        finish();
    }

    @Subscriber(tag = "Event_Refresh_ShopActivity")
    public void onRefresh(int id) {
        finish();
    }
}
