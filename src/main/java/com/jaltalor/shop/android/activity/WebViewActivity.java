/*
 * Generic page that opens the network URL passed in the intent inside a CustomWebView. It inflates
 * the web view into a frame container and links it to the page's progress bar. Back navigation
 * walks the page history first, while the top-left "关闭" button closes the page at once. Resume and
 * pause are forwarded to the web view, and it is torn down in onStop when the activity is no
 * longer alive, and again in onDestroy.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.widget.CustomWebView;

/**
 * <p>Describe:webview通用页面</p>
 */
public class WebViewActivity extends JaltaLorBaseActivity {

    @BindView(R.id.actionbar_back)
    TextView backView;
    @BindView(R.id.webview_layout)
    FrameLayout frameLayout;
    @BindView(R.id.loadingProgressbar)
    ContentLoadingProgressBar progressBar;

    CustomWebView webView;

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("");
        backView.setText("关闭");
        String url = getIntent().getStringExtra("Url_Params");
        // URLUtil.isNetworkUrl accepts only http and https URLs; anything else, including null,
        // shows an error toast and closes the page before the web view is created.
        if (!URLUtil.isNetworkUrl(url)) {
            toast("链接错误");
            finish();
            return;
        }

        // Inflated without attaching, then added at index 0 so it is drawn beneath the container's
        // other children.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_webview, frameLayout, false);
        webView = (CustomWebView) view;
        frameLayout.addView(view, 0);
        webView.setLoadingProgressBar(progressBar);
        webView.setOnLongClickEvent(true);
        webView.requestFocusFromTouch();

        webView.loadUrl(url);
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back first steps back through the web history and leaves the activity only when
        // there is none.
        if (webView.canGoBack()){
            webView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutResId(){
        return R.layout.activity_webview;
    }

    @Override
    protected void onResume() {
        webView.startResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.startPause();
    }

    /**
     * Destroys the web view and empties the container; nulling frameLayout makes a later call skip
     * the container step.
     */
    private void destroyViews() {
        if (webView != null) webView.destroy();
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            frameLayout = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the web content as early as onStop when isAlive() already reports false.
        if (!isAlive()) {
            destroyViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyViews();
    }
}
