/*
 * Signs the user in with a mobile number and password and opens the main page on success. The two
 * text watchers keep userNameStr and passwordStr current and enable the submit button only when
 * both pass CheckUtil. submit disables the inputs and posts the credentials with an encrypted
 * password. Repeated failures with the server code "0002" are counted per user name, escalating
 * from a retry dialog to a password-recovery dialog. appIsRunning is set in init and cleared in
 * finish.
 */
package com.jaltalor.shop.android.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.jaltalor.common.http.exception.NoConnectionException;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.common.widget.PasswordFilter;
import com.jaltalor.dialoguelibrary.util.EncryptUtils;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.ActivityCollector;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.CheckUtil;
import com.jaltalor.shop.android.util.UserInfoUtil;
import com.jaltalor.shop.android.http.UrlHelper;

import java.net.ConnectException;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

public class LoginActivity extends JaltaLorBaseActivity {

    @BindView(R.id.login_phonenumber)
    EditText loginPhoneNum;
    @BindView(R.id.login_password)
    EditText loginPhonePassword;
    @BindView(R.id.login_loginsubmit)
    TextView loginSubmit;
    @BindView(R.id.login_forget_password)
    TextView forgetPassword;
    @BindView(R.id.loginRegister)
    ImageView loginRegister;

    private String userNameStr;
    private String passwordStr;

