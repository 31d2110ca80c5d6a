/*
 * Shows the member-scheme sub-account balance passed in through the intent, plus a paged,
 * pull-to-refresh list of its records loaded from shopAccountList. A refresh sets pageIndex back
 * to 1 and a load-more raises it. Both paths go through getList, which replaces or appends adapter
 * data and steps pageIndex back when a later page fails. The transfer button opens a confirm
 * dialog that moves the whole balance to the shop account through subAccountToMain. On the success
 * message the list reloads and getShopAccDetail fetches the new balance, then posts
 * "Event_Close_Cw" so the account summary screen reloads as well.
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
 * desc: 会员资金
 */
public class CwHyzActivity extends JaltaLorBaseActivity {

    @BindView(R.id.zzdpBtn)
    TextView zzdpBtn;
    @BindView(R.id.detail_listView)
    LoadMoreListView listView;
    @BindView(R.id.detail_ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.bdqye_tv)
    TextView hyzye_tv;

    /**
     * Holds the list rows; setDatas replaces them for page 1 and appendDatas adds to them for
     * later pages.
     */
    private AccountBdqRecordAdapter signedAdapter;
    /**
     * 1-based page sent as pageNum; raised before a load-more request and lowered again if that
     * request fails, so a retry asks for the same page.
     */
    private int pageIndex = 1;
    /**
     * Also the full-page threshold: a page shorter than this marks the list as finished.
     */
    private int pageSize = 10;
    /**
     * Account snapshot read from the "Account_Msg" extra and replaced after a transfer; init
     * dereferences it straight away, so the extra must be present.
     */
    private CwMainAccountBean bean;
    /**
     * Kept as a field so the confirm listener can dismiss the very dialog it was built into.
     */
    private ZzToAccountDialog zzDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cwbdq_market;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);

        setActionbarTitle("会员制子账户");
        bean = getIntent().getParcelableExtra("Account_Msg");
        hyzye_tv.setText("会员制子账户余额：¥" + String.valueOf(bean.getShopAccDetailMap().getShopVip()));
        // Keeps the refresh header visible for at least 1000 ms even when the response comes back
        // sooner.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrLoadMoreHandler(listView) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                super.onRefreshBegin(frame);
                // Back to page 1 so getList replaces the rows instead of appending to them.
                pageIndex = 1;
                getList();
            }
        });

        signedAdapter = new AccountBdqRecordAdapter(this);
        listView.setAdapter(signedAdapter);
        listView.setSelector(ContextCompat.getDrawable(this, R.color.transparent));
        listView.setLoadMoreListener(new DetailLoadMoreListener());
        // Posted to the view's queue so the first automatic refresh runs after init returns rather
        // than inside it.
        ptrFrameLayout.post(this::onGetDataPositive);
    }

    @OnClick(R.id.zzdpBtn)
    public void OnClick(View view) {
        switch (view.getId()){
            case R.id.zzdpBtn:
                // A zero or negative balance shows a snackbar instead of the dialog, so no empty
                // transfer is ever requested.
                if (bean.getShopAccDetailMap().getShopVip() <= 0) {
                    snackShow("余额不足，无法转账！");
                } else {
                    showZzDialog();
                }
                break;
        }
    }

    private void showZzDialog() {
        zzDialog = new ZzToAccountDialog.Builder(this, "转账信息",
                "会员制子账户", "店铺账户",
                String.valueOf(bean.getShopAccDetailMap().getShopVip()), "确定")
                .setListener(new EventObjectListener() {
                    @Override
                    public <T> void onFinish(T eventObject) {
                        zzDialog.dismiss();
                        // The amount moved is the whole balance as read at confirm time; the
                        // dialog takes no entered amount.
                        subAccountToMain(bean.getShopAccDetailMap().getShopVip());
                    }
                })
                .build();
        ContextUtil.safeShowDialog(zzDialog, CwHyzActivity.this);
    }

    @Override
    protected void onGetDataPositive() {
        // autoRefresh fires the handler's onRefreshBegin, which resets the page and calls getList.
        ptrFrameLayout.autoRefresh();
    }

    /**
     * 获取列表
     */
    private void getList() {
        Map<String, Object> map = new WeakHashMap<>();
        map.put("userId", getUserInfoId());
        map.put("token", PhoneInfoUtil.getUuid(this));
        map.put("shopId", getUserInfo().getShopId());
        // accType 8 and sub 3 pick which records are listed; subAccountToMain sends the same pair
        // as fromAcc and sub.
        map.put("accType", 8);
        map.put("sub", 3);
        map.put("pageNum", pageIndex);
        map.put("pageSize", pageSize);
        Post(UrlHelper.shopAccountList, map, response -> {
            String msg = "获取数据失败！";
            if (response.isSuccess()) {
                ExchangeMainBean exchangeMainBean = response.parseInfoToObject(ExchangeMainBean.class);
                List<ExchangeMainBean.ExchangeItemBean> list = exchangeMainBean.getList();
                // A success response with a null list falls through to the shared failure handling
                // below, using the default message.
                if (list != null) {
                    if (pageIndex == 1) {
                        ptrFrameLayout.refreshComplete();
                        signedAdapter.setDatas(list);
                    } else {
                        signedAdapter.appendDatas(list);
                    }
                    // Example with pageSize 10: a page of 10 rows keeps load-more enabled, while a
                    // page of 7 calls setLoadFinish and no further page is requested.
                    if (list.size() >= pageSize) {
                        listView.setLoadSuccess();
                    } else {
                        listView.setLoadFinish();
                    }
                    // Skips the failure handling below.
                    return;
                }
            } else {
                msg = response.getMsg();
            }
            // A failure on page 1 ends the refresh and empties the list; on later pages the rows
            // already shown stay and only the footer reports the failure.
            if (pageIndex == 1) {
                ptrFrameLayout.refreshComplete();
                signedAdapter.clearData();
                snackShow(msg);
            } else {
                // Undoes the increment from onLoadingMore so the next attempt asks for this page
                // again.
                pageIndex--;
                listView.setLoadFailed();
            }
        }, error -> {
            String errorMsg = getErrorMsg(error);
            if (pageIndex == 1) {
                ptrFrameLayout.refreshComplete();
                signedAdapter.clearData();
                snackShow(errorMsg);
            } else {
                pageIndex--;
                listView.setLoadFailed();
            }
        });
    }

    private void subAccountToMain(double price) {
        showProgressDialog("请稍候...");
        Map<String, Object> map = new WeakHashMap<>();
        map.put("userId", getUserInfoId());
        map.put("token", PhoneInfoUtil.getUuid(CwHyzActivity.this));
        map.put("shopId", getUserInfo().getShopId());
        map.put("fromAcc", 8);
        map.put("sub", 3);
        map.put("price", price);
        Post(UrlHelper.subAccountToMain, map, response -> {
            hideProgressDialog();
            // Success is decided by comparing the message text with "转账成功", not by isSuccess; any
            // other message is shown to the user.
            if (response.getMsg().equals("转账成功")) {
                // Reloads the list from page 1 and, separately, fetches the new balance; the two
                // requests do not wait for each other.
                ptrFrameLayout.post(this::onGetDataPositive);
                getShopAccDetail(getUserInfo().getShopId());
            } else {
                snackShow(response.getMsg());
            }
        }, error -> {
            hideProgressDialog();
            snackShow(error.getMessage());
        });
    }

    protected void getShopAccDetail(int shopId) {
        Map<String, Object> map = new WeakHashMap<>();
        map.put("userId", getUserInfoId());
        map.put("token", PhoneInfoUtil.getUuid(this));
        map.put("shopId", shopId);
        Post(UrlHelper.getShopAccDetail, map, response -> {
            if (response.isSuccess()) {
                bean = response.parseInfoToObject(CwMainAccountBean.class);
                hyzye_tv.setText("会员制子账户余额：¥" + String.valueOf(bean.getShopAccDetailMap().getShopVip()));
                // CwMainActivity.Update receives this true under the same tag and reloads its own
                // figures.
                EventBus.getDefault().post(true, "Event_Close_Cw");//刷新上页
            } else {
                response.getMsg();
            }
        }, error -> {
            snackShow(getErrorMsg(error));
        });
    }

    /**
     * Load-more path: moves to the next page before requesting it, and getList reverses the move
     * on failure.
     */
    private class DetailLoadMoreListener implements LoadMoreListView.LoadMoreListener {

        @Override
        public void onLoadingMore() {
            pageIndex++;
            getList();
        }
    }
}
