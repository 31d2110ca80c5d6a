/*
 * Shows one category of the shop's topics as a paged list, where the category is fixed per
 * instance by the int passed to getInstance. Pull-to-refresh resets pageIndex to 1 and load-more
 * raises it, and both paths call getList, which posts the request and parses the reply into a
 * DeserveDataListBean holding a count and a list. The list either replaces or extends the adapter
 * data depending on pageIndex, and the count is broadcast on the event bus with the category.
 * Becoming visible after init triggers an automatic refresh. The build, refresh and finish events
 * reload the list only after the first page has loaded.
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
import com.jaltalor.shop.android.adapter.DeserveDataAdapter;
import com.jaltalor.shop.android.base.fragment.JaltaLorBaseFragment;
import com.jaltalor.shop.android.model.DeserveDataBean;
import com.jaltalor.shop.android.model.DeserveDataListBean;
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

public class DeserveFragment extends JaltaLorBaseFragment {
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;

    @BindView(R.id.listView)
    LoadMoreListView listView;

    /**
     * Category read from the "Type_Params" argument, defaulting to 1 when the key is absent; it is
     * sent as curState, given to the adapter and paired with the count in the broadcast event.
     */
    private int curState;
    private DeserveDataAdapter mAdapter;

    /**
     * Set only after a page loads, and the three subscribers stay inactive until then.
     */
    private boolean isGetData = false;
    /**
     * onPageStart needs both isShow, taken from the visibility hint, and isInit, set at the end of
     * init, so the refresh starts on whichever of the two comes last.
     */
    private boolean isShow = false;
    private boolean isInit = false;

    /**
     * One-based page number shared by the request parameters and the response handling.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    private EventBusHandler eventBusHandler;

    public static DeserveFragment getInstance(int type){
        DeserveFragment fragment = new DeserveFragment();
        Bundle bundle = new Bundle();
        // The type is stored in the arguments so a fragment recreated by the framework keeps its
        // category.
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
                // The reset comes before getList so the response replaces the list instead of
                // appending to it.
                pageIndex = 1;
                getList();
            }
        });

        mAdapter = new DeserveDataAdapter(getActivity(), curState);
        listView.setDivider(ContextCompat.getDrawable(getActivity(), R.color.transparent));
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new TestItemClick());
        listView.setLoadMoreListener(new TestLoadMoreListener());

        eventBusHandler = new EventBusHandler(ptrFrameLayout);

        // If the fragment was made visible before its views existed, the postponed first refresh
        // starts here.
        isInit = true;
        if (isShow){
            onPageStart();
        }
    }

    private class TestLoadMoreListener implements LoadMoreListView.LoadMoreListener {

        @Override
        public void onLoadingMore() {

            // Incremented before the request, so the response handler sees the page that was asked
            // for.
            pageIndex++;
            getList();
        }
    }

    private class TestItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions at or beyond the adapter count have no data item and are ignored.
            if (position < mAdapter.getCount()) {
                DeserveDataBean dataBean = (DeserveDataBean) mAdapter.getItem(position);
                if (dataBean != null) {
                    AppPageDispatch.startDeserveDetail(getActivity(), dataBean.getId());
                }
            }
        }
    }

    private void getList(){

        UserBean user = getUserInfo();

        // When checkShopInfo rejects the user, no request is sent.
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

        Post(UrlHelper.GetZDYTopicList, params, response -> {

            String msg = "";
            if (response.isSuccess()){

                DeserveDataListBean dataList = response.parseInfoToObject(DeserveDataListBean.class);
                if (dataList != null){
                    // The count is broadcast whenever the object parses, even if its list is null.
                    EventBus.getDefault().post(new Pair<>(curState, dataList.getCount()), 
                            "Event_Refresh_DeserveCount");
                }

                if (dataList != null && dataList.getList() != null){
                    if (pageIndex == 1){
                        ptrFrameLayout.refreshComplete();
                        mAdapter.setDatas(dataList.getList());
                    }else {
                        mAdapter.appendDatas(dataList.getList());
                    }

                    // With pageSize 10, a page of 10 items keeps load-more enabled, while a page
                    // of 4 marks the list as finished.
                    if (dataList.getList().size() >= pageSize){
                        listView.setLoadSuccess();
                    }else {
                        listView.setLoadFinish();
                    }

                    // Returning here skips the shared failure handling below.
                    isGetData = true;
                    return;
                }else {
                    // This fixed message is used when the reply succeeded but no list could be
                    // read from it.
                    msg = "获取数据失败！";
                }
            }else {
                msg = response.getMsg();
            }
            // A failed first page clears the list and shows the message. A failed later page moves
            // pageIndex back, for example 2 to 1, so the next load-more asks for page 2 again.
            if (pageIndex == 1){
                ptrFrameLayout.refreshComplete();
                mAdapter.clearData();
                snackShow(msg);
            }else {
                pageIndex--;
                listView.setLoadFailed();
            }
        }, throwable -> {
            // Errors that arrive after the fragment is no longer alive are ignored.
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

    @Subscriber(tag = "Event_Build_ShopDeserve")
    public void OnBuildShopDeserve(boolean flag){
        if (isInit && isGetData){
            eventBusHandler.refresh();
        }
    }

    @Subscriber(tag = "Event_Refresh_ShopDeserve")
    public void OnRefreshShopDeserve(int changItems){
        if (isInit && isGetData){
            eventBusHandler.refresh();
        }
    }

    @Subscriber(tag = "Event_Finish_ShopDeserve")
    public void OnFinishShopDeserve(int changItems){
        if (isInit && isGetData){
            eventBusHandler.refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onPageEnd runs only on a change from shown to hidden, so it must come before isShow is
        // updated.
        if (isShow && !isVisibleToUser){
            onPageEnd();
        }

        isShow = isVisibleToUser;

        if (isShow && isInit){
            onPageStart();
        }
    }

    @Override
    public void onPageStart() {
        if (isInit && isShow) {
            // autoRefresh is queued on the view instead of running immediately; it ends in
            // onRefreshBegin and a reload of page 1.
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
