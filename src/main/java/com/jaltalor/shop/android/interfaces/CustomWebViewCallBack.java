/*
 * Hooks for WebView events such as page finish, received title, URL loading, resource loads and
 * downloads, plus title, resize and description hooks; each does nothing unless a subclass
 * overrides it.
 */
package com.jaltalor.shop.android.interfaces;

import android.webkit.WebView;

public class CustomWebViewCallBack {
    public void onPageFinished(WebView view, String url) {
    }

    public void jsSetTitle(String title) {
    }

    public void jsResize(float width) {
    }

    public void jsShowDescription(String description) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void shouldOverrideUrlLoading(WebView view, String url) {
    }

    public void onLoadResource(WebView view, String url) {
    }

    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
    }
}
