/*
 * Callback pair: one receives a path string, the other signals failure.
 */
package com.jaltalor.shop.android.interfaces;

public interface OnImageShotSuccessListener {
    void getpath(String paths);
    void fail();
}
