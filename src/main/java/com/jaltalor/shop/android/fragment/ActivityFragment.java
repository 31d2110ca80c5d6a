/*
 * Shows one category of the shop's activities as a paged list, where the category is fixed per
 * instance by the int passed to getInstance. Pull-to-refresh resets pageIndex to 1 and load-more
 * raises it, and both paths call getList, which posts the request and either replaces or appends
 * adapter data depending on pageIndex. Becoming visible after init, tracked through isShow and
 * isInit, triggers an automatic refresh. Each successful response also broadcasts the category's
 * total count on the event bus. Refresh events from elsewhere are acted on only after the first
 * page has loaded.
 */
package com.jaltalor.shop.android.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.ActivityDataAdapter;
import com.jaltalor.shop.android.base.fragment.JaltaLorBaseFragment;
import com.jaltalor.shop.android.model.ActivityDataBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.EventBusHandler;
import com.jaltalor.shop.android.util.PtrLoadMoreHandler;
import com.jaltalor.shop.android.http.UrlHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ActivityFragment extends JaltaLorBaseFragment {

    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;

    @BindView(R.id.listView)
    LoadMoreListView listView;

    /**
     * Category read from the "Type_Params" argument, defaulting to 1 when the key is absent; it is
     * sent as curState, given to the adapter and paired with the count in the broadcast event.
     */
    private int curState;
    private ActivityDataAdapter mAdapter;

    /**
     * Becomes true only after a page loads successfully, and the event subscribers below ignore
     * refresh requests until then.
     */
    private boolean isGetData = false;
    /**
     * isShow mirrors the visibility hint and isInit is set at the end of init; onPageStart
     * refreshes only when both are true, so the order of those two calls does not matter.
     */
    private boolean isShow = false;
    private boolean isInit = false;

    /**
     * One-based page number, read both when building the request and when handling its response.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    private EventBusHandler eventBusHandler;

    /**
     * The type goes into the arguments Bundle rather than a field, so the framework restores it
     * when it recreates the fragment.
     */
    public static ActivityFragment getInstance(int type){
        ActivityFragment fragment = new ActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("Type_Params", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null){
            curState = bundle.getInt("Type_Params", 1);
        }

        // Keeps the refresh header in its loading state for at least 1000 ms.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrLoadMoreHandler(listView) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                super.onRefreshBegin(frame);
                // The reset must come before getList, so the response is treated as page 1 and
                // replaces the list instead of appending to it.
                pageIndex = 1;
                getList();
            }
        });

        mAdapter = new ActivityDataAdapter(getActivity(), curState);
        listView.setDivider(ContextCompat.getDrawable(getActivity(), R.color.transparent));
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new ActivityItemClick());
        listView.setLoadMoreListener(new TestLoadMoreListener());

        eventBusHandler = new EventBusHandler(ptrFrameLayout);
        // If the visibility hint arrived before the views were bound, isShow is already true and
        // the first refresh starts here.
        isInit = true;
        if (isShow){
            onPageStart();
        }
    }

    private class TestLoadMoreListener implements LoadMoreListView.LoadMoreListener {

        @Override
        public void onLoadingMore() {
            // Incremented before the request, so the response sees the page it asked for; a
            // failure rolls it back.
            pageIndex++;
            getList();
        }
    }

    private class ActivityItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions at or beyond the adapter count do not map to a data item and are ignored.
            if (position < mAdapter.getCount()) {
                ActivityDataBean bean = (ActivityDataBean) mAdapter.getItem(position);
                if (bean != null) {
                    AppPageDispatch.startActivityOwnDetail(getActivity(),bean.getId());
                }
            }
        }
    }

    private void getList(){
        UserBean user = getUserInfo();
        // When checkShopInfo rejects the user, no request is sent and the list is left as it is.
        if (!checkShopInfo(user)){
            return;
        }

        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(getActivity()));
        params.put("shopId", user.getShopId());
        params.put("curState", curState);
        params.put("pageNum", pageIndex);
        params.put("pageSize", pageSize);

        Post(UrlHelper.GetListByCreateId, params, response -> {

            String msg = "";
            if (response.isSuccess()){
                // The total count is broadcast with curState as the key, so a listener can tell
                // which category it belongs to.
                int count = response.parseInfoToObject().getIntValue("count");
                EventBus.getDefault().post(new Pair<>(curState, count),
                        "Event_Refresh_ActivityCount");

                List<ActivityDataBean> dataList = response.parseInfoKeyToArray("list",
                        ActivityDataBean.class);
                if (dataList != null){
                    if (pageIndex == 1){
                        ptrFrameLayout.refreshComplete();
                        mAdapter.setDatas(dataList);
                    }else {
                        mAdapter.appendDatas(dataList);
                    }

                    // A full page means more may follow. With pageSize 10, a page of 10 items
                    // keeps load-more enabled, while a page of 7 marks the list as finished.
                    if (dataList.size() >= pageSize){
                        listView.setLoadSuccess();
                    }else {
                        listView.setLoadFinish();
                    }

                    // Returning here skips the shared failure handling below.
                    isGetData = true;
                    return;
                }else {
                    msg = "获取数据失败！";
                }
            }else {
                msg = response.getMsg();
            }
            // A failed first page clears the list and shows the message. A failed later page
            // undoes the increment, for example 3 back to 2, so the next load-more asks for page 3
            // again.
            if (pageIndex == 1){
                ptrFrameLayout.refreshComplete();
                mAdapter.clearData();
                snackShow(msg);
            }else {
                pageIndex--;
                listView.setLoadFailed();
            }
        }, throwable -> {
            // Errors that arrive after the fragment is no longer alive are dropped without
            // touching the views.
            if (!isAlive()){
                return;
            }
            if (pageIndex == 1){
                ptrFrameLayout.refreshComplete();
                mAdapter.clearData();
                snackShow(getErrorMsg(throwable));
            }else {
                pageIndex--;
                listView.setLoadFailed();
            }
        });
    }

    @Subscriber(tag = "Event_Refresh_ShopActivity")
    public void OnRefreshShopActivity(int changItems){
        // EventBusHandler refreshes through the bound ptrFrameLayout, which happens only after
        // init has run and data has loaded once.
        if (isInit && isGetData){
            eventBusHandler.refresh();
        }
    }

    @Subscriber(tag = "Event_Finish_ShopActivity")
    public void OnFinishShopActivity(int changItems){
        if (isInit && isGetData){
            eventBusHandler.refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // onPageEnd is called only on a change from shown to hidden, which is why it runs before
        // isShow is overwritten.
        if (isShow && !isVisibleToUser){
            onPageEnd();
        }

        isShow = isVisibleToUser;

        // Every time the fragment becomes visible after init, the list reloads from page 1.
        if (isShow && isInit){
            onPageStart();
        }
    }

    @Override
    public void onPageStart() {
        if (isInit && isShow) {
            // Posting to the view puts autoRefresh on its message queue instead of running it
            // inside the current call.
            ptrFrameLayout.post(() -> ptrFrameLayout.autoRefresh());
        }
    }

    @Override
    public void onPageEnd() { }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_ptrlist;
    }
}
