/*
 * A Robolectric test logs in once and visits the main screen's five tabs in turn by index. On each
 * tab it checks that texts from the store appear: the shop name, the latest visitor, membership
 * and marketing prompts, and the account names.
 */
package com.jaltalor.shop.android.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.activity.MainActivity;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen a logged-in merchant lands on: its five tabs, each with its first screen and the server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void theFiveTabsShowTheShopsData() throws Exception {
        Store store = ShopServer.shared().store();
        AppDriver driver = new AppDriver();
        Activity main = driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD);
        assertTrue(main instanceof MainActivity);
        Store.Account account = store.account(Store.READY_PHONE);

        // The first tab shows the shop name with a -商家版 suffix and a recent-visitors heading.
        List<String> news = AppDriver.texts(main);
        assertTrue(news.contains(account.shopName + "-商家版"));
        assertTrue(news.contains("最近访客"));

        driver.selectTab(main, 1);
        List<String> visitors = AppDriver.texts(main);
        // Only the first visit in the store is checked, so the visitor list must show it among its
        // loaded rows.
        assertTrue(visitors.contains(store.visits.get(0).customer.nickName));

        driver.selectTab(main, 2);
        // This prompt only shows while the shop has no membership scheme.
        assertTrue("membership not opened yet", AppDriver.texts(main).contains("立即开通会员制"));

        driver.selectTab(main, 3);
        assertTrue(AppDriver.texts(main).contains("开启营销推广"));

        driver.selectTab(main, 4);
        List<String> settings = AppDriver.texts(main);
        // Settings shows both the account's user name and its nickname.
        assertTrue(settings.contains(account.userName));
        assertTrue(settings.contains(account.nickName));
    }
}
