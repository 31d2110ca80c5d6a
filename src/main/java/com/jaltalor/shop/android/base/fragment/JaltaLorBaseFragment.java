/*
 * Base class for the app's fragments that wires up the layout, events, networking and error
 * display. onCreateView registers with the event bus, inflates the subclass layout and binds its
 * views; onActivityCreated loads shared preferences, picks a request tag and then calls init. Post
 * hands requests to a JaltaLorBaseActivity host, or else adds a platform parameter and sends them
 * under the fragment's own tag. Failures land in onErrorResponse, which maps the exception to a
 * snackbar message or a subclass error view. onDestroyView undoes the binding, cancels only the
 * fragment's own tag and unregisters from the bus.
 */
package com.jaltalor.shop.android.base.fragment;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaltalor.common.fragment.BaseFragment;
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
import com.jaltalor.shop.android.AppUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.http.RequestHelper;
import com.jaltalor.shop.android.http.interfaces.HttpResponse;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.PhotographUtil;
import com.jaltalor.shop.android.util.UserInfoUtil;
import com.jaltalor.shop.android.widget.LoadingDialog;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 所有 APP内 Fragment的基类
 */
public abstract class JaltaLorBaseFragment extends BaseFragment implements HttpResponse.ErrorListener {

    /**
     * This class never creates it; a subclass that needs it assigns a CommonHandler built from
     * this fragment, and its messages reach onCommonHandleMsg.
     */
    protected CommonHandler commonHandler;
    protected Snackbar snackbar;
    /**
     * Null until onActivityCreated runs. It groups this fragment's requests so they can be
     * cancelled together.
     */
    protected String httpTag;
    protected SharedPreferences sp;
    /**
     * Created by the first showProgressDialog call and reused after that, so all three overloads
     * share one dialog.
     */
    protected LoadingDialog progressDialog;
    /**
     * Assigned in onCreateView. baseCheckPermission reads and writes its storage-permission flag
     * below Android 6.0.
     */
    public AppUtil appUtil;
    protected View fragmentView;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so the @Subscriber hooks below receive
        // events only while the view exists. A subclass that overrides this method must call super
        // to stay registered.
        EventBus.getDefault().register(this);
        appUtil = AppUtil.getInstance();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        fragmentView = inflater.inflate(getLayoutResId(), container, false);
        // Binding must come after inflation because ButterKnife looks up the annotated ids inside
        // fragmentView. The unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sp = ContextUtil.getDefaultSp(getActivity());
        // Inside a JaltaLorBaseActivity the fragment shares the activity's request tag, so the
        // activity owns cancelling those requests. Otherwise it gets its own tag from the
        // boot-relative clock.
        if (getActivity() instanceof JaltaLorBaseActivity) {
            httpTag = ((JaltaLorBaseActivity) getActivity()).getHttpTag();
        } else {
            httpTag = String.valueOf(SystemClock.elapsedRealtime());
        }
        // init runs last, so subclasses can rely on sp and httpTag already being set.
        init(savedInstanceState);
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    /**
     * Empty hook for subclass setup. It runs once per onActivityCreated and receives the same
     * saved state.
     */
    protected void init(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Holds the fragment through a WeakReference, so a message still queued does not keep a
     * destroyed fragment in memory.
     */
    public static class CommonHandler extends Handler {
        private WeakReference<JaltaLorBaseFragment> fragment;

        public CommonHandler(JaltaLorBaseFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops the message if the fragment has been collected or isAlive reports false, so
            // subclasses never handle messages against a dead view.
            if (fragment != null && fragment.get() != null &&
                    fragment.get().isAlive() && msg != null) {
                fragment.get().onCommonHandleMsg(msg);
            }
        }
    }

    /**
     * Called on the handler's thread, and only for a live fragment with a non-null message.
     */
    protected void onCommonHandleMsg(Message msg) {

    }


    /**
     * Empty hooks that this class never calls itself.
     */
    public void onPageStart() {
    }

    public void onPageEnd() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in onCreateView.
        unbinder.unbind();
        // Mirrors the tag choice in onActivityCreated: a shared activity tag is left for the
        // activity to cancel, and only a fragment-owned tag is cancelled here.
        if (!(getActivity() instanceof JaltaLorBaseActivity)) {
            HttpUtils.cancelTag(httpTag);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Always cancelable. An already visible dialog is left as it is, with its current message.
     */
    public void showProgressDialog() {
        if (!isAlive()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
        }
        progressDialog.setCancelable(true);
        if (!progressIsShow()) {
            progressDialog.show();
        }
    }


    public void showProgressDialog(String msg) {
        if (!isAlive()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
        }
        progressDialog.setCancelable(true);
        // When the dialog is already visible, only its text changes, so repeated calls never stack
        // a second show.
        if (progressIsShow()) {
            progressDialog.setMsg(msg);
        } else {
            progressDialog.show(msg);
        }
    }

    /**
     * Passing false for cancel keeps the user from dismissing the dialog with the back key until
     * hideProgressDialog is called.
     */
    public void showProgressDialog(String msg, boolean cancel) {
        if (!isAlive()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
        }
        progressDialog.setCancelable(cancel);
        if (progressIsShow()) {
            progressDialog.setMsg(msg);
        } else {
            progressDialog.show(msg);
        }
    }


    public void hideProgressDialog() {
        ContextUtil.safeDismissDialog(progressDialog, getActivity());
    }

    public boolean progressIsShow() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Uses this fragment as the error listener, so failures go through onErrorResponse and its
     * snackbar handling.
     */
    public void Post(String url, Map<String, Object> parmas, HttpResponse.Listener listener) {
        Post(url, parmas, listener, this);
    }

    public void Post(String url, Map<String, Object> parmas, HttpResponse.Listener listener, HttpResponse.ErrorListener errorListener) {
        // With a JaltaLorBaseActivity host, the map is passed on unchanged and this class adds no
        // platform entry itself.
        if (getActivity() instanceof JaltaLorBaseActivity) {
            ((JaltaLorBaseActivity) getActivity()).Post(url, parmas, listener, errorListener);
        } else {
            // The result may be a new map when parmas was null, so the reassignment is needed.
            parmas = appendParams(parmas);
            RequestHelper.post(getActivity(), url, parmas, listener, errorListener, httpTag);
        }
    }

    /**
     * Fills in a platform value without overwriting one. For example, null becomes {platform=2},
     * {platform=1} keeps 1, and any other map is changed in place by adding platform=2.
     */
    private Map<String, Object> appendParams(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (!params.containsKey("platform")) {
            params.put("platform", 2);
        }
        return params;
    }


    @Override
    public void onErrorResponse(Exception e) {
        // Responses can arrive after the fragment is gone, and getString or the snackbar would
        // then have no activity to use.
        if (!isAlive()) {
            return;
        }
        // The message is shown first, then any loading dialog left open by the request is closed.
        toastErrorResponse(e);
        if (progressIsShow())
            hideProgressDialog();
    }

    protected void toastErrorResponse(Exception e) {
        if (!isAlive()) {
            return;
        }
        // Only the three connectivity exceptions count as network errors. Every other type,
        // including unauthorized, parse and server errors, takes the server-error branch.
        if (e instanceof NoConnectionException || e instanceof ConnectException ||
                e instanceof SocketTimeoutException) {
            if (isShowNetworkError()) {
                showNetworkError();
            } else {
                snackShow(getErrorMsg(e));
            }
        } else {
            if (isShowServerError()) {
                showServerError();
            } else {
                snackShow(getErrorMsg(e));
            }
        }
    }

    /**
     * Subclasses return true to show their own error view through showNetworkError instead of a
     * snackbar.
     */
    protected boolean isShowNetworkError() {
        return false;
    }

    protected boolean isShowServerError() {
        return false;
    }

    protected void showNetworkError() {

    }

    protected void showServerError() {

    }

    /**
     * Checks run in order and the first match wins. An OtherException with code 998 maps to
     * request_often_error, any other code to request_other_error, and an unrecognised exception
     * type also gets request_other_error.
     */
    public String getErrorMsg(Exception e) {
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
        if (e instanceof OtherException) {
            if (((OtherException) e).getCode() == 998) {
                return getString(R.string.request_often_error);
            }
            return getString(R.string.request_other_error);
        }
        return getString(R.string.request_other_error);
    }

    /**
     * The snackbar is built once, with a primary-colour background and white text, on the first
     * call. Later calls only replace its text before showing it again.
     */
    public void snackShow(CharSequence text) {
        if (snackbar == null) {
            snackbar = SnackTools.builder().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                    .setTextColor(ContextCompat.getColor(getActivity(), R.color.white))
                    .setActivity(getActivity()).setText(text).warning();
        } else {
            snackbar.setText(text);
        }
        SnackUtils.show(false, getActivity(), snackbar);
    }

    protected void toast(CharSequence text) {
        ToastUtil.show(getActivity(), text);
    }

    /**
     * Empty event-bus hooks, called for their tags while the fragment is registered between
     * onCreateView and onDestroyView. Subclasses override the ones they need.
     */
    @Subscriber(tag = "Event_Login")
    protected void onLoginSuccess(String success) {

    }

    @Subscriber(tag = "Event_Logout")
    protected void onLogOutSuccess(String success) {
    }

    @Subscriber(tag = "Event_UserError")
    protected void onUserError(boolean error) {
    }

    @Subscriber(tag = "Event_Modify_Phone")
    protected void onModifyPhone(String phone) {

    }

    public void onNotShowRequestPermission(int requestCode) {

    }

    /**
     * Returns true when the permission is granted or needs no check. On Android 6.0 and above, a
     * denied permission returns false. If a rationale should be shown, it calls
     * onNotShowRequestPermission without requesting; otherwise it requests, and the result arrives
     * in this fragment's onRequestPermissionsResult for requestCode.
     */
    public boolean baseCheckPermission(@NonNull String permission, int requestCode) {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                    hasPermission = false;
                    onNotShowRequestPermission(requestCode);
                } else {
                    hasPermission = false;
                    requestPermissions(new String[]{permission}, requestCode);
                }
            }
        } else {
            // 版本低于6.0 的情况
            // 这个时候 固定只有 Permission.WRTIEEXT  存储卡权限需要 检查
            if (TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permission)) {
                // The flag is cached in AppUtil, so once the probe has succeeded, later calls skip
                // the file test.
                if (!appUtil.isHasStoragePermission()) {
                    try {
                        // The probe creates a file in the photo directory, treats a successful
                        // create as proof that storage is writable, and then deletes the file.
                        if (PhotographUtil.makeTakePhotoDir()) {
                            /**
                             *  图片目录 存在
                             *  去 建立 文件 是否能够操作
                             */
                            File checkPermissionFile = PhotographUtil.getTakePhotoFile();
                            if (checkPermissionFile.createNewFile()) {
                                appUtil.setHasStoragePermission(true);
                            }
                            /**
                             * 结束文件检查后 , 删除这个文件即可
                             */
                            FileUtil.deleteDir(checkPermissionFile);
                        }
                    } catch (Exception e) {
                        // Any exception during the probe clears the flag and asks the user, in a
                        // snackbar, to enable storage access in settings.
                        appUtil.setHasStoragePermission(false);
                        snackShow("请在设置中开启APP存储卡权限！");
                    }
                }
                // Below Android 6.0 only the storage permission is checked; any other permission
                // leaves hasPermission true.
                hasPermission = appUtil.isHasStoragePermission();
            }
        }
        return hasPermission;
    }

    public boolean isLoggedIn() {
        UserBean currentLoginBean = getUserInfo();
        // A user counts as logged in only when the stored bean exists and has a positive id.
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
        return UserInfoUtil.Instance.getUserInfo(getActivity(), false);
    }

    protected void updateUserContactInfo(UserBean userBean) {
        // The transaction runs UpdateUser.execute against the DataBaseBean database.
        FlowManager.getDatabase(DataBaseBean.class).executeTransaction(new UpdateUser(userBean));
    }

    /**
     * Non-static so execute can call the fragment's isAlive; the row is skipped if the fragment is
     * no longer alive when the transaction runs.
     */
    private class UpdateUser implements ITransaction {

        private UserBean userBean;

        public UpdateUser(UserBean userBean) {
            this.userBean = userBean;
        }

        @Override
        public void execute(DatabaseWrapper databaseWrapper) {
            if (isAlive()) {
                if (userBean != null) {
                    /**
                     * 更新一下 用户的 联系人信息
                     * 姓名
                     * sessionId
                     * 用户id
                     * 头像地址
                     * 联系人类型 ---> 用户类型
                     */
                    DialogueContact loginUserContact = new DialogueContact();
                    loginUserContact.setUserId(userBean.getImId());
                    // Contact type 2 marks the logged-in user here and in getLoginUserContact, so
                    // the two must be changed together.
                    loginUserContact.setContactType(2);
                    loginUserContact.setId(userBean.getId());
                    loginUserContact.setPicId(userBean.getHeadImg());
                    loginUserContact.setNickName(userBean.getNickName());
                    loginUserContact.save(databaseWrapper);
                }
            }
        }
    }

    /**
     * Returns null when no one is logged in. Otherwise it builds the contact from freshly read
     * user info and also writes it to the database.
     */
    protected DialogueContact getLoginUserContact() {
        if (!isLoggedIn()) {
            return null;
        }
        /**
         * 最新的用户信息
         */
        UserBean userBean = UserInfoUtil.Instance.getUserInfo(getActivity(), false);
        DialogueContact loginUserContact = new DialogueContact();
        loginUserContact.setUserId(userBean.getImId());
        loginUserContact.setContactType(2);
        loginUserContact.setId(userBean.getId());
        loginUserContact.setPicId(userBean.getHeadImg());
        loginUserContact.setNickName(userBean.getNickName());
        // 再更新数据库
        updateUserContactInfo(userBean);
        return loginUserContact;
    }

    public boolean isAlive() {
        return ContextUtil.isAlive(this);
    }

    /**
     * A bean is valid only when it is non-null with a positive shop id. Otherwise
     * Event_Upload_ShopInfo is posted with true, an error snackbar is shown and the method returns
     * false.
     */
    public boolean checkShopInfo(UserBean userBean) {
        if (userBean != null && userBean.getShopId() > 0) {
            return true;
        }
        EventBus.getDefault().post(true, "Event_Upload_ShopInfo");
        snackShow("用户信息错误，请重试");
        return false;
    }
}
