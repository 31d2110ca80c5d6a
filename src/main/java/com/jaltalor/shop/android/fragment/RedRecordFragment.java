/*
 * Shows a paged list of shop records fetched with Post from UrlHelper.BussGetShopRpActRecordList,
 * where pull-to-refresh reloads page 1 and scrolling to the end loads the next page. The pageIndex
 * field is shared by the refresh handler, the load-more listener and the response callbacks, which
 * either replace or append adapter data depending on it. The isShow, isInit and isGetData flags
 * let the first automatic refresh start only once the views are set up and the page is visible,
 * whichever of init and setUserVisibleHint comes last. Event-bus subscribers trigger a refresh
 * only after one load has succeeded.
 */
package com.jaltalor.shop.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.RedRecordAdapter;
import com.jaltalor.shop.android.base.fragment.JaltaLorBaseFragment;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.model.ShopRpRecordListBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.PtrLoadMoreHandler;
import com.jaltalor.shop.android.http.UrlHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.Subscriber;

public class RedRecordFragment extends JaltaLorBaseFragment {

    @BindView(R.id.refresh_ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.refresh_listView)
    LoadMoreListView listView;

    private RedRecordAdapter mAdapter;

    /**
     * Set only when a response carries a non-null list, so onPageStart stops auto-refreshing after
     * the first successful load.
     */
    private boolean isGetData = false;
    /**
     * Last visibility reported through setUserVisibleHint, which can arrive before init.
     */
    private boolean isShow = false;
    private boolean isInit = false;

    /**
     * One-based page number sent as pageNum; a failed load-more decrements it again so the retry
     * asks for the same page.
     */
    private int pageIndex = 1;
    /**
     * A response with at least this many items is taken to mean more pages may follow.
     */
    private int pageSize = 10;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_refresh_listview;
    }

    @Override
    protected void init(Bundle bundle) {
        // Keeps the refresh indicator showing for at least 1000 ms.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrLoadMoreHandler(listView) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                super.onRefreshBegin(frame);

                // Resetting to page 1 makes the response handler replace the adapter data and end
                // the refresh rather than append.
                pageIndex = 1;
                getList();
            }
        });

        mAdapter = new RedRecordAdapter(getActivity(), new ArrayList<>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new ActivityItemClick());
        listView.setLoadMoreListener(new ActivityLoadMoreListener());

        isInit = true;

        // Covers the case where the page became visible before its views were ready.
        if (isShow) {
            onPageStart();
        }
    }

    /**
     * Item clicks are accepted but do nothing.
     */
    private class ActivityItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    private class ActivityLoadMoreListener implements LoadMoreListView.LoadMoreListener {
        @Override
        public void onLoadingMore() {
            // The page is advanced before the request; the failure branches undo this.
            pageIndex++;
            getList();
        }
    }

    private void getList() {
        final UserBean userInfo = getUserInfo();
        if (!checkShopInfo(userInfo))
            return;

        Map<String, Object> params = new WeakHashMap<String, Object>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(getActivity()));
        params.put("shopId", userInfo.getShopId());
        params.put("pageNum", pageIndex);
        params.put("pageSize", pageSize);
        Post(UrlHelper.BussGetShopRpActRecordList, params, (ResponseBean bean) -> {
            String msg;
            if (bean.isSuccess()) {
                final ShopRpRecordListBean data = bean
                        .parseInfoToObject(ShopRpRecordListBean.class);
                // The server's current time is stored whenever present, even when the list itself
                // is missing.
                if (data != null && data.getCurTime() != null) {
                    DateFormatUtil.Instance
                            .setCurrentTime(data.getCurTime());
                }
                if (data != null && data.getList() != null) {
                    if (pageIndex == 1) {
                        ptrFrameLayout.refreshComplete();
                        mAdapter.setDatas(data.getList());
                    } else
                        mAdapter.appendDatas(data.getList());
                    // With pageSize 10, a page of 10 items leaves loading more enabled, while 7
                    // items marks the list as finished.
                    if (data.getList().size() >= pageSize)
                        listView.setLoadSuccess();
                    else
                        listView.setLoadFinish();
                    isGetData = true;
                    return;
                }
                // Reached when the call succeeded but the parsed data or its list is null.
                msg = "获取数据失败！";
            } else
                msg = bean.getMsg();

            // On page 1 the old list is cleared and the message shown; on a later page, for
            // example page 3, pageIndex falls back to 2 so the next load-more requests 3 again.
            if (pageIndex == 1) {
                ptrFrameLayout.refreshComplete();
                mAdapter.clearData();
                snackShow(msg);
            } else {
                pageIndex--;
                listView.setLoadFailed();
            }
        }, e -> {
            // Only this error path checks whether the fragment is still alive before touching its
            // views.
            if (!isAlive()) {
                return;
            }
            if (pageIndex == 1) {
                ptrFrameLayout.refreshComplete();
                mAdapter.clearData();
                snackShow(getErrorMsg(e));
            } else {
                pageIndex--;
                listView.setLoadFailed();
            }
        });
    }

    @Override
    public void onPageStart() {
        // The refresh is posted to the frame's message queue rather than started directly, and
        // only before any data has loaded.
        if (isShow && isInit && !isGetData)
            ptrFrameLayout.post(new Runnable() {
                @Override
                public void run() {
                    ptrFrameLayout.autoRefresh();
                }
            });
    }

    @Override
    public void onPageEnd() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onPageEnd runs only on a change from visible to hidden.
        if (this.isShow && !isVisibleToUser)
            onPageEnd();
        this.isShow = isVisibleToUser;
        if (this.isShow && isInit)
            onPageStart();
    }

    @Subscriber(tag = "Event_Refresh_ShopRedActivity")
    public void OnRefreshShopRedActivity(int position) {
        // Refreshes only after a first successful load, since onPageStart handles the initial one;
        // the position argument is unused.
        if (isInit && isGetData) {
            ptrFrameLayout.post(new Runnable() {
                @Override
                public void run() {
                    ptrFrameLayout.autoRefresh();
                }
            });
        }
    }

    @Subscriber(tag = "Event_Build_ShopRedActivity")
    public void OnBuildShopRedActivity(boolean isBuild) {
        // The isBuild flag is ignored; any such event refreshes under the same conditions.
        if (isInit && isGetData) {
            ptrFrameLayout.post(new Runnable() {
                @Override
                public void run() {
                    ptrFrameLayout.autoRefresh();
                }
            });
        }
    }
}
