/*
 * Shows a paged list of tickets filtered by a state value passed in through the arguments, loaded
 * from the server in pages of ten with pull-to-refresh and load-more. Loading starts only when
 * init has run (isInit), the page is visible (isShow) and no load has yet succeeded (isGetData).
 * Both init and setUserVisibleHint check the other's flag, so whichever runs last starts the auto
 * refresh. Refresh resets pageIndex to 1 and load-more raises it; getList's callbacks read
 * pageIndex to choose between replacing and appending rows, and step it back when a later page
 * fails. Each parsed response also posts the total count for this state on the event bus.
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
import com.jaltalor.shop.android.adapter.TicketAdapter;
import com.jaltalor.shop.android.base.fragment.JaltaLorBaseFragment;
import com.jaltalor.shop.android.model.TicketListBean;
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

public class TicketFragment extends JaltaLorBaseFragment {

    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.listView)
    LoadMoreListView              listView;

    private TicketAdapter mAdapter;

    private EventBusHandler eventBusHandler;

    /**
     * Set after the first successful page; onPageStart then skips auto refresh, and the two
     * event-bus subscribers act only once it is true.
     */
    private boolean isGetData = false;

    private boolean isShow    = false;
    private boolean isInit    = false;

    /**
     * Sent as "curState" with every request and used as the key of the count event; init reads it
     * from the arguments and defaults to 11 when the key is absent.
     */
    private int curState;

    /**
     * Page numbers start at 1; pageSize is both the requested size and the threshold for deciding
     * whether more pages exist.
     */
    private int pageIndex = 1;
    private int pageSize  = 10;

    /**
     * Stores the state under "Type_Params" so init can read it back, including after the fragment
     * is recreated from its arguments.
     */
    public static TicketFragment getInstance(int curState) {
        TicketFragment mInstance = new TicketFragment();
        Bundle         bundle    = new Bundle();
        bundle.putInt("Type_Params", curState);
        mInstance.setArguments(bundle);
        return mInstance;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        if (getArguments() != null) {
            curState = getArguments().getInt("Type_Params", 11);
        }

        // Keeps the refresh header visible for at least one second even when the response arrives
        // sooner.
        ptrFrameLayout.setLoadingMinTime(1000);

        ptrFrameLayout.setPtrHandler(new PtrLoadMoreHandler(listView) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                super.onRefreshBegin(frame);
                // Reset to the first page so the response replaces the rows instead of appending
                // to them.
                pageIndex = 1;
                getList();
            }
        });

        mAdapter = new TicketAdapter(getActivity(), new ArrayList<>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new TestItemClick());
        listView.setLoadMoreListener(new TestLoadMoreListener());

        eventBusHandler = new EventBusHandler(ptrFrameLayout);

        // Marked ready only after the views, adapter and handler exist; if the page became visible
        // earlier, setUserVisibleHint skipped onPageStart, so it is called here.
        isInit = true;
        if (isShow) {
            onPageStart();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_ptrlist;
    }

    @Override
    public void onPageEnd() {

    }

    @Override
    public void onPageStart() {
        if (isInit && isShow && !isGetData) {
            // Posted so autoRefresh runs after layout; autoRefresh fires onRefreshBegin, which
            // loads page 1.
            ptrFrameLayout.post(() -> ptrFrameLayout.autoRefresh());
        }
    }

    private class TestLoadMoreListener implements LoadMoreListView.LoadMoreListener {
        @Override
        public void onLoadingMore() {
            // The page is raised before the request; on failure getList lowers it again, so a
            // failed page 3 leaves pageIndex at 2 and the next load-more asks for page 3 again.
            pageIndex += 1;
            getList();
        }
    }

    private class TestItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions at or beyond the adapter count, such as a list footer, open nothing.
            if (position < mAdapter.getCount()) {
                TicketListBean.TicketBean bean = (TicketListBean.TicketBean) mAdapter.getItem(position);
                if (bean != null) {
                    AppPageDispatch.startTicketDetail(getActivity(), bean.getId());
                }
            }
        }
    }

    private void getList() {
        UserBean userInfo = getUserInfo();
        // When checkShopInfo rejects the user, no request is sent.
        if (!checkShopInfo(userInfo)) {
            return;
        }

        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(getActivity()));
        params.put("shopId", userInfo.getShopId());

        params.put("curState", curState);

        params.put("pageNum", pageIndex);
        params.put("pageSize", pageSize);

        Post(UrlHelper.BdTicketListByBuss, params, bean -> {
            String msg;
            if (bean.isSuccess()) {
                TicketListBean mBean = bean.parseInfoToObject(TicketListBean.class);
                if (mBean != null) {
                    // The count is posted whenever the body parses, even when the list inside it
                    // is null.
                    EventBus.getDefault().post(new Pair<Integer, Integer>(curState, mBean.getCount()), "Event_Refresh_TicketCount");
                }
                if (mBean != null && mBean.getList() != null) {
                    if (pageIndex == 1) {
                        ptrFrameLayout.refreshComplete();
                        mAdapter.setDatas(mBean.getList());
                    } else {
                        mAdapter.appendDatas(mBean.getList());
                    }

                    // A full page, 10 of 10, means more may follow, so load-more stays enabled; a
                    // short page, say 7 items, marks the list finished.
                    if (mBean.getList().size() >= pageSize) {
                        listView.setLoadSuccess();
                    } else {
                        listView.setLoadFinish();
                    }
                    isGetData = true;
                    return;
                }
                // Reached when the call succeeded but the body or its list is missing; it then
                // takes the same failure path as a server error.
                msg = "获取数据失败！";
            } else {
                msg = bean.getMsg();
            }

            // A failed first page clears the list and shows the message; a failed later page keeps
            // the loaded rows and steps pageIndex back.
            if (pageIndex == 1) {
                ptrFrameLayout.refreshComplete();
                mAdapter.clearData();
                snackShow(msg);
            } else {
                pageIndex -= 1;
                listView.setLoadFailed();
            }
        }, e -> {
            // Views are touched only while the fragment is still alive.
            if (isAlive()) {
                if (pageIndex == 1) {
                    ptrFrameLayout.refreshComplete();
                    mAdapter.clearData();
                    snackShow(getErrorMsg(e));
                } else {
                    pageIndex -= 1;
                    listView.setLoadFailed();
                }
            }
        });
    }

    /**
     * Neither subscriber uses its argument; both refresh through eventBusHandler, and only after
     * the first successful load.
     */
    @Subscriber(tag = "Event_Build_ShopTicket")
    public void OnBuildShopTicket(boolean param) {
        if (isInit && isGetData) {
            eventBusHandler.refresh();
        }
    }

    @Subscriber(tag = "Event_Refresh_ShopTicket")
    public void OnRefreshShopTicket(int curState) {
        if (isInit && isGetData) {
            eventBusHandler.refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isShowUser) {
        super.setUserVisibleHint(isShowUser);
        if (this.isShow && !isShowUser) {
            onPageEnd();
        }
        this.isShow = isShowUser;
        if (this.isShow && isInit) {
            onPageStart();
        }
    }
}
