/*
 * Loads the list of invitation cover images into a grid and returns the chosen one's image value
 * as the Id_Params result. getData makes the request behind a progress dialog and shows an error
 * dialog on any failure, and onGetDataPositive runs the same request again.
 */
package com.jaltalor.shop.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.InvitationCoverAdapter;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.InvitationCoverBean;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 活动封面
 */
public class InvitationCoverActivity extends JaltaLorBaseActivity {

    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    @BindView(R.id.gridView)
    GridView gridView;

    private InvitationCoverAdapter adapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("选择封面");
        actionbarRight.setText("确定");
        actionbarRight.setVisibility(View.VISIBLE);

        adapter = new InvitationCoverAdapter(this);
        gridView.setAdapter(adapter);

        // Posting to the grid's queue runs the first request after init returns instead of during
        // it.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
    }

    @OnClick(R.id.actionbar_right)
    public void OnClick(View v) {
        if (v.getId() == R.id.actionbar_right) {
            InvitationCoverBean cover = adapter.getSelect();
            // With no cover selected the screen stays open with a prompt.
            if (cover == null) {
                snackShow("请选择封面！");
            } else {
                Intent intent = new Intent();
                // The result carries the cover's getImg value under Id_Params.
                intent.putExtra("Id_Params", cover.getImg());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void getData() {
        showProgressDialog("获取数据中……");
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        Post(UrlHelper.GetInvImgList, params, response -> {
            hideProgressDialog();
            if (response.isSuccess()) {
                List<InvitationCoverBean> datas = response.parseInfoToArray(InvitationCoverBean.class);
                // A success response without a parsable list is shown as a load failure, not as an
                // empty grid.
                if (datas != null) {
                    adapter.setDatas(datas);
                } else {
                    showGetDataErrorDialog("加载失败");
                }
            } else {
                showGetDataErrorDialog(response.getMsg());
            }
        }, error -> {
            // The error callback only touches the dialogs while the activity is still alive.
            if (isAlive()) {
                hideProgressDialog();
                showGetDataErrorDialog(getErrorMsg(error));
            }
        });
    }

    @Override
    protected void onGetDataPositive() {
        getData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invitation_cover;
    }
}
