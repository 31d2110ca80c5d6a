/*
 * A WebView subclass that applies a fixed set of web settings when it is built, then turns page,
 * JavaScript-bridge and download events into calls on a CustomWebViewCallBack. Each event goes
 * through a Handler created in init, so the callback runs on the thread that constructed the view.
 * Navigation passes through CustomWebClient, which hands special schemes and non-web URLs to other
 * apps, then offers the URL to the payment SDK, then to an optional listener, and only then loads
 * it in place. Dialogs, fullscreen video, payment and file choosing cast the context to Activity,
 * so those paths need an Activity context. File choosing spans two calls: the chrome client stores
 * the page's callback and starts a chooser with request code 10, and the host Activity must pass
 * its result to onActivityResult to answer it.
 */
package com.jaltalor.shop.android.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.AlphaAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.FileUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.shop.android.interfaces.CustomWebViewCallBack;
import com.jaltalor.shop.android.interfaces.CustomWebViewListener;
import com.jaltalor.shop.android.util.PhotographUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CustomWebView extends WebView {
    /**
     * Message.what codes; each one matches exactly one case in PostHandler.handleMessage, so a new
     * event needs both a code here and a case there.
     */
    private final static int postShouldOverrideUrlLoading = 0;                  //shouldOverrideUrlLoading
    private final static int postLoadResource = 1;                              //加载资源
    private final static int postReceivedTitle = 2;                             //获取标题
    private final static int postPageFinished = 3;                              //页面加载完成
    private final static int postDownloadStart = 4;                             //下载
    private final static int postSetTitle = 5;
    private final static int postJsShowDescription = 6;
    private final static int postResize = 7;

    /**
     * Created in init; it is built with no Looper argument, so it binds to the looper of the
     * thread running the constructor, and every callBack call below happens on that thread.
     */
    private PostHandler postHandler;                                            //操作Handle
    /**
     * Pending 5.0+ chooser callback; set in onShowFileChooser and answered then cleared in
     * onActivityResult, so at most one is held at a time.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Single-Uri callback from the older openFileChooser path; onActivityResult reads it only
     * below 5.0.
     */
    private ValueCallback<Uri> mKitkatFilePathCallback;
    /**
     * Request code for the chooser Activity; onActivityResult ignores results with any other code.
     */
    private final int INPUT_FILE_REQUEST_CODE = 10;
    /**
     * Absolute path of the file the camera intent writes to; used as the result when the chooser
     * returns OK with no data Intent, and cleared after each answer.
     */
    private String mPicturePath;
    /**
     * This field and the three below hold fullscreen-video state; onShowCustomView saves it and
     * onHideCustomView restores it.
     */
    private View mCustomView;
    private int mOriginalOrientation;
    private int mOriginalSystemUiVisibility;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Fade from alpha 1 to 0 over 500 ms, applied to the progress bar when progress reaches 100.
     */
    private AlphaAnimation alphaAnimation;

    private ContentLoadingProgressBar loadingProgressBar;                      //进度栏
    private boolean debug = false;                                               //是否调试模式
    /**
     * Set on each visibility change; onDetachedFromWindow destroys the WebView only while this is
     * true.
     */
    private boolean isGone = false;                                              // 是否销毁webview
    private CustomWebViewCallBack callBack;
    /**
     * When false, CustomLongClick consumes every long press, so the WebView's own long-press
     * handling never runs.
     */
    private boolean onLongClickEvent = false;                                    //是否拦截webview的长按事件
    /**
     * True from onPageStarted until onPageFinished; while it is set, shouldOverrideUrlLoading
     * returns false at once and the WebView loads the URL itself.
     */
    private boolean mPageIsLoading;                                              //页面是否正在加载
    private boolean isShowImageChoose = false;                                     //是否显示调用相册事件
    private CustomWebViewListener customWebViewListener;                         //供自定义的webview监听类使用

    /**
     * Chains to the two-argument constructor, so init runs once per instance whichever constructor
     * is used.
     */
    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * INVISIBLE counts the same as GONE here: both pause the WebView and free memory, and any
     * other visibility resumes it.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            isGone = true;
            startPause();
            freeMemory();
        } else {
            isGone = false;
            startResume();
        }
    }

    /**
     * Only a view detached while hidden is torn down, with the "Android" bridge removed before
     * destroy; a view detached while visible is left alive.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isGone) {
            removeJavascriptInterface("Android");
            destroy();
        }
    }

    /**
     * getMethod finds only public methods; if isPaused is missing or the call fails, this logs and
     * returns false, so startPause will still call onPause.
     */
    public boolean isWebviewPaused() {
        try {
            return (boolean) WebView.class.getMethod("isPaused").invoke(this);
        } catch (Exception e) {
            LogUtil.e("WebView isPaused:" + e.getMessage());
            return false;
        }
    }

    /**
     * Skips onPause when the reflective check reports the view already paused.
     */
    public void startPause() {
        if (!isWebviewPaused()) {
            onPause();
        }
    }

    /**
     * Skipped in the layout editor preview.
     */
    public void startResume() {
        if (isInEditMode()) {
            return;
        }
        onResume();
    }

    /**
     * True only between onShowCustomView and onHideCustomView, when both the view and its callback
     * are stored.
     */
    public boolean isFullVideo() {
        return mCustomView != null && mCustomViewCallback != null;
    }

    /**
     * 在5.0上允许Https加载Http内容
     *
     * @param state
     */
    public void setMixedContent(boolean state) {
        // Local copies of the WebSettings mixed-content constants, so the reflective path can pass
        // the same ints; true maps to 0 (always allow) and false to 2 (compatibility mode).
        int MIXED_CONTENT_ALWAYS_ALLOW = 0;
        int MIXED_CONTENT_COMPATIBILITY_MODE = 2;

        int value = state ? MIXED_CONTENT_ALWAYS_ALLOW : MIXED_CONTENT_COMPATIBILITY_MODE;

        // Below 5.0 the setter is looked up by reflection; if it doesn't exist, getMethod throws
        // and the catch only logs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(value);
        } else {
            try {
                Method setMixedContentMode = WebSettings.class.getMethod("setMixedContentMode", int.class);

                if (setMixedContentMode == null) {
                    LogUtil.e("Error getting setMixedContentMode method");
                } else {
                    setMixedContentMode.invoke(this.getSettings(), value);
                    LogUtil.i("Successfully set MIXED_CONTENT_COMPATIBILITY_MODE");
                }
            } catch (Exception e) {
                LogUtil.e("Error calling setMixedContentMode: " + e.getMessage());
            }
        }
    }

    /**
     * 通过反射替换WebView配置回调中持有的WindowManager
     */
    public void setConfigCallback(WindowManager windowManager) {
        // Walks a private field chain, using only the types of mWebViewCore and mBrowserFrame to
        // reach the static sConfigCallback, then sets that object's mWindowManager; if any field
        // is missing, the exception is logged and nothing changes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                Field field = WebView.class.getDeclaredField("mWebViewCore");
                field = field.getType().getDeclaredField("mBrowserFrame");
                field = field.getType().getDeclaredField("sConfigCallback");
                field.setAccessible(true);
                // The field is static, so it is read with a null receiver; null here means no
                // config callback exists yet and nothing is set.
                Object configCallback = field.get(null);

                if (configCallback != null) {
                    field = field.getType().getDeclaredField("mWindowManager");
                    field.setAccessible(true);
                    field.set(configCallback, windowManager);
                }
            } catch (Exception e) {
                LogUtil.e("" + e.toString());
            }
        }
    }

    /**
     * 设置是否开启调试模式
     *
     * @param debug
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Order matters: the WindowManager is detached, JavaScript is turned off and both clients are
     * dropped before stopLoading, so no callbacks arrive during teardown; super.destroy runs last,
     * after the caches and history are cleared.
     */
    @Override
    public void destroy() {
        setConfigCallback(null);
        getSettings().setJavaScriptEnabled(false);
        removeAllViews();
        destroyDrawingCache();
        setWebChromeClient(null);
        setWebViewClient(null);
        stopLoading();
        clearFormData();
        clearCache(true);
        clearHistory();
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            // CookieManager is process-wide, so this removes cookies for every WebView in the app;
            // below 5.0 a CookieSyncManager is created before sync, and 5.0+ removes
            // asynchronously with no callback, then flushes.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(getContext());
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();
            } else {
                cookieManager.removeAllCookies(null);
                cookieManager.flush();
            }
            // A cookie failure is caught and logged, so super.destroy below still runs.
            freeMemory();
        } catch (Exception e) {
            LogUtil.e("destroy:" + e.toString());
        }
        super.destroy();
    }

    /**
     * Returns early in the layout editor; postHandler is created before the clients and the bridge
     * are installed, since every one of them posts to it.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        if (this.isInEditMode()) {
            return;
        }

        alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);

        postHandler = new PostHandler(this);
        disableAccessibility(this.getContext());
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);                             // 设置支持JS脚本
        webSettings.setBlockNetworkImage(false);                            // 不阻止加载网络图片
        webSettings.setUseWideViewPort(true);                               // 将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true);                          // 缩放至屏幕的大小
        webSettings.setSupportZoom(true);                                   // 支持缩放，默认为true。是下面那个的前提。
        webSettings.setDisplayZoomControls(false);                          // 隐藏缩放按钮
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }

        // Appends the app version to the default User-Agent; a version name of 1.2.0 gives the
        // default string followed by " AndroidJaltalorApp/1.2.0".
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " AndroidJaltalorApp/" + ContextUtil.getAppVersionName(this.getContext()));  //设置自定义UserAgent
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);         // 支持通过JS打开新窗口
        webSettings.setDatabaseEnabled(true);                               // 启用数据库
        // A private "database" directory under the app's data dir, used below as the geolocation
        // database path.
        String dir = this.getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true);                            // 启用地理定位
        webSettings.setGeolocationDatabasePath(dir);                        // 设置定位的数据库路径
        webSettings.setDomStorageEnabled(true);                             // 开启DOM storage API，用来存储本地
        webSettings.setAllowFileAccess(true);                               //允许访问文件
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(this.getContext().getApplicationContext().getCacheDir().getAbsolutePath());

        this.setWebViewClient(new CustomWebClient());
        // Page JavaScript reaches JsOperation as window.Android; onDetachedFromWindow removes it
        // again before destroy.
        this.addJavascriptInterface(new JsOperation(), "Android");
        deleteJavascriptLeak();
        this.setWebChromeClient(new CustomWebChromeClient());
        this.setDownloadListener(new WebViewDownLoadListener());
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        // Below 4.4 images don't load during the page load; onPageFinished turns automatic image
        // loading back on once the page is done.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        this.setOnTouchListener(new WebViewTouchListener());
        this.setOnLongClickListener(new CustomLongClick());

        // Uses the application context's WindowManager, so the object placed into the static
        // config callback doesn't come from the Activity context.
        Context context = getContext().getApplicationContext();
        setConfigCallback((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
    }

    /**
     * 禁用辅助功能
     *
     * @param context
     */
    private void disableAccessibility(Context context) {
        // Runs only on API 17 and only when accessibility is enabled, calling the hidden
        // setState(0) by reflection; Error is caught as well as Exception, so any failure is only
        // logged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1 && context != null) {
            try {
                Object obj = context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                if (obj == null) return;
                AccessibilityManager accessibilityManager = (AccessibilityManager) obj;
                if (!accessibilityManager.isEnabled()) return;
                Method method = accessibilityManager.getClass().getDeclaredMethod("setState", new Class[]{int.class});
                method.setAccessible(true);
                method.invoke(accessibilityManager, new Object[]{0});
            } catch (Exception | Error e) {
                LogUtil.e("" + e.toString());
            }
        }
    }

    /**
     * 获取是否显示调用相册事件
     *
     * @return
     */
    public boolean isShowImageChoose() {
        return isShowImageChoose;
    }

    /**
     * 设置是否显示调用相册事件
     *
     * @param showImageChoose
     */
    public void setShowImageChoose(boolean showImageChoose) {
        this.isShowImageChoose = showImageChoose;
    }

    /**
     * 是否拦截WebView长按事件
     *
     * @return
     */
    public boolean isOnLongClickEvent() {
        return onLongClickEvent;
    }

    /**
     * 设置是否拦截WebView长按事件
     *
     * @param onLongClickEvent
     */
    public void setOnLongClickEvent(boolean onLongClickEvent) {
        this.onLongClickEvent = onLongClickEvent;
    }

    /**
     * 设置进度栏
     *
     * @param loadingProgressBar
     */
    public void setLoadingProgressBar(ContentLoadingProgressBar loadingProgressBar) {
        this.loadingProgressBar = loadingProgressBar;
    }

    /**
     * 设置回调方法
     *
     * @param callBack
     */
    public void setCallBack(CustomWebViewCallBack callBack) {
        this.callBack = callBack;
    }

    public void setCustomWebViewListener(CustomWebViewListener customWebViewListener) {
        this.customWebViewListener = customWebViewListener;
    }

    /**
     * 消除js接口漏洞
     */
    private void deleteJavascriptLeak() {
        // Below API 17 these three built-in bridge names are removed from the page's reach.
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        if (sdkInt < 17) {
            this.removeJavascriptInterface("searchBoxJavaBridge_");
            this.removeJavascriptInterface("accessibility");
            this.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return super.startActionMode(callback);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(callback, type);
    }

    /**
     * Returning false leaves every touch to the WebView's own handling.
     */
    private class WebViewTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    }

    /**
     * 自定义的用于WEB交互的JS操作类
     *
     * @ClassName: JsOperation
     */
    private class JsOperation {

        /**
         * Bridge methods are called from page JavaScript off the UI thread, so none of them call
         * callBack directly: each posts a Message, and only when a callback is set at the time of
         * the call.
         */
        @JavascriptInterface
        public void showDescription(String str) {
            if (callBack != null) {
                Message message = new Message();
                message.what = postJsShowDescription;
                message.obj = str;
                postHandler.sendMessage(message);
            }
        }

        //添加js可以调Android的setTitle函数
        @JavascriptInterface
        public void setTitle(String str) {
            // The title string rides in message.obj and arrives at callBack.jsSetTitle through
            // PostHandler.
            if (callBack != null) {
                Message message = new Message();
                message.what = postSetTitle;
                message.obj = str;
                postHandler.sendMessage(message);
            }
        }

        //添加js可以调Android的resize函数、
        @JavascriptInterface
        public void resize(final float height) {
            // The float is boxed into obj, and the handler turns it back through toString and
            // Float.valueOf, so 320.5f travels as "320.5" and arrives as 320.5.
            if (debug) {
                LogUtil.d("resize:" + height);
            }
            if (callBack != null) {
                Message message = new Message();
                message.what = postResize;
                message.obj = height;
                postHandler.sendMessage(message);
            }
        }
    }

    private class CustomWebClient extends WebViewClient {
        /**
         * Defers to the default WebViewClient behaviour, which cancels the load on an SSL error.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * API 24+ overload; it only logs the request as JSON and forwards the URL string, so both
         * overloads share one decision path.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (debug) {
                LogUtil.d("7.0 shouldOverrideUrlLoading:" + JSON.toJSONString(request));
            }
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            if (debug) {
                LogUtil.d("shouldOverrideUrlLoading:" + url);
            }
            // Returning false lets the WebView load the URL itself, so redirects that arrive
            // before onPageFinished skip every check below.
            if (mPageIsLoading) {
                return false;
            }
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            // If no app handles the scheme, the failure is only printed and the URL still counts
            // as consumed.
            if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            if (url.startsWith("intent://") || !URLUtil.isNetworkUrl(url)) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // 网页传入的intent只允许打开可浏览的页面，不可指定组件
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            // PayTask needs the context as an Activity; a ClassCastException or any SDK failure is
            // caught and the URL falls through to the steps below. When payInterceptorWithUrl
            // returns true the URL is consumed, and the return URL is loaded later on the UI
            // thread through runOnUiThread.
            try {
                PayTask alipayTask = new PayTask((Activity) getContext());
                if (alipayTask.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(H5PayResultModel result) {
                        final String returnUrl = result.getReturnUrl();
                        if (!TextUtils.isEmpty(returnUrl)) {
                            ((Activity) CustomWebView.this.getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl(returnUrl);
                                }
                            });
                        }
                    }
                })) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The listener's answer is final: the callBack message and the in-place load below are
            // both skipped.
            if (customWebViewListener != null) {
                return customWebViewListener.shouldOverrideUrlLoading(view, url);
            }
            if (callBack != null) {
                Message message = new Message();
                message.what = postShouldOverrideUrlLoading;
                message.obj = url;
                postHandler.sendMessage(message);
            }
            // Loads the URL in this view and returns true, so the page is loaded by this call
            // rather than by the WebView's default handling.
            view.loadUrl(url);
            return true;
        }

        /**
         * Clears mPageIsLoading so later navigations go through every check in
         * shouldOverrideUrlLoading, then notifies callBack.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (debug) {
                LogUtil.d("onPageFinished:" + url);
            }
            mPageIsLoading = false;
            super.onPageFinished(view, url);
            if (callBack != null) {
                Message message = new Message();
                message.what = postPageFinished;
                message.obj = url;
                postHandler.sendMessage(message);
            }
            // Below 4.4 init turned automatic image loading off; this is where it is switched back
            // on once the page is finished.
            if (!getSettings().getLoadsImagesAutomatically()) {
                getSettings().setLoadsImagesAutomatically(true);
            }
        }

        /**
         * Sends one message per loaded resource, so a page with many images produces many
         * callBack.onLoadResource calls.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            if (debug) {
                LogUtil.d("onLoadResource:" + url);
            }
            super.onLoadResource(view, url);
            if (callBack != null) {
                Message message = new Message();
                message.what = postLoadResource;
                message.obj = url;
                postHandler.sendMessage(message);
            }
        }

        /**
         * Marks the page as loading; shouldOverrideUrlLoading returns false until onPageFinished
         * clears the flag.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (debug) {
                LogUtil.d("onPageStarted:" + url);
            }
            mPageIsLoading = true;
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Only the API 23 overload is overridden, and it only logs before deferring to the default
         * behaviour.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (debug) {
                LogUtil.d("onReceivedError:" + error);
            }
            super.onReceivedError(view, request, error);
        }
    }

    private class CustomWebChromeClient extends WebChromeClient {
        /**
         * Returning true tells the WebView the alert is handled; JavaScript stays blocked until
         * result.confirm runs, and with cancel turned off the button is the only way out.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Dialog dialog = new AlertDialog.Builder(getContext()).setTitle("提示").setMessage(message).setPositiveButton("确定", (dialogInterface, i) -> result.confirm()).setCancelable(false).create();
            dialog.setCanceledOnTouchOutside(false);
            ContextUtil.safeShowDialog(dialog, (Activity) getContext());
            return true;
        }

        /**
         * The two buttons call result.confirm or result.cancel, which JavaScript's confirm() sees
         * as true or false; the dialog can't be dismissed any other way.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            Dialog dialog = new AlertDialog.Builder(getContext()).setTitle("提示").setMessage(message).setPositiveButton("确定", (dialogInterface, i) -> result.confirm()).setNegativeButton("取消", (dialogInterface, i) -> result.cancel()).setCancelable(false).create();
            dialog.setCanceledOnTouchOutside(false);
            ContextUtil.safeShowDialog(dialog, (Activity) getContext());
            return true;
        }

        /**
         * Prompts keep the default WebChromeClient behaviour and are only logged in debug mode.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            if (debug) {
                LogUtil.d("onJsPrompt:" + url);
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            if (debug) {
                LogUtil.d("onJsBeforeUnload:" + url);
            }
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        /**
         * Each title received is sent to callBack.onReceivedTitle through the handler.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (debug) {
                LogUtil.d("onReceivedTitle:" + title);
            }
            super.onReceivedTitle(view, title);
            if (callBack != null) {
                Message message = new Message();
                message.what = postReceivedTitle;
                message.obj = title;
                postHandler.sendMessage(message);
            }
        }

        /**
         * Turns on the crash-report SDK's JavaScript monitor on every progress change, before the
         * progress-bar check, so it runs even without a bar.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (debug) {
                LogUtil.d("onProgressChanged:" + newProgress);
            }
            CrashReport.setJavascriptMonitor(view, true);
            super.onProgressChanged(view, newProgress);
            if (loadingProgressBar == null) {
                return;
            }
            // At 30 the bar shows 30 and is shown again if it is GONE; at 100 it fades out and
            // hides, and the next load below 100 shows it again.
            loadingProgressBar.setProgress(newProgress);
            if (newProgress == 100) {
                loadingProgressBar.setAnimation(alphaAnimation);
                alphaAnimation.start();
                loadingProgressBar.hide();
            } else {
                if (loadingProgressBar.getVisibility() == GONE) {
                    loadingProgressBar.show();
                }
            }
        }

        /**
         * The dialog answers through a single listener that checks the button: "allow" grants the
         * origin and retains the choice, and "cancel" denies it without retaining.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("是否允许访问您的地理位置信息？");
            // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE; any other way of
            // closing the dialog calls neither branch, so the callback is never invoked.
            final DialogInterface.OnClickListener listener = (dialog, which) -> {
                boolean allowed = false;
                //定位权限
                if (-1 == which) {
                    allowed = true;
                    callback.invoke(origin, allowed, true);
                } else {
                    if (-2 == which) {
                        callback.invoke(origin, allowed, false);
                    }
                }
            };
            builder.setPositiveButton("允许", listener);
            builder.setNegativeButton("取消", listener);
            builder.show();

            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }


        /**
         * 打开，选择，或拍摄文件，方法 5.0+
         *
         * @param webView
         * @param filePathCallback 回调处理文件
         * @param fileChooserParams
         * @return
         */
        @TargetApi(21)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A pending earlier request is answered with null first, so its page callback finishes
            // before the new one is stored.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            boolean isPicture = false;
            if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {


                for (int i = 0; i < fileChooserParams.getAcceptTypes().length; i++) {
                    if (fileChooserParams.getAcceptTypes()[i].contains("image/")) {
                        isPicture = true;
                    }
                }
                //不可能同时0出现多种类型，所以值去值为0的元素
                Intent documentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                documentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                documentIntent.setType(TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0]) ? "*/*" : fileChooserParams.getAcceptTypes()[0]);
                Intent cameraIntent = null;
                if (isPicture) {
                    Intent takePictureIntent = PhotographUtil.takePhotoIntent();
                    if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null && PhotographUtil.makeTakePhotoDir()) {
                        File photoFile = PhotographUtil.getTakePhotoFile();
                        // "output" is the MediaStore.EXTRA_OUTPUT key, so the camera writes to
                        // photoFile and may return no data Intent; onActivityResult then falls
                        // back to mPicturePath.
                        takePictureIntent.putExtra("output", Uri.fromFile(photoFile));
                        mPicturePath = photoFile.getAbsolutePath();
                        cameraIntent = takePictureIntent;
                    }
                    documentIntent.setType("image/*");
                }

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, documentIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择文件");
                // The camera is offered as an extra entry beside the document picker; an empty
                // array means only the picker is shown.
                Intent[] intentlist = {};
                if (cameraIntent != null) {
                    intentlist = new Intent[]{
                            cameraIntent};
                }
                // The host Activity must forward its result for INPUT_FILE_REQUEST_CODE to
                // onActivityResult, or the page's callback is never answered.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentlist);
                ((Activity) getContext()).startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
                LogUtil.d("onShowFileChooser:" + fileChooserParams);
            }
            return true;
        }

        /**
         * @param uploadMsg
         * @param acceptType
         * @param capture
         * @hide
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // Older single-type path: it overwrites any stored callback without answering it, and
            // an empty acceptType launches nothing, leaving the callback stored.
            mKitkatFilePathCallback = uploadMsg;
            if (!TextUtils.isEmpty(acceptType)) {
                boolean isPicture = acceptType.contains("image/");
                Intent documentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                documentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                documentIntent.setType(acceptType);
                Intent cameraIntent = null;
                if (isPicture) {
                    Intent takePictureIntent = PhotographUtil.takePhotoIntent();
                    if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null && PhotographUtil.makeTakePhotoDir()) {
                        File photoFile = PhotographUtil.getTakePhotoFile();
                        takePictureIntent.putExtra("output", Uri.fromFile(photoFile));
                        mPicturePath = photoFile.getAbsolutePath();
                        cameraIntent = takePictureIntent;
                    }
                    documentIntent.setType("image/*");
                }

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, documentIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择文件");
                Intent[] intentlist = {};
                if (cameraIntent != null) {
                    intentlist = new Intent[]{
                            cameraIntent};
                }
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentlist);
                ((Activity) getContext()).startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
                LogUtil.d("openFileChooser:" + acceptType);
            }
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return super.getDefaultVideoPoster();
        }

        /**
         * A second request while a view is shown only hides the current one and returns. Otherwise
         * it saves the system UI flags and orientation, adds the video view full-size to the decor
         * view (cast to FrameLayout), and switches to immersive landscape.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // if a view already exists then hide it instead of showing the new one
            if (mCustomView != null) {
                onHideCustomView();
                return;
            }

            mCustomView = view;
            mOriginalSystemUiVisibility = ((Activity) getContext()).getWindow().getDecorView().getSystemUiVisibility();
            mOriginalOrientation = ((Activity) getContext()).getRequestedOrientation();
            mCustomViewCallback = callback;
            ((FrameLayout) ((Activity) getContext()).getWindow().getDecorView()).addView(mCustomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // On API 19+ the flags are HIDE_NAVIGATION, LAYOUT_STABLE, LAYOUT_HIDE_NAVIGATION,
            // LAYOUT_FULLSCREEN, FULLSCREEN and IMMERSIVE; on 16 to 18 they are the same without
            // IMMERSIVE; below 16 only HIDE_NAVIGATION is set.
            int newVis = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                newVis |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                newVis |= View.SYSTEM_UI_FLAG_IMMERSIVE;
            }
            ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(newVis);

            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        /**
         * Reverses onShowCustomView: it removes the view, restores the saved UI flags and
         * orientation, then tells the WebView the view is gone and clears the callback, so
         * isFullVideo turns false.
         */
        @Override
        public void onHideCustomView() {
            ((FrameLayout) ((Activity) getContext()).getWindow().getDecorView()).removeView(mCustomView);
            mCustomView = null;
            ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);

            ((Activity) getContext()).setRequestedOrientation(mOriginalOrientation);
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
    }


    /**
     * Static with a weak reference, so queued messages don't keep the view reachable; messages for
     * a collected view are dropped.
     */
    private static class PostHandler extends Handler {
        WeakReference<CustomWebView> webViewWeakReference;

        public PostHandler(CustomWebView customWebView) {
            webViewWeakReference = new WeakReference<>(customWebView);
        }

        @Override
        public void handleMessage(Message msg) {
            CustomWebView webView = webViewWeakReference.get();
            // callBack is checked again at handling time, so a callback cleared after a message
            // was posted drops that message.
            if (webView == null || webView.callBack == null) {
                return;
            }
            switch (msg.what) {
                case postShouldOverrideUrlLoading:
                    webView.callBack.shouldOverrideUrlLoading(webView, msg.obj.toString());
                    break;
                case postLoadResource:
                    webView.callBack.onLoadResource(webView, msg.obj.toString());
                    break;
                case postReceivedTitle:
                    webView.callBack.onReceivedTitle(webView, msg.obj.toString());
                    break;
                case postPageFinished:
                    webView.callBack.onPageFinished(webView, msg.obj.toString());
                    break;
                // Download details travel in the message's Bundle, since there are five values and
                // obj holds only one.
                case postDownloadStart:
                    Bundle downBundle = msg.getData();
                    webView.callBack.onDownloadStart(downBundle.getString("url"), downBundle.getString("userAgent"), downBundle.getString("contentDisposition"), downBundle.getString("mimetype"),
                            downBundle.getLong("contentLength"));
                    break;
                case postSetTitle:
                    webView.callBack.jsSetTitle(msg.obj.toString());
                    break;
                case postJsShowDescription:
                    webView.callBack.jsShowDescription(msg.obj.toString());
                    break;
                // The last case, so no break is needed; the float is rebuilt from the boxed
                // value's string form.
                case postResize:
                    webView.callBack.jsResize(Float.valueOf(msg.obj.toString()));
            }
        }
    }


    /**
     * Every download URL is handed to another app through ACTION_VIEW; the WebView itself
     * downloads nothing.
     */
    private class WebViewDownLoadListener implements DownloadListener {
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            // If no app handles the URL, startActivity throws here and the callBack message below
            // is not sent.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);

            if (callBack != null) {
                Message message = new Message();
                message.what = postDownloadStart;
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("userAgent", userAgent);
                bundle.putString("contentDisposition", contentDisposition);
                bundle.putString("mimetype", mimetype);
                bundle.putLong("contentLength", contentLength);
                message.setData(bundle);
                postHandler.sendMessage(message);
            }
        }
    }

    /**
     * Must be called by the host Activity. Below 5.0 only the single-Uri callback is answered, and
     * on 5.0+ only the array callback, so a callback stored by the other chooser path goes
     * unanswered.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK delivers null, which the page treats as a cancelled
        // choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
                Uri[] results = null;
                // Check that the response is a good one
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        // If there is not data, then we may have taken a photo
                        if (mPicturePath != null) {
                            results = new Uri[]{Uri.parse("file://" + mPicturePath)};
                        }
                    } else {

                        // Resolves the returned content Uri to a file path; a null path delivers
                        // null, as a cancel would.
                        String dataString = FileUtil.getFileAbsolutePath((Activity) getContext(), data.getData());
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse("file://" + dataString)};
                        }
                    }
                }
                // The callback and the picture path are cleared right after answering, so each
                // chooser request is answered once and the next one starts fresh.
                mFilePathCallback.onReceiveValue(results);
                mFilePathCallback = null;
                mPicturePath = null;
            }
        } else {
            if (requestCode == INPUT_FILE_REQUEST_CODE && mKitkatFilePathCallback != null) {
                Uri result = null;
                // Check that the response is a good one
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        // If there is not data, then we may have taken a photo
                        if (mPicturePath != null) {
                            result = Uri.parse("file://" + mPicturePath);
                        }
                    } else {
                        String dataString = FileUtil.getFileAbsolutePath((Activity) getContext(), data.getData());
                        if (dataString != null) {
                            result = Uri.parse("file://" + dataString);
                        }
                    }
                }
                mKitkatFilePathCallback.onReceiveValue(result);
                mKitkatFilePathCallback = null;
                mPicturePath = null;
            }
        }
    }

    /**
     * Decides whether the WebView's default long-press handling runs: returning true consumes the
     * press and returning false lets the default happen.
     */
    private class CustomLongClick implements OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            // With interception off, every long press is consumed, so text selection and context
            // menus never start.
            if (!onLongClickEvent) {
                return true;
            }
            HitTestResult hitTestResult = ((WebView) view).getHitTestResult();
            if (hitTestResult == null) {
                return false;
            }
            // With interception on, only long presses on images are consumed; a null hit test and
            // every other hit type fall through to the default.
            switch (hitTestResult.getType()) {
                case HitTestResult.IMAGE_TYPE:
                    return true;
            }
            return false;
        }
    }
}
