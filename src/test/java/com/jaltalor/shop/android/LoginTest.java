/*
 * Drives the login screen through AppDriver and checks what follows: the user that UserInfoUtil
 * saved, the next intent, the dialog texts, and how many login requests the server recorded. Each
 * test reaches a fresh login screen in the @Before method first. The server comes from
 * ShopServer.shared() and its request list is never cleared here, so the disabled-button test
 * compares counts taken before and after rather than expecting zero.
 */
package com.jaltalor.shop.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.jaltalor.shop.android.activity.CheckPhoneNumberActivity;
import com.jaltalor.shop.android.activity.LoginActivity;
import com.jaltalor.shop.android.activity.MainActivity;
import com.jaltalor.shop.android.model.UserBean;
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
 * Logging in with phone and password against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Read for its account store and its list of request paths.
     */
    private ShopServer server;
    private AppDriver driver;
    private Activity login;

    @Before
    public void toTheLoginScreen() throws Exception {
        server = ShopServer.shared();
        driver = new AppDriver();
        // The assertion stops setup unless the first screen after the splash is the login screen.
        login = driver.startPastSplash();
        assertTrue(login instanceof LoginActivity);
    }

    @Test
    public void theRightPasswordStoresTheUserAndStartsTheMainPage() {
        driver.login(login, Store.READY_PHONE, Store.READY_PASSWORD);
        // Lets two seconds pass so the login response arrives and the activity acts on it before
        // the checks.
        driver.settle(Duration.ofSeconds(2));

        UserBean user = UserInfoUtil.Instance.getUserInfo(login, true);
        assertEquals(Store.READY_PHONE, user.getUserName());
        // The saved id must match the store's account for this phone, so the saved user came from
        // the login answer.
        assertEquals(server.store().account(Store.READY_PHONE).id, user.getId());
        Intent next = driver.nextIntent();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordsShowTheErrorAndTheThirdOffersToFindThePassword() {
        driver.login(login, Store.READY_PHONE, "wrong-one");
        driver.settle(Duration.ofSeconds(1));
        assertEquals("帐号或密码错误，请重新填写", message(ShadowDialog.getLatestDialog()));
        // Dismissing before the next attempt makes the next getLatestDialog call return the new
        // dialog.
        ShadowDialog.getLatestDialog().dismiss();
        driver.login(login, Store.READY_PHONE, "wrong-two");
        driver.settle(Duration.ofSeconds(1));
        assertEquals("帐号或密码错误，请重新填写", message(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();
        // Two failed attempts must leave no user saved.
        assertNull(UserInfoUtil.Instance.getUserInfo(login, true));

        // The third wrong password in a row, on the same activity, brings a different dialog whose
        // positive button leads to password recovery.
        driver.login(login, Store.READY_PHONE, "wrong-three");
        driver.settle(Duration.ofSeconds(1));
        AlertDialog find = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请找回密码", message(find));
        find.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle(Duration.ofMillis(200));
        Intent next = driver.nextIntent();
        assertEquals(CheckPhoneNumberActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing extra fail instead of passing.
        assertEquals(2, next.getIntExtra("CheckPhoneNumber_Type", 0));
    }

    @Test
    public void anUnknownPhoneShowsTheServersMessage() {
        driver.login(login, "13700000009", Store.READY_PASSWORD);
        assertTrue(driver.waitForText(login, "该手机号尚未注册", Duration.ofSeconds(3)));
        assertNull(UserInfoUtil.Instance.getUserInfo(login, true));
    }

    @Test
    public void anEmptyOrMalformedFieldKeepsTheButtonDisabledAndSendsNothing() {
        // Counted first so that login requests made earlier in the run are not included.
        int sent = logins();
        TextView submit = login.findViewById(R.id.login_loginsubmit);
        driver.login(login, Store.READY_PHONE, "");
        assertFalse(submit.isEnabled());
        driver.login(login, "", Store.READY_PASSWORD);
        assertFalse(submit.isEnabled());
        // Ten digits count as malformed, and so does a five-character password.
        driver.login(login, "1390000000", Store.READY_PASSWORD);
        assertFalse("ten digits", submit.isEnabled());
        driver.login(login, Store.READY_PHONE, "12345");
        assertFalse("password too short", submit.isEnabled());
        // Waits so any request that had been sent would show up in the second count.
        driver.settle(Duration.ofSeconds(1));
        assertEquals(sent, logins());
    }

    private int logins() {
        // Counts recorded paths ending in the login action name.
        return (int) server.requests.stream().filter(path -> path.endsWith("businessUserLogin.action")).count();
    }

    private static String message(Dialog dialog) {
        // AlertDialog shows its message in the platform's android.R.id.message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
