/*
 * Membership welcome screen: init sets the title and asks the server for the shop's VIP
 * configuration, posting "Event_Update_OpenVip" with false when a configuration comes back.
 * Tapping the open button picks a dialog from the user's check state, and only the state-7 dialog
 * leads to the openVip request. A successful open posts three events: VIP setting update,
 * open-view update and main tab selection. Each dialog is kept in a field so its own listener can
 * dismiss it.
 */
package com.jaltalor.shop.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.fragment.JaltaLorBaseFragment;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.model.VipConfigStatusBean;
import com.jaltalor.shop.android.widget.AuthingDialog;
import com.jaltalor.shop.android.widget.FinishShopDialog;
import com.jaltalor.shop.android.widget.OpenVipDialog;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

public class VIPFragment extends JaltaLorBaseFragment {
    @BindView(R.id.activity_openvip)
    TextView          activity_openvip;
    @BindView(R.id.actionbar_title)
    TextView actionbarTitle;    private OpenVipDialog     openVipDialog;
    /**
     * Last parsed configuration; stays null until a successful response carries a body.
     */
    private VipConfigStatusBean listBean;

    private AuthingDialog   authingDialog;
    private FinishShopDialog finshshopDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.vip_welcome_fragment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        actionbarTitle.setText("会员制");
        getVipConfig();
    }

    @OnClick({R.id.activity_openvip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_openvip:
                updateState(getUserInfo());
                break;
        }
    }

    /**
     * Sends user id, shop id and the device uuid as token; the error callback does nothing, so a
     * failure posts no event.
     */
    private void getVipConfig() {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("shopId", getUserInfo().getShopId());
        params.put("token", PhoneInfoUtil.getUuid(getActivity()));

        Post(UrlHelper.getVipConfig, params, bean -> {
                    if (bean.isSuccess()) {
                        listBean = bean.parseInfoToObject(VipConfigStatusBean.class);
                        if (listBean != null&&listBean.getConfig()!=null) {
                            EventBus.getDefault().post(false, "Event_Update_OpenVip");
                        }
                    }
                },
                e -> {
                });
    }

    private void updateState(UserBean userInfo) {
        if (userInfo == null) {
            return;
        }
        // work status 3 blocks every action
        if (userInfo.getWorkStatus()!=null&&userInfo.getWorkStatus()==3){
            return;
        }
        // States 0, 1 and 2 show the finish-shop dialog, 3 the authing dialog and 7 the open-VIP
        // dialog; any other state, for example 5, shows nothing.
        switch (userInfo.getCheckState()) {
            case 0:
                showFinishShopDialog();
                break;

            case 1:
            case 2:
                showFinishShopDialog();

                break;

            case 3:
                AuthingShopDialog();
                break;

            case 7:
                showOpenDialog();
                break;

        }
    }

    private void showOpenDialog() {
        openVipDialog = new OpenVipDialog.Builder(getActivity())
                .setListener(new EventObjectListener() {
                    @Override
                    public <T> void onFinish(T t) {
                        // The dialog is closed before the open request starts.
                        openVipDialog.dismiss();
                        openVip();
                    }
                })
                .build();
        ContextUtil.safeShowDialog(openVipDialog, getActivity());
    }

    private void openVip() {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("shopId", getUserInfo().getShopId());
        params.put("token", PhoneInfoUtil.getUuid(getActivity()));

        Post(UrlHelper.openVip, params, bean -> {
                    if (bean.isSuccess()){
                        // Events fire only when the success flag is set and the message matches
                        // this exact text; a success with any other message posts nothing.
                        if (bean.getMsg().equals("操作成功")){
                            EventBus.getDefault().post(true, "Event_Update_VipSet");
                            EventBus.getDefault().post(false, "Event_Update_OpenVip");
                            // Asks the main screen to select the tab at index 2.
                            EventBus.getDefault().post(2, "Event_Select_MainTabIndex");
                        }
                    }
                },
                e -> {
                });
    }

    private void AuthingShopDialog() {
        authingDialog = new AuthingDialog.Builder(getActivity())
                .setListener(new EventObjectListener() {
                    @Override
                    public <T> void onFinish(T t) {
                        authingDialog.dismiss();
                    }
                })
                .build();
        ContextUtil.safeShowDialog(authingDialog, getActivity());
    }

    private void showFinishShopDialog() {
        finshshopDialog = new FinishShopDialog.Builder(getActivity(), "想要更多客户？\n请先完善您的店铺信息")
                .setListener(new EventObjectListener() {
                    @Override
                    public <T> void onFinish(T t) {
                        finshshopDialog.dismiss();
                        // Confirming closes the dialog and opens the service protocol page.
                        AppPageDispatch.startServiceProtocol(getActivity());
                    }
                })
                .build();
        ContextUtil.safeShowDialog(finshshopDialog, getActivity());
    }
}
