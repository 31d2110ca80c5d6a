/*
 * Shows the page titled for generating the shop website. Its submit button opens the shop-name
 * editor, and city data is requested when the page opens. The screen closes once the base activity
 * reports a successful shop-info upload.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.util.CityBuildUtil;

public class ServiceProtocolActivity extends JaltaLorBaseActivity {
    @BindView(R.id.protocol_submit)
    TextView submit;
    @BindView(R.id.actionbar_title)
    TextView actionbar_title;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_service_protocol;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        actionbar_title.setText("生成店铺网站");
        submit.setOnClickListener(v -> AppPageDispatch.startEditShopName(this));

        // No listener is passed, so this page does not use the result itself.
        CityBuildUtil.Instance.getCityInfo(ServiceProtocolActivity.this, null);
    }

    @Override
    protected void onUploadShopInfo(boolean success) {
        // A failed upload leaves the page open.
        if (success) finish();
    }
}
