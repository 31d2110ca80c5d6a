/*
 * Lists the shop's red activities in a pull-to-refresh list with paging. A pull resets pageIndex
 * to 1, and load-more increments it; both then call getList, which posts the user, token, shop id
 * and paging values and either replaces or appends the adapter data. The first load waits until
 * the fragment is both initialised and visible, and happens only while no page has loaded yet. Two
 * event-bus subscriptions trigger further refreshes only after data has loaded. Tapping an item
 * opens its detail page in one of two modes chosen by activity type.
 */
package com.jaltalor.shop.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.RedActivityDetailActivity;
import com.jaltalor.shop.android.adapter.RedActivityAdapter;
import com.jaltalor.shop.android.base.fragment.JaltaLorBaseFragment;
import com.jaltalor.shop.android.model.ShopRpActivityListBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.MarketUtil;
import com.jaltalor.shop.android.util.PtrLoadMoreHandler;
import com.jaltalor.shop.android.http.UrlHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.Subscriber;

public class RedActivityFragment extends JaltaLorBaseFragment {

    @BindView(R.id.refresh_ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.refresh_listView)
    LoadMoreListView listView;

    private RedActivityAdapter mAdapter;

    //这个页面是否有被获取了数据
    private boolean isGetData = false;
    /**
     * Mirrors the last setUserVisibleHint value, which can arrive before init has bound the views.
     */
    private boolean isShow = false;
    /**
     * Becomes true at the end of init; every refresh path checks it so ptrFrameLayout is never
     * used before it is bound.
     */
    private boolean isInit=false;

    /**
     * One-based page number sent as pageNum; failed later-page loads roll it back.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_refresh_listview;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A refresh indicator stays at least 1000 ms, even when the response arrives sooner.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrLoadMoreHandler(listView) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Runs the handler's own refresh-begin step before restarting paging from page 1.
                super.onRefreshBegin(frame);
                pageIndex = 1;
                getList();
            }
        });

        List<ShopRpActivityListBean.RpActivityBean> listDatas = new ArrayList<>();
        mAdapter = new RedActivityAdapter(getActivity(), listDatas);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new ActivityItemClick());
        listView.setLoadMoreListener(new ActivityLoadMoreListener());
        isInit=true;
        // If the fragment became visible before its views were ready, the deferred first load
        // starts here.
        if(isShow){
            onPageStart();
        }
    }

    private class ActivityItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions not backed by adapter data are ignored.
            if (position < mAdapter.getCount()) {
                ShopRpActivityListBean.RpActivityBean activityBean = (ShopRpActivityListBean.RpActivityBean) mAdapter.getItem(position);
                if (activityBean != null) {
                    // Act type 100 opens the detail page in ShopType mode and 101 in MapType mode;
                    // any other value only shows an error snackbar.
                    switch (activityBean.getActType()) {
                        case 100:
                            AppPageDispatch.startRedActivityDetail(getActivity(), activityBean.getActId(), RedActivityDetailActivity.ShopType);
                            break;
                        case 101:
                            AppPageDispatch.startRedActivityDetail(getActivity(), activityBean.getActId(), RedActivityDetailActivity.MapType);
                            break;
                        default:
                            snackShow("数据错误！");
                    }
                }
            }
        }
    }


    private class ActivityLoadMoreListener implements LoadMoreListView.LoadMoreListener {
        @Override
        public void onLoadingMore() {
            // Incremented before the request, and the failure paths decrement it. For example, if
            // page 3 fails, pageIndex returns to 2, and the next load-more asks for page 3 again.
            pageIndex++;
            getList();
        }
    }

    /**
     * Returns without a request or a refresh completion if the shop info check fails.
     */
    private void getList() {
        UserBean userBean = getUserInfo();
        if (!checkShopInfo(userBean)) {
            return;
        }
        Map<String, Object> mValues = new WeakHashMap<>();
        mValues.put("userId", getUserInfoId());
        mValues.put("token", PhoneInfoUtil.getUuid(getActivity()));
        mValues.put("shopId", userBean.getShopId());
        mValues.put("pageNum", pageIndex);
        mValues.put("pageSize", pageSize);
        Post(UrlHelper.BussGetShopRpActList, mValues, bean -> {
            String msg;
            if (bean.isSuccess()) {
                ShopRpActivityListBean mModel = bean.parseInfoToObject(ShopRpActivityListBean.class);
                // The server's current time is passed to DateFormatUtil whenever the response
                // carries one.
                if (mModel != null && mModel.getCurTime() != null) {
                    DateFormatUtil.Instance.setCurrentTime(mModel.getCurTime());
                }
                if (mModel != null && mModel.getList() != null) {
                    // On page 1, an empty list opens the red-activity creation page and records in
                    // MarketUtil that no red activity exists; a non-empty list records that one
                    // does.
                    if (pageIndex == 1) {
                        if (mModel.getList().size() == 0) {
                            AppPageDispatch.startRedActivity(getActivity());
                            MarketUtil.Instance.setHasRedActivity(false);
                        } else {
                            MarketUtil.Instance.setHasRedActivity(true);
                        }
                        ptrFrameLayout.refreshComplete();
                        mAdapter.setDatas(mModel.getList());
                    } else {
                        mAdapter.appendDatas(mModel.getList());
                    }
                    // A full page means more may follow. With pageSize 10, 10 items keep load-more
                    // active, while 7 items mark the list finished.
                    if (mModel.getList().size() >= pageSize) {
                        listView.setLoadSuccess();
                    } else {
                        listView.setLoadFinish();
                    }
                    isGetData = true;
                    // A successful page returns here, so the error handling below runs only when
                    // parsing failed or the server reported failure.
                    return;
                } else {
                    msg = "获取数据失败！";
                }
            } else {
                msg = bean.getMsg();
            }
            // A page 1 failure ends the refresh, empties the list and shows the message; a later
            // page's failure rolls back pageIndex and marks load-more as failed.
            if (pageIndex == 1) {
                ptrFrameLayout.refreshComplete();
                mAdapter.clearData();
                snackShow(msg);
            } else {
                pageIndex--;
                listView.setLoadFailed();
            }
        }, e -> {
            // Network errors are handled only while the fragment is still alive.
            if (isAlive()) {
                if (pageIndex == 1) {
                    ptrFrameLayout.refreshComplete();
                    mAdapter.clearData();
                    snackShow(getErrorMsg(e));
                } else {
                    pageIndex--;
                    listView.setLoadFailed();
                }
            }
        });
    }


