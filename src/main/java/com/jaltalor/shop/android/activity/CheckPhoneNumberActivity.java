/*
 * One screen serves three flows chosen by the "CheckPhoneNumber_Type" extra: register, which asks
 * for a phone number and a password, and forgot-password or change-phone, which ask for a phone
 * number only. Text watchers copy the input into phoneStr and passwordStr and enable the submit
 * button only while the input passes CheckUtil. On submit, SendCodeTimeUtil's interval for the
 * number decides the path: open the code-entry page at once, show a wait message, or request a
 * code from SendCode. After a successful send, the snackbar's dismissal re-enables the form and
 * opens the page for the current flow. Account events from the base class close the screen.
 */
package com.jaltalor.shop.android.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.widget.PasswordFilter;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.util.CheckUtil;
import com.jaltalor.shop.android.util.SendCodeTimeUtil;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class CheckPhoneNumberActivity extends JaltaLorBaseActivity {
    /**
     * Flow codes expected in the "CheckPhoneNumber_Type" extra.
     */
    public static final int RegisterType = 1;
    public static final int ForgetType = 2;
    public static final int ModifyType = 3;
    /**
     * -1 means not set; init rejects anything other than the three constants.
     */
    private int type = -1;

    @BindView(R.id.check_tips)
    TextView tips;
    @BindView(R.id.check_phonenumber)
    EditText checkPhoneNumber;
    @BindView(R.id.check_passwordlayout)
    LinearLayout checkPasswordLayout;
    @BindView(R.id.check_password)
    EditText checkPassword;
    @BindView(R.id.check_submit)
    TextView checkSubmit;
    private String phoneStr;//手机号
    private String passwordStr;//密码
    private SharedPreferences sp;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_checkphonenumber;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("CheckPhoneNumber_Type", -1);
        // Any value other than 1, 2 or 3, including the -1 default, ends the screen before any
        // view is wired.
        if (type == -1 || (type != RegisterType && type != ForgetType && type != ModifyType)) {
            toast("参数错误");
            finish();
            return;
        }
        // The password filter is attached in every flow, even those where the password row is
        // hidden.
        PasswordFilter.AddPasswordFilter(checkPassword);
        sp = ContextUtil.getDefaultSp(this);
        checkSubmit.setOnClickListener(new CheckClick());
        checkPhoneNumber.addTextChangedListener(new PhoneCheck());
        setActionbarTitle(R.string.app_name);
        switch (type) {
            case RegisterType:
                tips.setText("请输入注册信息");
                checkSubmit.setText("注册");
                // Only the register flow watches the password, so passwordStr stays null in the
                // other flows, where checkPhoneInfo never reads it.
                checkPassword.addTextChangedListener(new PasswordCheck());
                break;
            case ForgetType:
            case ModifyType:
                tips.setText(type == ForgetType ? "请输入您的手机号" : "请输入新手机号");
                checkSubmit.setText("下一步");
                checkPasswordLayout.setVisibility(View.GONE);
                break;
        }
    }

    private class PasswordCheck implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (checkPassword != null && checkPassword.getText() != null) {
                passwordStr = checkPassword.getText().toString();
                if (passwordStr.length() > 0) {
                    // setText fires afterTextChanged again with the cleaned text, so returning
                    // here skips validating the stale value; "ab c" becomes "abc", re-enters,
                    // moves the cursor to 3 and then validates.
                    if (passwordStr.contains(" ")) {
                        checkPassword.setText(passwordStr.replaceAll(" ", ""));
                        return;
                    } else {
                        // Keeps the cursor at the end of the password after edits.
                        checkPassword.setSelection(passwordStr.length());
                    }
                }

            }
            checkPhoneInfo();
        }
    }

    private class PhoneCheck implements TextWatcher {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {
            if (checkPhoneNumber != null && checkPhoneNumber.getText() != null) {
                phoneStr = checkPhoneNumber.getText().toString();
            }
            checkPhoneInfo();
        }
    }

    private class CheckClick implements View.OnClickListener {
        public void onClick(View v) {
            if (v.getId() == R.id.check_submit) {
                submit();
            }
        }
    }

    private void checkPhoneInfo() {
        // Registering needs both a valid phone and a valid password; the other flows need only the
        // phone.
        if (CheckUtil.isMobileNO(phoneStr)) {
            if (type == RegisterType) {
                if (CheckUtil.isPassword(passwordStr)) {
                    checkSubmit.setEnabled(true);
                } else {
                    checkSubmit.setEnabled(false);
                }
            } else {
                checkSubmit.setEnabled(true);
            }
        } else {
            checkSubmit.setEnabled(false);
        }
    }

    private void submit() {
        // The sign of t picks the path: positive opens the code-entry page without sending,
        // negative shows |t| as seconds to wait (t = -42 shows 42), and zero sends a new code.
        long t = SendCodeTimeUtil.getIntervalTime(sp, phoneStr);
        if (t > 0) {
            switch (type) {
                case RegisterType:
                    AppPageDispatch.startRegisterCheckCode(this, phoneStr, passwordStr);
                    break;
                case ForgetType:
                    AppPageDispatch.startForgetCheckCode(this, phoneStr);
                    break;
                case ModifyType:
                    AppPageDispatch.startModifyCheckCode(this, phoneStr);
                    break;
            }
        } else if (t < 0) {
            snackShow(String.format(Locale.getDefault(), "本地赞君正在往回赶，%1$d秒后就可约啦", Math.abs(t)));
        } else {
            showProgressDialog("发送中……");
            // Locks the inputs and the button while the request is in flight.
            setIsSubmit(false);
            Map<String, Object> map = new WeakHashMap<>();
            map.put("phone", phoneStr);
            // Maps the flow to the server's type field: register gives 4, forgot gives 6, change
            // gives 5.
            int t_ = 0;
            switch (type) {
                case RegisterType:
                    t_ = 4;
                    break;
                case ForgetType:
                    t_ = 6;
                    break;
                case ModifyType:
                    t_ = 5;
                    break;
            }
            map.put("type", t_);
            Post(UrlHelper.SendCode, map, (ResponseBean responseBean) -> {
                // The send time is saved for every server response, before isSuccess is checked.
                SendCodeTimeUtil.savePhoneTime(sp, phoneStr);
                hideProgressDialog();
                if (responseBean.isSuccess()) {

                    // The form stays locked here; SendCallBack unlocks it and moves on once the
                    // snackbar is dismissed.
                    snackShow("发送成功", SendCallBack);
                } else {
                    snackShow(responseBean.getMsg());
                    setIsSubmit(true);
                }

            }, error -> {
                // On a network error the form is unlocked so the user can retry.
                onErrorResponse(error);
                setIsSubmit(true);
            });
        }
    }

    private void setIsSubmit(boolean is) {
        checkPhoneNumber.setEnabled(is);
        checkPassword.setEnabled(is);
        checkSubmit.setEnabled(is);
    }

    /**
     * Runs after the "发送成功" snackbar closes; it removes itself first so it acts only once, then
     * navigates the same way as the positive-interval path.
     */
    private Snackbar.Callback SendCallBack = new Snackbar.Callback() {
        @Override
        public void onDismissed(Snackbar transientBottomBar, int event) {
            removeCallBack(SendCallBack);
            setIsSubmit(true);
            switch (type) {
                case RegisterType:
                    AppPageDispatch.startRegisterCheckCode(CheckPhoneNumberActivity.this, phoneStr, passwordStr);
                    break;
                case ForgetType:
                    AppPageDispatch.startForgetCheckCode(CheckPhoneNumberActivity.this, phoneStr);
                    break;
                case ModifyType:
                    AppPageDispatch.startModifyCheckCode(CheckPhoneNumberActivity.this, phoneStr);
                    break;
            }
        }
    };

    @Override
    protected void onFindPassword(boolean is) {
        finish();
    }

    @Override
    protected void onRegister(boolean is) {
        finish();
    }

    @Override
    protected void onLoginSuccess(String result) {
        finish();
    }

    @Override
    protected void onModifyPhone(String phone) {
        finish();
    }

    @Override
    protected void onUserError(boolean logout) {
        // Only the change-phone flow passes user errors to the base class; register and
        // forgot-password ignore them.
        if (type == ModifyType)
            super.onUserError(logout);
    }

}
