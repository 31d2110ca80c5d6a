/*
 * Shows a read-only summary of a draw with several awards and lets the user close it from this
 * screen. init reads the draw passed under "KEY_OBJECT", fills the condition, time, linked
 * activity, image and description, and inflates one disabled row per award into content. The close
 * button leads through OnClick to getdown, which posts the close request and, on success,
 * broadcasts three tagged events, returns RESULT_OK and finishes.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.widget.RatioImageView;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.model.LottryListDetailBean;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

public class LottryGetDownHighActivity extends ChoosePhotoActivity {
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.lottry_time)
    TextView lottry_time;
    @BindView(R.id.lottry_act)
    TextView lottry_act;
    @BindView(R.id.lottry_content)
    TextView lottry_content;
    @BindView(R.id.timelay)
    LinearLayout timelay;
    @BindView(R.id.actlay)
    LinearLayout actlay;
    @BindView(R.id.condition_tv)
    TextView condition_tv;
    @BindView(R.id.getdown)
    TextView getdown;
    @BindView(R.id.image)
    RatioImageView image;

    /**
     * Filled in init and reused by getdown; both assume it is non-null with at least one award.
     */
    private LottryListDetailBean preBean;

    /**
     * "0" marks a draw that runs automatically at its time; any other value marks a manual on-site
     * draw.
     */
    private String drawType = "0";
    private String drawTypeDes = "到达开奖时间，自动开奖";


    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("高级抽奖");

        // A missing extra gives null here, and the next line then throws a NullPointerException.
        preBean = getIntent().getParcelableExtra("KEY_OBJECT");
        drawType = String.valueOf(preBean.getDrawAct().getDrawType());
        condition_tv.setText(preBean.getDrawAct().getDrawType() == 0 ? "到达开奖时间，自动开奖" : "成功报名活动，现场手动开奖");
        lottry_time.setText(preBean.getDrawAct().getDrawTime());
        if (preBean.getDrawAct().getBdAct() != null) {
            lottry_act.setText(preBean.getDrawAct().getBdAct().getName());
        }

        PicassoImageUtil.loadImage(LottryGetDownHighActivity.this, FileHttpUtil.getImgUrl(preBean.getDrawAct().getImg()), R.drawable.prize, image);
        // Exactly one row is visible: type "0" shows the time row, and for example "1" shows the
        // activity row.
        if ("0".equals(drawType)) {
            timelay.setVisibility(View.VISIBLE);
            actlay.setVisibility(View.GONE);
        } else {
            timelay.setVisibility(View.GONE);
            actlay.setVisibility(View.VISIBLE);
        }
        // Each award adds one row, so a draw with three awards gets three rows in order; an empty
        // list adds none.
        for (LottryListDetailBean.LottrydrawActBean.AwardListItemBean lottryList : preBean.getDrawAct().getAwardList()) {
            // A null parent inflates the row detached, and it is attached by addView below.
            View view = View.inflate(LottryGetDownHighActivity.this, R.layout.activity_highlottry_item, null);
            EditText lottry_name = ((EditText) view.findViewById(R.id.lottry_name));
            EditText lottry_pinname = (EditText) view.findViewById(R.id.lottry_pinname);
            EditText lottry_num = (EditText) view.findViewById(R.id.lottry_num);
            lottry_name.setText(lottryList.getTitle());
            lottry_pinname.setText(lottryList.getName());
            // Concatenating with "" makes the count a String, since setText with an int would look
            // it up as a resource id.
            lottry_num.setText("" + lottryList.getCount());
            // The fields are disabled because this screen only displays the awards.
            lottry_name.setEnabled(false);
            lottry_pinname.setEnabled(false);
            lottry_num.setEnabled(false);
            content.addView(view);
        }
        // A positive getOrderNum hides the close button, so getdown can't be reached from this
        // screen.
        if (preBean.getcMap().getOrderNum() > 0) {
            getdown.setVisibility(View.GONE);
        }
        // The description is set after the award rows; an empty content leaves the field blank.
        lottry_content.setText(preBean.getDrawAct().getContent());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_highlottry_getdown;

    }


    @OnClick({R.id.getdown})
    public void OnClick(View v) {
        if (v.getId() == R.id.getdown) {
            getdown();
        }
    }


    /**
     * Closes the draw using the first award's dId as the draw id, even when there are several
     * awards. The button is enabled again after a failure.
     */
    private void getdown() {
        showProgressDialog("操作中……", false);
        // Disabling the button blocks repeat requests while this one runs; both failure paths
        // enable it again.
        getdown.setEnabled(false);
        showProgressDialog("加载中……");
        Map params = new WeakHashMap();
        params.put("shopId", getUserInfo().getShopId());
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(LottryGetDownHighActivity.this));
        // Only the first award's dId is sent, so an empty award list throws here before any
        // request is made.
        params.put("id", preBean.getDrawAct().getAwardList().get(0).getdId());

        // The first callback handles a server response, the second a request error.
        Post(UrlHelper.setClose, params, (ResponseBean bean) -> {
            hideProgressDialog();
            if (bean.isSuccess()) {
                // All three events carry the same dId and reach only subscribers registered with
                // the matching tag.
                EventBus.getDefault().post(preBean.getDrawAct().getAwardList().get(0).getdId(), "Event_Refresh_LottryActivity");
                EventBus.getDefault().post(preBean.getDrawAct().getAwardList().get(0).getdId(), "Event_Finish_LottryActivity");
                EventBus.getDefault().post(preBean.getDrawAct().getAwardList().get(0).getdId(), "Event_Refresh_LottryTest");
                setResult(RESULT_OK);
                finish();
            } else {
                // A failed response keeps the screen open and lets the user retry.
                getdown.setEnabled(true);
                showGetDataErrorDialog(bean.getMsg());
            }

        }, (Throwable e) -> {
            // An error that arrives after the activity is gone is ignored, so no dialog is shown
            // on a dead screen.
            if (!isAlive()) {
                return;
            }
            if (progressIsShow()) {
                hideProgressDialog();
            }
            getdown.setEnabled(true);
            showGetDataErrorDialog(getErrorMsg(e));
        });
    }
}
