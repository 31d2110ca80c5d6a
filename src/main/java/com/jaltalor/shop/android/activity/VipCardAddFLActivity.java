/*
 * Menu of four member-benefit categories. Each entry opens VipSelectedFLActivity with a numeric
 * KEY_TYPE and passes on the VipConfigStatusBean it received under "KEY_OBJECT". The screen holds
 * no other state.
 */
package com.jaltalor.shop.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.VipConfigStatusBean;

public class VipCardAddFLActivity extends JaltaLorBaseActivity {

    @BindView(R.id.actionbar_title)
    TextView actionbarTitle;
    @BindView(R.id.market_disclose)
    LinearLayout market_disclose;
    @BindView(R.id.market_ticket)
    LinearLayout market_ticket;
    @BindView(R.id.market_freeTest)
    LinearLayout market_freeTest;
    @BindView(R.id.market_activity)
    LinearLayout market_activity;
    /**
     * Read once in init and forwarded as received; it is null when the caller sent no "KEY_OBJECT"
     * extra.
     */
    private VipConfigStatusBean listBean;
    @Override
    protected int getLayoutResId() {
        return R.layout.vipfl_add;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // Calls the base init first, then sets this screen's title.
        super.init(savedInstanceState);
        actionbarTitle.setText("会员福利信息");
        listBean = getIntent().getParcelableExtra("KEY_OBJECT");
    }

    @OnClick({R.id.market_disclose, R.id.market_ticket, R.id.market_freeTest, R.id.market_activity})
    public void onClick(View view) {
        // Type codes: disclose sends 1, ticket sends 4, free test sends 3 and activity sends 7.
        // The values are not consecutive, so a new entry needs its own explicit code.
        switch (view.getId()) {
            case R.id.market_disclose:
                startActivity(new Intent(this, VipSelectedFLActivity.class)
                        .putExtra("KEY_TYPE", 1)
                        .putExtra("KEY_OBJECT", listBean));
                break;
            case R.id.market_ticket:
                startActivity(new Intent(this, VipSelectedFLActivity.class)
                        .putExtra("KEY_TYPE", 4)
                        .putExtra("KEY_OBJECT", listBean));
                break;
            case R.id.market_freeTest:
                startActivity(new Intent(this, VipSelectedFLActivity.class)
                        .putExtra("KEY_TYPE", 3)
                        .putExtra("KEY_OBJECT", listBean));
                break;
            case R.id.market_activity:
                startActivity(new Intent(this, VipSelectedFLActivity.class)
                        .putExtra("KEY_TYPE", 7)
                        .putExtra("KEY_OBJECT", listBean));
                break;
        }
    }
}
