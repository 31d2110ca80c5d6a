/*
 * Drives the app under Robolectric through an AppDriver against the shared in-process ShopServer
 * to check the free-trial reminder and the trial end shown in Settings. The first test logs in the
 * seeded ready account and reads the days-left dialog. It then taps the dialog's action and reads
 * the share parameters recorded by ShareSDK's Wechat platform, then opens tab 4 for the end date.
 * Last, it builds MainActivity again to check that no second reminder appears that day. The second
 * test registers an account whose trial ended a day ago and checks that both the dialog and
 * Settings say so.
 */
package com.jaltalor.shop.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.MainActivity;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The free-trial reminder on the main screen and the end date in Settings; every account is on the trial.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialReminderTest {

    @Test
    public void theReminderTellsTheDaysLeftOnceADayAndItsActionAsksForTheMiniProgram() throws Exception {
        Store.Account account = ShopServer.shared().store().account(Store.READY_PHONE);
        AppDriver driver = new AppDriver();
        Activity main = driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD);

        // Integer division drops the partial day, so 5 days and 20 hours left reads as 5; the
        // value is computed from the store's ableTimeEnd, not read back from the app.
        long daysLeft = (account.ableTimeEnd - System.currentTimeMillis()) / (24 * 3600 * 1000L);
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        assertEquals("免费试用还有" + daysLeft + "天", text(reminder, R.id.tip_tv));

        reminder.findViewById(R.id.submit).performClick();
        // The tap does not open anything checkable here, so the request is read from the last
        // share parameters the Wechat platform recorded.
        Platform.ShareParams asked = ShareSDK.getPlatform(Wechat.NAME).getLastShareParams();
        assertEquals(12, asked.getShareType());
        // The mini-program path carries the account's own id and user name, so a different
        // logged-in account would change the expected string.
        assertEquals("pages/my/vip/vip?shopId=318&userId=" + account.id + "&tel=" + account.userName, asked.getWxPath());

        driver.selectTab(main, 4);
        // Formatted with the device's default locale and time zone, minutes included, to match the
        // text Settings writes after 软件有效期至：.
        String end = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(account.ableTimeEnd));
        assertEquals("软件有效期至：" + end, text(main, R.id.workTime));

        // The main screen again the same day: no second reminder.
        Activity again = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // A short settle lets the rebuilt screen run whatever it does on start before the dialog
        // check.
        driver.settle(java.time.Duration.ofSeconds(1));
        // Fails only when the latest dialog is both showing and a different one from the first
        // reminder; a closed dialog or the same reminder passes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog() != reminder);
        assertTrue(again instanceof MainActivity);
    }

    @Test
    public void anEndedTrialSaysSo() throws Exception {
        // Registered one trial length plus one day ago, so by this test's clock the trial ended
        // about a day before login.
        long registered = System.currentTimeMillis() - Store.TRIAL_MILLIS - 24 * 3600 * 1000L;
        Store.Account account = ShopServer.shared().store().register("13900000077", Store.md5("late2024"), "迟到", "迟到", null, registered);
        account.checkState = 7;
        AppDriver driver = new AppDriver();
        Activity main = driver.loginToMain(account.userName, "late2024");

        assertEquals("免费试用已结束", text(ShadowDialog.getLatestDialog(), R.id.tip_tv));
        driver.selectTab(main, 4);
        assertEquals("软件有效期至：已过期", text(main, R.id.workTime));
    }

    /**
     * Both helpers cast the found view to TextView, so an id that is missing or not a text view
     * fails with an exception rather than an assertion.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
