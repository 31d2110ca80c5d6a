/*
 * Drives the Settings account dialog against the shared test shop server, acting on the app's
 * screens as a user would. Each test registers its own merchant account in the server's store,
 * logs in, and picks an entry from the account dialog. The phone test reads the SMS code the store
 * recorded for the new number, then checks the store, the Settings row, the app's cached user and
 * a fresh login. The password test submits three forms in turn on one screen and checks the stored
 * md5 after each.
 */
package com.jaltalor.shop.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.CheckPhoneNumberActivity;
import com.jaltalor.shop.android.activity.CheckVerifyCodeActivity;
import com.jaltalor.shop.android.activity.MainActivity;
import com.jaltalor.shop.android.activity.ModifyPasswordActivity;
import com.jaltalor.shop.android.util.UserInfoUtil;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Settings account row's dialog: a new login phone (with an SMS code to it) and a new password (the old
 * one given).
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneAndPasswordTest {

    /**
     * The store comes from ShopServer.shared(), so accounts made in one test stay for the next;
     * each test therefore registers a phone of its own.
     */
    private Store store;
    private AppDriver driver;
    /**
     * Set by loggedInAs. The assertions read it after the app acts, so they expect the store to
     * change this same object in place.
     */
    private Store.Account account;

    @Before
    public void started() throws Exception {
        store = ShopServer.shared().store();
        driver = new AppDriver();
    }

    @Test
    public void theNewPhoneIsTheLoginNameAndSettingsShowsIt() {
        Activity main = loggedInAs("13712340003");
        // Entry 0 of the account dialog opens the phone check; entry 1 opens the password screen.
        Activity checkPhone = driver.chooseInAccountDialog(main, 0);
        assertTrue(checkPhone instanceof CheckPhoneNumberActivity);
        ((EditText) checkPhone.findViewById(R.id.check_phonenumber)).setText("13712340033");
        checkPhone.findViewById(R.id.check_submit).performClick();
        // Gives the code request and the next screen's start time to finish before followNext
        // picks that screen up.
        driver.settle(Duration.ofSeconds(4));
        Activity checkCode = driver.followNext();
        assertTrue(checkCode instanceof CheckVerifyCodeActivity);
        ((EditText) checkCode.findViewById(R.id.check_code)).setText(store.smsCodes.get("13712340033").code);
        checkCode.findViewById(R.id.check_submit).performClick();
        driver.settle(Duration.ofSeconds(3));

        assertEquals("13712340033", account.userName);
        assertTrue(checkCode.isFinishing());
        assertEquals("13712340033", ((TextView) main.findViewById(R.id.setting_phone)).getText().toString());
        // The app's cached user must change too, not only the server's account and the visible
        // row.
        assertEquals("13712340033", UserInfoUtil.Instance.getUserInfo(main, true).getUserName());

        // From then on the new phone is the login name.
        Activity login = driver.logOut(main);
        // The password is unchanged ("shop2024"); only the login name moved to the new phone.
        driver.login(login, "13712340033", "shop2024");
        driver.settle(Duration.ofSeconds(2));
        // The same account id, so the phone change did not create a second account.
        assertEquals(account.id, UserInfoUtil.Instance.getUserInfo(login, true).getId());
        assertTrue(driver.followNext() instanceof MainActivity);
    }

    @Test
    public void aNewPasswordNeedsTheOldOneAndTwoMatchingEntries() {
        Activity main = loggedInAs("13712340004");
        Activity modify = driver.chooseInAccountDialog(main, 1);
        assertTrue(modify instanceof ModifyPasswordActivity);

        // The old password is right, but the two new entries differ, so the app refuses before
        // anything changes.
        enterPasswords(modify, "shop2024", "newpass5", "newpass6");
        assertTrue(driver.waitForText(modify, "两次输入的新密码不一致", Duration.ofSeconds(1)));
        driver.settle(Duration.ofSeconds(3));
        // The new entries match but the old password is wrong; the server refuses, and the stored
        // hash is still md5("shop2024").
        enterPasswords(modify, "wrongpass", "newpass5", "newpass5");
        assertTrue(driver.waitForText(modify, "原密码错误", Duration.ofSeconds(3)));
        assertEquals(Store.md5("shop2024"), account.password);
        driver.settle(Duration.ofSeconds(3));

        // Right old password and matching entries: the stored hash becomes md5("newpass5") and the
        // screen finishes about 3 s later.
        enterPasswords(modify, "shop2024", "newpass5", "newpass5");
        assertTrue(driver.waitForText(modify, "密码修改成功", Duration.ofSeconds(3)));
        assertEquals(Store.md5("newpass5"), account.password);
        driver.settle(Duration.ofSeconds(3));
        assertTrue(modify.isFinishing());
    }

    /** A merchant account of the test's own, logged in: its main screen. */
    private Activity loggedInAs(String phone) {
        // The store keeps the md5 of the password, while login types the plain "shop2024"; the
        // third and fourth arguments are the nickname and full name.
        account = store.register(phone, Store.md5("shop2024"), "店主", "孙店主", null, System.currentTimeMillis());
        return driver.loginToMain(phone, "shop2024");
    }

    /**
     * Fills old, new and confirm in that order, then submits once.
     */
    private static void enterPasswords(Activity modify, String old, String typed, String confirmed) {
        ((EditText) modify.findViewById(R.id.modify_oldPassword)).setText(old);
        ((EditText) modify.findViewById(R.id.modify_newPassword)).setText(typed);
        ((EditText) modify.findViewById(R.id.modify_confirmPassword)).setText(confirmed);
        modify.findViewById(R.id.modify_password_submit).performClick();
    }
}
