/*
 * Callback handed a RecyclerView ViewHolder and its adapter position to bind.
 */
package com.jaltalor.shop.android.interfaces;

import android.support.v7.widget.RecyclerView;

public interface OnRecyclerBindHolder {
    void onBindView(RecyclerView.ViewHolder holder, int position);
}
