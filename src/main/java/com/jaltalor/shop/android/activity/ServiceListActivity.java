/*
 * Lists the shop's customer-service accounts with pull-to-refresh and lets each account be
 * switched from its row. A refresh, started automatically once when the screen opens, loads the
 * list through GetKfListUtil and hands it to the adapter. A row's switch reaches switchKf through
 * StateChanged, which posts the change and, on success, updates that row and refreshes again. The
 * title-bar button opens the add page, and an Event_Start_Service event closes this screen.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.ServiceListAdapter;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.GetKfListUtil;
import com.jaltalor.shop.android.http.UrlHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.Subscriber;

public class ServiceListActivity extends JaltaLorBaseActivity {

    @BindView(R.id.actionbar_right)
    TextView actionBarRight;
    @BindView(R.id.service_ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.service_listview)
    ListView mListView;

    private ServiceListAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_service_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("客服管理");
        actionBarRight.setVisibility(View.VISIBLE);
        actionBarRight.setText("添加客服");

        // The refresh header stays at least 1000 ms even if the list arrives sooner.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getList();
            }
        });
        mAdapter = new ServiceListAdapter(this, new ArrayList<>());
        mAdapter.setSwitchListener(new StateChanged());
        mListView.setAdapter(mAdapter);
        // Posted to the view's queue so the first refresh starts after init has returned.
        ptrFrameLayout.post(() -> ptrFrameLayout.autoRefresh());
    }

    @OnClick(R.id.actionbar_right)
    public void OnClick(View view) {
        if (view.getId() == R.id.actionbar_right) {
            AppPageDispatch.startAddService(ServiceListActivity.this);
        }
    }

    private void getList() {
        GetKfListUtil.Instance.questKfList(ServiceListActivity.this, new EventObjectListener() {
            @Override
            public <T> void onFinish(T t) {
                // The refresh indicator is ended on every outcome; a null result keeps the rows
                // already shown.
                ptrFrameLayout.refreshComplete();
                if (t != null) {
                    mAdapter.setDatas((List<UserBean>) t);
                }
            }
        });
    }

    private void switchKf(final UserBean bean) {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("kfId", bean.getId());
        showProgressDialog();
        Post(UrlHelper.SwitchKf, params, response -> {
            hideProgressDialog();
            if (response.isSuccess()) {
                mAdapter.changeState(bean);
                // After a successful switch, the whole list is reloaded from the server.
                ptrFrameLayout.autoRefresh();
            } else {
                snackShow(response.getMsg());
                // On failure, the rows are redrawn from the adapter's data, which this request has
                // left unchanged.
                mAdapter.notifyDataSetChanged();
            }
        }, error -> {
            mAdapter.notifyDataSetChanged();
            onErrorResponse(error);
        });
    }

    @Subscriber(tag = "Event_Start_Service")
    public void onStartService(boolean flag) {
        finish();
    }

    private class StateChanged implements ServiceListAdapter.SwitchChangedListener {

        @Override
        public void onStateChanged(UserBean userBean, boolean isChecked) {
            // isChecked is not used; the request carries only the account's id.
            switchKf(userBean);
        }
    }
}
