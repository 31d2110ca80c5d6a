/*
 * Robolectric tests start logged in and check both ways of being logged out. Logging out from
 * Settings clears the server token, the locally stored user info and the TryToday reminder value.
 * A token replaced on the server makes the next request end the session. In both cases the main
 * screen finishes and the login screen is started next.
 */
package com.jaltalor.shop.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.LoginActivity;
import com.jaltalor.shop.android.util.UserInfoUtil;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Logging out from Settings, and the forced log-out when the server ends the session (8888 / 8899).
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private Store store;
    private AppDriver driver;
    private Activity main;

    @Before
    public void loggedIn() throws Exception {
        store = ShopServer.shared().store();
        driver = new AppDriver();
        main = driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD);
    }

    @Test
    public void logOutFromSettingsEndsTheSessionAndReturnsToLogin() {
        // Login itself stores TryToday, so it must be non-empty before logging out for the later
        // empty check to mean anything.
        assertEquals("the reminder was shown today", false, UtilityTool.getStringFromMainSP(main, "TryToday", "").isEmpty());
        driver.selectTab(main, 4);
        main.findViewById(R.id.setting_accountlayout).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the account dialog's list is the log-out choice.
        choose.getListView().performItemClick(null, 2, 2);
        driver.settle(Duration.ofSeconds(2));

        // The server's token for the account is cleared, so the old session cannot be used again.
        assertNull(store.account(Store.READY_PHONE).token);
        assertNull(UserInfoUtil.Instance.getUserInfo(main, true));
        assertTrue(UtilityTool.getStringFromMainSP(main, "TryToday", "").isEmpty());
        assertEquals(LoginActivity.class.getName(), driver.nextIntent().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aSessionTheServerEndedLogsOutOnTheNextRequest() {
        // The account logs in on another device.
        store.account(Store.READY_PHONE).token = "another-device";
        // Selecting tab 1 sends a request with the old token, which the server no longer accepts.
        driver.selectTab(main, 1);

        assertNull(UserInfoUtil.Instance.getUserInfo(main, true));
        assertEquals(LoginActivity.class.getName(), driver.nextIntent().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
