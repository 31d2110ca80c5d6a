/*
 * Shows the map-promotion red packet page; its spread button opens a dialogue with an official
 * client and posts a start-service event on the EventBus.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.view.View;

import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.ClientDataBean;

import org.simple.eventbus.EventBus;

public class RedSpreadActivity extends JaltaLorBaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_red_spread;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("地图推广红包");
    }

    /**
     * 立即推广
     */
    public void OnSpreadClick(View view){
        // Uses the second entry of the official client list, so that list must hold at least two
        // items. The boolean event goes to subscribers of the Event_Start_Service tag.
        AppPageDispatch.startDialogue(this, ClientDataBean.createByClientData(ClientDataBean.getOfficialList().get(1)));
        EventBus.getDefault().post(true,"Event_Start_Service");
    }

}
