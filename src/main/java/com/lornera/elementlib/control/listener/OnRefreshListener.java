package com.lornera.elementlib.control.listener;

/**
 * Pull-to-refresh of ElementListView.
 */
public interface OnRefreshListener {
    void onRefresh();
}
