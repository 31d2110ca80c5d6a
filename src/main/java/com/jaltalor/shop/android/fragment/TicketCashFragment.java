/*
 * Shows one page at a time of ticket cash entries for the current user's shop, with a summed
 * price, fetched by POST from a server endpoint. Pull-to-refresh resets pageIndex to 1 and
 * load-more increments it. Both then call getList, whose callbacks replace or append list data by
 * page and on failure roll pageIndex back. The first load waits until the fragment is both
 * initialised and visible; the isInit, isShow and isGetData flags coordinate init,
 * setUserVisibleHint, onPageStart and the two event-bus handlers.
 */
package com.jaltalor.shop.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltalor.common.util.StringUtil;
import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.TicketCashAdapter;
import com.jaltalor.shop.android.base.fragment.JaltaLorBaseFragment;
import com.jaltalor.shop.android.model.TicketCashListBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.EventBusHandler;
import com.jaltalor.shop.android.util.PtrLoadMoreHandler;
import com.jaltalor.shop.android.http.UrlHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.Subscriber;

public class TicketCashFragment extends JaltaLorBaseFragment {
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.listView)
    LoadMoreListView listView;
    @BindView(R.id.count_price)
    TextView countPrice;

    private EventBusHandler eventBusHandler;
    private TicketCashAdapter mAdapter;

    /**
     * isGetData turns true only after a page loads successfully; isShow tracks user visibility;
     * isInit turns true at the end of init once the views and handlers exist.
     */
    private boolean isGetData = false;
    private boolean isShow = false;
    private boolean isInit = false;

    /**
     * pageIndex starts at 1 and is shared by refresh, load-more and the response callbacks, which
     * decide between replace and append by checking whether it equals 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ticket_cash;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Keeps the pull-to-refresh header visible for at least 1000 ms even when the request
        // returns sooner.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrLoadMoreHandler(listView) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                super.onRefreshBegin(frame);
                // Refresh always restarts at page 1, so the success callback replaces the adapter
                // data instead of appending to it.
                pageIndex = 1;
                getList();
            }
        });

        mAdapter = new TicketCashAdapter(getActivity(), new ArrayList<>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new TestItemClick());
        listView.setLoadMoreListener(new TestLoadMoreListener());

        eventBusHandler = new EventBusHandler(ptrFrameLayout);
        // isInit is set last so that a visibility change that arrived before init waits here, then
        // starts the first load below.
        isInit = true;
        if (isShow) {
            onPageStart();
        }
    }

    private void getList() {
        UserBean userBean = getUserInfo();
        if (!checkShopInfo(userBean)) {
            return;
        }
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(getActivity()));
        params.put("shopId", userBean.getShopId());
        params.put("pageNum", pageIndex);
        params.put("pageSize", pageSize);
        // On success with a list, the page is shown and the method returns early; every other
        // outcome falls through to the shared failure handling with msg set.
        Post(UrlHelper.BdTicketOverdueOrderListByBuss, params, bean -> {
            String msg = null;
            if (bean.isSuccess()) {
                TicketCashListBean cashListBean = bean.parseInfoToObject(TicketCashListBean.class);
                if (cashListBean != null) {
                    countPrice.setText(String.format(Locale.getDefault(), "合计：¥%1$s", StringUtil.getDecimalString(Double.valueOf(cashListBean.getSumPrice()))));
                }
                if (cashListBean != null && cashListBean.getList() != null) {
                    if (pageIndex == 1) {
                        ptrFrameLayout.refreshComplete();
                        mAdapter.setDatas(cashListBean.getList());
                    } else {
                        mAdapter.appendDatas(cashListBean.getList());
                    }
                    // A full page means more may follow. With pageSize 10, a page of 10 items
                    // keeps load-more enabled; a page of 7 marks the list finished.
                    if (cashListBean.getList().size() >= pageSize) {
                        listView.setLoadSuccess();
                    } else {
                        listView.setLoadFinish();
                    }
                    // From here on, onPageStart no longer auto-refreshes and the event-bus
                    // handlers may trigger refreshes.
                    isGetData = true;
                    return;
                } else {
                    msg = "获取数据失败！";
                }
            } else {
                msg = bean.getMsg();
            }
            // A failed first page empties the list and shows the message. A failed later page
            // steps pageIndex back, so the next load-more asks for the same page again: 3 fails,
            // goes back to 2, and the retry increments it to 3.
            if (pageIndex == 1) {
                ptrFrameLayout.refreshComplete();
                mAdapter.clearData();
                snackShow(msg);
            } else {
                --pageIndex;
                listView.setLoadFailed();
            }
        }, e -> {
            // The error path touches views only while isAlive reports true.
            if (isAlive()) {
                if (pageIndex == 1) {
                    ptrFrameLayout.refreshComplete();
                    mAdapter.clearData();
                    snackShow(getErrorMsg(e));
                } else {
                    --pageIndex;
                    listView.setLoadFailed();
                }
            }
        });
    }

    private class TestLoadMoreListener implements LoadMoreListView.LoadMoreListener {

        @Override
        public void onLoadingMore() {
            // Increments before the request; getList's failure paths decrement it again.
            pageIndex++;
            getList();
        }
    }

    private class TestItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions at or beyond the adapter's count are ignored, as are null items.
            if (position < mAdapter.getCount()) {
                TicketCashListBean.TicketCashBean bean = (TicketCashListBean.TicketCashBean) mAdapter.getItem(position);
                if (bean != null) {
                    AppPageDispatch.startTicketDetail(getActivity(), bean.getTId());
                }
            }
        }
    }

    /**
     * Both event handlers refresh only after init and a first successful load; before that, the
     * pending first load from onPageStart already fetches current data. Their parameters are not
     * used.
     */
    @Subscriber(tag = "Event_Build_ShopTicket")
    public void OnBuildShopTicket(boolean b) {
        if (isInit && isGetData) {
            eventBusHandler.refresh();
        }
    }

    @Subscriber(tag = "Event_Refresh_ShopTicket")
    public void OnRefreshShopTicket(int o) {
        if (isInit && isGetData) {
            eventBusHandler.refresh();
        }
    }

    /**
     * The end of the previous visible period is reported before isShow changes, and the start of
     * the new one only after init, so onPageStart never runs against unbound views.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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
        // Posting autoRefresh to the frame's queue lets it run after the current pass; it triggers
        // onRefreshBegin, which resets to page 1 and calls getList.
        if (isInit && isShow && !isGetData) {
            ptrFrameLayout.post(() -> ptrFrameLayout.autoRefresh());
        }
    }

    @Override
    public void onPageEnd() {

    }
}
