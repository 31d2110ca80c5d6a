/*
 * Lets a shop set up its member-benefit list: it shows two switches from the config passed in the
 * intent, loads the shop's benefit activities into a swipe-to-delete list, and lets the user
 * delete an entry, open the add screen or save. Each switch toggle saves both flags at once
 * without leaving the screen, while the save button saves and closes the screen when the server
 * reports success. A successful delete, or an event tagged Event_Update_VipFLSet, reloads the
 * list, and a successful save posts Event_Update_VipSet. Every server call goes through the base
 * class's Post with the user id, shop id and device token.
 */
package com.jaltalor.shop.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.widget.SwitchView;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.VipFLDataAdapter;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.VipConfigStatusBean;
import com.jaltalor.shop.android.model.VipSelectedBean;
import com.jaltalor.shop.android.widget.CloseVipDialog;
import com.jaltalor.shop.android.widget.OpenVipDialog;
import com.jaltalor.shop.android.widget.SideSlipListView;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class VipCardFLSetActivity extends JaltaLorBaseActivity {

    @BindView(R.id.actionbar_title)
    TextView actionbarTitle;
    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    @BindView(R.id.listView)
    SideSlipListView listView;//自定义listView
    @BindView(R.id.item_service_switchview)
    SwitchView switchView;//会员福利开关
    @BindView(R.id.item_switchview)
    SwitchView item_switchview;//列表展开
    @BindView(R.id.add_fl)
    ImageView add_fl;

    private CloseVipDialog closeVipDialog;
    private OpenVipDialog openVipDialog;

    private boolean isGetData = false;
    private boolean isShow = false;
    private boolean isInit = false;
    /**
     * pageIndex and pageSize are never changed here, so every list request asks for page 1 with up
     * to 1000 entries.
     */
    private int pageIndex = 1;
    private int pageSize = 1000;
    private VipFLDataAdapter mAdapter;

    /**
     * Config object received in the intent under KEY_OBJECT; it supplies the initial switch states
     * and the configId for saving, and it is passed on to the add screen.
     */
    private VipConfigStatusBean listBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.vipsetflcard;
    }


    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        actionbarTitle.setText("会员福利");

        actionbarRight.setText("保存");
        actionbarRight.setVisibility(View.VISIBLE);

        //初始化会员福利开关
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                switchView.setOpened(true);
                saveAct(false);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                switchView.setOpened(false);
                saveAct(false);
            }
        });

        //初始化会员福利列表展开开关
        item_switchview.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                item_switchview.setOpened(true);
                saveAct(false);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                item_switchview.setOpened(false);
                saveAct(false);
            }
        });

        // saveAct and the add button both rely on listBean being set here.
        listBean = getIntent().getParcelableExtra("KEY_OBJECT");
        //根据配置设置开关状态
        if (listBean.getConfig() != null){
            // Any nonzero flag counts as on; saveAct writes the state back as 1 or 0.
            switchView.setOpened(listBean.getConfig().getActOpenFlag() != 0);
            item_switchview.setOpened(listBean.getConfig().getShowVipActFlag() != 0);
        }


        mAdapter = new VipFLDataAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new TestItemClick());

        // The adapter calls this when an item's delete action is used, passing that item's bean.
        mAdapter.setDeleteListener(new EventObjectListener() {
            @Override
            public <T> void onFinish(T obj) {
                // 立即关闭左滑
                listView.changeToNormal();
                VipSelectedBean.VipSelectedLinkItemBean linkItemBean = (VipSelectedBean.VipSelectedLinkItemBean) obj;
                // Deletion is by the item's vipActId; the list is refreshed only after the server
                // confirms the delete.
                fldelAct(linkItemBean.getVipActId());
            }
        });
        // The first load runs after the adapter is attached, so the result has an adapter to go
        // into.
        getLinkActListByShopIdNew2();
    }

    @Subscriber(tag = "Event_Update_VipFLSet")
    private void updateFl(boolean isUpdate) {
        getLinkActListByShopIdNew2();
    }

    //获取会员福利活动列表数据
    private void getLinkActListByShopIdNew2() {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("shopId", getUserInfo().getShopId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        // The types list and both flags are fixed, so every reload sends the same query.
        params.put("types","1,2,3,4,7");
        params.put("vipListFlag", 1);
        params.put("showAllFlag", 1);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageIndex);
        String url = UrlHelper.getLinkActListByShopIdNew2;
        Post(url,params,bean->{
            // On success the adapter's data is replaced with the returned link list as a whole.
            if (bean.isSuccess()){
                VipSelectedBean data = bean.parseInfoToObject(VipSelectedBean.class);
                mAdapter.setDatas(data.getLinkList());
            }
        },error->{

        });
    }


    //删除福利
    private void fldelAct(int id) {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("shopId", getUserInfo().getShopId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("id", id);

        String url = UrlHelper.fldelAct;
        Post(url,params,bean->{
            if (bean.isSuccess()){
                // Calls the event handler directly to reload, instead of posting an event.
                updateFl(true);
            }
        },error->{

        });
    }

    @OnClick({R.id.add_fl,R.id.actionbar_right})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.add_fl:
                //跳转到添加福利界面
                startActivity(new Intent(this, VipCardAddFLActivity.class).putExtra("KEY_OBJECT",listBean));
                break;
            // This is the last case, so no break is needed.
            case R.id.actionbar_right:
                //保存
                saveAct(true);
        }
    }

    //保存
    private void saveAct(boolean isFinish) {
        Map<String, Object> params = new WeakHashMap<>();
        // Nothing is saved when the intent object has no config, since there is no id to send.
        if (listBean.getConfig() == null) {
            return;
        }
        // Both switches are sent together with the config id, whichever one changed, as 1 for on
        // and 0 for off.
        params.put("configId", listBean.getConfig().getId());
        params.put("actOpenFlag", switchView.isOpened() ? 1 : 0);
        params.put("showVipActFlag",item_switchview.isOpened() ? 1 : 0);
        params.put("userId", getUserInfoId());
        params.put("shopId", getUserInfo().getShopId());
        params.put("token", PhoneInfoUtil.getUuid(this));

        String url = UrlHelper.saveAct;
        Post(url,params,bean->{
            // Success needs both the success flag and a message equal to the fixed text; only then
            // is Event_Update_VipSet posted with true, and the screen closes only when isFinish is
            // true, as it is for the save button.
            if (bean.isSuccess() && bean.getMsg().equals("操作成功")){
                EventBus.getDefault().post(true,"Event_Update_VipSet");

                if (isFinish) {
                    finish();
                }
            }
        },error->{

        });



    }

    /**
     * Builds a dialog whose callback dismisses it and turns the benefit switch off; the switch
     * changes only when that callback runs.
     */
    private void showCloseDialog() {
        closeVipDialog = new CloseVipDialog.Builder(this)
                .setListener(new EventObjectListener() {
                    @Override
                    public <T> void onFinish(T obj) {
                        closeVipDialog.dismiss();
                        switchView.setOpened(false);
                    }
                }).build();
        ContextUtil.safeShowDialog(closeVipDialog, this);
    }

    /**
     * Builds a dialog whose callback dismisses it and turns the benefit switch on.
     */
    private void showOpenDialog() {
        openVipDialog = new OpenVipDialog.Builder(this)
                .setListener(new EventObjectListener() {
                    @Override
                    public <T> void onFinish(T obj) {
                        openVipDialog.dismiss();
                        switchView.setOpened(true);
                    }
                }).build();
        ContextUtil.safeShowDialog(openVipDialog, this);
    }

    private class TestItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            mAdapter.getCount();
        }
    }

}
