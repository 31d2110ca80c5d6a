/*
 * Registers a new merchant through the login screen's register path against the shared test shop
 * server: phone and password, SMS code, nickname and real name, then an avatar picked from the
 * gallery and cropped. The code screen is tested with a wrong code before the right one from the
 * store's smsCodes. The stored account is then checked field by field: names, password hash,
 * avatar file, check state, a shop of its own, and a trial ending about TRIAL_MILLIS from now. The
 * automatic login, a logout and a fresh login with the same phone and password finish the flow.
 */
package com.jaltalor.shop.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.CheckPhoneNumberActivity;
import com.jaltalor.shop.android.activity.CheckVerifyCodeActivity;
import com.jaltalor.shop.android.activity.EditAvatarActivity;
import com.jaltalor.shop.android.activity.LoginActivity;
import com.jaltalor.shop.android.activity.MainActivity;
import com.jaltalor.shop.android.activity.RegisterActivity;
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
 * Registering a merchant account from the login screen: phone and password, the SMS code, nickname and real
 * name, the avatar photo; then the automatic login.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * A phone no other test uses, since the shared store keeps accounts across tests.
     */
    private static final String PHONE = "13712340001";

    private Store store;
    private AppDriver driver;

    @Before
    public void toTheLoginScreen() throws Exception {
        store = ShopServer.shared().store();
        driver = new AppDriver();
    }

    @Test
    public void aNewAccountGetsItsOwnShopOnTheTrialAndLogsInAgain() throws Exception {
        Activity login = driver.startPastSplash();
        login.findViewById(R.id.loginRegister).performClick();
        Activity checkPhone = driver.followNext();
        assertTrue(checkPhone instanceof CheckPhoneNumberActivity);
        ((EditText) checkPhone.findViewById(R.id.check_phonenumber)).setText(PHONE);
        ((EditText) checkPhone.findViewById(R.id.check_password)).setText("newshop1");
        checkPhone.findViewById(R.id.check_submit).performClick();
        driver.settle(Duration.ofSeconds(4));
        Activity checkCode = driver.followNext();
        assertTrue(checkCode instanceof CheckVerifyCodeActivity);

        // A wrong code is refused; the code the SMS carried passes.
        String code = store.smsCodes.get(PHONE).code;
        // A code sure to differ from the real one: "111111" if the real code is "000000",
        // otherwise "000000".
        enterCode(checkCode, code.equals("000000") ? "111111" : "000000");
        assertTrue(driver.waitForText(checkCode, "验证码错误", Duration.ofSeconds(3)));
        driver.settle(Duration.ofSeconds(3));
        enterCode(checkCode, code);
        driver.settle(Duration.ofSeconds(4));
        // Only after the right code does the app move on to the registration form.
        Activity register = driver.followNext();
        assertTrue(register instanceof RegisterActivity);

        ((EditText) register.findViewById(R.id.register_nickname)).setText("新店主");
        ((EditText) register.findViewById(R.id.register_realname)).setText("赵新");
        register.findViewById(R.id.register_submit).performClick();
        // Submitting the form opens the avatar screen at once; no settle is needed first.
        Activity avatar = driver.followNext();
        assertTrue(avatar instanceof EditAvatarActivity);

        // The photo from the gallery, then the system's crop.
        avatar.findViewById(R.id.upload_selectpicture).performClick();
        driver.answerPermissions(avatar);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The first answer is the gallery pick and the second the crop's result; each must find a
        // pending picture request.
        assertNotNull(driver.answerWithPicture(avatar, Color.rgb(200, 60, 60)));
        assertNotNull(driver.answerWithPicture(avatar, Color.rgb(200, 60, 60)));
        avatar.findViewById(R.id.upload_submit).performClick();
        driver.settle(Duration.ofSeconds(4));

        Store.Account account = store.account(PHONE);
        assertEquals("新店主", account.nickName);
        assertEquals("赵新", account.fullName);
        assertEquals(Store.md5("newshop1"), account.password);
        assertTrue(store.files.containsKey(account.headImg));
        // A new account starts with checkState 0, as nothing has been submitted for checking.
        assertEquals("nothing submitted", 0, account.checkState);
        // No other account in the store has this shopId, so registering created a new shop.
        assertFalse("its own shop", store.accounts.values().stream()
                .anyMatch(other -> other != account && other.shopId == account.shopId));
        // ableTimeEnd must lie within a minute of now plus TRIAL_MILLIS, which leaves room for the
        // time the test itself took.
        assertTrue(Math.abs(System.currentTimeMillis() + Store.TRIAL_MILLIS - account.ableTimeEnd) < 60_000);
        // After the avatar upload the app is logged in as the new account.
        assertEquals(account.id, UserInfoUtil.Instance.getUserInfo(avatar, true).getId());
        Activity main = driver.followNext();
        assertTrue(main instanceof MainActivity);

        // Logged out, the new account logs in again with its phone and password.
        driver.settle(Duration.ofSeconds(2));
        Activity again = driver.logOut(main);
        assertTrue(again instanceof LoginActivity);
        driver.login(again, PHONE, "newshop1");
        driver.settle(Duration.ofSeconds(2));
        // Logging in again gives the same account id, so the phone and password stored at
        // registration work.
        assertEquals(account.id, UserInfoUtil.Instance.getUserInfo(again, true).getId());
        assertTrue(driver.followNext() instanceof MainActivity);
    }

    /**
     * Types the code into the code screen and submits; callers wait for the result themselves.
     */
    private static void enterCode(Activity checkCode, String code) {
        ((EditText) checkCode.findViewById(R.id.check_code)).setText(code);
        checkCode.findViewById(R.id.check_submit).performClick();
    }
}
