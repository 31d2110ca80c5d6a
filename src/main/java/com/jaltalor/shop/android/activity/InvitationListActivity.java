/*
 * Shows the logged-in user's invitations as a paged list with pull-to-refresh and load-more, and
 * opens the creation flow from the action bar or the submit button. Pull-to-refresh resets
 * pageIndex to 1 and calls getList. The load-more listener increments pageIndex first, so getList
 * always requests the page held in pageIndex and branches on whether that page is 1. The first
 * successful page sets hasLoad, and until then each onResume triggers an auto refresh. The
 * "Event_Build_Invitation" event also triggers one.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.InvitationListAdapter;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.InvitationBean;
import com.jaltalor.shop.android.util.PtrLoadMoreHandler;
import com.jaltalor.shop.android.http.UrlHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.Subscriber;

public class InvitationListActivity extends JaltaLorBaseActivity {


    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.emptyLayout)
    View emptyLayout;

    @BindView(R.id.listView)
    LoadMoreListView listView;
    private InvitationListAdapter mAdapter;
    /**
     * One-based page number sent as pageNum. getList reads it to decide between replacing and
     * appending, and a failed later page steps it back.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Becomes true only after page 1 returns a non-null list, so onResume keeps auto-refreshing
     * until a first page has really loaded.
     */
    private boolean hasLoad = false;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Without a login the screen sends the user to login and finishes, and the return skips
        // all view setup.
        if (!isLoggedIn()) {
            toast("请登录");
            AppPageDispatch.startLogin(this);
            finish();
            return;
        }
        setActionbarTitle("活动邀请函");
        actionbarRight.setText("创建");
        actionbarRight.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        ptrFrameLayout.setVisibility(View.VISIBLE);
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrLoadMoreHandler(listView) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                super.onRefreshBegin(frame);
                // Reset before fetching so the response replaces the adapter data instead of
                // appending to it.
                pageIndex = 1;
                getList();
            }
        });
        mAdapter = new InvitationListAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new InvitationItem());
        listView.setLoadMoreListener(new InvitationLoadMore());
    }


    @OnClick({R.id.actionbar_right, R.id.submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_right:
            case R.id.submit:
                AppPageDispatch.startModelInvitation(this);
                break;
            default:
                break;
        }
    }

    private void getList() {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("pageNum", pageIndex);
        params.put("pageSize", pageSize);
        Post(UrlHelper.GetInvList, params, bean -> {
            if (bean.isSuccess()) {
                List<InvitationBean> list = bean.parseInfoToArray(InvitationBean.class);
                if (list != null) {
                    // Page 1 replaces the adapter contents and chooses between the list and the
                    // empty layout; later pages only append.
                    if (pageIndex == 1) {
                        ptrFrameLayout.refreshComplete();
                        mAdapter.setDatas(list);
                        hasLoad = true;
                        if (list.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            ptrFrameLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            ptrFrameLayout.setVisibility(View.GONE);
                        }
                    } else {
                        mAdapter.appendDatas(list);
                    }
                    // A full page means more may follow. With pageSize 10, a reply of 10 items
                    // keeps load-more enabled, while 7 items mark the end of the list.
                    if (list.size() >= pageSize) {
                        listView.setLoadSuccess();
                    } else {
                        listView.setLoadFinish();
                    }
                } else {
                    // A null list on page 1 empties the adapter; on a later page it ends loading.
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
                    snackShow(bean.getMsg());
                    mAdapter.clearData();
                } else {
                    // Steps back so the next load-more increments to the same page again. For
                    // example, if page 3 fails, pageIndex returns to 2 and the next scroll
                    // requests 3 once more.
                    pageIndex--;
                    listView.setLoadFailed();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, e -> {
            // Same page-1 versus later-page split as the failed-response branch, but the message
            // goes through onErrorResponse.
            if (pageIndex == 1) {
                ptrFrameLayout.refreshComplete();
                onErrorResponse(e);
                mAdapter.clearData();
            } else {
                pageIndex--;
                listView.setLoadFailed();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Subscriber(tag = "Event_Build_Invitation")
    public void onBuild(InvitationBean bean) {
        // post defers autoRefresh to the layout's message queue so it runs after the current event
        // is handled.
        ptrFrameLayout.post(() -> ptrFrameLayout.autoRefresh());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!hasLoad) {
            ptrFrameLayout.post(() -> ptrFrameLayout.autoRefresh());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invitation_list;
    }

    private class InvitationItem implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Item lookup by position; a null item is ignored.
            InvitationBean bean = (InvitationBean) mAdapter.getItem(position);
            if (bean != null) {
                AppPageDispatch.startInvitationDetail(InvitationListActivity.this, bean);
            }
        }
    }

    private class InvitationLoadMore implements LoadMoreListView.LoadMoreListener {

        @Override
        public void onLoadingMore() {
            // Incremented before the request so getList asks for the next page and appends it.
            pageIndex++;
            getList();
        }
    }
}
