/*
 * A message list that loads older history when the user scrolls to the top. A header row holds a
 * loading indicator; MsgScroll watches scrolling, calls startLoadingMore when the header row is
 * reached, and the caller ends the load with setLoadSuccess or setLoadFinish. The isLoadingMsg and
 * isLoadFinish flags decide whether scrolling may start another load, and image loading through
 * Picasso is paused during flings.
 */
package com.jaltalor.dialoguelibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.dialoguelibrary.R;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.squareup.picasso.Picasso;

public class LoadMsgListView extends ListView {

    // 正在获取历史消息
    private boolean isLoadingMsg = false;
    // 已经加载完历史消息
    private boolean isLoadFinish = false;

    private LoadingMsgListener loadingMsgListener;
    private LoadingMsgOnScrollListener onScrollListener;

    private LinearLayout loadMsgLayout;
    private LinearLayout loadMsgHeaderView;

    public boolean isLoadingMsg() {
        return isLoadingMsg;
    }

    public void setLoadingMsgListener(LoadingMsgListener loadingMsgListener) {
        this.loadingMsgListener = loadingMsgListener;
    }

    public void setLoadingMsgOnScrollListener(LoadingMsgOnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public LoadMsgListView(Context context) {
        this(context, null);
    }

    public LoadMsgListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMsgListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeaderView(context);
    }

    private void initHeaderView(Context context) {
        loadMsgLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_loadmsg_header, this, false);
        loadMsgHeaderView = (LinearLayout) loadMsgLayout.findViewById(R.id.listview_header_layout);
        loadMsgHeaderView.setVisibility(GONE);
        // Over-scroll is off, so reaching the top is seen only through the header row becoming the
        // first visible item.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Added as a header that can't be selected; from now on getAdapter returns a wrapper whose
        // count includes this header.
        addHeaderView(loadMsgLayout, null, false);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes touches, so the list can't be scrolled while a load is
                // in progress.
                return isLoadingMsg;
            }
        });
        setOnScrollListener(new MsgScroll());
    }

    private void setHeaderViewShow() {
        // Shown only when there are real data rows: with one header, no footers and 5 messages the
        // count is 6, and 6 - 0 - 1 = 5 > 0.
        if (getAdapter() != null && getAdapter().getCount() - getFooterViewsCount() - getHeaderViewsCount() > 0) {
            if (loadMsgHeaderView.getVisibility() != View.VISIBLE) {
                loadMsgHeaderView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setHeaderViewHide() {
        if (loadMsgHeaderView.getVisibility() != View.GONE) {
            loadMsgHeaderView.setVisibility(View.GONE);
        }
    }

    public void setLoadFinish() {
        isLoadFinish = true;
        isLoadingMsg = false;
        setHeaderViewHide();
    }

    /**
     * The listener is called before the header is shown; a caller that finishes at once inside
     * onLoadingMsg still gets the header shown afterwards.
     */
    private void startLoadingMore() {
        isLoadFinish = false;
        isLoadingMsg = true;
        if (loadingMsgListener != null) {
            loadingMsgListener.onLoadingMsg();
        }
        setHeaderViewShow();
    }

    public void setLoadSuccess() {
        isLoadFinish = false;
        isLoadingMsg = false;
        setHeaderViewHide();
    }

    @Override
    public void setSelectionFromTop(int position, int y) {
        super.setSelectionFromTop(position, y);
    }

    /**
     * A fixed 50 dp in pixels, not measured from the inflated header.
     */
    public int getHeaderHeight() {
        return DisplayUtil.dp2px(50);
    }

    public interface LoadingMsgListener {
        void onLoadingMsg();
    }

    public interface LoadingMsgOnScrollListener {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private class MsgScroll implements OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(view, scrollState);
            }
            final Picasso picasso = PicassoImageUtil.init(getContext());
            // Image requests tagged with the context resume when idle or during a finger drag and
            // pause otherwise, so a fling doesn't start loads for rows passing by.
            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE:
                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    picasso.resumeTag(getContext());
                    break;
                default:
                    picasso.pauseTag(getContext());
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (onScrollListener != null) {
                onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            if (getAdapter() != null && getAdapter().getCount() - getFooterViewsCount() - getHeaderViewsCount() > 0) {//有数据
                /* 获取数据中，直接return  */
                if (isLoadingMsg) {
                    return;
                }
                /* 数据已经获取完成，不再显示loadmsg */
                if (isLoadFinish) {
                    setHeaderViewHide();
                    return;
                }
                // Position 0 is the header, so this fires when the header row is on screen;
                // totalItemCount > 1 means there is at least one row besides the header.
                if (firstVisibleItem == 0 && visibleItemCount != 0 && totalItemCount > 1) {
                    startLoadingMore();
                } else {
                    setHeaderViewHide();
                }
            }
        }
    }

}