    /**
     * The boolean payload is ignored. Refreshing needs both the bound views and a first load; post
     * runs autoRefresh on the layout's message queue.
     */
    @Subscriber(tag = "Event_Build_ShopRedActivity")
    public void OnBuildShopRedActivity(boolean build) {
        if(isInit&&isGetData){
            ptrFrameLayout.post(()->{
                ptrFrameLayout.autoRefresh();
            });
        }
    }

    /**
     * Same behaviour as OnBuildShopRedActivity for a different tag; the int payload is ignored.
     */
    @Subscriber(tag = "Event_Refresh_ShopRedActivity")
    public void OnRefreshShopRedActivity(int refresh) {
        if(isInit&&isGetData){
            ptrFrameLayout.post(()->{
                ptrFrameLayout.autoRefresh();
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onPageEnd runs only on a change from visible to hidden, before isShow is updated.
        if(this.isShow&&!isVisibleToUser){
            onPageEnd();
        }
        this.isShow=isVisibleToUser;
        // Becoming visible after init hands off to onPageStart, which loads only if no data has
        // been loaded yet.
        if(this.isShow&&isInit){
            onPageStart();
        }
    }

    /**
     * autoRefresh leads to onRefreshBegin, which resets pageIndex to 1 and calls getList.
     */
    @Override
    public void onPageStart() {
        if(isInit&&isShow&&!isGetData){
            ptrFrameLayout.post(()->{
                ptrFrameLayout.autoRefresh();
            });
        }
    }

    /**
     * Nothing is stopped when the page is hidden, even though setUserVisibleHint calls this method
     * on each change from visible to hidden.
     */
    @Override
    public void onPageEnd() {

    }
}
