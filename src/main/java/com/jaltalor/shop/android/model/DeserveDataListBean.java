/*
 * Plain mutable holder for a paged result, filled through its setters. count and list are set
 * separately, so count need not equal list.size(), and list stays null until it is set.
 */
package com.jaltalor.shop.android.model;

import java.util.List;

/**
 * One page of deal posts plus the total count.
 */
public class DeserveDataListBean {

    private int count;
    private List<DeserveDataBean> list;

    public DeserveDataListBean() {
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<DeserveDataBean> getList() {
        return list;
    }

    public void setList(List<DeserveDataBean> list) {
        this.list = list;
    }
}
