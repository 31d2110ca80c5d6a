/*
 * Collects a nickname and a real name for a new account. The phone number and password come in the
 * launching intent, and all four values are handed to the avatar step. Each name field has its own
 * TextWatcher: it strips spaces, caches the text in a field and calls checkRegisterInfo, which
 * enables submit only when both names pass their checks. The screen closes itself when the base
 * class reports a registration result or a login.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.widget.EmoJiFilter;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.util.CheckUtil;
import com.jaltalor.shop.android.widget.NameLengthFilter;

public class RegisterActivity extends JaltaLorBaseActivity {

    @BindView(R.id.register_nickname)
    EditText registerNickName;
    @BindView(R.id.register_realname)
    EditText registerRealName;
    @BindView(R.id.register_submit)
    TextView registerSubmit;

    /**
     * Cached field text, written only by the watchers, so each stays null until its field is first
     * edited.
     */
    private String realNameStr;
    private String nickNameStr;
    private String userNameStr;
    private String passwordStr;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        userNameStr = getIntent().getStringExtra("Phone_Params");
        passwordStr = getIntent().getStringExtra("Password_Params");

        // A missing extra arrives as null. If either value fails its check, the screen closes
        // before any listener is attached.
        if (!CheckUtil.isMobileNO(userNameStr)||!CheckUtil.isPassword(passwordStr)){
            toast("参数错误");
            finish();
            return;
        }

        setActionbarTitle("昵称");

        registerNickName.addTextChangedListener(new NickNameCheck());
        registerRealName.addTextChangedListener(new RealNameCheck());
        registerSubmit.setOnClickListener(new RegisterClick());
        EmoJiFilter.AddEmoJiFilter(registerNickName);
        EmoJiFilter.AddEmoJiFilter(registerRealName);
        // Caps input length as NameLengthFilter measures it: 16 for the nickname, 20 for the real
        // name.
        ContextUtil.AddFilter(registerNickName,new NameLengthFilter(16));
        ContextUtil.AddFilter(registerRealName,new NameLengthFilter(20));
    }

    /**
     * Runs after every settled watcher pass. The button stays disabled until both cached strings
     * pass, so the submit click can rely on them.
     */
    private void checkRegisterInfo() {
        // 校验昵称和真实姓名信息
        if (CheckUtil.isRealName(realNameStr) && CheckUtil.isNickname(nickNameStr)) {
            registerSubmit.setEnabled(true);
        } else {
            registerSubmit.setEnabled(false);
        }
    }

    private class NickNameCheck implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // setText with the spaces removed fires this watcher again. The early return leaves
            // caching and checking to that second pass, so "a b" is stored and checked as "ab",
            // with the cursor moved to the end.
            if (null != registerNickName && null != registerNickName.getText()) {
                nickNameStr = registerNickName.getText().toString();

                if (nickNameStr.length() > 0) {
                    if (nickNameStr.contains(" ")) {
                        registerNickName.setText(nickNameStr.replaceAll(" ", ""));
                        return;
                    } else {
                        registerNickName.setSelection(nickNameStr.length());
                    }
                }
            }

            RegisterActivity.this.checkRegisterInfo();
        }
    }

    private class RealNameCheck implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Same flow as the nickname watcher, applied to the real-name field.
            if (null != registerRealName && null != registerRealName.getText()) {
                realNameStr = registerRealName.getText().toString();

                if (realNameStr.length() > 0) {
                    if (realNameStr.contains(" ")) {
                        registerRealName.setText(realNameStr.replaceAll(" ", ""));
                        return;
                    } else {
                        registerRealName.setSelection(realNameStr.length());
                    }
                }
            }

            RegisterActivity.this.checkRegisterInfo();
        }
    }

    private class RegisterClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Only the submit button uses this listener. It passes the names last cached by
                // the watchers.
                case R.id.register_submit:
                    AppPageDispatch.startRegisterAvatar(RegisterActivity.this,userNameStr,passwordStr,nickNameStr,realNameStr);
                    break;
            }
        }
    }

    /**
     * Both callbacks close this screen, whatever the registration result.
     */
    @Override
    protected void onRegister(boolean isSuccess) {
        finish();
    }

    @Override
    protected void onLoginSuccess(String stamp) {
        finish();
    }

}
