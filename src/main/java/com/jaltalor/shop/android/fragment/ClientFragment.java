/*
 * Shows the shop's clients in an expandable list whose groups are filled by flag: entries with
 * flag 1 go to the servicing group and all others to the serviced group. init first fills the
 * adapter from a per-user JSON cache in sp and then starts a pull-to-refresh that calls GetList.
 * GetList replaces both groups with the server list and writes that list back to the cache. Groups
 * are kept expanded and cannot be collapsed by tapping. Tapping a child opens a dialogue unless
 * its group is the third group name.
 */
package com.jaltalor.shop.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.ClientAdapter;
import com.jaltalor.shop.android.base.fragment.JaltaLorBaseFragment;
import com.jaltalor.shop.android.model.ClientDataBean;
import com.jaltalor.shop.android.http.UrlHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ClientFragment extends JaltaLorBaseFragment {

    @BindView(R.id.actionbar_title)
    TextView actionbarTitle;

    @BindView(R.id.client_ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;

    @BindView(R.id.client_listview)
    ExpandableListView mListView;

    private ClientAdapter mAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {

        actionbarTitle.setText(R.string.client_title);

        mAdapter = new ClientAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        mListView.setOnGroupClickListener(new ClientGroupClick());
        mListView.setOnChildClickListener(new ClientChildClick());

        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                GetList();
            }
        });

        initLocalData();

        // This posted refresh always runs, so even when the cache is up to date it is only shown
        // until the server answers.
        ptrFrameLayout.post(() ->
                ptrFrameLayout.autoRefresh());

    }

    private void initLocalData(){
        // The default "[]" parses to an empty list, so with no cache for this user nothing is
        // added and only expandAll runs.
        String dataStr = sp.getString(getClientPageDataKey(),"[]");

        List<ClientDataBean> dataList = JSON.parseArray(dataStr, ClientDataBean.class);
        if (dataList != null && dataList.size() > 0){

            List<ClientDataBean> servicedList = new ArrayList<>();
            List<ClientDataBean> servicingList = new ArrayList<>();

            boolean arrayHasNoId = false;
            for (int i =  0; i < dataList.size(); i++){
                // Flag 1 means servicing and any other value means serviced, the same split
                // GetList uses.
                if (dataList.get(i).getFlag() == 1){
                    servicingList.add(dataList.get(i));
                }else {
                    servicedList.add(dataList.get(i));
                }

                if (TextUtils.isEmpty(dataList.get(i).getIm_id())){
                    arrayHasNoId = true;
                }

            }
            mAdapter.refreshServicingData(servicingList);
            mAdapter.refreshServicedData(servicedList);

            // cached entries without an IM id are outdated, so reload from the server
            if (arrayHasNoId){
                ptrFrameLayout.autoRefresh();
            }else {
                // Only the serviced entries are sent with this event; servicing ones are not
                // included.
                EventBus.getDefault().post(servicedList,"Event_News_TimeOut");
            }

        }

        // This runs even when the cache is empty, so whatever groups the adapter already reports
        // are expanded.
        expandAll();
    }

    @Subscriber(tag = "Event_DialogueList_Changed")
    private void onChange(boolean refrsh){
        ptrFrameLayout.autoRefresh();
    }

    private class ClientGroupClick implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Returning true consumes the tap, so the list never collapses or expands a group on
            // its own.
            return true;
        }
    }

    private class ClientChildClick implements  ExpandableListView.OnChildClickListener {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

            // Children of the group named by ClientAdapter.groupNames.get(2) are consumed without
            // opening anything.
            if (TextUtils.equals(mAdapter.getGroup(groupPosition), ClientAdapter.groupNames.get(2))) {
                return true;
            }

            ClientDataBean dataBean = mAdapter.getChild(groupPosition, childPosition);
            if (dataBean != null) {
                AppPageDispatch.startDialogue(getActivity(), ClientDataBean.createByClientData(dataBean));
            }

            return false;
        }
    }

    private void GetList(){

        Map<String, Object> params = new WeakHashMap<>();
        // The request is keyed by the current user's IM id.
        params.put("imId", getUserInfo().getImId());
        Post(UrlHelper.GetNearBuddies, params, response -> {

            // The refresh indicator is stopped before any result handling, on success and failure
            // alike.
            ptrFrameLayout.refreshComplete();
            if (response.isSuccess()){
                List<ClientDataBean> dataList = response.parseInfoToArray(ClientDataBean.class);
                if (dataList != null){

                    List<ClientDataBean> tempList  = new ArrayList<>();
                    List<ClientDataBean> servicedList = new ArrayList<>();
                    for (int i = 0; i < dataList.size(); i++){
                        if (dataList.get(i).getFlag() == 1){
                            tempList.add(dataList.get(i));
                        }else {
                            servicedList.add(dataList.get(i));
                        }
                    }

                    // Server results replace both the servicing and the serviced group.
                    mAdapter.refreshServicingData(tempList);
                    mAdapter.refreshServicedData(servicedList);
                    expandAll();
                    // The full server list, before the split, is cached as JSON under this user's
                    // key and is read back by initLocalData.
                    sp.edit().putString(getClientPageDataKey(), JSON.toJSONString(dataList)).apply();
                }
            }else {
                // On failure the adapter keeps its previous data and the groups are expanded
                // again.
                expandAll();
                snackShow(response.getMsg());
            }

        }, throwable -> {
            ptrFrameLayout.refreshComplete();
            expandAll();
            onErrorResponse(throwable);
        });
    }

    private String getClientPageDataKey(){
        // The key includes the user id, so each account has its own cache; for user id 42 the key
        // is "ClientPageData42".
        return "ClientPageData" + getUserInfoId();
    }

    /**
     * Expands groups 0 through getGroupCount() - 1.
     */
    private void expandAll() {
        for ( int i = 0; i < mAdapter.getGroupCount(); i++ ){
            mListView.expandGroup(i);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_client;
    }
}
