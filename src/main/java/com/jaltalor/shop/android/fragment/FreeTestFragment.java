/*
 * Shows one paged list of free-test items for the user's shop, filtered by the state given when
 * the fragment is created. A pull-to-refresh resets to page one and calls getList, and the list's
 * load-more callback moves to the next page and calls getList again. getList posts the shop, state
 * and paging parameters, then replaces or appends the adapter rows and tells the list whether more
 * pages may exist. The first load starts once init has run and the fragment is visible, whichever
 * comes last, and repeats only until one load succeeds; after that, bus events trigger refreshes.
 * Each parsed reply also broadcasts the total count for this state.
 */
package com.jaltalor.shop.android.fragment;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.FreeTestAdapter;
import com.jaltalor.shop.android.base.fragment.JaltaLorBaseFragment;
import com.jaltalor.shop.android.model.FreeTestListBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.EventBusHandler;
import com.jaltalor.shop.android.util.PtrLoadMoreHandler;
import com.jaltalor.shop.android.http.UrlHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FreeTestFragment extends JaltaLorBaseFragment {
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.listView)
    LoadMoreListView listView;

    private FreeTestAdapter mAdapter;
    /**
     * Sent to the server as curState and read from the Type_Params argument; it stays 0 when the
     * fragment has no arguments.
     */
    private int curState;
    /**
     * Set true by the first reply that carries a list and not reset anywhere here; while it is
     * false, onPageStart starts an auto-refresh, and once it is true, only the bus subscribers
     * refresh.
     */
    private boolean isGetData = false;
    private boolean isShow = false;//当前Fragment是否显示
    /**
     * Set at the end of init, once the views, adapter and eventBusHandler exist; every path that
     * uses them checks it first.
     */
    private boolean isInit = false;
    private EventBusHandler eventBusHandler;

    /**
     * One-based page of the current request: a refresh sets it to 1, load-more raises it before
     * requesting, and a failed later page lowers it again.
     */
    private int pageIndex = 1;
    /**
     * A reply with fewer items than this ends paging.
     */
    private int pageSize = 10;

    /**
     * The state goes into the arguments bundle so that init can read it back, which also works
     * when Android recreates the fragment.
     */
    public static FreeTestFragment getInstance(int state) {
        FreeTestFragment fragment = new FreeTestFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("Type_Params", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_ptrlist;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (getArguments() != null) {
            curState = getArguments().getInt("Type_Params", 11);
        }

        // Keeps the refresh header up for at least 1000 ms.
        ptrFrameLayout.setLoadingMinTime(1000);
        PtrLoadMoreHandler ptrLoadMoreHandler = new PtrLoadMoreHandler(listView) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting pageIndex to 1 makes getList's reply replace the adapter rows instead
                // of appending to them.
                super.onRefreshBegin(frame);
                pageIndex = 1;
                getList();
            }
        };

        ptrFrameLayout.setPtrHandler(ptrLoadMoreHandler);

        mAdapter = new FreeTestAdapter(getActivity(), new ArrayList<>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new TestItemClick());
        listView.setLoadMoreListener(new TestLoadMoreListener());
        // Bus-triggered refreshes go through this handler, which is bound to the same frame whose
        // refresh calls getList.
        eventBusHandler = new EventBusHandler(ptrFrameLayout);
        // isInit is set first so that onPageStart passes its own guard; if the fragment became
        // visible before init ran, the first load starts here.
        isInit = true;
        if (isShow) {
            onPageStart();
        }
    }

    private void getList() {
        UserBean userBean = getUserInfo();
        // Nothing is requested when checkShopInfo rejects the user info.
        if (!checkShopInfo(userBean)) return;

        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(getActivity()));
        params.put("shopId", userBean.getShopId());
        params.put("curState", curState);
        params.put("pageNum", pageIndex);
        params.put("pageSize", pageSize);

        String url = UrlHelper.FreeTryListByBuss;

        // The first callback gets the reply bean and the second gets the failure; both decide by
        // pageIndex whether to reset the list or undo one page.
        Post(url, params,
                bean -> {
                    String msg = "";
                    if (bean.isSuccess()) {
                        FreeTestListBean freeTestListBean = bean.parseInfoToObject(FreeTestListBean.class);
                        if (freeTestListBean != null) {
                            // The count is posted whenever the info parses, even if its list is
                            // null, and is paired with curState so a subscriber can tell which
                            // state's total it is.
                            Pair<Integer, Integer> countPair = new Pair<>(curState, freeTestListBean.getCount());
                            EventBus.getDefault().post(countPair, "Event_Refresh_FreeTestCount");
                        }
                        if (freeTestListBean != null && freeTestListBean.getList() != null) {
                            // Page 1 means a refresh, so the header is closed and the rows are
                            // replaced; later pages are appended.
                            if (pageIndex == 1) {
                                ptrFrameLayout.refreshComplete();
                                mAdapter.setDatas(freeTestListBean.getList());
                            } else {
                                mAdapter.appendDatas(freeTestListBean.getList());
                            }
                            // A full page leaves load-more enabled; with pageSize 10, a reply of 7
                            // items marks the list finished.
                            if (freeTestListBean != null && freeTestListBean.getList().size() >= pageSize) {
                                listView.setLoadSuccess();
                            } else {
                                listView.setLoadFinish();
                            }
                            // This is the only place isGetData is set, and the return skips the
                            // failure handling below.
                            isGetData = true;
                            return;
                        } else {
                            msg = "获取数据失败！";
                        }
                    } else {
                        msg = bean.getMsg();
                    }

                    // A failed refresh empties the list and shows the message; a failed later page
                    // steps the counter back, for example from 3 to 2, so the next load-more asks
                    // for page 3 again.
                    if (pageIndex == 1) {
                        ptrFrameLayout.refreshComplete();
                        mAdapter.clearData();
                        snackShow(msg);
                    } else {
                        pageIndex--;
                        listView.setLoadFailed();
                    }
                },
                e -> {
                    // The failure is handled only while isAlive() is true; otherwise nothing
                    // changes, not even pageIndex.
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
     * Both subscribers ignore their argument and refresh only after a first load has succeeded;
     * before that, the auto-refresh in onPageStart handles loading.
     */
    @Subscriber(tag = "Event_Build_ShopFreeTest")
    public void OnBuildShopFreeTest(boolean needReFresh) {
        if (isInit && isGetData) {
            eventBusHandler.refresh();
        }
    }

    @Subscriber(tag = "Event_Refresh_ShopFreeTest")
    public void OnRefreshShopFreeTest(int state) {
        if (isInit && isGetData) {
            eventBusHandler.refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onPageEnd runs only when the fragment goes from visible to hidden, judged by the
        // previous isShow.
        if (isShow && !isVisibleToUser) {
            onPageEnd();
        }
        isShow = isVisibleToUser;
        // Becoming visible after init asks onPageStart to load; before init, init makes that call
        // itself.
        if (isShow && isInit) {
            onPageStart();
        }
    }

    @Override
    public void onPageStart() {
        if (isInit && isShow && !isGetData) {
            // Posting defers autoRefresh to a later turn of the UI thread; the refresh then
            // reaches onRefreshBegin and getList.
            ptrFrameLayout.post(() -> ptrFrameLayout.autoRefresh());
        }
    }

    @Override
    public void onPageEnd() {
    }

    private class TestItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions at or beyond the adapter count are ignored, so only data rows open a
            // detail page.
            if (position < mAdapter.getCount()) {
                FreeTestListBean.FreeTestBean freeTestBean = (FreeTestListBean.FreeTestBean) mAdapter.getItem(position);
                if (freeTestBean != null) {
                    AppPageDispatch.startFreeTestDetail(getActivity(), freeTestBean.getId());
                }
            }
        }
    }

    private class TestLoadMoreListener implements LoadMoreListView.LoadMoreListener {
        @Override
        public void onLoadingMore() {
            // The page is raised before the request, and getList's failure paths lower it again.
            pageIndex++;
            getList();
        }
    }
}
