package com.jaltalor.shop.android.model;

import java.util.List;

/**
 * One page of map red packet receipts; the rows have the same shape as the shop red packet ones.
 */
public class MapRpReceiveListBean {

    private int count;
    /**
     * Rows reuse ShopRpReceiveListBean.RpReceiveBean, so any change to that class changes how
     * these rows parse too.
     */
    private List<ShopRpReceiveListBean.RpReceiveBean> list;

    public MapRpReceiveListBean() {
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ShopRpReceiveListBean.RpReceiveBean> getList() {
        return list;
    }

    public void setList(List<ShopRpReceiveListBean.RpReceiveBean> list) {
        this.list = list;
    }
}
