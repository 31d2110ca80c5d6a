package com.jaltalor.shop.android.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.VipCardFreeSetActivity;
import com.jaltalor.shop.android.activity.VipCardQYSetActivity;
import com.jaltalor.shop.android.activity.VipCardQYSetChangeActivity;
import com.jaltalor.shop.android.activity.VipCardSelectImageActivity;
import com.jaltalor.shop.android.activity.VipCardSetActivity;
import com.jaltalor.shop.android.widget.OpenVipDialog;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 36 and 37: the member card (text, picture, on) and the benefits and fees, set on their screens from the VIP
 * tab's tiles, show again after a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public class VipSettingsTest {

    private final AppDriver driver = new AppDriver();
    private Store store;
    private Store.VipConfig config;

    @Test
    public void theCardIsNamedPicturedAndSwitchedOn() throws Exception {
        View tab = openedProgramme();
        Activity card = open(tab, R.id.cardlayout);
        assertTrue(card instanceof VipCardSetActivity);
        ((EditText) card.findViewById(R.id.card_name)).setText("街角咖啡金卡");

        tap(card.findViewById(R.id.update_cardImg));
        Activity images = driver.followNext();
        assertTrue(images instanceof VipCardSelectImageActivity);
        GridView grid = images.findViewById(R.id.grid);
        assertEquals(store.cardImages.size(), grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        tap(images.findViewById(R.id.actionbar_right_two));
        assertTrue(images.isFinishing());

        tap(card.findViewById(R.id.item_service_switchview));
        Dialog open = ShadowDialog.getLatestDialog();
        assertTrue(open instanceof OpenVipDialog);
        tap(open.findViewById(R.id.submit));
        assertEquals(1, config.cardOpenFlag);
        tap(card.findViewById(R.id.actionbar_right_two));
        assertTrue(card.isFinishing());
        assertEquals("街角咖啡金卡", config.cardStr);
        assertEquals(store.cardImages.get(2), config.cardImg);

        Activity again = open(freshStart(), R.id.cardlayout);
        assertEquals("街角咖啡金卡", ((EditText) again.findViewById(R.id.card_name)).getText().toString());
    }

    @Test
    public void benefitsAreSetOnceAndFeesPerDuration() throws Exception {
        View tab = openedProgramme();
        Activity setup = open(tab, R.id.liyilayout);
        assertTrue(setup instanceof VipCardQYSetActivity);
        ((EditText) setup.findViewById(R.id.qy1)).setText("生日赠送蛋糕");
        ((EditText) setup.findViewById(R.id.qy2)).setText("饮品九折");
        tap(setup.findViewById(R.id.addqy));
        LinearLayout custom = ((LinearLayout) setup.findViewById(R.id.contentlay)).getChildAt(0).findViewById(R.id.itemlay);
        ((EditText) custom.getChildAt(1)).setText("免费续杯");
        tap(setup.findViewById(R.id.actionbar_right_two));
        assertTrue(setup.isFinishing());
        assertEquals(Arrays.asList("生日赠送蛋糕", "饮品九折", "免费续杯"), benefits());
        assertEquals(0, config.benefitsOpenFlag);

        // Set once, the benefits are read only for 30 days; the switch turns them on.
        Activity change = open(tab, R.id.liyilayout);
        assertTrue(change instanceof VipCardQYSetChangeActivity);
        assertFalse(change.findViewById(R.id.actionbar_right_two).isEnabled());
        assertTrue(AppDriver.texts(change).containsAll(Arrays.asList("生日赠送蛋糕", "饮品九折", "免费续杯")));
        tap(change.findViewById(R.id.item_service_switchview));
        assertEquals(1, config.benefitsOpenFlag);

        Activity fees = open(tab, R.id.freelayout);
        assertTrue(fees instanceof VipCardFreeSetActivity);
        tap(fees.findViewById(R.id.radio_onemonth));
        tap(fees.findViewById(R.id.radio_oneyear));
        tap(fees.findViewById(R.id.radio_oneyear_money));
        ((EditText) fees.findViewById(R.id.oneyear_money)).setText("199");
        tap(fees.findViewById(R.id.item_service_switchview));
        assertEquals(1, config.feeOpenFlag);
        tap(fees.findViewById(R.id.actionbar_right_two));
        assertTrue(fees.isFinishing());
        assertEquals(2, config.fees.size());
        assertEquals(199.0, config.fees.get(0).getDoubleValue("price"), 0);
        assertEquals(12, config.fees.get(0).getIntValue("ableTime"));
        assertEquals(0.0, config.fees.get(1).getDoubleValue("price"), 0);

        View restarted = freshStart();
        assertTrue(AppDriver.texts(open(restarted, R.id.liyilayout)).contains("免费续杯"));
        Activity feesAgain = open(restarted, R.id.freelayout);
        assertTrue(((CheckBox) feesAgain.findViewById(R.id.radio_oneyear_money)).isChecked());
        assertEquals("199", ((EditText) feesAgain.findViewById(R.id.oneyear_money)).getText().toString());
        assertTrue(((CheckBox) feesAgain.findViewById(R.id.radio_onemonth_free)).isChecked());
    }

    /**
     * Logs in to the VIP tab of a shop whose programme is open (the ready shop's, opened here if no test has).
     */
    private View openedProgramme() throws Exception {
        store = ShopServer.shared().store();
        Store.Account account = store.account(Store.READY_PHONE);
        config = store.vipConfigs.get(account.shopId);
        if (config == null) {
            config = new Store.VipConfig();
            config.id = account.shopId;
            config.shopId = account.shopId;
            config.cardStr = account.shopName + "会员卡";
            store.vipConfigs.put(account.shopId, config);
        }
        Activity main = driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD);
        driver.selectTab(main, 2);
        return VipOpenTest.vipTab(main);
    }

    /** The app from the launcher again (still logged in), on the VIP tab. */
    private View freshStart() {
        AppDriver again = new AppDriver();
        Activity main = again.startPastSplash();
        again.settle(Duration.ofSeconds(2));
        again.selectTab(main, 2);
        return VipOpenTest.vipTab(main);
    }

    /** Taps a tile of the VIP tab and returns the screen it opens. */
    private Activity open(View tab, int tile) {
        tap(tab.findViewById(tile));
        return driver.followNext();
    }

    private void tap(View view) {
        view.performClick();
        driver.settle(Duration.ofMillis(500));
    }

    private List<String> benefits() {
        List<String> contents = new ArrayList<>();
        config.benefits.forEach(benefit -> contents.add(benefit.getString("content")));
        return contents;
    }
}
