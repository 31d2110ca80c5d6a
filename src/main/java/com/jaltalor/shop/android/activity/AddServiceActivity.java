/*
 * Screen for adding customer service; its click handler opens a dialogue with official contact 1,
 * posts true on EventBus under "Event_Start_Service", and closes itself.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.view.View;

import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.ClientDataBean;

import org.simple.eventbus.EventBus;

public class AddServiceActivity extends JaltaLorBaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_service;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("添加客服");
    }

    public void OnServiceClick(View view) {
        // get(1) needs the official list to hold at least two entries.
        AppPageDispatch.startDialogue(this, ClientDataBean.createByClientData(ClientDataBean.getOfficialList().get(1)));
        EventBus.getDefault().post(true, "Event_Start_Service");
        finish();
    }
}
