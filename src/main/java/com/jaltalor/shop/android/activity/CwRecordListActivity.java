/*
 * Shows a paged list of records fetched from the cash order list endpoint, with pull to refresh
 * for the first page and load more for later ones. pageIndex is the shared state. A refresh resets
 * it to 1 and load more increments it before asking. getList's callbacks read it to decide whether
 * to replace or append rows and, on failure, whether to clear the list or step the page back.
 * Loading starts by triggering the refresh after init, and tapping a row opens the detail screen
 * for that item.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.AccountSqRecordAdapter;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.model.TxRecordListIBean;
import com.jaltalor.shop.android.util.PtrLoadMoreHandler;
import com.jaltalor.shop.android.http.UrlHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 账户申请记录
 */
public class CwRecordListActivity extends JaltaLorBaseActivity {

    /**
     * 1-based page number of the most recent request; callbacks read it when the response arrives,
     * not when it was sent.
     */
    private int pageIndex = 1;
    /**
     * Rows per page; a response with fewer rows than this is treated as the last page.
     */
    private int pageSize = 10;
    private AccountSqRecordAdapter signedAdapter;

    @BindView(R.id.actionbar_right)
    TextView actionbar_right;
    @BindView(R.id.detail_listView)
    LoadMoreListView listView;
    @BindView(R.id.detail_ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setActionbarTitle("申请记录");

        //初始化下拉控件
        ptrFrameLayout.setLoadingMinTime(1000);
        // A refresh always restarts paging at page 1 before fetching, so any pages loaded so far
        // are replaced by the first page's rows.
        ptrFrameLayout.setPtrHandler(new PtrLoadMoreHandler(listView) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                super.onRefreshBegin(frame);
                pageIndex = 1;
                getList(); //获取列表数据
            }
        });
        //实例化
        signedAdapter = new AccountSqRecordAdapter(this);
        listView.setAdapter(signedAdapter);
        listView.setSelector(ContextCompat.getDrawable(this, R.color.transparent));
        listView.setLoadMoreListener(new DetailLoadMoreListener());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter row at the tapped position is cast to the list item type and handed
                // to the detail screen.
                AppPageDispatch.startCwSqdetail(CwRecordListActivity.this, (TxRecordListIBean.TxRecordListItemIBean) signedAdapter.getItem(i));
            }
        });

        // Posting defers the first auto refresh until init has returned, and autoRefresh in turn
        // starts onRefreshBegin, which fetches page 1.
        ptrFrameLayout.post(this::onGetDataPositive);
    }

    @OnClick({})
    public void OnClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    protected void onGetDataPositive() {
        ptrFrameLayout.autoRefresh();
    }

    //获取列表
    private void getList() {
        // Every request carries the same user, token and shop fields plus fixed OptType and
        // OrderType codes; only pageNum changes between calls.
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("shopId", getUserInfo().getShopId());
        params.put("OptType", 4);
        params.put("OrderType", 5001);
        params.put("pageNum", pageIndex);
        params.put("pageSize", pageSize);

        Post(UrlHelper.cashorderList, params
                , (ResponseBean bean) -> {
                    String msg = "";
                    if (bean.isSuccess()) {
                        TxRecordListIBean ibean = bean.parseInfoToObject(TxRecordListIBean.class);
                        List<TxRecordListIBean.TxRecordListItemIBean> datas = ibean.getList();
                        if (datas != null) {
                            // Page 1 replaces the rows and ends the refresh spinner; later pages
                            // append to what is already shown.
                            if (pageIndex == 1) {
                                ptrFrameLayout.refreshComplete();
                                signedAdapter.setDatas(datas);
                            } else {
                                signedAdapter.appendDatas(datas);
                            }
                            // With pageSize 10, a page of 10 rows keeps load more open, while a
                            // page of 7 marks the list finished.
                            if (datas.size() >= pageSize) {
                                listView.setLoadSuccess();
                            } else {
                                listView.setLoadFinish();
                            }
                            return;
                        }
                        // A success without a list falls through to the failure handling below
                        // with this message.
                        msg = "获取数据失败！";
                    } else {
                        msg = bean.getMsg();
                    }
                    // A failed first page empties the list and shows the message. A failed later
                    // page undoes the increment from onLoadingMore: if page 3 fails, pageIndex
                    // returns to 2, and the next load more asks for page 3 again.
                    if (pageIndex == 1) {
                        ptrFrameLayout.refreshComplete();
                        signedAdapter.clearData();
                        snackShow(msg);
                    } else {
                        pageIndex--;
                        listView.setLoadFailed();
                    }
                }, error -> {
                    // Network errors take the same two paths as a failed response, with the
                    // message taken from the error.
                    if (pageIndex == 1) {
                        ptrFrameLayout.refreshComplete();
                        signedAdapter.clearData();
                        snackShow(getErrorMsg(error));
                    } else {
                        pageIndex--;
                        listView.setLoadFailed();
                    }
                });
    }

    //加载监听
    private class DetailLoadMoreListener implements LoadMoreListView.LoadMoreListener {
        @Override
        public void onLoadingMore() {
            // The increment happens before the request, so getList sends the next page number.
            pageIndex++;
            getList();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cwrecord_list;
    }
}
