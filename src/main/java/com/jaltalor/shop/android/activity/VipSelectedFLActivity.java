/*
 * Shows the shop's activities in a pull-to-refresh list so the user can tick some, then submits
 * the chosen ids to the server. init reads the type and config object from the intent and wires
 * the refresh handler and load-more listener. onResume fetches page one until a load succeeds, and
 * getList fills or appends to the adapter, tracking pageIndex across refresh, load-more and
 * failure. The confirm button copies the adapter's selection into linkList, serializes it to
 * jsonListStr with Gson, and saveAct posts it together with the config values. On a matching
 * success reply it broadcasts an update event and closes the screen.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.VipSelectDataListAdapter;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.VipConfigStatusBean;
import com.jaltalor.shop.android.model.VipSelectedBean;
import com.jaltalor.shop.android.util.PtrLoadMoreHandler;
import com.jaltalor.shop.android.http.UrlHelper;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

public class VipSelectedFLActivity extends JaltaLorBaseActivity {
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.listView)
    LoadMoreListView listView;
    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    private VipSelectDataListAdapter mAdapter;

    /**
     * Set from the intent extra "KEY_OBJECT"; saveAct reads its config id and actOpenFlag, so it
     * has to be present before confirming.
     */
    private VipConfigStatusBean listBean;
    /**
     * Intent extra "KEY_TYPE", 0 when absent; it picks the list filter in getList and is sent as
     * actType by saveAct.
     */
    private int type;

    /**
     * 是否加载过
     */
    private boolean hasLoad = false;
    /**
     * One-based page number: load-more raises it, pull-to-refresh resets it to 1, and a failed
     * later page lowers it back so a retry asks for the same page.
     */
    private int pageIndex = 1;
    /**
     * A reply with fewer items than this ends paging, so with 1000 nearly every list arrives in
     * one request.
     */
    private int pageSize = 1000;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invitation_bind;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("选择活动");
        actionbarRight.setText("确定");
        actionbarRight.setVisibility(View.VISIBLE);
        type = getIntent().getIntExtra("KEY_TYPE",0);
        listBean = getIntent().getParcelableExtra("KEY_OBJECT");
        // Keeps the refresh header visible for at least 1000 ms even when the reply is faster.
        ptrFrameLayout.setLoadingMinTime(1000);
        // The subclass hook restarts paging at page 1 on every pull-down before fetching.
        ptrFrameLayout.setPtrHandler(new PtrLoadMoreHandler(listView) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                super.onRefreshBegin(frame);
                pageIndex = 1;
                getList();
            }
        });
        mAdapter = new VipSelectDataListAdapter(this);
        listView.setAdapter(mAdapter);
        // BindLoadMore advances pageIndex and fetches the next page when the list reaches its end.
        listView.setLoadMoreListener(new VipSelectedFLActivity.BindLoadMore());

    }







    @OnClick(R.id.actionbar_right)
    public void OnClick(View v){
        int vId = v.getId();
        if (vId == R.id.actionbar_right) {
            // A null or empty selection only shows a prompt; nothing is sent.
            List<VipSelectedBean.VipSelectedLinkItemBean> linkItemBeans = mAdapter.getSelect();
            if (linkItemBeans==null||linkItemBeans.size()==0){
                snackShow("请选择活动！");
                return;
            }
            // Cleared first so pressing confirm again does not keep ids from an earlier attempt.
            linkList.clear();
            for (VipSelectedBean.VipSelectedLinkItemBean bean :linkItemBeans){
                SelectAct  act = new SelectAct();
                act.setActId(bean.getId());
                linkList.add(act);
            }
            // Gson writes each SelectAct's actId, e.g. ids 5 and 9 give [{"actId":5},{"actId":9}].
            jsonListStr = new Gson().toJson(linkList);
            saveAct();
        }
    }

    private String jsonListStr;
    private List<SelectAct> linkList = new ArrayList<>();


    /**
     * Holds just the id that goes into the JSON list sent by saveAct.
     */
    public  class SelectAct{
        private int actId;

        public int getActId() {
            return actId;
        }

        public void setActId(int actId) {
            this.actId = actId;
        }
    }

    /**
     * Sends jsonListStr along with the config id, open flag, user, shop, device token and actType.
     * The reply counts as success only when isSuccess() is true and the message text is exactly
     * "操作成功"; any other reply or an error leaves the screen open without a message.
     */
    private void saveAct(){

        Map<String,Object> params = new WeakHashMap<String, Object>();
        params.put("configId", listBean.getConfig().getId());
        params.put("actOpenFlag", listBean.getConfig().getActOpenFlag());
        params.put("userId", getUserInfoId());
        params.put("shopId", getUserInfo().getShopId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("jsonListStr",jsonListStr);
        params.put("actType",type);
        Post(UrlHelper.saveAct, params, bean -> {
            if (bean.isSuccess()&&bean.getMsg().equals("操作成功")) {
                // Other screens listening for the "Event_Update_VipFLSet" tag receive true before
                // this one finishes.
                EventBus.getDefault().post(true, "Event_Update_VipFLSet");
                finish();
            }
        }, error -> {
        });

    }


    /**
     * Fetches page pageIndex and decides between replacing the list (page 1) and appending (later
     * pages). It also sets the list footer state and rolls pageIndex back when a later page fails.
     */
    private void getList() {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("shopId", getUserInfo().getShopId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        // Type 1 asks for both types as the string "1,2"; any other value is sent as the single
        // int.
        if (type==1){
            params.put("types", "1,2");
        }else {
            params.put("types", type);
        }
        params.put("pageSize", pageSize);
        params.put("pageNum", pageIndex);
        params.put("showAllFlag", 1);

        Post(UrlHelper.getLinkActListByShopIdNew2, params, response -> {
            if (response.isSuccess()) {
                VipSelectedBean bean = response.parseInfoToObject(VipSelectedBean.class);
                if (bean != null) {
                    if (pageIndex == 1) {
                        ptrFrameLayout.refreshComplete();
                        // Before the data is set, each item whose vipActId is non-zero adds its
                        // position as a string to the adapter's list, e.g. nonzero at positions 0
                        // and 2 adds "0" and "2".
                        for(int i = 0;i < bean.getLinkList().size();i++){
                            if(bean.getLinkList().get(i).getVipActId()!=0){
                                mAdapter.getList().add(i+"");
                            }
                        }
                        mAdapter.setDatas(bean.getLinkList());
                        // Marks the first page as loaded so onResume stops refetching.
                        hasLoad = true;
                    } else {
                        mAdapter.appendDatas(bean.getLinkList());
                    }
                    // A page with at least pageSize items may have more after it; fewer items
                    // means the end was reached.
                    if (bean.getLinkList().size() >= pageSize) {
                        listView.setLoadSuccess();
                    } else {
                        listView.setLoadFinish();
                    }
                } else {
                    // A success reply with no parsable body empties the list on page 1, or just
                    // ends paging on later pages.
                    if (pageIndex == 1) {
                        ptrFrameLayout.refreshComplete();
                        mAdapter.clearData();
                    } else {
                        listView.setLoadFinish();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                if (pageIndex == 1) {
                    ptrFrameLayout.refreshComplete();
                    snackShow(response.getMsg());
                    mAdapter.clearData();
                } else {
                    // Undoes the increment from onLoadingMore so the failed page is requested
                    // again next time.
                    pageIndex--;
                    listView.setLoadFailed();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, error -> {
            // Network errors follow the same split: page 1 reports and clears, later pages step
            // back and mark the footer failed.
            if (pageIndex == 1) {
                ptrFrameLayout.refreshComplete();
                onErrorResponse(error);
                mAdapter.clearData();
            } else {
                pageIndex--;
                listView.setLoadFailed();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the first fetch on every resume until one first-page load succeeds.
        if (!hasLoad) {
            getList();
        }
    }

    private class BindLoadMore implements LoadMoreListView.LoadMoreListener {

        @Override
        public void onLoadingMore() {
            pageIndex++;
            getList();
        }
    }
}
