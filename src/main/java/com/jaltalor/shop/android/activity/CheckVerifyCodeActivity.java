/*
 * Runs the verification-code step for three flows (register, forgot password, change phone),
 * chosen by the type in the CheckVerifyCodeParams extra. init reads the params, labels the submit
 * button and starts a resend countdown sized from the time saved for this phone. Each text change
 * strips spaces and enables submit only when CheckUtil.isCode accepts the text. submit posts
 * phone, code and a numeric type to CheckCode. On success the register and forgot flows show a
 * snackbar whose dismissal opens the next page, while the change-phone flow goes on to
 * updatePhone. sendCode asks for a new code and restarts a 60-second countdown.
 */
package com.jaltalor.shop.android.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.widget.EmoJiFilter;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.CheckVerifyCodeParams;
import com.jaltalor.shop.android.util.CheckUtil;
import com.jaltalor.shop.android.util.CountDownUtil;
import com.jaltalor.shop.android.util.SendCodeTimeUtil;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

public class CheckVerifyCodeActivity extends JaltaLorBaseActivity {
    /**
     * Drives the resend label; init creates it, each successful send replaces it, and onDestroy
     * cancels whichever instance is current.
     */
    private CountDownUtil countDownUtil;

    @BindView(R.id.rootScrollView)
    ScrollView scrollView;
    @BindView(R.id.check_sendphone)
    TextView checkSendPhone;
    @BindView(R.id.check_code)
    EditText checkCode;
    @BindView(R.id.check_submit)
    TextView checkSubmit;
    @BindView(R.id.check_resend)
    TextView checkReSend;

    /**
     * One positional argument, the phone number, filled in by init.
     */
    private static final String sendCodeFormat = "验证码已发送至  %1$s";

    /**
     * Copy of the code field's text as last read by CodeTextChanged; submit sends it unchanged.
     */
    private String codeStr;
    private CheckVerifyCodeParams intentParams;
    private SharedPreferences sp;
    /**
     * Set once the server accepts the code in the change-phone flow, so a later submit skips
     * CheckCode and calls updatePhone directly; a failed account update can then be retried
     * without checking the code again.
     */
    private boolean checkCodeSuccess = false;

    /**
     * Fires when the "验证成功" snackbar closes and opens the next page for the flow; ModifyType has
     * no case here, so dismissal does nothing for it.
     */
    private Snackbar.Callback SendCallBack = new Snackbar.Callback() {
        @Override
        public void onDismissed(Snackbar snackbar, int event) {
            removeCallBack(this);
            switch (intentParams.getType()) {
                case CheckVerifyCodeParams.RegisterType:
                    AppPageDispatch.startRegisterPage(CheckVerifyCodeActivity.this, intentParams.getPhone(), intentParams.getPassword());
                    break;
                case CheckVerifyCodeParams.ForgetType:
                    AppPageDispatch.startFindPasswordPage(CheckVerifyCodeActivity.this, intentParams.getPhone());
                    break;
            }
        }
    };


    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing or wrong-type extra gives null; the activity finishes before any view or
        // countdown is set up, so later code can assume intentParams is non-null.
        intentParams = getIntent().getParcelableExtra("CheckVerifyCode_Params");
        if (intentParams == null) {
            toast("参数错误");
            finish();
            return;
        }
        EmoJiFilter.AddEmoJiFilter(checkCode);

