/*
 * Lets a shop edit its welcome text: init attaches input filters and loads the current text from
 * the server, and the submit button posts the trimmed new text back. The loaded value is kept in
 * oldWelcome so submit can refuse an unchanged entry. A failed load opens the base class's
 * data-error dialog, whose positive action calls getWelcome again, so the load can be retried
 * until it succeeds.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.widget.EmoJiFilter;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.widget.NameLengthFilter;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.Map;
import java.util.WeakHashMap;

public class EditShopWelcomeActivity extends JaltaLorBaseActivity {
    @BindView(R.id.set_edit)
    EditText editText;
    @BindView(R.id.set_submit)
    TextView submit;
    private String oldWelcome;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_welcome_set;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("店铺欢迎语");
        EmoJiFilter.AddEmoJiFilter(editText);

        // The length limit object is built with 140; how it counts characters is up to
        // NameLengthFilter.
        ContextUtil.AddFilter(editText, new NameLengthFilter(140));
        getWelcome();
    }

    private void getWelcome() {
        Map<String, Object> map = new WeakHashMap<>();
        map.put("userId", getUserInfoId());
        showProgressDialog();
        Post(UrlHelper.GetBussWelcome, map, (ResponseBean bean) -> {
                hideProgressDialog();
                if(bean.isSuccess()){
                    // oldWelcome stays null until this succeeds, which the empty-text check in
                    // submit relies on.
                    oldWelcome = bean.getInfo();
                    editText.setText(oldWelcome);
                }else {
                    showGetDataErrorDialog("欢迎语获取失败");
                }
        }, error -> {
                hideProgressDialog();
                showGetDataErrorDialog("欢迎语获取失败");
        });
    }

    @Override
    protected void onGetDataPositive() {
        getWelcome();
    }

    @OnClick(R.id.set_submit)
    public void OnClick(View view){
        if (view.getId() == R.id.set_submit) {
            submit();
        }
    }

    private void submit() {
        String newWelcome = editText.getText().toString().trim();
        // The second test covers a failed load: with oldWelcome null and an empty field,
        // newWelcome is "", and TextUtils.equals("", null) is false, but both values are empty, so
        // the entry is still rejected.
        if(TextUtils.equals(newWelcome,oldWelcome)  ||   (TextUtils.isEmpty(newWelcome) && TextUtils.isEmpty(oldWelcome))){
            snackShow("不能与旧欢迎语相同");
            return;
        }
        Map<String, Object> map = new WeakHashMap<>();
        map.put("userId",getUserInfoId());
        map.put("token",PhoneInfoUtil.getUuid(this));
        map.put("welcomeStr",newWelcome);
        showProgressDialog();
        // The button stays disabled while the request runs to block duplicate submits; each
        // failure path turns it back on, while success finishes the page.
        submit.setEnabled(false);
        Post(UrlHelper.AddBussWelcome, map, (ResponseBean bean) -> {
                hideProgressDialog();
                if(bean.isSuccess()){
                    snackShow("提交成功");
                    finish();
                }else {
                    snackShow(bean.getMsg());
                    submit.setEnabled(true);
                }
        }, error -> {
                onErrorResponse(error);
                submit.setEnabled(true);
        });
    }


}
