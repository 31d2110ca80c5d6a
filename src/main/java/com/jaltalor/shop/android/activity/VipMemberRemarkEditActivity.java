/*
 * Edits the remark of one member: the id and current remark arrive as intent extras, the remark is
 * shown for editing, and tapping save sends it to the editUserVip endpoint. A successful save
 * posts the new text on the event bus under "Event_Update_Remark" and also returns RESULT_OK
 * before closing, so callers can react either way.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * @Description 修改备注
 */
public class VipMemberRemarkEditActivity extends JaltaLorBaseActivity {

    @BindView(R.id.actionbar_title)
    TextView actionbarTitle;
    @BindView(R.id.actionbar_right_two)
    TextView actionbar_right_two;
    @BindView(R.id.remark_ed)
    EditText remark_ed;

    /**
     * Member id from "KEY_ID"; it is -1 when the extra is absent and is sent as is.
     */
    private int id;
    private String remark;

    @Override
    protected int getLayoutResId() {
        return R.layout.vipcard_edit_remark;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        actionbarTitle.setText("修改备注");
        actionbar_right_two.setText("保存");
        actionbar_right_two.setVisibility(View.VISIBLE);
        id = getIntent().getIntExtra("KEY_ID", -1);
        remark = getIntent().getStringExtra("KEY_NAME");
        // An absent "KEY_NAME" gives null, which TextView.setText shows as empty.
        remark_ed.setText(remark);
    }


    @OnClick(R.id.actionbar_right_two)
    public void onClick(View view) {
        if (view.getId() == R.id.actionbar_right_two) {
            editUserVip();
        }
    }


    private void editUserVip() {
        Map<String, Object> map = new WeakHashMap<>();
        map.put("id", id);
        map.put("userId", getUserInfoId());
        map.put("shopId", getUserInfo().getShopId());
        // The field's text is sent unchanged, so an empty remark is allowed.
        map.put("remark", remark_ed.getText().toString());
        map.put("token", PhoneInfoUtil.getUuid(this));
        Post(UrlHelper.editUserVip, map, (ResponseBean bean) -> {
            // Only the exact message "成功" together with the success flag counts; anything else
            // leaves the screen open.
            if (bean.isSuccess() && bean.getMsg().equals("成功")) {
                org.simple.eventbus.EventBus.getDefault().post(remark_ed.getText().toString(), "Event_Update_Remark");
                setResult(RESULT_OK);
                finish();
            }
        }, (Throwable e) -> {
        });
    }


}