        setActionbarTitle(R.string.app_name);
        sp = ContextUtil.getDefaultSp(this);
        switch (intentParams.getType()) {
            case CheckVerifyCodeParams.RegisterType:
            case CheckVerifyCodeParams.ForgetType:
                checkSubmit.setText("下一步");
                break;
            case CheckVerifyCodeParams.ModifyType:
                checkSubmit.setText("确定");
                break;
        }
        // Seconds taken from the saved send time for this phone; the absolute value times 1000
        // gives milliseconds, e.g. 45 becomes a 45000 ms countdown ticking every 1000 ms.
        long interval = SendCodeTimeUtil.getIntervalTime(sp, intentParams.getPhone());
        countDownUtil = new CountDownUtil(Math.abs(interval) * 1000, 1000, checkReSend);
        checkSendPhone.setText(String.format(Locale.getDefault(), sendCodeFormat, intentParams.getPhone()));
        // Posting defers the work until the scroll view has been laid out, so fullScroll reaches
        // the bottom; the countdown starts at the same moment.
        scrollView.post(() -> {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            countDownUtil.start();
        });
    }

    @OnClick({R.id.check_submit, R.id.check_resend})
    public void OnClick(View v) {
        // Clicks are ignored once the base class has set isFinishCallBack.
        if (isFinishCallBack) return;
        switch (v.getId()) {
            case R.id.check_submit:
                submit();
                break;
            case R.id.check_resend:
                sendCode();
                break;
        }
    }

    @OnTextChanged({R.id.check_code})
    public void CodeTextChanged(Editable editable) {
        // setText inside this listener calls the method again with the cleaned text, so the return
        // stops this pass on the stale text; e.g. "12 34" becomes "1234", and the second call
        // moves the cursor to 4 and re-checks.
        if (checkCode != null && checkCode.getText() != null) {
            codeStr = checkCode.getText().toString();
            if (codeStr.length() > 0) {
                if (codeStr.contains(" ")) {
                    checkCode.setText(codeStr.replaceAll(" ", ""));
                    return;
                }
                checkCode.setSelection(codeStr.length());
            }
        }
        // Runs on every change, including emptied text, so the button always tracks the current
        // codeStr.
        checkCodeInfo();
    }

    private void checkCodeInfo() {
        if (CheckUtil.isCode(codeStr)) {
            checkSubmit.setEnabled(true);
        } else {
            checkSubmit.setEnabled(false);
        }
    }

    private void submit() {
        // Locks the field and button while a request is pending; the response and error handlers
        // unlock them again.
        setIsSubmit(false);
        Map<String, Object> map = new WeakHashMap<>();
        map.put("phone", intentParams.getPhone());
        map.put("code", codeStr);
        // The same mapping as in sendCode: register 4, forgot 6, change phone 5; any other type
        // sends 0.
        int sendCodeType = 0;
        switch (intentParams.getType()) {
            case CheckVerifyCodeParams.RegisterType://注册获取验证码
                showProgressDialog("验证中……");
                sendCodeType = 4;
                break;
            case CheckVerifyCodeParams.ForgetType://忘记密码获取验证码
                showProgressDialog("验证中……");
                sendCodeType = 6;
                break;
            case CheckVerifyCodeParams.ModifyType://修改手机号码验证
                showProgressDialog("修改中……");
                // Set by an earlier accepted check, so only the account update is sent again.
                if (checkCodeSuccess) {
                    updatePhone();
                    return;
                }
                sendCodeType = 5;
                break;
        }
        map.put("type", sendCodeType);
        Post(UrlHelper.CheckCode, map, responseBean -> {
            if (responseBean.isSuccess()) {
                SendCodeTimeUtil.reset(sp);
                switch (intentParams.getType()) {
                    case CheckVerifyCodeParams.RegisterType://注册
                        hideProgressDialog();
                        snackShow("验证成功", SendCallBack);
                        break;
                    case CheckVerifyCodeParams.ForgetType://修改密码
                        hideProgressDialog();
                        snackShow("验证成功", SendCallBack);
                        break;
                    case CheckVerifyCodeParams.ModifyType://验证
                        // Set before updatePhone so that if the update fails, the next submit
                        // skips CheckCode.
                        checkCodeSuccess = true;
                        updatePhone();
                        break;
                }
            } else {
                hideProgressDialog();
                snackShow(responseBean.getMsg());
            }
            // Runs after both outcomes; in the change-phone flow it re-enables input while the
            // updatePhone request is still pending.
            setIsSubmit(true);
        }, error -> {
            onErrorResponse(error);
            setIsSubmit(true);
        });
    }

    private void updatePhone() {
        Map<String, Object> map = new WeakHashMap<>();
        // Sends the user id, the new phone as userName and the device UUID as token; on success
        // the phone is posted on EventBus under "Event_Modify_Phone" before the screen closes.
        map.put("userId",getUserInfoId());
        map.put("userName", intentParams.getPhone());
        map.put("token", PhoneInfoUtil.getUuid(this));
        Post(UrlHelper.BusinessUpdateAccount, map, responseBean -> {
            hideProgressDialog();
            if (responseBean.isSuccess()) {
                EventBus.getDefault().post(intentParams.getPhone(), "Event_Modify_Phone");
                snackShowFinish("修改成功");
            } else {
                setIsSubmit(true);
                snackShow(responseBean.getMsg());
            }
        }, error -> {
            onErrorResponse(error);
            setIsSubmit(true);
        });
    }

    private void setIsSubmit(boolean canSubmit) {
        checkCode.setEnabled(canSubmit);
        checkSubmit.setEnabled(canSubmit);
    }

    /**
     * Uses the same type mapping as submit; shows a progress dialog that the response handler
     * hides.
     */
    private void sendCode() {
        showProgressDialog("发送中……");
        Map<String, Object> map = new WeakHashMap<>();
        map.put("phone", intentParams.getPhone());
        int sendCodeType = 0;
        switch (intentParams.getType()) {
            case CheckVerifyCodeParams.RegisterType://注册获取验证码
                sendCodeType = 4;
                break;
            case CheckVerifyCodeParams.ForgetType://修改密码
                sendCodeType = 6;
                break;
            case CheckVerifyCodeParams.ModifyType://修改手机号码
                sendCodeType = 5;
                break;
        }
        map.put("type", sendCodeType);
        Post(UrlHelper.SendCode, map, responseBean -> {
            // The send time is saved whether or not the server reports success; the countdown
            // restarts only on success.
            SendCodeTimeUtil.savePhoneTime(sp, intentParams.getPhone());
            if (responseBean.isSuccess()) {
                snackShow("发送成功");
                // A fresh 60000 ms countdown with 1000 ms ticks, replacing the one made in init.
                countDownUtil = new CountDownUtil(60000, 1000, checkReSend);
                countDownUtil.start();
            } else {
                snackShow(responseBean.getMsg());
            }
            hideProgressDialog();
        });
    }

    /**
     * This hook and the next two finish the screen when the base class reports that find-password,
     * register or login has completed.
     */
    @Override
    protected void onFindPassword(boolean isEmpty) {
        finish();
    }

    @Override
    protected void onRegister(boolean isEmpty) {
        finish();
    }

    @Override
    protected void onLoginSuccess(String account) {
        finish();
    }

    @Override
    protected void onUserError(boolean isError) {
        // Only the change-phone flow hands user errors to the base handling; the other flows
        // ignore them.
        if (intentParams.getType() == CheckVerifyCodeParams.ModifyType) {
            super.onUserError(isError);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if init returned early after bad params.
        if (countDownUtil != null)
            countDownUtil.cancel();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_checkverifycode;
    }
}
