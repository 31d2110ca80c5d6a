/*
 * Shows one award from a lottery draw and a paged list of members for it. The image comes from the
 * draw bean; the title, name and count come from the award item passed in the intent. A pull to
 * refresh sets pageIndex to 1 and calls getList, and load-more raises pageIndex and calls getList.
 * getList's callbacks replace the list on page 1 and append on later pages. On a later-page
 * failure they undo the increment, so the next try asks for the same page again. The first load
 * starts from an auto-refresh that is posted at the end of init.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.common.widget.RatioImageView;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.LottryGetMemberAdapter;
import com.jaltalor.shop.android.model.LottryListDetailBean;
import com.jaltalor.shop.android.model.LottrySignedListBean;
import com.jaltalor.shop.android.util.PtrLoadMoreHandler;
import com.jaltalor.shop.android.http.UrlHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class LottryGetInfoActivity extends ChoosePhotoActivity {
    @BindView(R.id.image)
    RatioImageView image;
    @BindView(R.id.lottry_title)
    TextView lottry_title;
    @BindView(R.id.lottry_name)
    TextView lottry_name;

    /**
     * Both extras are read in init, and getList uses awarditem's ids.
     */
    private LottryListDetailBean preBean;
    private LottryListDetailBean.LottrydrawActBean.AwardListItemBean awarditem;
    @BindView(R.id.lottry_num)
    TextView lottry_num;
    @BindView(R.id.detail_listView)
    LoadMoreListView listView;
    @BindView(R.id.detail_ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    private LottryGetMemberAdapter signedAdapter;
    /**
     * The 1-based number of the current page. The refresh handler, the load-more listener and
     * getList's callbacks all share it.
     */
    private int pageIndex = 1;
    /**
     * Page size for each request. It is also the threshold that decides whether more pages may
     * exist.
     */
    private int pageSize = 10;
    private int awId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lottry_getinfo;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("开奖信息");
        preBean = getIntent().getParcelableExtra("KEY_OBJECT");
        awarditem = getIntent().getParcelableExtra("KEY_Item");
        // Without an award item, init stops here. The adapter, the refresh handler and the
        // auto-refresh are then never set up, so no list is requested.
        if (null == awarditem) {
            snackShow("参数有误");
            return;
        }
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(preBean.getDrawAct().getImg()), R.drawable.prize, image);
        lottry_title.setText(awarditem.getTitle());
        lottry_name.setText(awarditem.getName());
        lottry_num.setText("数量：" + awarditem.getCount());

        signedAdapter = new LottryGetMemberAdapter(this);
        listView.setAdapter(signedAdapter);
        listView.setSelector(ContextCompat.getDrawable(this, R.color.transparent));
        listView.setLoadMoreListener(new DetailLoadMoreListener());

        // Keeps the refresh indicator on screen for at least 1000 ms, even if the reply arrives
        // sooner.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrLoadMoreHandler(listView) {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                super.onRefreshBegin(frame);
                // A refresh always restarts from the first page and replaces the current data.
                pageIndex = 1;

                getList();
            }
        });

        // Posted to the layout's queue, so autoRefresh runs after init returns rather than during
        // it.
        ptrFrameLayout.post(this::onGetDataPositive);
    }

    @Override
    protected void onGetDataPositive() {
        ptrFrameLayout.autoRefresh();
    }

    private void getList() {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        // actId is taken from the award item's dId, and awId from its id.
        params.put("actId", awarditem.getdId());
        params.put("awId", awarditem.getId());
        params.put("oState", 1);
        params.put("pageNum", pageIndex);
        params.put("pageSize", pageSize);

        Post(UrlHelper.getOrderList, params, bean -> {
            String msg = bean.getMsg();
            // The success path is only taken if the reply parses into a "list" array. A successful
            // reply without one falls through to the failure handling below with a fixed message.
            if (bean.isSuccess()) {
                List<LottrySignedListBean.LottrySignItem> list = bean.parseInfoKeyToArray("list", LottrySignedListBean.LottrySignItem.class);
                if (null != list) {
                    if (pageIndex == 1) {
                        ptrFrameLayout.refreshComplete();
                        signedAdapter.setDatas(list);
                    } else {
                        signedAdapter.appendDatas(list);
                    }

                    // A full page, for example 10 of 10, means more may exist, so load-more stays
                    // enabled. A shorter page, for example 7, marks the list as finished.
                    if (list.size() >= pageSize) {
                        listView.setLoadSuccess();
                    } else {
                        listView.setLoadFinish();
                    }

                    // Returns early so the failure handling below is skipped.
                    return;
                } else {
                    msg = "获取数据失败！";
                }
            }

            // If the first page fails, the list is emptied and the message is shown. A later page
            // keeps its rows and rolls back pageIndex: if load-more moved it from 2 to 3 and the
            // request fails, it goes back to 2, and the next load-more asks for page 3 again.
            if (pageIndex == 1) {
                ptrFrameLayout.refreshComplete();
                signedAdapter.clearData();
                snackShow(msg);
            } else {
                pageIndex--;
                listView.setLoadFailed();
            }
        }, e -> {
            // Network or parse errors use the same page-1 and later-page split as a failed reply.
            if (pageIndex == 1) {
                ptrFrameLayout.refreshComplete();
                signedAdapter.clearData();
                snackShow(getErrorMsg(e));
            } else {
                pageIndex--;
                listView.setLoadFailed();
            }
        });
    }

    @OnClick({})
    public void OnClick(View v) {
        switch (v.getId()) {
        }
    }

    private class DetailLoadMoreListener implements LoadMoreListView.LoadMoreListener {
        @Override
        public void onLoadingMore() {
            // The increment happens before the request, and getList's failure paths decrement it
            // again.
            pageIndex++;
            getList();
        }
    }
}
