package com.jaltalor.shop.android.base.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaltalor.common.activity.BaseActivity;
import com.jaltalor.common.http.HttpUtils;
import com.jaltalor.common.http.exception.NoConnectionException;
import com.jaltalor.common.http.exception.OtherException;
import com.jaltalor.common.http.exception.ParseDataException;
import com.jaltalor.common.http.exception.ServerException;
import com.jaltalor.common.http.exception.UnauthorizedException;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.FileUtil;
import com.jaltalor.common.util.ToastUtil;
import com.jaltalor.common.widget.snacky.SnackTools;
import com.jaltalor.common.widget.snacky.SnackUtils;
import com.jaltalor.dialoguelibrary.bean.DataBaseBean;
import com.jaltalor.dialoguelibrary.bean.DialogueContact;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.AppUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.http.RequestHelper;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.http.interfaces.HttpResponse;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.PhotographUtil;
import com.jaltalor.shop.android.util.UserInfoUtil;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.widget.LoadingDialog;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 所有 APP内 Activity的基类: content view from getLayoutResId(), ButterKnife binding, EventBus registration,
 * requests tagged with this activity's httpTag, progress dialog, snackbar and the logged-in user helpers.
 * The user helpers work as in JaltaLorBaseFragment, which delegates its requests here.
 */
public abstract class JaltaLorBaseActivity extends BaseActivity implements HttpResponse.ErrorListener {

    /**
     * A request listener under the name some screens use; it is an HttpResponse.Listener.
     */
    public interface CallBack extends HttpResponse.Listener {
        void callBack(ResponseBean bean);

        @Override
        default void onResponse(ResponseBean response) {
            callBack(response);
        }
    }

    /**
     * An error listener under the name some screens use; it is an HttpResponse.ErrorListener.
     */
    public interface ErrorListener extends HttpResponse.ErrorListener {
        void error(Throwable ex);

        @Override
        default void onErrorResponse(Exception e) {
            error(e);
        }
    }

