/*
 * Lets the user edit their nickname and submit it to the server. init shows the current name
 * passed through NameLengthFilter with a limit of 16 and installs emoji and length filters. Each
 * text change strips spaces and enables submit only for a valid name that differs from the old
 * one. submit locks the form and posts the change; on success it broadcasts the returned user on
 * "Event_Update_UserInfo" and shows a finishing message, while failures unlock the form.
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

import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.widget.EmoJiFilter;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.CheckUtil;
import com.jaltalor.shop.android.widget.NameLengthFilter;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class ModifyNickNameActivity extends JaltaLorBaseActivity {

    @BindView(R.id.modify_nickname)
    EditText nickName;
    @BindView(R.id.modify_submit)
    TextView submit;

    private String nickNameStr;
    private String oldNickName;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modifynickname;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        oldNickName = getIntent().getStringExtra("EditName_Params");
        int maxLength = 16;
        String showNickName = TextUtils.isEmpty(oldNickName)?"":NameLengthFilter.getStrByMax(oldNickName, maxLength).toString();
        nickName.setText(showNickName);
        nickName.setSelection(showNickName.length());
        EmoJiFilter.AddEmoJiFilter(nickName);
        ContextUtil.AddFilter(nickName,new NameLengthFilter(maxLength));

        setActionbarTitle("修改昵称");
    }

    @OnClick({R.id.modify_submit})
    public void OnClick(View view) {
        // Clicks are ignored while the base activity's isFinishCallBack flag is set.
        if (isFinishCallBack) {
            return;
        }
        switch (view.getId()) {
            case R.id.modify_submit:
                submit();
                break;
        }
    }

    @OnTextChanged({R.id.modify_nickname})
    public void NickNameTextChanged(Editable s) {
        // setText below triggers this watcher again with the spaceless text, so the return skips a
        // check on stale text. For example, "a b" becomes "ab", and the nested call moves the
        // cursor to 2 and runs checkFindInfo.
        if (nickName != null && nickName.getText() != null) {
            nickNameStr = nickName.getText().toString();
            if (nickNameStr.length() > 0) {
                if (nickNameStr.contains(" ")) {
                    nickName.setText(nickNameStr.replaceAll(" ", ""));
                    return;
                } else {
                    nickName.setSelection(nickNameStr.length());
                }
            }
        }
        checkFindInfo();
    }


    private void checkFindInfo() {
        // Both conditions must hold: CheckUtil.isNickname accepts the text, and the text differs
        // from the name passed in. TextUtils.equals treats two nulls as equal.
        if (CheckUtil.isNickname(nickNameStr) && !TextUtils.equals(nickNameStr, oldNickName)) {
            submit.setEnabled(true);
        } else {
            submit.setEnabled(false);
        }
    }

    private void setIsSubmit(boolean isEnable) {
        nickName.setEnabled(isEnable);
        submit.setEnabled(isEnable);
    }

    private void submit() {
        //修改昵称
        showProgressDialog("操作中……");
        Map<String, Object> map = new HashMap<>();
        map.put("userId", getUserInfoId());
        map.put("token", PhoneInfoUtil.getUuid(this));
        map.put("nickName", nickNameStr);
        // The field and button stay disabled while the request runs. Only the failure paths
        // re-enable them; the success path leaves them disabled.
        setIsSubmit(false);
        Post(UrlHelper.UserInfoModify, map, bean -> {
            hideProgressDialog();
            if (bean.isSuccess()) {
                EventBus.getDefault().post(bean.parseInfoToObject(UserBean.class), "Event_Update_UserInfo");
                snackShowFinish("修改成功");
            } else {
                setIsSubmit(true);
                snackShow(bean.getMsg());
            }
        }, error -> {
            onErrorResponse(error);
            setIsSubmit(true);
        });
    }

}
