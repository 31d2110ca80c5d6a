/*
 * Single-method callback that receives only an item position.
 */
package com.jaltalor.shop.android.interfaces;

public interface OnViewHolderGet {
    void onGetView(int position);
}
