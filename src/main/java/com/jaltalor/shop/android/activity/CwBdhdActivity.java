/*
 * Shows the balance of the sub-account passed in through the intent, lists that account's records
 * page by page with pull-to-refresh and load-more, and lets the user transfer the whole balance to
 * the shop account. init reads the "Account_Msg" parcelable into bean, wires the refresh handler
 * and adapter, then posts onGetDataPositive so the first autoRefresh loads page 1. The refresh
 * handler and the load-more listener both go through getList and share pageIndex with its response
 * callbacks. The transfer button checks the cached balance, confirms in a dialog, and
 * subAccountToMain posts the transfer; on success the list is refreshed and getShopAccDetail
 * replaces bean and the balance text.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.AccountBdqRecordAdapter;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.model.CwMainAccountBean;
import com.jaltalor.shop.android.model.ExchangeMainBean;
import com.jaltalor.shop.android.util.PtrLoadMoreHandler;
import com.jaltalor.shop.android.widget.ZzToAccountDialog;
import com.jaltalor.shop.android.http.UrlHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

/**
 * desc   :财务中心-本地活动账户余额转账
 */

public class CwBdhdActivity extends JaltaLorBaseActivity {

    @BindView(R.id.bdqye_tv)
    TextView bdhdye_tv;
    @BindView(R.id.zzdpBtn)
    TextView zzdpBtn;
    @BindView(R.id.detail_listView)
    LoadMoreListView listView;
    @BindView(R.id.detail_ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;

    /**
     * 1-based page sent as pageNum; set to 1 by a refresh, raised before each load-more, and
     * lowered again when a load-more fails so the next attempt asks for the same page.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per page; a page shorter than this ends load-more.
     */
    private int pageSize = 10;
    private ZzToAccountDialog zzDialog;
    /**
     * Account snapshot from the intent, replaced after a successful transfer; the button check and
     * the dialog amount both read it.
     */
    private CwMainAccountBean bean;

    private AccountBdqRecordAdapter signedAdapter;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setActionbarTitle("本地活动子账户");
        // init dereferences this result directly, so the intent must carry "Account_Msg" or a
        // NullPointerException follows.
        bean = getIntent().getParcelableExtra("Account_Msg");
        bdhdye_tv.setText("本地活动子账户余额：¥" + String.valueOf(bean.getShopAccDetailMap().getBdAct()));

        // Keeps the refresh header shown for at least 1000 ms even when the request returns
        // sooner.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrLoadMoreHandler(listView) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                super.onRefreshBegin(frame);
                // Resetting before getList makes the response callbacks take the page-1 path:
                // replace the list and end the refresh.
                pageIndex = 1;
                getList();
            }
        });
        signedAdapter = new AccountBdqRecordAdapter(this);
        signedAdapter.changeArray("1014","付费报名");
        listView.setAdapter(signedAdapter);
        listView.setSelector(ContextCompat.getDrawable(this, R.color.transparent));
        listView.setLoadMoreListener(new DetailLoadMoreListener());

        // Posting runs the first refresh on a later UI-thread pass instead of inside init.
        ptrFrameLayout.post(this::onGetDataPositive);
    }


    @OnClick({R.id.zzdpBtn})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.zzdpBtn:
                // A zero or negative balance stops here with a message and opens no dialog.
                if (bean.getShopAccDetailMap().getBdAct() <= 0) {
                    snackShow("余额不足，无法转账！");
                } else {
                    showZzDialog();
                }
                break;
        }
    }

    private void showZzDialog() {
        // The dialog shows the balance held in bean; on confirm the listener dismisses it and
        // transfers that same full balance.
        zzDialog = new ZzToAccountDialog.Builder(this
                , "转账信息"
                , "本地活动子账户"
                , "店铺账户"
                , String.valueOf(bean.getShopAccDetailMap().getBdAct())
                , "确定")
                .setListener(new EventObjectListener() {
                    @Override
                    public <T> void onFinish(T object) {
                        zzDialog.dismiss();
                        subAccountToMain(bean.getShopAccDetailMap().getBdAct());
                    }
                }).build();
        ContextUtil.safeShowDialog(zzDialog, this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cwbdq_market;
    }

    @Override
    protected void onGetDataPositive() {
        // autoRefresh starts the refresh animation and calls the handler set in init, which resets
        // pageIndex and loads page 1.
        ptrFrameLayout.autoRefresh();
    }

    private class DetailLoadMoreListener implements LoadMoreListView.LoadMoreListener {
        @Override
        public void onLoadingMore() {
            // Incremented before the request; getList's failure branches undo it.
            pageIndex++;
            getList();
        }
    }

    private void getList() {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("shopId", getUserInfo().getShopId());
        params.put("accType", 7);
        params.put("sub",3);
        params.put("pageNum", pageIndex);
        params.put("pageSize", pageSize);

        // A successful page fills the list: page 1 replaces the rows and ends the refresh, later
        // pages append. With pageSize 10, a page of 10 rows calls setLoadSuccess so more may load,
        // while 7 rows calls setLoadFinish.
        Post(UrlHelper.shopAccountList, params, (ResponseBean bean) -> {
            String msg;
            if (bean.isSuccess()) {
                ExchangeMainBean signedData = bean.parseInfoToObject(ExchangeMainBean.class);
                List<ExchangeMainBean.ExchangeItemBean> signedList = signedData.getList();
                // A success response without a list is handled as a failure with a fixed message.
                if (signedList != null) {
                    if (pageIndex == 1) {
                        ptrFrameLayout.refreshComplete();
                        signedAdapter.setDatas(signedList);
                    } else {
                        signedAdapter.appendDatas(signedList);
                    }

                    if (signedList.size() >= pageSize) {
                        listView.setLoadSuccess();
                    } else {
                        listView.setLoadFinish();
                    }
                    return;
                } else {
                    msg = "获取数据失败！";
                }
            } else {
                msg = bean.getMsg();
            }

            // On page 1 a failure clears the list and shows the message; on a later page it rolls
            // pageIndex back, so a failed page 3 leaves pageIndex at 2 and the next load-more asks
            // for 3 again.
            if (pageIndex == 1) {
                ptrFrameLayout.refreshComplete();
                signedAdapter.clearData();
                snackShow(msg);
            } else {
                pageIndex--;
                listView.setLoadFailed();
            }
        }, e -> {
            // Request errors split the same way, with the text from getErrorMsg.
            if (pageIndex == 1) {
                ptrFrameLayout.refreshComplete();
                signedAdapter.clearData();
                snackShow(getErrorMsg(e));
            } else {
                pageIndex--;
                listView.setLoadFailed();
            }
        });
    }

    /**
     * Sends the full balance as price; shows a progress dialog that both callbacks hide.
     */
    private void subAccountToMain(double bdAct) {
        showProgressDialog("请稍候...");
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("shopId", getUserInfo().getShopId());
        params.put("fromAcc", 7);
        params.put("sub",3);
        params.put("price", bdAct);
        Post(UrlHelper.subAccountToMain, params, (ResponseBean bean) -> {
            hideProgressDialog();
            // Success is judged by the exact message text, not by isSuccess; it then reloads the
            // list, fetches fresh account data and posts true under the "Event_Close_Cw" tag.
            if (bean.getMsg().equals("转账成功")) {
                ptrFrameLayout.post(this::onGetDataPositive);
                getShopAccDetail(getUserInfo().getShopId());
                //发出转账成功消息
                EventBus.getDefault().post(true,"Event_Close_Cw");
            } else {
                snackShow(bean.getMsg());

            }
        }, e -> {
            hideProgressDialog();
            // Shows the exception's own message rather than getErrorMsg.
            snackShow(e.getMessage());
        });
    }

    /**
     * 获取店铺账户详情，跟新账户余额等信息
     */
    protected void getShopAccDetail(int shopId) {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("shopId", shopId);

        // Only a success response replaces bean and the balance label; a failure leaves both as
        // they were.
        Post(UrlHelper.getShopAccDetail, params, (ResponseBean bean) -> {
            if (bean.isSuccess()) {
                this.bean = bean.parseInfoToObject(CwMainAccountBean.class);
                bdhdye_tv.setText("本地活动子账户余额：¥" + String.valueOf(this.bean.getShopAccDetailMap().getBdAct()));
            } else {
                String msg = bean.getMsg();

            }
        }, e -> snackShow(getErrorMsg(e)));
    }
}
