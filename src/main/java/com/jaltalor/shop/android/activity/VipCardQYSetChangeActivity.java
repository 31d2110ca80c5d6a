/*
 * Shows a VIP card's benefit list for viewing and editing, and saves the list or its on/off flag
 * to the server. init reads a VipConfigStatusBean from the intent, and UIinit builds one read-only
 * row per stored benefit inside contentlay. The header button switches between edit mode, which
 * unlocks the rows and shows addqy, and saving. Saving rebuilds the list from the non-blank rows
 * and compares its JSON with the stored list. If they match it simply closes; otherwise it calls
 * saveBenefitsConfig. Both server calls post true under Event_Update_VipSet on success.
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

public class VipCardQYSetChangeActivity extends JaltaLorBaseActivity {

    @BindView(R.id.actionbar_title)
    TextView actionbarTitle;
    @BindView(R.id.actionbar_right_two)
    TextView actionbar_right_two;
    @BindView(R.id.contentlay)
    LinearLayout contentlay;
    @BindView(R.id.addqy)
    LinearLayout addqy;

    /**
     * Benefits collected from the rows at the last save, rebuilt from scratch on each save.
     */
    private List<BenefitBean> blist = new ArrayList<>();
    /**
     * JSON form of blist, kept as a field because saveBenefitsConfig sends it.
     */
    private String jsonListStr;
    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);

        actionbarTitle.setText("会员权益");
        actionbar_right_two.setText("修改");
        actionbar_right_two.setVisibility(View.VISIBLE);

        // UIinit dereferences this bean and its config with no null checks, so the intent must
        // carry a VipConfigStatusBean under KEY_OBJECT.
        listBean = getIntent().getParcelableExtra("KEY_OBJECT");

        UIinit(listBean);
    }

    private VipConfigStatusBean listBean;
    @BindView(R.id.item_service_switchview)
    SwitchView switchView;

    private void UIinit(VipConfigStatusBean listBean){//初始化

        // A day is 86,400,000 ms, so monthTime is 2,592,000,000 ms, which fits in a long. Editing
        // is enabled only when the last benefit edit is more than 30 such days old.
        long dayTime = 24 * 60 * 60 * 1000;

        long monthTime = dayTime * 30;

        // A blank last-edit time becomes 0, which always lies more than 30 days before now, so the
        // button is enabled. For an edit 10 days ago, setTime + 30 days is about 20 days ahead, so
        // the button is disabled.
        long setTime =  UtilityTool.isNotNull(listBean.getConfig().getLastEditBenefitsTime())?UtilityTool.getDefineTimeLong(listBean.getConfig().getLastEditBenefitsTime(),"yyyy-MM-dd HH:mm:ss"):0L;
        if(setTime+monthTime < System.currentTimeMillis()) {

            actionbar_right_two.setEnabled(true);
            addqy.setVisibility(View.GONE);
            actionbar_right_two.setVisibility(View.VISIBLE);
        }else {
            actionbar_right_two.setEnabled(false);
            addqy.setVisibility(View.GONE);
            actionbar_right_two.setVisibility(View.VISIBLE);
        }

        // Any nonzero flag counts as on. The listener is attached only after setOpened, so the
        // initial state cannot trigger a server call.
        switchView.setOpened(listBean.getConfig().getBenefitsOpenFlag() != 0);
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                // Each toggle sends the new flag straight to the server, whether or not the screen
                // is in edit mode.
                openBenefit(true);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                openBenefit(false);
            }
        });

        // Rows are labelled by position (权益1, 权益2, ...) rather than by stored seq, and they stay
        // disabled until edit mode.
        for(int i =0;i<listBean.getConfig().getBenefitsList().size();i++){

            View view = View.inflate(this,R.layout.qy_item,null);

            LinearLayout lay = (LinearLayout)view.findViewById(R.id.itemlay);

            // qy_item's itemlay must hold the label TextView at index 0 and the EditText at index
            // 1. onClick reads the rows the same way.
            TextView ety = (TextView)lay.getChildAt(0);

            EditText ql =(EditText)lay.getChildAt(1);


            ety.setText("权益"+(i+1));
            ql.setEnabled(false);
            ql.setText(listBean.getConfig().getBenefitsList().get(i).getContent());

            contentlay.addView(view);
        }

    }


    @OnClick({R.id.actionbar_right_two,R.id.addqy})
    public void onClick(View view){

        switch (view.getId()){
            case R.id.actionbar_right_two:
                // The button text doubles as the mode flag. 修改 (edit) switches to edit mode, and
                // any other text means save.
                if("修改".equals(actionbar_right_two.getText().toString())){
                    actionbar_right_two.setText("保存");
                    addqy.setVisibility(View.VISIBLE);
                    for(int i=0;i<contentlay.getChildCount();i++){

                        LinearLayout lay = (LinearLayout)contentlay.getChildAt(i).findViewById(R.id.itemlay);
                        EditText ql =(EditText)lay.getChildAt(1);
                        ql.setEnabled(true);
                    }
                }else {

                    // Cleared first so that a repeated save does not append to the previous
                    // attempt's rows.
                    blist.clear();
                    //这里检测editText 是否为空
                    for (int j = 0; j< contentlay.getChildCount(); j++) {
                        LinearLayout lay2 = (LinearLayout)contentlay.getChildAt(j).findViewById(R.id.itemlay);
                        EditText ql2 = (EditText) lay2.getChildAt(1);
                        if (UtilityTool.isNotNull(ql2.getText().toString())) {
                            BenefitBean bean = new BenefitBean();
                            bean.setContent(ql2.getText().toString());
                            // seq is renumbered over the kept rows, so blank rows leave no gaps.
                            // Rows A, empty, B give A with seq 1 and B with seq 2.
                            bean.setSeq(blist.size()+1);
                            blist.add(bean);
                        }
                    }


                    Gson gson = new Gson();
                    jsonListStr = gson.toJson(blist);

                    // The stored list is copied into the same BenefitBean shape so both lists
                    // serialize alike and can be compared as strings.
                    List<BenefitBean> list1 = new ArrayList<>();
                    for (int i = 0; i < listBean.getConfig().getBenefitsList().size(); i++) {
                        BenefitBean beanta = new BenefitBean();
                        beanta.setContent(listBean.getConfig().getBenefitsList().get(i).getContent());
                        beanta.setSeq(listBean.getConfig().getBenefitsList().get(i).getSeq());
                        list1.add(beanta);
                    }

                    //与原有权益相同则不保存，直接关闭
                    String jsonArray = gson.toJson(list1);

                    // The strings match only if contents and seq agree in the same order; then
                    // nothing is sent. Any reordering or renumbering counts as a change.
                    if(jsonArray.equals(jsonListStr)){
                        finish();
                        return;
                    }
                    saveBenefitsConfig();

                }
                break;
            case R.id.addqy:

                View inflate = View.inflate(this, R.layout.qy_item, null);

                LinearLayout lay = (LinearLayout)inflate.findViewById(R.id.itemlay);

                TextView ety = (TextView)lay.getChildAt(0);

                EditText ql =(EditText)lay.getChildAt(1);

                // New rows continue the label numbering: with three rows present, the new one is
                // 权益4. Its text reaches blist only at the next save.
                ety.setText("权益"+(contentlay.getChildCount()+1));
                contentlay.addView(inflate);
                break;
        }
    }
    /**
     * One benefit as sent in jsonListStr: its text and its 1-based position.
     */
    public class BenefitBean{

        /**
         * content : 赠送咖啡
         * seq : 1
         */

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
     * Sends the whole new list together with the switch's current state, so saving also writes the
     * open flag.
     */
    private void saveBenefitsConfig(){

        Map<String,Object> map = new WeakHashMap<>();
        map.put("userId",getUserInfoId());
        map.put("shopId",getUserInfo().getShopId());
        map.put("token",PhoneInfoUtil.getUuid(this));
        map.put("configId",listBean.getConfig().getId());
        map.put("jsonListStr",jsonListStr);
        map.put("benefitsOpenFlag",switchView.isOpened()?1:0);
        Post(UrlHelper.saveBenefits, map, responseBean->{
            if(responseBean.isSuccess()){
                // The activity closes only when the response succeeds and its message is exactly
                // 操作成功. Otherwise it stays open, and the error callback does nothing.
                if(responseBean.getMsg().equals("操作成功")){
                    EventBus.getDefault().post(true,"Event_Update_VipSet");
                    finish();
                }
            }

        }, error -> {

        });



    }

    private void openBenefit(final boolean isOpen){

        Map<String,Object> map = new WeakHashMap<>();
        map.put("userId",getUserInfoId());
        map.put("shopId",getUserInfo().getShopId());
        map.put("configId",listBean.getConfig().getId());
        map.put("benefitsOpenFlag",isOpen?1:0);
        map.put("token",PhoneInfoUtil.getUuid(this));
        Post(UrlHelper.setBenefitsOpenFlag, map, responseBean->{
            if(responseBean.isSuccess()){
                if(responseBean.getMsg().equals("操作成功")){
                    // The switch is set to isOpen only once the server confirms with 操作成功.
                    switchView.setOpened(isOpen);
                    EventBus.getDefault().post(true,"Event_Update_VipSet");

                }
            }

        }, error -> {

        });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.vipsetchangeqycard;
    }
}