    public AppUtil appUtil;
    /**
     * Set once the screen has handed its result on and is closing; click handlers check it.
     */
    protected boolean isFinishCallBack = false;
    protected Snackbar snackbar;
    protected LoadingDialog progressDialog;
    private String httpTag;
    private Unbinder unbinder;
    private Dialog getDataErrorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appUtil = AppUtil.getInstance();
        // Example tag: "OrderActivity" followed by the elapsed milliseconds. Two open instances of
        // the same screen get different tags, so destroying one cancels only its own requests.
        httpTag = getClass().getSimpleName() + SystemClock.elapsedRealtime();
        if (isFullActivity()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorPrimaryDark()));
        }
        // The content view is set before binding so ButterKnife can find the views.
        setContentView(getLayoutResId());
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // init runs last, so a subclass already has its views bound and is subscribed to events.
        init(savedInstanceState);
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    protected void init(Bundle savedInstanceState) {
    }

    /**
     * A full screen hides the status bar; the screen's layout then has no action bar.
     */
    protected boolean isFullActivity() {
        return false;
    }

    /**
     * Colour resource of the status bar.
     */
    protected int colorPrimaryDark() {
        return R.color.colorPrimaryDark;
    }

    @Override
    protected void onDestroy() {
        // This screen's requests are cancelled before its views are unbound.
        HttpUtils.cancelTag(httpTag);
        EventBus.getDefault().unregister(this);
        ContextUtil.safeDismissDialog(progressDialog, this);
        // unbinder is null only when onCreate did not reach the bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    public String getHttpTag() {
        return httpTag;
    }

    /**
     * The action bar's back view calls this.
     */
    public void onBackClick(View view) {
        finish();
    }

    public void setActionbarTitle(CharSequence title) {
        TextView titleView = findViewById(R.id.actionbar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setActionbarTitle(int titleRes) {
        setActionbarTitle(getString(titleRes));
    }

    public void Post(String url, Map<String, ?> params, HttpResponse.Listener listener) {
        // Errors go to this activity's onErrorResponse, which shows a snackbar.
        Post(url, params, listener, this);
    }

    /**
     * Sends the form with platform=2 added, unless the caller gave one; the request carries this activity's tag, so
     * it is cancelled when the activity is destroyed.
     */
    public void Post(String url, Map<String, ?> params, HttpResponse.Listener listener, HttpResponse.ErrorListener errorListener) {
        // The parameters are copied into a new map, so the caller's map never gets the platform
        // entry. {id=5} is sent as {id=5, platform=2}, and {platform=1} is sent unchanged.
        Map<String, Object> form = new LinkedHashMap<>();
        if (params != null) {
            form.putAll(params);
        }
        if (!form.containsKey("platform")) {
            form.put("platform", 2);
        }
        RequestHelper.post(this, url, form, listener, errorListener, httpTag);
    }

    /**
     * The same request for screens whose error handler takes any Throwable.
     */
    public void Post(String url, Map<String, ?> params, HttpResponse.Listener listener, ErrorListener errorListener) {
        // The cast selects the HttpResponse.ErrorListener overload; without it this call resolves
        // to this same method and recurses forever.
        Post(url, params, listener, (HttpResponse.ErrorListener) errorListener);
    }

    /**
     * Runs the listener on the main thread: Success for HTTP code 200, fail otherwise; nothing once the activity is gone.
     */
    public void RunMainThread(int returnDataType, SuccessListener listener) {
        runOnUiThread(() -> {
            // isAlive is checked when the runnable runs, not when it is posted, because the
            // activity may close in between.
            if (!isAlive()) {
                return;
            }
            // Only exactly 200 counts as success; any other value, including other 2xx codes,
            // calls fail.
            if (returnDataType == 200) {
                listener.Success();
            } else {
                listener.fail();
            }
        });
    }

    public void showProgressDialog() {
        showProgressDialog(true);
    }

    public void showProgressDialog(boolean cancel) {
        if (!isAlive()) {
            return;
        }
        // The dialog is created on first use and reused afterwards.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.setCancelable(cancel);
        // It is shown only when hidden, so repeated calls never stack dialogs.
        if (!progressIsShow()) {
            progressDialog.show();
        }
    }

    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    /**
     * When the dialog is already up only its text changes.
     */
    public void showProgressDialog(String msg, boolean cancel) {
        if (!isAlive()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.setCancelable(cancel);
        if (progressIsShow()) {
            progressDialog.setMsg(msg);
        } else {
            progressDialog.show(msg);
        }
    }

    public void hideProgressDialog() {
        ContextUtil.safeDismissDialog(progressDialog, this);
    }

    public boolean progressIsShow() {
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    public void onErrorResponse(Exception e) {
        // The cast routes to the Throwable overload; without it this method would call itself.
        onErrorResponse((Throwable) e);
    }

    /**
     * Shows what went wrong with a request and hides the progress dialog.
     */
    public void onErrorResponse(Throwable e) {
        if (!isAlive()) {
            return;
        }
        snackShow(getErrorMsg(e));
        if (progressIsShow()) {
            hideProgressDialog();
        }
    }

    public String getErrorMsg(Throwable e) {
        // The checks run in this order and the first match wins. Only OtherException with code 998
        // gets its own text; any other code gets the generic message.
        if (e instanceof NoConnectionException) {
            return getString(R.string.request_no_net_error);
        }
        if (e instanceof ConnectException) {
            return getString(R.string.request_network_error);
        }
        if (e instanceof SocketTimeoutException) {
            return getString(R.string.request_timeout_error);
        }
        if (e instanceof UnauthorizedException) {
            return getString(R.string.request_authfailure_error);
        }
        if (e instanceof ServerException) {
            return getString(R.string.request_server_error);
        }
        if (e instanceof ParseDataException) {
            return getString(R.string.request_parse_error);
        }
        if (e instanceof OtherException && ((OtherException) e).getCode() == 998) {
            return getString(R.string.request_often_error);
        }
        return getString(R.string.request_other_error);
    }

    /**
     * Tells that loading failed: "重试" calls onGetDataPositive, "返回" closes the screen.
     */
    public void showGetDataErrorDialog(String msg) {
        if (!isAlive()) {
            return;
        }
        // The dialog is built once and later calls only replace the message. It cannot be
        // cancelled, so the user must pick retry or back.
        if (getDataErrorDialog == null) {
            getDataErrorDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setPositiveButton("重试", (dialog, which) -> onGetDataPositive())
                    .setNegativeButton("返回", (dialog, which) -> finish())
                    .setCancelable(false)
                    .create();
        }
        ((AlertDialog) getDataErrorDialog).setMessage(msg);
        ContextUtil.safeShowDialog(getDataErrorDialog, this);
    }

    protected void onGetDataPositive() {
    }

    public void snackShow(CharSequence text) {
        if (!isAlive()) {
            return;
        }
        // The snackbar is built once with the first text and reused, so later calls only change
        // its text and its added callbacks persist until removed.
        if (snackbar == null) {
            snackbar = SnackTools.builder().setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .setTextColor(ContextCompat.getColor(this, R.color.white))
                    .setActivity(this).setText(text).warning();
        } else {
            snackbar.setText(text);
        }
        SnackUtils.show(false, this, snackbar);
    }

    public void snackShow(CharSequence text, Snackbar.Callback callback) {
        snackShow(text);
        // snackbar is still null when the first snackShow ran after the activity was gone.
        if (snackbar != null) {
            snackbar.addCallback(callback);
        }
    }

    public void removeCallBack(Snackbar.Callback callback) {
        if (snackbar != null) {
            snackbar.removeCallback(callback);
        }
    }

    /**
     * Shows the text; when the snackbar goes away, onSnackFinish runs and the screen closes.
     */
    public void snackShowFinish(CharSequence text) {
        // The flag is set before the text shows, so click handlers can ignore taps while the
        // screen waits to close.
        isFinishCallBack = true;
        snackShow(text, new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                // The snackbar is shared, so the callback is removed first; otherwise a later
                // dismissal would run onSnackFinish and finish again.
                removeCallBack(this);
                onSnackFinish();
                finish();
            }
        });
    }

    /**
     * Where a screen goes next after snackShowFinish.
     */
    protected void onSnackFinish() {
    }

    public void toast(CharSequence text) {
        ToastUtil.show(this, text);
    }

    @Subscriber(tag = "Event_Login")
    protected void onLoginSuccess(String success) {
    }

    @Subscriber(tag = "Event_Logout")
    protected void onLogOutSuccess(String success) {
    }

    @Subscriber(tag = "Event_Modify_Phone")
    protected void onModifyPhone(String phone) {
    }

    @Subscriber(tag = "Event_RegisterSuccess")
    protected void onRegister(boolean success) {
    }

    @Subscriber(tag = "Event_Find_Password")
    protected void onFindPassword(boolean success) {
    }

    @Subscriber(tag = "Event_Upload_ShopInfo")
    protected void onUploadShopInfo(boolean success) {
    }

    /**
     * The session is no longer valid (codes 8888/8899): the merchant is logged out as from the settings page. The
     * first screen that gets the event does it; the others then see nobody logged in.
     */
    @Subscriber(tag = "Event_UserError")
    protected void onUserError(boolean isUserError) {
        // The isLoggedIn check makes the logout run once: after deleteUserInfo, the other screens
        // see nobody logged in and return here.
        if (!isUserError || !isLoggedIn()) {
            return;
        }
        UserInfoUtil.Instance.deleteUserInfo(this);
        UtilityTool.removeValueFromMainSP(this, "Today");
        UtilityTool.removeValueFromMainSP(this, "TryToday");
        toast("登录已失效，请重新登录");
        // The payload of the logout event is this screen's httpTag.
        EventBus.getDefault().post(httpTag, "Event_Logout");
        AppPageDispatch.startLogin(this);
    }

    public void onNotShowRequestPermission(int requestCode) {
    }

    /**
     * True when the permission is held. Otherwise it asks for it (or calls onNotShowRequestPermission when the
     * system wants a rationale first) and the answer comes to onRequestPermissionsResult.
     */
    public boolean baseCheckPermission(@NonNull String permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            // When a rationale is due, no request is made; the subclass decides in
            // onNotShowRequestPermission.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                onNotShowRequestPermission(requestCode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
            return false;
        }
        // Below 6.0 only storage is checked, by creating a file in the photo folder once.
        if (TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permission) && !appUtil.isHasStoragePermission()) {
            // The result is cached in appUtil; once it is true, the probe file is never created
            // again.
            try {
                if (PhotographUtil.makeTakePhotoDir()) {
                    File checkPermissionFile = PhotographUtil.getTakePhotoFile();
                    if (checkPermissionFile.createNewFile()) {
                        appUtil.setHasStoragePermission(true);
                    }
                    // The probe file is deleted whether or not it was created.
                    FileUtil.deleteDir(checkPermissionFile);
                }
            } catch (Exception e) {
                appUtil.setHasStoragePermission(false);
                snackShow("请在设置中开启APP存储卡权限！");
            }
            return appUtil.isHasStoragePermission();
        }
        // Below 6.0, every other permission counts as held.
        return true;
    }

    public boolean isLoggedIn() {
        UserBean currentLoginBean = getUserInfo();
        // An id of 0 or less counts as logged out.
        return currentLoginBean != null && currentLoginBean.getId() > 0;
    }

    /**
     * 获取当前登录用户的 ID,未登陆时  , 返回一个无效ID -1
     */
    public int getUserInfoId() {
        if (isLoggedIn()) {
            return getUserInfo().getId();
        }
        return -1;
    }

    public UserBean getUserInfo() {
        return UserInfoUtil.Instance.getUserInfo(this, false);
    }

    /**
     * Stores the user's own chat contact row (contact type 2) in the chat database.
     */
    protected void updateUserContactInfo(UserBean userBean) {
        if (userBean == null) {
            return;
        }
        // The row is saved inside a transaction on the chat database.
        FlowManager.getDatabase(DataBaseBean.class).executeTransaction(databaseWrapper -> createUserContact(userBean).save(databaseWrapper));
    }

    private DialogueContact createUserContact(UserBean userBean) {
        DialogueContact loginUserContact = new DialogueContact();
        loginUserContact.setUserId(userBean.getImId());
        loginUserContact.setContactType(2);
        loginUserContact.setId(userBean.getId());
        loginUserContact.setPicId(userBean.getHeadImg());
        loginUserContact.setNickName(userBean.getNickName());
        return loginUserContact;
    }

    /**
     * The logged-in user's contact, built from the latest user info and saved again; null when logged out.
     */
    protected DialogueContact getLoginUserContact() {
        if (!isLoggedIn()) {
            return null;
        }
        UserBean userBean = getUserInfo();
        // The row is saved before the contact is returned, so the stored contact matches the
        // current user info.
        updateUserContactInfo(userBean);
        return createUserContact(userBean);
    }

    public boolean isAlive() {
        return ContextUtil.isAlive(this);
    }

    public boolean checkShopInfo(UserBean userBean) {
        // A shop id of 0 or less fails the check. The event lets subscribed screens reload shop
        // info.
        if (userBean != null && userBean.getShopId() > 0) {
            return true;
        }
        EventBus.getDefault().post(true, "Event_Upload_ShopInfo");
        snackShow("用户信息错误，请重试");
        return false;
    }
}
