/*
 * Edits a shop's list of VIP benefits and saves it to the server. Five fixed inputs and any rows
 * added with addqy are read in order; each non-empty one becomes a BenefitBean with a sequence
 * number. The list is sent as JSON together with the on/off state of the switch. Saving starts
 * either from the save button or from any toggle of the switch. On a successful reply the activity
 * posts "Event_Update_VipSet" and closes.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.widget.SwitchView;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.VipConfigStatusBean;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.http.UrlHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

public class VipCardQYSetActivity extends JaltaLorBaseActivity {

    @BindView(R.id.actionbar_title)
    TextView actionbarTitle;
    @BindView(R.id.actionbar_right_two)
    TextView actionbar_right_two;
    @BindView(R.id.item_service_switchview)
    SwitchView switchView;
    @BindView(R.id.qy1)
    EditText qy1;
    @BindView(R.id.qy2)
    EditText qy2;
    @BindView(R.id.qy3)
    EditText qy3;
    @BindView(R.id.qy4)
    EditText qy4;
    @BindView(R.id.qy5)
    EditText qy5;
    @BindView(R.id.addqy)
    LinearLayout addqy;
    @BindView(R.id.contentlay)
    LinearLayout contentlay;

    /**
     * Taken from the intent under "KEY_OBJECT"; only its config id is used, as configId in every
     * save.
     */
    private VipConfigStatusBean listBean;
    /**
     * Shared by every save; each caller clears it first, otherwise a second save would send the
     * earlier entries again.
     */
    private List<BenefitBean> blist = new ArrayList<>();

    /**
     * Holds the JSON of the last list built, sent as the jsonListStr parameter.
     */
    private String jsonListStr;

    @Override
    protected int getLayoutResId() {

        return R.layout.vipsetqycard;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        actionbarTitle.setText("会员权益");
        actionbar_right_two.setText("保存");
        actionbar_right_two.setVisibility(View.VISIBLE);
        listBean = getIntent().getParcelableExtra("KEY_OBJECT");
        UIinit(listBean);
    }

    private void UIinit(VipConfigStatusBean listBean) {
        // Each toggle saves at once; setOpened runs first so benefitsOpenFlag sends the state the
        // user just chose.
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                switchView.setOpened(true);
                blist.clear();
                saveBenefitsConfig();
            }

            @Override
            public void toggleToOff(SwitchView view) {
                switchView.setOpened(false);
                blist.clear();
                saveBenefitsConfig();
            }
        });
    }

    @OnClick({R.id.actionbar_right_two, R.id.addqy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addqy:
                // Each added row is inflated from qy_item with no parent and appended;
                // saveBenefitsConfig expects it to contain itemlay with an EditText as its second
                // child.
                View viewchild = View.inflate(this, R.layout.qy_item, null);
                contentlay.addView(viewchild);
                break;
            case R.id.actionbar_right_two:
                blist.clear();
                saveBenefitsConfig();
                break;
        }
    }

    /**
     * Gson writes each instance as an object with content and seq.
     */
    public class BenefitBean {
        private String content;
        private int seq;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getSeq() {
            return seq;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }
    }

    /**
     * Builds the list from inputs in display order, keeping gaps in the numbers. Example: qy1 and
     * qy3 filled, qy2, qy4 and qy5 empty, and three extra rows of which the first and third are
     * filled give seq 1, 3, 6 and 8.
     */
    private void saveBenefitsConfig() {
        if (UtilityTool.isNotNull(qy1.getText().toString())) {
            BenefitBean bean = new BenefitBean();
            bean.setContent(qy1.getText().toString());
            bean.setSeq(1);
            blist.add(bean);
        }
        if (UtilityTool.isNotNull(qy2.getText().toString())) {
            BenefitBean bean = new BenefitBean();
            bean.setContent(qy2.getText().toString());
            bean.setSeq(2);
            blist.add(bean);
        }
        if (UtilityTool.isNotNull(qy3.getText().toString())) {
            BenefitBean bean = new BenefitBean();
            bean.setContent(qy3.getText().toString());
            bean.setSeq(3);
            blist.add(bean);
        }
        if (UtilityTool.isNotNull(qy4.getText().toString())) {
            BenefitBean bean = new BenefitBean();
            bean.setContent(qy4.getText().toString());
            bean.setSeq(4);
            blist.add(bean);
        }
        if (UtilityTool.isNotNull(qy5.getText().toString())) {
            BenefitBean bean = new BenefitBean();
            bean.setContent(qy5.getText().toString());
            bean.setSeq(5);
            blist.add(bean);
        }
        // rows added through addqy; the input is the second child of each row's itemlay
        for (int qycount = 0; qycount < contentlay.getChildCount(); qycount++) {
            // A row without itemlay, or with a non-EditText second child, throws here and nothing
            // is sent.
            LinearLayout qylay = (LinearLayout) contentlay.getChildAt(qycount).findViewById(R.id.itemlay);
            EditText qy = (EditText) qylay.getChildAt(1);
            if (UtilityTool.isNotNull(qy.getText().toString())) {
                BenefitBean bean = new BenefitBean();
                bean.setContent(qy.getText().toString());
                // Extra rows are numbered after the five fixed inputs by their position, so the
                // first extra row always gets seq 6.
                bean.setSeq(5 + qycount + 1);
                blist.add(bean);
            }

        }
        jsonListStr = new Gson().toJson(blist);
        Map<String, Object> params = new WeakHashMap<>();
        // The request identifies the user, the shop and the device token as well as the config
        // being saved.
        params.put("userId", getUserInfoId());
        params.put("shopId", getUserInfo().getShopId());
        params.put("token", PhoneInfoUtil.getUuid(VipCardQYSetActivity.this));
        params.put("configId", listBean.getConfig().getId());
        params.put("jsonListStr", jsonListStr);
        // 1 when the switch is open, 0 when it is closed.
        params.put("benefitsOpenFlag", switchView.isOpened() ? 1 : 0);

        // The activity closes only when the reply reports success and its message is exactly
        // "操作成功"; otherwise it stays open with the inputs unchanged.
        Post(UrlHelper.saveBenefits, params, response -> {
            if (response.isSuccess() && response.getMsg().equals("操作成功")) {
                // Posts true under "Event_Update_VipSet" so subscribers to that tag can reload.
                EventBus.getDefault().post(true, "Event_Update_VipSet");
                finish();
            }
        }, error -> {

        });

    }


}
