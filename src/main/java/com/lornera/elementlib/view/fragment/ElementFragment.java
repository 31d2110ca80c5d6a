/*
 * Base fragment for a paged list whose footer offers "load more". refresh and getMore choose the
 * page to fetch and show a loading footer. The subclass's loader passes the result to setPageData,
 * which keeps only the page still awaited. returnNormal then shows or hides the footer from
 * currentPage and pageCount. The list, adapter, listView and footer views must be set before these
 * methods run.
 */
package com.lornera.elementlib.view.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.model.ServerDataManager;

import java.util.List;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class ElementFragment extends Fragment {

    protected final String TAG = ElementFragment.class.getSimpleName();

    /**
     * Advances only when a response for requestPage arrives, so it always names the last page
     * actually shown.
     */
    protected int currentPage = 1;//加载到的页码
    /**
     * The page in flight; setPageData compares each response against it.
     */
    protected int requestPage = 1;//请求加载的页码
    protected int pageCount = 0;//总页数

    protected ServerDataManager serverDataManager;

    protected ListView listView;
    protected View footerView;
    protected View footerBtn;
    protected ProgressBar footerPB;
    protected TextView footerTV;

    protected PopupWindow popupWindow;
    protected List list;
    protected BaseAdapter adapter;

    @SuppressLint("NewApi")
    protected void showToastShort(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("NewApi")
    protected void showToastLong(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * 刷新列表
     */
    protected void refresh() {
        try {
            requestPage = 1;
            // Removing the click listener stops a second tap from starting another load while this
            // one runs.
            if (footerBtn != null) footerBtn.setOnClickListener(null);
            footerPB.setVisibility(View.VISIBLE);
            footerTV.setText("正在加载");
        } catch (Exception ex) {
            // Missing footer views (for example a null footerPB) are logged here rather than
            // crashing.
            LogTool.e(TAG, ex);
        }
    }

    /**
     * 加载更多
     */
    protected void getMore() {
        try {
            // With currentPage 2 this asks for page 3; currentPage stays 2 until setPageData
            // accepts page 3.
            requestPage = currentPage + 1;
            if (footerBtn != null) footerBtn.setOnClickListener(null);
            footerPB.setVisibility(View.VISIBLE);
            footerTV.setText("正在加载");
        } catch (Exception ex) {
            LogTool.e(TAG, ex);
        }
    }

    /**
     * 页面加载完毕后调用  刷新加载更多状态
     */
    protected void returnNormal() {
        try {
            // The footer shows only when the total is known and pages remain, e.g. currentPage 2
            // of pageCount 5.
            if (pageCount > 0 && currentPage < pageCount) {
                footerView.setVisibility(View.VISIBLE);
                if (footerBtn != null) {
                    footerBtn.setVisibility(View.VISIBLE);
                    footerBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getMore();
                        }
                    });
                }
                footerPB.setVisibility(View.GONE);
                footerTV.setText("点击加载更多");
            } else {
                // Clamps currentPage to the total; with pageCount 0 it becomes 0, so a later
                // getMore would ask for page 1.
                currentPage = pageCount;
                footerView.setVisibility(View.GONE);
                if (footerBtn != null) footerBtn.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            LogTool.e(TAG, ex);
        }
    }

    protected void setPageData(int callPage, int pageCount, List data) {
        // The total is stored even for a stale response that the next line discards.
        this.pageCount = pageCount;
        // A response for a page other than requestPage, such as a late page 3 after a refresh, is
        // dropped.
        if (requestPage != callPage) return;
        currentPage = requestPage;
        // Page 1 replaces the list's contents; later pages are appended.
        if (currentPage == 1) list.clear();
        if (data != null && data.size() > 0) list.addAll(data);
        if (currentPage == 1) {
            // A full reload invalidates the adapter and scrolls to the top, but only when there
            // are rows to select.
            adapter.notifyDataSetInvalidated();
            if (list.size() > 0) listView.setSelection(0);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
