package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.util.RedEnvelopSetUtil;

import org.simple.eventbus.Subscriber;

/**
 * 发红包: the merchant picks the kind of red-packet campaign, a shop "precise" red packet (RedExactActivity) or a
 * map promotion red packet (RedSpreadActivity). It closes once a shop campaign has been created, since that opens
 * the campaign's detail page.
 */
public class RedActivityActivity extends JaltaLorBaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_red_activity;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("发红包");
        // The minimum campaign amount the next page checks against.
        RedEnvelopSetUtil.requestInfo(this);
    }

    @OnClick({R.id.red_exact, R.id.red_spread})
    public void OnClick(View view) {
        // Both choices open a new page and leave this one open underneath.
        switch (view.getId()) {
            case R.id.red_exact:
                AppPageDispatch.startRedExact(this);
                break;
            case R.id.red_spread:
                AppPageDispatch.startRedSpread(this);
                break;
            default:
                break;
        }
    }

    /**
     * Only a true payload closes this page; false leaves it open so the merchant can choose again.
     */
    @Subscriber(tag = "Event_Build_ShopRedActivity")
    private void onBuildShopRedActivity(boolean success) {
        if (success) {
            finish();
        }
    }
}
