/*
 * A ListView that adds a footer row with a spinner, a status text and a tap target, and asks a
 * listener for the next page once the list is scrolled so that its last row is visible. Load state
 * lives in three flags (loading, failed, finished). Only startLoadingMore sets the loading flag.
 * After each onLoadingMore call the host reports the outcome with setLoadSuccess, setLoadFailed or
 * setLoadFinish. The footer's visibility is worked out again from the number of data rows on each
 * scroll, each state change and each adapter data change, so the footer stays hidden while there
 * are no data rows or loading is turned off. Changes in scroll state also pause and resume Picasso
 * image requests.
 */
package com.jaltalor.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltalor.common.R;
import com.squareup.picasso.Picasso;

/**
 * 自定义ListView，可以进行滑动加载更多，底部带加载提示，以及点击重试
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    // 是否可以加载更多
    private boolean canLoadMore = true;

    // 是否自动加载更多
    private boolean autoLoadMore = true;

    // 加载更多监听器
    private LoadMoreListener loadMoreListener;

    // 滚动监听器
    private LMOnScrollListener onScrollListener;

    // 底部layout
    private LinearLayout loadMoreFootView;

    // 底部外层layout
    private LinearLayout loadMoreLayout;

    // 加载进度条
    private ProgressBar loadProgressBar;

    // 文本提示信息
    private TextView loadMsgTextView;

    // 默认加载文本
    private String loadingDataText = "正在加载中……";

    // 默认加载失败文本
    private String loadFaileText = "加载失败，点击重试";

    // 默认没有更多了的文本
    private String loadFinishText = "没有更多了";

    // 默认加载成功文本
    private String loadSuccessText = "加载完成";

    // 默认点击开始加载文本
    private String loadClickStartText = "点击开始加载";

    // 是否失败了
    private boolean loadMoreFailed = false;

    // 是否正在加载中
    private boolean isLoadingMore = false;

    // 是否加载完毕
    private boolean isLoadFinish = false;

    /**
     * The raw adapter last passed to setAdapter, kept so the data-set observer can be taken off it
     * when another adapter is set; getAdapter() can instead return ListView's header/footer
     * wrapper.
     */
    private ListAdapter baseAdapter;

    /**
     * When false, reaching the bottom only shows the click-to-start prompt, and the footer must be
     * tapped before the listener is called; the flag is read on every scroll, so it can change at
     * any time.
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * When false, onScroll returns before any load check, and the footer is hidden the next time
     * its visibility is worked out (on a scroll, a state change or a data change), not at once.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    /**
     * 加载更多监听器
     */
    public interface LoadMoreListener {
        /**
         * Called once per load cycle: while loading, onScroll starts nothing and the footer has no
         * click listener, so the next call waits until the host reports success or failure.
         */
        void onLoadingMore();
    }

    /**
     * 滚动监听器
     */
    public interface LMOnScrollListener {
        /**
         * Receives every scroll callback before any load-more handling, even when loading is
         * turned off or there is no adapter.
         */
        void onScroll(AbsListView view, int firstVisibleItem,
                      int visibleItemCount, int totalItemCount);
    }


    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Outside code gets scroll positions through this hook, because the view registers itself as
     * the ListView's own scroll listener.
     */
    public void setLMOnScrollListener(LMOnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /**
     * Both shorter constructors chain to this one, so init runs once for each instance.
     */
    public LoadMoreListView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 读取自定义属性配置
    private void init(final Context context, AttributeSet attrs) {
        // attrs is null when the view is built in code with the one-argument constructor; the
        // field defaults then stay in place.
        if (attrs != null) {
            // The TypedArray must be recycled after reading. Text defaults are also set on the
            // fields, so they apply when no attribute set is given.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadMoreListView);
            // Both flags default to true when the attribute is not given.
            canLoadMore = ta.getBoolean(R.styleable.LoadMoreListView_canLoadMore, true);
            autoLoadMore = ta.getBoolean(R.styleable.LoadMoreListView_autoLoadMore, true);


            // 正在加载中
            loadingDataText = ta.getString(R.styleable.LoadMoreListView_loadingText);
            if (TextUtils.isEmpty(loadingDataText)) {
                loadingDataText = "正在加载中……";
            }

            // 加载失败
            loadFaileText = ta.getString(R.styleable.LoadMoreListView_loadFaileText);
            if (TextUtils.isEmpty(loadFaileText)) {
                loadFaileText = "加载失败，点击重试";
            }

            // 没有更多内容时的文本
            loadFinishText = ta.getString(R.styleable.LoadMoreListView_loadFinishText);
            if (TextUtils.isEmpty(loadFinishText)) {
                loadFinishText = "没有更多了";
            }

            // 完成之后
            loadSuccessText =ta.getString(R.styleable.LoadMoreListView_loadSuccessText);
            if (TextUtils.isEmpty(loadSuccessText)) {
                loadSuccessText = "加载完成";
            }

            // 点击开始加载
            loadClickStartText = ta.getString(R.styleable.LoadMoreListView_loadClickStartText);
            if (TextUtils.isEmpty(loadClickStartText)) {
                loadClickStartText = "点击开始加载";
            }

            ta.recycle();
        }

        // The footer is built after the attributes are read, so it starts with the configured
        // loading text.
        initFootView(context);
    }

    // 初始化底部布局
    private void initFootView(Context context) {
        // 加载底部布局
        loadMoreLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_loadmorelistview_footview, this, false);

        // 实际使用Layout
        loadMoreFootView = (LinearLayout) loadMoreLayout.findViewById(R.id.loadmorelistview_footview);

        // 加载文本
        loadMsgTextView = (TextView) loadMoreLayout.findViewById(R.id.loadmorelistview_msg);

        // 进度加载条
        loadProgressBar = (ProgressBar) loadMoreLayout.findViewById(R.id.loadmorelistview_progressbar);

        // 设置默认文本
        loadMsgTextView.setText(loadingDataText);
        // The spinner starts visible to match the loading text; the footer itself stays hidden
        // until a scroll or a data change finds data rows.
        loadProgressBar.setVisibility(VISIBLE);

        //初始化界面为隐藏， 只有在滑动的时候才需要显示出来
        loadMoreFootView.setVisibility(GONE);

        // 添加View到Listview脚部
        addFooterView(loadMoreLayout, null, false);

        // 设置滚动监听事件
        super.setOnScrollListener(this);
    }

    /**
     * Picasso requests tagged with this view's Context go on while the list is idle or following
     * the finger, and are paused in the default branch, which a fling reaches, cutting image work
     * during fast scrolls.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        final Picasso picasso = Picasso.get();
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
            case SCROLL_STATE_TOUCH_SCROLL:
                picasso.resumeTag(getContext());
                break;
            default:
                picasso.pauseTag(getContext());
                break;
        }
    }

    /**
     * Runs the outside listener first. A load then starts only when loading is on, there are data
     * rows, no load is running or finished, the last attempt did not fail, a listener is set and
     * the last visible position is the final row.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // 不允许加载更多的情况
        if (!canLoadMore) {
            return;
        }

        // 没有数据的时候
        if (getAdapter() == null) {
            return;
        }


        // The adapter's count includes header and footer rows, so they are subtracted: 10 data
        // rows plus this footer give 11 − 1 = 10 data rows.
        if (getAdapter().getCount() - getFooterViewsCount() - getHeaderViewsCount() <= 0) {
            return;
        }

        // 正在加载或者加载完毕的时候，只显示
        if (isLoadingMore || isLoadFinish) {
            // While a load is running or paging has finished, only visibility is refreshed, so the
            // loading or no-more text set earlier stays and no new load starts.
            setFootViewShow();
            return;
        }

        // totalItemCount includes the footer row, so the check below passes once the footer is the
        // last visible row: with 10 data rows, no headers and the footer, the total is 11 and the
        // last visible position must be 10.
        setFootViewShow();



        // 当最后一个可见的条目是最后一个条目
        if (getLastVisiblePosition() == (totalItemCount -1)) {
            // 监听器为null或者上次加载失败时不继续执行
            if (loadMoreListener == null || loadMoreFailed) {
                // After a failure scrolling does not retry; only a tap on the footer, using the
                // listener that setLoadFailed put there, starts the next load.
                return;
            }

            if (autoLoadMore) {
                // In auto mode a load starts as soon as the footer becomes the last visible row.
                startLoadingMore();
            } else {
                // In manual mode the prompt is shown without a spinner and a tap starts the load;
                // this runs again on each scroll while at the bottom, putting a new click listener
                // on each time.
                loadMsgTextView.setText(loadClickStartText);
                loadProgressBar.setVisibility(GONE);
                loadMoreFootView.setOnClickListener(new onClickStartLoadMoreListener());
            }

        }
    }

    /**
     * super runs first so ListView can wrap the adapter. The observer is moved from the previous
     * raw adapter to the new one, and a null adapter just detaches it.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (baseAdapter != null && dataSetObserver != null) {
            baseAdapter.unregisterDataSetObserver(dataSetObserver);
        }

        this.baseAdapter = adapter;
        if (baseAdapter != null) {
            baseAdapter.registerDataSetObserver(dataSetObserver);
        }
    }

    /**
     * Refreshes footer visibility only; load state and text are left alone, so a data change by
     * itself neither starts nor ends a load.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            setFootViewShow();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            setFootViewShow();
        }
    };

    // 控制显示底部
    private void setFootViewShow() {

        // A null adapter counts as zero data rows, so the footer is hidden.
        final int datas = getAdapter() == null ? 0
                : getAdapter().getCount() - getFooterViewsCount() - getHeaderViewsCount();
        // Only the inner view is hidden or shown; the outer layout added as the footer row stays
        // in the list.
        if (datas <= 0 || !canLoadMore) {
            if (loadMoreFootView.getVisibility() != GONE) {
                loadMoreFootView.setVisibility(GONE);
            }
        } else {
            if (loadMoreFootView.getVisibility() != VISIBLE) {
                loadMoreFootView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Ends paging. onScroll starts no more loads until setLoadSuccess or setLoadFailed clears the
     * finished flag; the footer shows the no-more text without a spinner and ignores taps.
     */
    public void setLoadFinish() {

        isLoadingMore = false;
        loadMoreFailed = false;
        isLoadFinish = true;
        loadMsgTextView.setText(loadFinishText);
        loadProgressBar.setVisibility(GONE);
        loadMoreFootView.setOnClickListener(null);
        setFootViewShow();
    }

    /**
     * Shared by the auto-load and tap paths. The flags are set before the listener runs, so a
     * listener that reports its result at once, inside onLoadingMore, leaves its own state in
     * place. Removing the click listener makes taps do nothing during a load.
     */
    private void startLoadingMore() {

        isLoadingMore = true;
        loadMoreFailed = false;
        isLoadFinish = false;
        loadMsgTextView.setText(loadingDataText);
        loadProgressBar.setVisibility(VISIBLE);
        loadMoreFootView.setOnClickListener(null);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadingMore();
        }
        setFootViewShow();
    }

    /**
     * Leaves the footer as a retry button: the next tap goes through startLoadingMore, and
     * scrolling alone will not load until then.
     */
    public void setLoadFailed() {
        // 不再处于加载中
        isLoadingMore = false;
        // 标记加载失败
        loadMoreFailed = true;

        isLoadFinish = false;
        // 显示加载失败，文本，以及进度条隐藏
        loadMsgTextView.setText(loadFaileText);
        loadProgressBar.setVisibility(GONE);
        // 添加点击事件监听器
        loadMoreFootView.setOnClickListener(new onClickStartLoadMoreListener());
        setFootViewShow();
    }

    /**
     * Clears all three flags, so the next scroll that reaches the footer can start another load.
     */
    public void setLoadSuccess() {
        // 不再处于加载中
        isLoadingMore = false;
        loadMoreFailed = false;
        isLoadFinish = false;
        // 显示加载成功文本，以及进度条隐藏
        loadMsgTextView.setText(loadSuccessText);
        loadProgressBar.setVisibility(GONE);
        // 移除点击事件监听器
        loadMoreFootView.setOnClickListener(null);
        // 0.5秒后恢复
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 500 ms the prompt replaces the success text only if no load, failure or
                // finish began in between, so a state entered during the delay keeps its text.
                if (!isLoadingMore && !isLoadFinish && !loadMoreFailed) {
                    loadMsgTextView.setText(loadClickStartText);
                }
            }
        }, 500);
        setFootViewShow();
    }

    // 点击重试事件
    private class onClickStartLoadMoreListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The same path serves the retry after a failure and the manual start when
            // autoLoadMore is false.
            startLoadingMore();
        }
    }

    @Override
    public void setSelectionFromTop(int position, int y) {
        super.setSelectionFromTop(position, y);
    }

    /**
     * Colors the outer footer layout, not the inner view whose visibility changes.
     */
    public void setLoadMoreViewBgColor(int color) {
        if (loadMoreLayout != null) {
            loadMoreLayout.setBackgroundColor(color);
        }
    }
}
