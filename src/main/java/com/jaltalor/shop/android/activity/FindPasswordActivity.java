/*
 * Sets a new password for the phone number passed in the intent and then logs in with it. Typing
 * in the password field strips spaces and enables submit only when CheckUtil.isPassword accepts
 * the text; submit posts the encrypted new password, and on success broadcasts Event_Find_Password
 * and chains straight into login. A good login saves the user, broadcasts Event_Login and opens
 * the main page.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.common.widget.PasswordFilter;
import com.jaltalor.dialoguelibrary.util.EncryptUtils;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.CheckUtil;
import com.jaltalor.shop.android.util.UserInfoUtil;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

public class FindPasswordActivity extends JaltaLorBaseActivity {
    @BindView(R.id.find_password)
    EditText findPassword;
    @BindView(R.id.find_submit)
    TextView findSubmit;
    private String passwordStr;
    private String phoneStr;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_findpassword;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The phone number arrives as the Phone_Params extra; any value CheckUtil.isMobileNO
        // rejects closes the page before the password filter or title are set up.
        phoneStr = getIntent().getStringExtra("Phone_Params");
        if(!CheckUtil.isMobileNO(phoneStr)){
            toast("参数错误");
            finish();
            return;
        }
        PasswordFilter.AddPasswordFilter(findPassword);
        setActionbarTitle(R.string.app_name);

    }

    @OnClick({R.id.find_submit})
    public void OnClick(View view) {
        // isFinishCallBack comes from the base class; while it is set, clicks are ignored.
        if (isFinishCallBack) {
            return;
        }
        if (view.getId() == R.id.find_submit) {
            submit();
        }
    }

    @OnTextChanged(value = R.id.find_password, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void PasswordTextChanged(Editable s) {
        if (findPassword != null && findPassword.getText() != null) {
            passwordStr = findPassword.getText().toString();
            if (passwordStr.length() > 0) {
                if (passwordStr.contains(" ")) {
                    // Replacing the text fires this callback again with the spaces gone, and that
                    // nested call runs checkFindInfo, so this one returns early; typing "ab c"
                    // becomes "abc" and is checked once.
                    findPassword.setText(passwordStr.replaceAll(" ", ""));
                    return;
                }
                // Keeps the cursor at the end after each change.
                findPassword.setSelection(passwordStr.length());
            }
        }
        checkFindInfo();
    }

    private void checkFindInfo() {
        // passwordStr is null until the first text change and then mirrors the field, so the
        // button state follows the latest text.
        if (CheckUtil.isPassword(passwordStr)) {
            findSubmit.setEnabled(true);
        } else {
            findSubmit.setEnabled(false);
        }

    }

    private void submit() {
        showProgressDialog("操作中……");
        Map<String, String> map = new HashMap<>();
        map.put("userName", phoneStr);
        map.put("newPassword", EncryptUtils.EncryptPassword(passwordStr));
        findSubmit.setEnabled(false);
        Post(UrlHelper.BusinessForgotPassword, map, (ResponseBean bean) -> {
                if (bean.isSuccess()) {
                    snackShow("密码设置成功");
                    // The progress dialog is left open on success because login shows it again
                    // with its own message.
                    EventBus.getDefault().post(true, "Event_Find_Password");
                    login();
                } else {
                    hideProgressDialog();
                    snackShow(bean.getMsg());
                    findSubmit.setEnabled(true);
                }
        }, error -> {
                onErrorResponse(error);
                findSubmit.setEnabled(true);
        });
    }

    private void login() {
        showProgressDialog("登录中……");
        Map<String, String> map = new WeakHashMap<>();
        map.put("userName", phoneStr);
        map.put("password", EncryptUtils.EncryptPassword(passwordStr));
        map.put("token", PhoneInfoUtil.getUuid(this));
        Post(UrlHelper.UserLogin, map, (ResponseBean bean) -> {
                hideProgressDialog();
                if (bean.isSuccess()) {
                    // A success reply without a parsable UserBean ends here without reaching the
                    // finish() below.
                    UserBean userBean = bean.parseInfoToObject(UserBean.class);
                    if (userBean == null) {
                        snackShowFinish("登录失败,请重试");
                        return;
                    }

                    LogUtil.d("userBean:" + JSON.toJSONString(userBean));
                    // Contact info, the login event and the main page all follow only a successful
                    // save of the user info.
                    if (UserInfoUtil.Instance.saveUserInfo(FindPasswordActivity.this, userBean)) {
                        updateUserContactInfo(userBean);
                        EventBus.getDefault().post(getHttpTag(), "Event_Login");
                        snackShow("登录成功");
                        AppPageDispatch.startMainPage(FindPasswordActivity.this);
                    } else {
                        snackShowFinish("无法保存用户信息，请稍后重试");
                    }
                } else {
                    snackShowFinish(bean.getMsg() + " 登录失败,请重试");
                }
                // Reached after every branch except the null UserBean return, so this page closes
                // whether login worked or not.
                finish();
        }, error -> snackShowFinish("登录失败,请重试"));
    }
}
