/*
 * Shows a shop account balance from the bean passed in the intent, and a paged list of account
 * records from UrlHelper.shopAccountList in a pull-to-refresh list. init reads the bean, decides
 * whether sqtx_tv is shown, wires the refresh handler and the load-more listener, then posts an
 * auto refresh. Both the refresh and load-more paths call getList, which shares pageIndex with
 * them and rolls it back when a later page fails. Clicks open the record screen, or the withdrawal
 * screen with the same bean, and an Event_Close_Cw event carrying true finishes the activity.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.AccountBdqRecordAdapter;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.model.CwMainAccountBean;
import com.jaltalor.shop.android.model.ExchangeMainBean;
import com.jaltalor.shop.android.util.PtrLoadMoreHandler;
import com.jaltalor.shop.android.http.UrlHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.Subscriber;

public class CwDpActivity extends JaltaLorBaseActivity {
    @BindView(R.id.actionbar_right) TextView  actionbar_right;
    @BindView(R.id.sqtx_tv) TextView sqtx_tv;
    @BindView(R.id.dpye_tv) TextView dpye_tv;
    @BindView(R.id.detail_listView)  LoadMoreListView listView;
    @BindView(R.id.detail_ptrFrameLayout) PtrClassicFrameLayout ptrFrameLayout;

    private AccountBdqRecordAdapter signedAdapter;

    private CwMainAccountBean bean;

    /**
     * Page number sent as pageNum: 1 means a fresh load that replaces the list, and any larger
     * value appends. pageSize is also the threshold for deciding whether more pages exist.
     */
    private int pageIndex = 1;
    private int pageSize = 10;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cwdp_market            ;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setActionbarTitle("店铺账户");

        // The launching intent must carry a CwMainAccountBean under Account_Msg, because init and
        // OnClick dereference it without a null check.
        bean = getIntent().getParcelableExtra("Account_Msg");
        dpye_tv.setText("店铺账户余额：¥"+bean.getShopAccMap().getBdzBalance());
        // The withdrawal button shows only at a balance of 100 or more; for example, 99.5 hides it
        // and 100 shows it.
        if (bean.getShopAccMap().getBdzBalance()>=100){
            sqtx_tv.setVisibility(View.VISIBLE);
        }else {
            sqtx_tv.setVisibility(View.GONE);
        }
        actionbar_right.setVisibility(View.VISIBLE);
        actionbar_right.setText("申请记录");
        ptrFrameLayout.setLoadingMinTime(1000);
        // A pull-to-refresh always restarts at page 1 before fetching, so refreshing after several
        // load-mores replaces the rows rather than appending to them.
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

        // Posting defers autoRefresh until the frame has been laid out; autoRefresh then drives
        // onRefreshBegin, which loads the first page.
        ptrFrameLayout.post(this::onGetDataPositive);
    }



    @OnClick({R.id.actionbar_right, R.id.sqtx_tv})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.actionbar_right:
                AppPageDispatch.startCwSqjl(this);
                break;
            case R.id.sqtx_tv:
                // Withdrawal is refused for a zero or negative balance; otherwise the current bean
                // is handed to the next screen.
                if (bean.getShopAccMap().getBdzBalance()<=0) {
                    snackShow("余额不足，无法提现！");
                }else {
                    AppPageDispatch.startCwTX(this,bean);
                }
                break;
        }
    }

    @Override
    protected void onGetDataPositive() {
        ptrFrameLayout.autoRefresh();
    }


    private class DetailLoadMoreListener implements LoadMoreListView.LoadMoreListener {

        @Override
        public void onLoadingMore() {
            // The page advances before fetching, and getList decrements it again if this page
            // fails, so the next attempt asks for the same page.
            pageIndex++;
            getList();
        }
    }

    private void getList() {
        // This request differs from CwHbActivity's list request only in accType (1 here, 2 there).
        Map<String,Object> params = new WeakHashMap<>();
        params.put("userId",getUserInfoId());
        params.put("token",PhoneInfoUtil.getUuid(this));
        params.put("shopId",getUserInfo().getShopId());
        params.put("accType",1);
        params.put("sub",3);
        params.put("pageNum",pageIndex);
        params.put("pageSize",pageSize);

        Post(UrlHelper.shopAccountList, params, (ResponseBean bean) -> {
            String message;
            if (bean.isSuccess()) {
                List<ExchangeMainBean.ExchangeItemBean> list = bean.parseInfoToObject(ExchangeMainBean.class).getList();
                if (list!=null) {
                    // refreshComplete is needed only for page 1, because only the refresh handler
                    // starts that page.
                    if (pageIndex == 1) {
                        ptrFrameLayout.refreshComplete();
                        signedAdapter.setDatas(list);
                    } else {
                        signedAdapter.appendDatas(list);
                    }
                    // A full page means more may follow: with pageSize 10, a page of 10 items
                    // keeps load-more active, while 7 items marks the list finished.
                    if (list.size() >= pageSize)
                        listView.setLoadSuccess();
                    else
                        listView.setLoadFinish();
                    return;
                }
                // Reached when the call succeeded but carried no list, so it is treated like a
                // failed response.
                message = "获取数据失败！";
            } else {
                message = bean.getMsg();
            }
            // A failed first page empties the list and shows the message. A failed later page
            // keeps the loaded rows and reverts pageIndex: if page 3 fails, pageIndex returns to 2
            // and the next load-more retries page 3.
            if (pageIndex == 1) {
                ptrFrameLayout.refreshComplete();
                signedAdapter.clearData();
                snackShow(message);
            } else {
                pageIndex--;
                listView.setLoadFailed();
            }
        }, (Throwable e) -> {
            // Network or parsing errors follow the same first-page versus later-page split as an
            // unsuccessful response, with text from getErrorMsg.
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
     * Closes this screen whenever true is posted with this tag, as CwHbActivity.getShopAccDetail
     * does after reloading account details.
     */
    @Subscriber(tag = "Event_Close_Cw")
    public void Update(boolean isTrue) {
        if (isTrue){
            finish();
        }
    }
}
