/*
 * Shows the draw results for one prize-draw activity that arrives in the intent under
 * "KEY_OBJECT". It loads the activity image and adds one row per award to lottry_content. An
 * undrawn award's row lets the user trigger its draw on the server. A drawn award's row opens the
 * winners screen instead. A successful draw posts refresh events and switches that row to the
 * drawn look in place. The top-right action opens a big-screen view with the same object.
 */
package com.jaltalor.shop.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.widget.RatioImageView;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.LottryListDetailBean;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

/**
 * 抽奖开奖信息
 */

public class LottryOpenInfoActivity extends ChoosePhotoActivity {

    @BindView(R.id.actionbar_right)
    TextView actionbarRight;

    @BindView(R.id.image)
    RatioImageView image;

    @BindView(R.id.lottry_content)
    LinearLayout lottry_content;

    private LottryListDetailBean preBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lottry_openinfo;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        setActionbarTitle("开奖信息");
        // init dereferences preBean and its draw activity without null checks, so the launching
        // screen must supply this extra.
        preBean = getIntent().getParcelableExtra("KEY_OBJECT");

        // Only draw type 1 reveals the right-hand action; any other type leaves it as the layout
        // defines it.
        if (preBean.getDrawAct().getDrawType() == 1) {
            actionbarRight.setText("大屏抽奖");
            actionbarRight.setVisibility(View.VISIBLE);
        }

        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(preBean.getDrawAct().getImg()), R.drawable.prize, image);

        // The loop index is stored as a tag on both row buttons, because the click listeners run
        // later and must look the award up again.
        for (int i = 0; i < preBean.getDrawAct().getAwardList().size(); i++) {
            final View itemview = View.inflate(this, R.layout.listitem_lottry_openinfo, null);
            TextView lottry_title = itemview.findViewById(R.id.lottry_title);
            TextView lottry_name = itemview.findViewById(R.id.lottry_name);
            TextView lottry_num = itemview.findViewById(R.id.lottry_num);
            TextView lottry_state = itemview.findViewById(R.id.lottry_state);
            TextView lottry_gets = itemview.findViewById(R.id.lottry_gets);

            lottry_title.setText(preBean.getDrawAct().getAwardList().get(i).getTitle() + "：");
            lottry_name.setText(preBean.getDrawAct().getAwardList().get(i).getName());
            lottry_num.setText("数量：" + preBean.getDrawAct().getAwardList().get(i).getCount());
            // State 0 means not yet drawn: the row gets an enabled "click to draw" button and a
            // hidden winners link. Any other state gets a disabled "drawn" label and a visible
            // winners link.
            if (preBean.getDrawAct().getAwardList().get(i).getState() == 0) {
                lottry_state.setBackgroundResource(R.drawable.radius_input_rectangle_blue);
                lottry_state.setText("点击开奖");
                lottry_state.setEnabled(true);
                lottry_gets.setVisibility(View.GONE);
            } else {
                lottry_state.setBackgroundResource(R.drawable.radius_input_rectangle_gray);
                lottry_state.setText("已开奖");
                lottry_state.setEnabled(false);
                lottry_gets.setVisibility(View.VISIBLE);
            }

            lottry_content.addView(itemview);

            lottry_gets.setTag(i);
            lottry_state.setTag(i);
            lottry_gets.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is read back as text and parsed, e.g. tag 2 becomes "2", then index
                    // 2 in the award list.
                    String index = v.getTag().toString();
                    startActivity(new Intent(LottryOpenInfoActivity.this, LottryGetInfoActivity.class).putExtra("KEY_OBJECT", preBean).putExtra("KEY_Item", (Parcelable) preBean.getDrawAct().getAwardList().get(Integer.valueOf(index))));
                }
            });
            lottry_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String index = v.getTag().toString();
                    // The row view is passed along so the success callback can restyle this exact
                    // row; the award's dId is sent as actId and its id as awardId.
                    handLuckDraw(itemview, preBean.getDrawAct().getAwardList().get(Integer.valueOf(index)).getdId(), preBean.getDrawAct().getAwardList().get(Integer.valueOf(index)).getId());
                }
            });
        }
    }

    // 手动触发开奖
    private void handLuckDraw(final View itemView, int actId, int awardId) {

        showProgressDialog("加载中……");
        // Request parameters combine the logged-in user, a device id sent as token, and the shop
        // of that user with the chosen activity and award.
        Map<String, Object> map = new WeakHashMap<>();
        map.put("userId", getUserInfoId());
        map.put("token", PhoneInfoUtil.getUuid(this));
        map.put("actId", actId);
        map.put("awardId", awardId);
        map.put("shopId", getUserInfo().getShopId());

        // The callbacks hide the progress dialog on every outcome: success, server-reported
        // failure and request error.
        Post(UrlHelper.handLuckDraw, map, bean -> {
            hideProgressDialog();
            if (bean.isSuccess()) {
                // Both refresh events carry the dId of the first award in the list as payload,
                // under two different tags.
                EventBus.getDefault().post(preBean.getDrawAct().getAwardList().get(0).getdId(), "Event_Refresh_LottryActivity");
                EventBus.getDefault().post(preBean.getDrawAct().getAwardList().get(0).getdId(), "Event_Refresh_LottryTest");
                // The same drawn styling as in init is applied to the clicked row, so the list
                // changes without a reload.
                TextView lottry_state = itemView.findViewById(R.id.lottry_state);
                TextView lottry_gets = itemView.findViewById(R.id.lottry_gets);
                lottry_state.setBackgroundResource(R.drawable.radius_input_rectangle_gray);
                lottry_state.setText("已开奖");
                lottry_state.setEnabled(false);
                lottry_gets.setVisibility(View.VISIBLE);
            } else {
                showGetDataErrorDialog(bean.getMsg());
            }
        }, e -> {
            hideProgressDialog();
            showGetDataErrorDialog(getErrorMsg(e));
        });
    }

    /**
     * Only the right-hand action is routed here; the id check matches the single bound view.
     */
    @OnClick({R.id.actionbar_right})
    public void OnClick(View v) {
        if (v.getId() == R.id.actionbar_right) {
            startActivity(new Intent(this, LottryBigScreenInfoActivity.class).putExtra("KEY_OBJECT", preBean));
        }
    }
}
