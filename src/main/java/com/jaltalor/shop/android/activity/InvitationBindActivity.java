/*
 * Lists invitation activities page by page with pull-to-refresh and load-more, and returns the one
 * the user selects. pageIndex is shared by the refresh handler, BindLoadMore and getList: callers
 * set or bump it first, then getList requests that page and uses it to decide whether to replace
 * or append rows. The first page is requested on resume until one has loaded with data, and the
 * confirm button sends the adapter's selection back as the Data_Params result.
 */
package com.jaltalor.shop.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.InvitationActListAdapter;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.InvitationActBean;
import com.jaltalor.shop.android.util.PtrLoadMoreHandler;
import com.jaltalor.shop.android.http.UrlHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 选择要绑定的邀请活动
 */
public class InvitationBindActivity extends JaltaLorBaseActivity {

    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.listView)
    LoadMoreListView listView;

    private InvitationActListAdapter mAdapter;

    private boolean hasLoad = false;
    /**
     * 1-based number of the page last requested; a failed load-more steps it back.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("选择活动");
        actionbarRight.setText("确定");
        actionbarRight.setVisibility(View.VISIBLE);

        // Keeps the refresh header showing for at least one second.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrLoadMoreHandler(listView) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                super.onRefreshBegin(frame);
                // A pull restarts from page 1, so the response replaces the list instead of
                // appending.
                pageIndex = 1;
                getList();
            }
        });

        mAdapter = new InvitationActListAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setLoadMoreListener(new BindLoadMore());
    }

    @OnClick(R.id.actionbar_right)
    public void OnClick(View v) {
        if (v.getId() == R.id.actionbar_right) {
            // Without a selection the screen stays open and only a prompt is shown.
            if (mAdapter.getSelect() == null) {
                snackShow("请选择活动！");
            } else {
                Intent intent = new Intent();
                intent.putExtra("Data_Params", mAdapter.getSelect());
                setResult(RESULT_OK, intent);

                finish();
            }
        }
    }

    private class BindLoadMore implements LoadMoreListView.LoadMoreListener {
        @Override
        public void onLoadingMore() {
            // Bumped before the request; getList undoes it if the page fails, so the next scroll
            // asks for the same page again.
            pageIndex++;
            getList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // hasLoad turns true only when page 1 comes back with a list, so a failed or unparsable
        // first load is retried on each resume.
        if (!hasLoad) {
            getList();
        }
    }

    private void getList() {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("pageNum", pageIndex);
        params.put("pageSize", pageSize);
        Post(UrlHelper.GetBussBDActList, params, response -> {
            if (response.isSuccess()) {
                List<InvitationActBean> datas = response.parseInfoToArray(InvitationActBean.class);
                if (datas != null) {
                    if (pageIndex == 1) {
                        ptrFrameLayout.refreshComplete();
                        mAdapter.setDatas(datas);
                        hasLoad = true;
                    } else {
                        mAdapter.appendDatas(datas);
                    }
                    // A full page hints at more: with pageSize 10, 10 rows keep load-more open
                    // while 7 rows mark the end.
                    if (datas.size() >= pageSize) {
                        listView.setLoadSuccess();
                    } else {
                        listView.setLoadFinish();
                    }
                } else {
                    // A success with no parsable list empties the list on page 1 and ends paging
                    // on later pages.
                    if (pageIndex == 1) {
                        ptrFrameLayout.refreshComplete();
                        mAdapter.clearData();
                    } else {
                        listView.setLoadFinish();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // A server-reported failure on page 1 shows its message and empties the list; on a
                // later page it marks load-more failed and steps pageIndex back.
                if (pageIndex == 1) {
                    ptrFrameLayout.refreshComplete();
                    snackShow(response.getMsg());
                    mAdapter.clearData();
                } else {
                    pageIndex--;
                    listView.setLoadFailed();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, error -> {
            // Network errors follow the same page-1 versus later-page split as server failures.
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
    protected int getLayoutResId() {
        return R.layout.activity_invitation_bind;
    }
}
