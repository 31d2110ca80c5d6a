/*
 * Single-method callback that returns a boolean decision for a WebView and URL.
 */
package com.jaltalor.shop.android.interfaces;

import android.webkit.WebView;

public interface CustomWebViewListener {

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
