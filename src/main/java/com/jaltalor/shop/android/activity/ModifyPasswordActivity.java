/*
 * Lets a logged-in merchant change the password. Any text change in the three fields strips spaces
 * and switches the submit button on or off. A click runs submit, which checks the input in a fixed
 * order and posts it to BusinessUpdatePwd. The button starts disabled in init, is disabled while a
 * request is in flight, and is enabled again when the request fails.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.jaltalor.common.widget.PasswordFilter;
import com.jaltalor.dialoguelibrary.util.EncryptUtils;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.http.UrlHelper;
import com.jaltalor.shop.android.util.CheckUtil;

import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

/**
 * 修改密码: the logged-in merchant gives the current password and a new one (twice). Both are sent encrypted the
 * way FindPasswordActivity sends them; on success "Event_Modify_Password" is posted and the screen closes.
 */
public class ModifyPasswordActivity extends JaltaLorBaseActivity {
    @BindView(R.id.modify_oldPassword)
    EditText oldPassword;
    @BindView(R.id.modify_newPassword)
    EditText newPassword;
    @BindView(R.id.modify_confirmPassword)
    EditText confirmPassword;
    @BindView(R.id.modify_password_submit)
    TextView submit;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Without a login there is no user id to send, so the screen closes before any field is
        // set up.
        if (!isLoggedIn()) {
            toast("请先登录");
            finish();
            return;
        }
        setActionbarTitle("修改密码");
        PasswordFilter.AddPasswordFilter(oldPassword);
        PasswordFilter.AddPasswordFilter(newPassword);
        PasswordFilter.AddPasswordFilter(confirmPassword);
        // Stays disabled until PasswordTextChanged finds both passwords valid and the confirmation
        // non-empty.
        submit.setEnabled(false);
    }

    @OnTextChanged({R.id.modify_oldPassword, R.id.modify_newPassword, R.id.modify_confirmPassword})
    public void PasswordTextChanged(Editable s) {
        // Spaces are never part of a password: they are removed as they are typed.
        if (removeSpace(oldPassword) || removeSpace(newPassword) || removeSpace(confirmPassword)) {
            // Rewriting a field fires this method again for the cleaned text, and that nested call
            // has already set the button. The || stops at the first field it cleans, so spaces in
            // both the old and new fields are removed over two nested calls.
            return;
        }
        // submit is null before the binding sets it and again after unbind clears it.
        if (submit != null) {
            // Here the confirmation only has to be non-empty; whether it matches is checked on
            // click.
            submit.setEnabled(CheckUtil.isPassword(textOf(oldPassword)) && CheckUtil.isPassword(textOf(newPassword))
                    && !TextUtils.isEmpty(textOf(confirmPassword)));
        }
    }

    /**
     * True when the field held spaces and was rewritten (which calls PasswordTextChanged again).
     */
    private boolean removeSpace(EditText editText) {
        if (editText == null) {
            return false;
        }
        String text = textOf(editText);
        if (text.contains(" ")) {
            // Example: "ab c" is rewritten as "abc".
            editText.setText(text.replaceAll(" ", ""));
            // Puts the cursor back at the end of the cleaned text, so typing continues after the
            // last character.
            editText.setSelection(editText.getText().length());
            return true;
        }
        return false;
    }

    private static String textOf(EditText editText) {
        // Gives "" for a missing field or missing text, so callers can test and compare without
        // null checks.
        return editText == null || editText.getText() == null ? "" : editText.getText().toString();
    }

    @OnClick({R.id.modify_password_submit})
    public void OnClick(View view) {
        // isFinishCallBack comes from the base activity; clicks are ignored while it is set.
        if (isFinishCallBack) {
            return;
        }
        if (view.getId() == R.id.modify_password_submit) {
            submit();
        }
    }

    private void submit() {
        String oldStr = textOf(oldPassword);
        String newStr = textOf(newPassword);
        // The checks run in order and only the first failure is shown: old format, new format,
        // confirmation match, then the new password differing from the old.
        if (!CheckUtil.isPassword(oldStr)) {
            snackShow("请输入正确的原密码");
            return;
        }
        if (!CheckUtil.isPassword(newStr)) {
            snackShow("新密码格式不正确");
            return;
        }
        if (!TextUtils.equals(newStr, textOf(confirmPassword))) {
            snackShow("两次输入的新密码不一致");
            return;
        }
        if (TextUtils.equals(oldStr, newStr)) {
            snackShow("新密码不能与原密码相同");
            return;
        }

        // Both passwords go through EncryptUtils.EncryptPassword, so the plain text is never put
        // in the map.
        Map<String, Object> map = new WeakHashMap<>();
        map.put("userId", getUserInfoId());
        map.put("token", PhoneInfoUtil.getUuid(this));
        map.put("oldPassword", EncryptUtils.EncryptPassword(oldStr));
        map.put("newPassword", EncryptUtils.EncryptPassword(newStr));
        showProgressDialog("操作中……");
        // Disabled for the request; only the failure branches enable it again, since success
        // closes the screen.
        submit.setEnabled(false);
        Post(UrlHelper.BusinessUpdatePwd, map, (ResponseBean bean) -> {
            hideProgressDialog();
            if (bean.isSuccess()) {
                // Posted under "Event_Modify_Password" before the screen closes, for any
                // subscriber to that tag.
                EventBus.getDefault().post(true, "Event_Modify_Password");
                snackShowFinish("密码修改成功");
            } else {
                snackShow(bean.getMsg());
                submit.setEnabled(true);
            }
        }, error -> {
            onErrorResponse(error);
            submit.setEnabled(true);
        });
    }
}
