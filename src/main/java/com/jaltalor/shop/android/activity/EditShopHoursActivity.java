/*
 * Collects the shop's opening hours and an optional note, then passes them to the next step. init
 * reads the params from the intent and closes the page when they are absent. It then filters the
 * note field and pre-fills both fields from the stored user info. Picking a range in the time
 * dialog sets openTime, and openTime decides whether the next button is enabled. On next, both
 * values are written into the same params object that goes to the picture page. onUploadShopInfo
 * closes this page only when isCheckAuth is true.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.widget.EmoJiFilter;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.EditShopInfoParams;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.widget.ChooseShopTimeDialog;
import com.jaltalor.shop.android.widget.NameLengthFilter;

/**
 * Opening-hours step of the shop-info flow (after the map step): the hours ("9:00~21:00", from
 * ChooseShopTimeDialog) and an optional note go into the incoming params as openTime / openTimeComent, then the
 * shop-sign photo page takes over and submits everything.
 */
public class EditShopHoursActivity extends JaltaLorBaseActivity {
    @BindView(R.id.hours_time)
    TextView time;
    @BindView(R.id.hours_comment)
    EditText comment;
    @BindView(R.id.hours_submit)
    TextView submit;

    /**
     * Comes from the previous step. The same object, with openTime and openTimeComent set, is what
     * gets handed to the picture page.
     */
    private EditShopInfoParams intentParams;
    /**
     * Created on the first tap and reused afterwards, so the submit listener is attached only
     * once.
     */
    private ChooseShopTimeDialog timeDialog;
    /**
     * Null until hours are known, either from the stored user info or from the dialog. Both the
     * button state and the submit check depend on it.
     */
    private String openTime;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_shophours;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        intentParams = getIntent().getParcelableExtra("EditShopInfo_Params");
        // Without params there is nothing to forward, so the page closes before any view is set
        // up.
        if (intentParams == null) {
            toast("参数错误");
            finish();
            return;
        }
        setActionbarTitle("店铺信息");
        // Emoji are stripped from the note, and the note also goes through NameLengthFilter with a
        // limit of 50.
        EmoJiFilter.AddEmoJiFilter(comment);
        ContextUtil.AddFilter(comment, new NameLengthFilter(50));

        // A shop that was submitted before starts from its current hours.
        UserBean userBean = getUserInfo();
        if (userBean != null) {
            if (!TextUtils.isEmpty(userBean.getOpenTime())) {
                openTime = userBean.getOpenTime();
                time.setText(openTime);
            }
            if (!TextUtils.isEmpty(userBean.getOpenTimeComent())) {
                comment.setText(userBean.getOpenTimeComent());
            }
        }
        // Enabled only when stored hours were found. An empty stored value leaves the button off
        // until the dialog submits a range.
        submit.setEnabled(!TextUtils.isEmpty(openTime));
    }

    @OnClick({R.id.hours_time, R.id.hours_submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.hours_time:
                // The keyboard is hidden first so it is not left open under the dialog.
                ContextUtil.hideKeyboard(this);
                showTimeDialog();
                break;
            case R.id.hours_submit:
                // Still checked on submit, even though the button starts disabled when openTime is
                // empty.
                if (TextUtils.isEmpty(openTime)) {
                    snackShow("请选择营业时间");
                    return;
                }
                intentParams.setOpenTime(openTime);
                // The note is trimmed, and a null Editable becomes "", so the params never get a
                // null note from here.
                intentParams.setOpenTimeComent(comment.getText() == null ? "" : comment.getText().toString().trim());
                AppPageDispatch.startEditShopPicture(this, intentParams);
                break;
            default:
                break;
        }
    }

    private void showTimeDialog() {
        if (timeDialog == null) {
            timeDialog = new ChooseShopTimeDialog(this);
            timeDialog.setTitle("选择营业时间");
            timeDialog.setOnSubmitListener(new EventObjectListener() {
                @Override
                public <T> void onFinish(T timeRange) {
                    // Whatever object the dialog returns is stored as text through String.valueOf.
                    // Once any range is picked, the button stays enabled.
                    openTime = String.valueOf(timeRange);
                    time.setText(openTime);
                    submit.setEnabled(true);
                }
            });
        }
        ContextUtil.safeShowDialog(timeDialog, this);
    }

    /**
     * The flow is over once the shop info has been submitted.
     */
    @Override
    protected void onUploadShopInfo(boolean isCheckAuth) {
        // A false isCheckAuth keeps this page open.
        if (isCheckAuth) {
            finish();
        }
    }
}