    /**
     * Counts "0002" failures keyed by the exact user name entered; it is created on the first such
     * failure.
     */
    private Map<String, Integer> errorMap;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Paired with finish, which sets it back to false.
        appUtil.appIsRunning = true;
        ActivityCollector.Instance.removeAllActivity(this);
        setActionbarTitle(R.string.app_name);
        PasswordFilter.AddPasswordFilter(loginPhonePassword);

    }

    @Override
    protected void onUserError(boolean isUserError) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loginRegister.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.loginRegister, R.id.login_forget_password, R.id.login_loginsubmit})
    public void OnClick(View view) {
        // Clicks are ignored once the inherited isFinishCallBack flag is set.
        if (isFinishCallBack) {
            return;
        }
        switch (view.getId()) {
            case R.id.loginRegister://注册
                AppPageDispatch.startRegisterCheckPhone(this);
                break;
            case R.id.login_forget_password://忘记密码
                AppPageDispatch.startForgetCheckPhone(this);
                break;
            case R.id.login_loginsubmit://登录提交
                submit();
                break;
            default:
                break;
        }
    }

    @OnTextChanged(R.id.login_phonenumber)
    public void PhoneTextChanged(Editable editable) {
        // Reads the view rather than the Editable argument; checkLoginInfo runs even when the
        // guard fails.
        if (loginPhoneNum != null && loginPhoneNum.getText() != null) {
            userNameStr = loginPhoneNum.getText().toString();
        }
        checkLoginInfo();
    }

    @OnTextChanged(R.id.login_password)
    public void PasswordTextChanged(Editable editable) {
        if (loginPhonePassword != null && loginPhonePassword.getText() != null) {
            passwordStr = loginPhonePassword.getText().toString();
            if (passwordStr.length() > 0) {
                // Strips spaces by setting the cleaned text, which fires this watcher again. The
                // return skips the rest, so the second call does the cursor and check work. For "a
                // b", the text becomes "ab", and the rerun moves the cursor to 2 and calls
                // checkLoginInfo.
                if (passwordStr.contains(" ")) {
                    loginPhonePassword.setText(passwordStr.replaceAll(" ", ""));
                    return;
                } else {
                    loginPhonePassword.setSelection(passwordStr.length());
                }
            }
        }
        checkLoginInfo();
    }


    /**
     * 检测登录信息
     */
    private void checkLoginInfo() {
        // Both fields must pass for the button to be enabled; any edit that breaks one disables it
        // again.
        if (CheckUtil.isMobileNO(userNameStr) && CheckUtil.isPassword(passwordStr)) {
            loginSubmit.setEnabled(true);
        } else {
            loginSubmit.setEnabled(false);
        }
    }

    /**
     * 点击登录按钮
     */
    private void submit() {
        showProgressDialog("登录中……");
        // Inputs and the button stay disabled while the request runs. The parse-failure,
        // server-failure and network-error branches call setIsSubmit(true) to unlock them.
        setIsSubmit(false);
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userName", userNameStr);
        // Only the encrypted form of the password is sent.
        params.put("password", EncryptUtils.EncryptPassword(passwordStr));
        params.put("token", PhoneInfoUtil.getUuid(this));

        Post(UrlHelper.UserLogin, params, bean -> {
            if (bean.isSuccess()) {
                UserBean userBean = bean.parseInfoToObject(UserBean.class);
                if (userBean != null) {
                    hideProgressDialog();
                    LogUtil.d("userBean:" + JSON.toJSONString(userBean));
                    // The main page opens and the login event is posted only after the user info
                    // has been saved.
                    if (UserInfoUtil.Instance.saveUserInfo(LoginActivity.this, userBean)) {
                        updateUserContactInfo(userBean);
                        snackShow("登录成功");
                        EventBus.getDefault().post(getHttpTag(), "Event_Login");
                        AppPageDispatch.startMainPage(this);
                    } else {
                        snackShowFinish("无法保存用户信息，请稍后重试");
                    }
                } else {
                    snackShow("数据解析失败");
                    setIsSubmit(true);
                    hideProgressDialog();
                }
            } else {
                hideProgressDialog();
                setIsSubmit(true);
                // Counted per user name. The 1st and 2nd "0002" failure for a name show the retry
                // dialog, and the 3rd and later show the recovery dialog. A different name starts
                // its own count at 1.
                if (TextUtils.equals(bean.getCode(), "0002")) {
                    if (errorMap == null) {
                        errorMap = new WeakHashMap<>();
                    }
                    if (errorMap.containsKey(userNameStr)) {
                        errorMap.put(userNameStr, errorMap.get(userNameStr) + 1);
                    } else {
                        errorMap.put(userNameStr, 1);
                    }
                    if (errorMap.get(userNameStr) >= 3) {
                        showFindDialog();
                    } else {
                        showErrorDialog();
                    }
                } else {
                    snackShow(bean.getMsg());
                }
            }
        }, error -> {
            // The activity may be gone when the error arrives; then nothing is updated.
            if (!isAlive()) return;
            if (error instanceof NoConnectionException) {
                snackShow(getString(R.string.request_no_net_error));
            } else if (error instanceof ConnectException) {
                snackShow(getString(R.string.request_network_error));
            } else {
                snackShow("本地赞君相亲去了，请稍后再试^_^");
            }
            // Hides the progress dialog only if it is still showing.
            if (progressIsShow()) {
                hideProgressDialog();
            }
            setIsSubmit(true);
        });
    }

    /**
     * Used before and after a request to lock or unlock both fields and the button together.
     */
    private void setIsSubmit(boolean enable) {
        loginPhoneNum.setEnabled(enable);
        loginPhonePassword.setEnabled(enable);
        loginSubmit.setEnabled(enable);
    }


    private Dialog errorDialog;

    private void showErrorDialog() {
        // Built once and reused on later failures.
        if (errorDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("帐号或密码错误，请重新填写");
            builder.setPositiveButton("确定", (dialog, which) -> ContextUtil.safeDismissDialog(errorDialog, LoginActivity.this));
            errorDialog = builder.create();
            errorDialog.setCanceledOnTouchOutside(false);
        }
        ContextUtil.safeShowDialog(errorDialog, LoginActivity.this);
    }

    private Dialog findDialog;

    private void showFindDialog() {
        if (findDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("请找回密码");
            builder.setPositiveButton("找回密码", (dialog, which) -> {
                ContextUtil.safeDismissDialog(findDialog, LoginActivity.this);
                AppPageDispatch.startForgetCheckPhone(LoginActivity.this);
            });
            // Not cancelable by back or an outside touch, so it closes only through its button,
            // which also opens password recovery.
            builder.setCancelable(false);
            findDialog = builder.create();
            findDialog.setCanceledOnTouchOutside(false);
        }
        ContextUtil.safeShowDialog(findDialog, LoginActivity.this);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isEnableSwipeBack() {
        return false;
    }

    @Override
    protected void onLoginSuccess(String userInfoId) {
        finish();
    }

    @Override
    public void finish() {
        // Clears the flag set in init whenever the screen closes.
        super.finish();
        appUtil.appIsRunning = false;
    }
}
