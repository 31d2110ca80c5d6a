/*
 * Pull-to-refresh handler tied to a LoadMoreListView that keeps a refresh and a load-more from
 * running at the same time.
 */
package com.jaltalor.shop.android.util;

import android.view.View;

import com.jaltalor.common.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class PtrLoadMoreHandler extends PtrDefaultHandler {
    private boolean isExpandable;
    private LoadMoreListView listView;

    public PtrLoadMoreHandler(LoadMoreListView listView){
        this.listView = listView;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrame, View content, View headerView) {
        // A refresh needs the default content-position check to pass and no load-more in progress;
        // otherwise the pull is refused.
        return super.checkCanDoRefresh(ptrFrame, content, headerView)&&!listView.isLoadingMore();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        listView.setLoadFinish();
    }

}
