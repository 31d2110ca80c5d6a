/*
 * Resets a forgotten password from the login screen against the shared test shop server, with an
 * account registered in @Before under "oldpass1". On the phone check screen, an unregistered
 * number first gets the server's refusal; the real phone then gets a code, and a second send is
 * held back until the stored last-send time is moved a minute back. The SMS code from the store
 * leads to the new-password screen, whose submit stores the new hash and logs the user in
 * automatically. Logged out again, the old password gets the login error dialog.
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
import com.jaltalor.shop.android.activity.FindPasswordActivity;
import com.jaltalor.shop.android.activity.MainActivity;
import com.jaltalor.shop.android.util.UserInfoUtil;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Resetting a forgotten password from the login screen with an SMS code, then the automatic login.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * A phone no other test uses, since the shared store keeps accounts across tests.
     */
    private static final String PHONE = "13712340002";

    private Store store;
    private AppDriver driver;

    @Before
    public void anAccountThatForgotItsPassword() throws Exception {
        store = ShopServer.shared().store();
        store.register(PHONE, Store.md5("oldpass1"), "忘记", "钱忘", null, System.currentTimeMillis());
        driver = new AppDriver();
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneIsRefused() {
        Activity login = driver.startPastSplash();
        login.findViewById(R.id.login_forget_password).performClick();
        Activity checkPhone = driver.followNext();
        assertTrue(checkPhone instanceof CheckPhoneNumberActivity);

        // A phone that no account uses gets the server's answer; the screen then waits a minute before the next code.
        EditText phone = checkPhone.findViewById(R.id.check_phonenumber);
        // No account uses this number, so the server answers with its not-registered message and
        // sends no code.
        phone.setText("13712349999");
        checkPhone.findViewById(R.id.check_submit).performClick();
        assertTrue(driver.waitForText(checkPhone, "该手机号尚未注册", Duration.ofSeconds(3)));
        // Lets that message's step finish before the real phone is tried.
        driver.settle(Duration.ofSeconds(3));
        phone.setText(PHONE);
        checkPhone.findViewById(R.id.check_submit).performClick();
        driver.settle(Duration.ofMillis(300));
        // The first send for the real phone starts the one-minute wait; the screen shows a text
        // beginning with its wait message.
        assertTrue(AppDriver.texts(checkPhone).stream().anyMatch(text -> text.startsWith("本地赞君正在往回赶")));
        // A minute passes on the device's wall clock, from which the wait counts (the app's looper clock is the tests').
        android.content.SharedPreferences sp = android.preference.PreferenceManager.getDefaultSharedPreferences(checkPhone);
        // The wait is counted from LastSendCodeTime in the default shared preferences, so a stored
        // time t becomes t − 60000 and the minute is over; commit writes it before the next click
        // reads it.
        sp.edit().putLong("LastSendCodeTime", sp.getLong("LastSendCodeTime", 0) - 60 * 1000).commit();
        checkPhone.findViewById(R.id.check_submit).performClick();
        driver.settle(Duration.ofSeconds(4));
        Activity checkCode = driver.followNext();
        assertTrue(checkCode instanceof CheckVerifyCodeActivity);

        ((EditText) checkCode.findViewById(R.id.check_code)).setText(store.smsCodes.get(PHONE).code);
        checkCode.findViewById(R.id.check_submit).performClick();
        driver.settle(Duration.ofSeconds(4));
        Activity find = driver.followNext();
        assertTrue(find instanceof FindPasswordActivity);
        ((EditText) find.findViewById(R.id.find_password)).setText("newpass2");
        find.findViewById(R.id.find_submit).performClick();
        driver.settle(Duration.ofSeconds(3));

        Store.Account account = store.account(PHONE);
        // Only the hash changes: md5("newpass2") replaces md5("oldpass1").
        assertEquals(Store.md5("newpass2"), account.password);
        // The cached user is already this account, so the reset logged in without the login
        // screen.
        assertEquals(account.id, UserInfoUtil.Instance.getUserInfo(find, true).getId());
        Activity main = driver.followNext();
        assertTrue(main instanceof MainActivity);

        // Logged out, the old password is refused.
        driver.settle(Duration.ofSeconds(2));
        Activity again = driver.logOut(main);
        driver.login(again, PHONE, "oldpass1");
        driver.settle(Duration.ofSeconds(1));
        // The old password gets the login error dialog; its message view is read to be sure of the
        // reason.
        assertEquals("帐号或密码错误，请重新填写", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message))
                .getText().toString());
    }
}
