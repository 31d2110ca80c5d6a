/*
 * Shows one paged list of lottry items for the user's shop, filtered by the draw state given when
 * the fragment is created. A pull-to-refresh resets to page one and calls getList, and the list's
 * load-more callback moves to the next page and requests again. Each reply replaces or appends
 * adapter rows, sets whether more pages may follow, and broadcasts this state's total count. The
 * first load waits until init has run and the fragment is visible, and repeats only until one load
 * succeeds; after that, only bus events refresh.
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
import com.jaltalor.shop.android.adapter.LottryDataAdapter;
import com.jaltalor.shop.android.base.fragment.JaltaLorBaseFragment;
import com.jaltalor.shop.android.model.LottryListBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.EventBusHandler;
import com.jaltalor.shop.android.util.PtrLoadMoreHandler;
import com.jaltalor.shop.android.http.UrlHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LottryFragment extends JaltaLorBaseFragment {
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.listView)
    LoadMoreListView listView;

    private LottryDataAdapter mAdapter;
    /**
     * Sent as drawState and handed to the adapter; read from Type_Params, and it stays 0 when
     * there are no arguments.
     */
    private int curState;
    /**
     * Set true by the first reply with a list and never cleared here; it switches loading from
     * onPageStart's auto-refresh to the bus subscribers.
     */
    private boolean isGetData = false;
    private boolean isShow = false;//当前Fragment是否显示
    /**
     * Set at the end of init; the view and event paths check it before touching ptrFrameLayout or
     * eventBusHandler.
     */
    private boolean isInit = false;
    private EventBusHandler eventBusHandler;

    /**
     * One-based page being requested: a refresh sets it to 1, load-more raises it, and a failed
     * later page lowers it.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * The state travels in the arguments bundle so that init can read it back after recreation as
     * well.
     */
    public static LottryFragment getInstance(int state) {
        LottryFragment fragment = new LottryFragment();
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

        // The refresh header stays up for at least 1000 ms.
        ptrFrameLayout.setLoadingMinTime(1000);
        PtrLoadMoreHandler ptrLoadMoreHandler = new PtrLoadMoreHandler(listView) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 1 makes the reply replace the rows rather than append.
                super.onRefreshBegin(frame);
                pageIndex = 1;
                getList();
            }
        };

        ptrFrameLayout.setPtrHandler(ptrLoadMoreHandler);

        // The adapter receives the state when it is built and starts with no rows; getList fills
        // it.
        mAdapter = new LottryDataAdapter(getActivity(), curState);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new TestItemClick());
        listView.setLoadMoreListener(new TestLoadMoreListener());
        eventBusHandler = new EventBusHandler(ptrFrameLayout);
        // Set before the visibility check so that onPageStart's guard passes; this starts the
        // first load if the fragment was shown before init.
        isInit = true;
        if (isShow) {
            onPageStart();
        }
    }

    private void getList() {
        UserBean userBean = getUserInfo();
        // No request is made when checkShopInfo rejects the user info.
        if (!checkShopInfo(userBean)) return;

        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(getActivity()));
        params.put("shopId", userBean.getShopId());
        params.put("drawState", curState);
        params.put("pageNum", pageIndex);
        params.put("pageSize", pageSize);

        String url = UrlHelper.getShopActList;

        Post(url, params,
                bean -> {
                    String msg = "";
                    if (bean.isSuccess()) {
                        LottryListBean mListBean = bean.parseInfoToObject(LottryListBean.class);
                        if (mListBean != null) {
                            // Posted whenever the info parses, tagged by curState, even when the
                            // list itself is null.
                            Pair<Integer, Integer> countPair = new Pair<>(curState, mListBean.getCount());
                            EventBus.getDefault().post(countPair, "Event_Refresh_LottryCount");
                        }
                        if (mListBean != null && mListBean.getList() != null) {
                            // A refresh closes the header and replaces the rows; later pages are
                            // appended.
                            if (pageIndex == 1) {
                                ptrFrameLayout.refreshComplete();
                                mAdapter.setDatas(mListBean.getList());
                            } else {
                                mAdapter.appendDatas(mListBean.getList());
                            }
                            // Fewer than pageSize items, for example 4 of 10, mark the list
                            // finished; a full page keeps load-more active.
                            if (mListBean != null && mListBean.getList().size() >= pageSize) {
                                listView.setLoadSuccess();
                            } else {
                                listView.setLoadFinish();
                            }
                            // Only this path sets isGetData, and the return skips the failure
                            // handling.
                            isGetData = true;
                            return;
                        } else {
                            msg = "获取数据失败！";
                        }
                    } else {
                        msg = bean.getMsg();
                    }

                    // A failed first page clears the list and shows the message; a failed later
                    // page steps back one page, for example from 2 to 1, so the next load-more
                    // requests page 2 again.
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
                    // The view work is skipped when isAlive() is false, and pageIndex is left
                    // unchanged.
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
     * The argument is ignored; the refresh happens only after a successful first load.
     */
    @Subscriber(tag = "Event_Build_LottryTest")
    public void OnBuildShopFreeTest(boolean needReFresh) {
        if (isInit && isGetData) {
            eventBusHandler.refresh();
        }
    }

    @Subscriber(tag = "Event_Refresh_LottryTest")
    public void OnRefreshShopFreeTest(int state) {
        if (isInit && isGetData) {
            eventBusHandler.refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onPageEnd is called only on a change from visible to hidden.
        if (isShow && !isVisibleToUser) {
            onPageEnd();
        }
        isShow = isVisibleToUser;
        if (isShow && isInit) {
            onPageStart();
        }
    }

    @Override
    public void onPageStart() {
        if (isInit && isShow && !isGetData) {
            // autoRefresh runs on a later turn of the UI thread and leads through onRefreshBegin
            // to getList.
            ptrFrameLayout.post(() -> ptrFrameLayout.autoRefresh());
        }
    }

    @Override
    public void onPageEnd() {
    }

    private class TestItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows at or past the adapter count are ignored.
            if (position < mAdapter.getCount()) {
                LottryListBean.LottryListItemBean lottryListItemBean = mAdapter.getItem(position);
                if (lottryListItemBean != null) {
                    AppPageDispatch.startLottryDetail(getActivity(),
                            lottryListItemBean.getId());
                }
            }
        }
    }

    private class TestLoadMoreListener implements LoadMoreListView.LoadMoreListener {
        @Override
        public void onLoadingMore() {
            // Raised before the request; the failure paths in getList step it back.
            pageIndex++;
            getList();
        }
    }
}
