/*
 * Shows a marketing welcome page whose single button runs updateState with the current user.
 * Depending on check state, this either shows a shop dialog or stores a preference and posts two
 * events.
 */
package com.jaltalor.shop.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.fragment.JaltaLorBaseFragment;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.widget.AuthingDialog;
import com.jaltalor.shop.android.widget.FinishShopDialog;
import com.jaltalor.shop.android.widget.OpenVipDialog;

import org.simple.eventbus.EventBus;

public class WelcomeMarketFragment extends JaltaLorBaseFragment {
    @BindView(R.id.actionbar_title)
    TextView actionbarTitle;
    @BindView(R.id.activity_openmarket)
    TextView activity_openmarket;
    private OpenVipDialog openVipDialog;
    private FinishShopDialog finshshopDialog;
    private AuthingDialog authingDialog;
    @Override
    protected int getLayoutResId() {
        return R.layout.market_welcome_fragment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        actionbarTitle.setText("营销推广");

    }

    @OnClick({R.id.activity_openmarket})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_openmarket:
                updateState(getUserInfo());
                break;
            default:
                break;
        }
    }
    private void updateState(UserBean userBean) {
        if (userBean == null) return;
        // Work status 3 ends the click with no dialog and no events; a null work status counts as
        // not 3.
        if (userBean.getWorkStatus() != null && userBean.getWorkStatus() == 3) return;
        // States 0, 1 and 2 show the finish-shop dialog, 3 shows the authing dialog, 7 takes the
        // event branch, and any other state does nothing.
        switch (userBean.getCheckState()) {
            case 0:
                showFinishShopDialog();
                break;
            case 3:
                AuthingShopDialog();
                break;
            case 1:
            case 2:
                showFinishShopDialog();
                break;
            case 7:
                // The preference is written before the events are posted, so handlers of those
                // events already see "welcomeMarket" as "false".
                UtilityTool.saveStringToMainSP(getActivity(), "welcomeMarket", "false");
                // Posts false under "Event_Update_MarketVip" and 3 under
                // "Event_Select_MainTabIndex" on the default bus.
                EventBus.getDefault().post(false, "Event_Update_MarketVip");
                EventBus.getDefault().post(3, "Event_Select_MainTabIndex");

                break;
        }
    }
    private void AuthingShopDialog() {
        // Kept in a field so the dialog's own finish listener can dismiss it.
        authingDialog = new AuthingDialog.Builder(getActivity()).setListener(new EventObjectListener() {
            @Override
            public <T> void onFinish(T t) {
                authingDialog.dismiss();
            }
        }).build();
        ContextUtil.safeShowDialog(authingDialog, getActivity());
    }
    private void showFinishShopDialog() {
        // On finish, the dialog is dismissed and the service protocol page is opened.
        finshshopDialog = new FinishShopDialog.Builder(getActivity(), "推广就是让客户找到你\n请先完善您的店铺信息").setListener(new EventObjectListener() {
            @Override
            public <T> void onFinish(T t) {
                finshshopDialog.dismiss();
                AppPageDispatch.startServiceProtocol(getActivity());
            }
        }).build();
        ContextUtil.safeShowDialog(finshshopDialog, getActivity());
    }

}
