/*
 * Shows the getSellerRp balance of the CwMainAccountBean passed in the intent, plus a paged list
 * of records from UrlHelper.shopAccountList, loaded as in CwDpActivity but with accType 2. Tapping
 * zzdpBtn with a positive balance opens ZzToAccountDialog, and confirming posts the full balance
 * to UrlHelper.subAccountToMain. A successful transfer reloads the list and then calls
 * getShopAccDetail, which replaces the cached bean and label so later taps see the new balance,
 * and posts Event_Close_Cw. pageIndex is shared between the refresh handler, the load-more
 * listener and getList.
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

public class CwHbActivity extends JaltaLorBaseActivity {

    @BindView(R.id.zzdpBtn) TextView zzdpBtn;
    @BindView(R.id.detail_listView)  LoadMoreListView listView;
    @BindView(R.id.detail_ptrFrameLayout) PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.bdqye_tv) TextView hbye_tv;


    private CwMainAccountBean bean;
    private AccountBdqRecordAdapter signedAdapter;

    private ZzToAccountDialog zzDialog;

    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cwbdq_market;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setActionbarTitle("红包子账户");

        // The intent must carry the bean under Account_Msg; it is used without a null check here,
        // in OnClick and in showZzDialog.
        bean = getIntent().getParcelableExtra("Account_Msg");
        hbye_tv.setText("红包子账户余额：¥"+String.valueOf(bean.getShopAccDetailMap().getSellerRp()));

        ptrFrameLayout.setLoadingMinTime(1000);
        // Refresh restarts at page 1, so its result replaces the list instead of appending to it.
        ptrFrameLayout.setPtrHandler(new PtrLoadMoreHandler(listView){
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                super.onRefreshBegin(frame);
                pageIndex = 1;
                getList();
            }
        });

        signedAdapter = new AccountBdqRecordAdapter(this);
        listView.setAdapter(signedAdapter);
        listView.setSelector(ContextCompat.getDrawable(this,R.color.transparent));
        listView.setLoadMoreListener(new DetailLoadMoreListener());
        // Deferred so that autoRefresh runs once the frame is laid out; it then loads page 1
        // through the handler above.
        ptrFrameLayout.post(this::onGetDataPositive);
    }

    @OnClick(R.id.zzdpBtn)
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.zzdpBtn:
                // A zero or negative balance is refused before any dialog is built.
                if (bean.getShopAccDetailMap().getSellerRp()<=0) {
                    snackShow("余额不足，无法转账！");
                } else {
                    showZzDialog();
                }
                break;
        }
    }

    private void showZzDialog() {
        // The dialog shows the balance as text, but the amount actually sent is read again from
        // bean on confirmation.
        zzDialog = new ZzToAccountDialog
                .Builder(this,"转账信息","红包子账户","店铺账户",String.valueOf(bean.getShopAccDetailMap().getSellerRp()),"确定")
                .setListener(new EventObjectListener() {
                    @Override
                    public <T> void onFinish(T result) {
                        zzDialog.dismiss();
                        // Transfers the whole current balance; for example, a balance of 25.0
                        // sends price 25.0.
                        subAccountToMain(bean.getShopAccDetailMap().getSellerRp());
                    }
                }).build();
        ContextUtil.safeShowDialog(zzDialog,this);
    }

    @Override
    protected void onGetDataPositive() {
        ptrFrameLayout.autoRefresh();
    }

    private void getList() {
        // This is the same request as CwDpActivity.getList except for accType 2.
        Map<String,Object> params = new WeakHashMap<>();
        params.put("userId",getUserInfoId());
        params.put("token",PhoneInfoUtil.getUuid(this));
        params.put("shopId",getUserInfo().getShopId());
        params.put("accType",2);
        params.put("sub",3);
        params.put("pageNum",pageIndex);
        params.put("pageSize",pageSize);

        Post(UrlHelper.shopAccountList, params, (ResponseBean bean) -> {
            String message;
            if (bean.isSuccess()) {
                List<ExchangeMainBean.ExchangeItemBean> list = bean.parseInfoToObject(ExchangeMainBean.class).getList();
                if (list!=null) {
                    if (pageIndex == 1) {
                        ptrFrameLayout.refreshComplete();
                        signedAdapter.setDatas(list);
                    } else {
                        signedAdapter.appendDatas(list);
                    }
                    // With pageSize 10, a full page of 10 keeps load-more active, while fewer
                    // items mark the list finished.
                    if (list.size() >= pageSize)
                        listView.setLoadSuccess();
                    else
                        listView.setLoadFinish();
                    return;
                }
                message = "获取数据失败！";
            } else {
                message = bean.getMsg();
            }
            // A failed first page clears the rows; a failed later page reverts pageIndex, so that
            // page 3 failing leaves 2 and the next load-more retries page 3.
            if (pageIndex == 1) {
                ptrFrameLayout.refreshComplete();
                signedAdapter.clearData();
                snackShow(message);
            } else {
                pageIndex--;
                listView.setLoadFailed();
            }
        }, (Throwable e) -> {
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

    private class DetailLoadMoreListener implements LoadMoreListView.LoadMoreListener {

        @Override
        public void onLoadingMore() {
            // The page advances before fetching and is rolled back in getList on failure.
            pageIndex++;
            getList();
        }
    }

    private void subAccountToMain(double num){
        // The progress dialog is hidden in both the success and error callbacks.
        showProgressDialog("请稍候...");
        Map<String,Object> params = new WeakHashMap<>();
        params.put("userId",getUserInfoId());
        params.put("token",PhoneInfoUtil.getUuid(this));
        params.put("shopId",getUserInfo().getShopId());
        params.put("fromAcc",2);
        params.put("sub",3);
        params.put("price",num);
        // Success is decided by comparing the returned message with a fixed text, not by
        // isSuccess; any other message, including a server error, is shown to the user.
        Post(UrlHelper.subAccountToMain, params, bean -> {
            hideProgressDialog();
            if (bean.getMsg().equals("转账成功")){
                // After a transfer, both the record list (through autoRefresh, from page 1) and
                // the balance are reloaded.
                ptrFrameLayout.post(this::onGetDataPositive);
                getShopAccDetail(getUserInfo().getShopId());
            }else {
                snackShow(bean.getMsg());
            }
        }, e -> {
            hideProgressDialog();
            // Shows the raw exception message, unlike getList, which uses getErrorMsg.
            snackShow(e.getMessage());
        });
    }

    /**
     * Reloads the account details and replaces the cached bean, so later clicks and the dialog use
     * the new balance; the finance overview is told to reload too, as the other sub-accounts do.
     */
    protected void getShopAccDetail(int shopId){
        Map<String,Object> params = new WeakHashMap<>();
        params.put("userId",getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("shopId",shopId);
        Post(UrlHelper.getShopAccDetail, params, (ResponseBean bean) -> {
            if (bean.isSuccess()){
                // Replacing this.bean matters because OnClick and showZzDialog read the balance
                // from it.
                this.bean = bean.parseInfoToObject(CwMainAccountBean.class);
                hbye_tv.setText("红包子账户余额：¥"+String.valueOf(this.bean.getShopAccDetailMap().getSellerRp()));
                // CwDpActivity.Update finishes that activity when it receives true with this tag.
                EventBus.getDefault().post(true, "Event_Close_Cw");
            }else {
                bean.getMsg();
            }
        }, e -> {
            // On failure, the old bean and balance label stay in place.
            snackShow(getErrorMsg(e));
        });
    }
}
