package com.jaltalor.shop.android.adapter;

import android.content.Context;

import com.jaltalor.shop.android.model.ShopRpReceiveListBean;

import java.util.List;

/**
 * Who received a map red packet. The rows have the shape of the shop red packet ones, but map red
 * packets cannot be doubled, so no doubling state is shown.
 */
public class MapRpReceiveListAdapter extends ShopRpReceiveListAdapter {

    public MapRpReceiveListAdapter(Context context, List<ShopRpReceiveListBean.RpReceiveBean> list) {
        super(context, list);
    }

    @Override
    protected boolean showMultiple() {
        return false;
    }
}
