/*
 * Loads the account summary for the user's shop on start, fills the balance labels from it and
 * stores it in bean. Each clickable row opens a detail screen through AppPageDispatch and hands it
 * that same bean, so detail screens start from the last loaded snapshot. A "Event_Close_Cw" bus
 * event carrying true triggers a reload; CwHyzActivity uses this to refresh this screen after a
 * transfer.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.CwMainAccountBean;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.Subscriber;

/**
 * desc: 更新 + 账户财务 的主类
 */
public class CwMainActivity extends JaltaLorBaseActivity {


    @BindView(R.id.setting_accountlayout)
    LinearLayout setting_accountlayout;
    @BindView(R.id.cw_bdqlayout)
    LinearLayout cw_bdqlayout;
    @BindView(R.id.cw_bdhdlayout)
    LinearLayout cw_bdhdlayout;
    @BindView(R.id.cw_hyzlayout)
    LinearLayout cw_hyzlayout;
    @BindView(R.id.cw_hblayout)
    LinearLayout cw_hblayout;
    @BindView(R.id.dpzye)
    TextView dpzye;
    @BindView(R.id.dpzh)
    TextView dpzh;
    @BindView(R.id.dpaccount)
    TextView dpaccount;
    @BindView(R.id.bdqzzh)
    TextView bdqzzh;
    @BindView(R.id.bdhdzzh)
    TextView bdhdzzh;
    @BindView(R.id.hyzzh)
    TextView hyzzh;
    @BindView(R.id.hbzzh)
    TextView hbzzh;


    /**
     * Null until the first successful account response; a tap before then opens nothing.
     */
    private CwMainAccountBean bean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cwmain_market;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setActionbarTitle("店铺财务");
        // The only load made at start; later reloads come through Update.
        getShopAccDetail(getUserInfo().getShopId());
    }

    @OnClick({R.id.setting_accountlayout, R.id.cw_bdqlayout, R.id.cw_bdhdlayout, R.id.cw_hblayout, R.id.cw_hyzlayout, R.id.dpaccount})
    public void OnClick(View view) {
        if (bean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.setting_accountlayout://店铺财务
                AppPageDispatch.startCwDpActivity(this, bean);
                break;
            case R.id.cw_bdqlayout:

                AppPageDispatch.startCwBdqActivity(this, bean);

                break;
            case R.id.cw_bdhdlayout:

                AppPageDispatch.startCwBdHdActivity(this, bean);
                break;
            case R.id.cw_hyzlayout://会员制子账户

                AppPageDispatch.startCwHyzActivity(this, bean);

                break;
            case R.id.cw_hblayout:
                AppPageDispatch.startCwHbActivity(this, bean);

                break;
            case R.id.dpaccount:
                AppPageDispatch.startCwTX(this, bean);
                break;

        }
    }

    private void getShopAccDetail(int shopId) {
        Map<String, Object> map = new WeakHashMap<>();
        map.put("userId", getUserInfoId());
        map.put("token", PhoneInfoUtil.getUuid(this));
        map.put("shopId", shopId);
        Post(UrlHelper.getShopAccDetail, map, response -> {
            if (response.isSuccess()) {
                // Replacing bean means later row taps pass the updated figures.
                bean = response.parseInfoToObject(CwMainAccountBean.class);
                updateUI(bean);
            } else {
                String message = response.getMsg();
            }
        }, error -> {
            // Transport or parse errors are shown as a snackbar; a server response that is not a
            // success changes nothing on screen.
            String errorMsg = getErrorMsg(error);
            snackShow(errorMsg);
        });
    }

    private void updateUI(CwMainAccountBean bean) {

        // The top total comes from the shop-account map, while every sub-account row below comes
        // from the detail map.
        dpzye.setText(String.valueOf("¥" + bean.getShopAccMap().getBdzBalance()));
        // dpaccount is shown only when this balance is at least 100.00; at 99.99 it is set
        // INVISIBLE, so it still takes up its layout space.
        if (bean.getShopAccMap().getBdzBalance() >= 100.00) {
            dpaccount.setVisibility(View.VISIBLE);
        } else {
            dpaccount.setVisibility(View.INVISIBLE);
        }
        dpzh.setText(String.valueOf("¥" + bean.getShopAccDetailMap().getSellerShop()));
        bdqzzh.setText(String.valueOf("¥" + bean.getShopAccDetailMap().getBdTicket()));
        bdhdzzh.setText(String.valueOf("¥" + bean.getShopAccDetailMap().getBdAct()));
        hyzzh.setText(String.valueOf("¥" + bean.getShopAccDetailMap().getShopVip()));
        hbzzh.setText(String.valueOf("¥" + bean.getShopAccDetailMap().getSellerRp()));

    }

    /**
     * Tag-based subscription: a false payload is ignored and true reloads the summary.
     */
    @Subscriber(tag = "Event_Close_Cw")
    public void Update(boolean b) {
        if (b) {
            getShopAccDetail(getUserInfo().getShopId());
        }
    }

}
