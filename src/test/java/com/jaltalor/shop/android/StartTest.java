package com.jaltalor.shop.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalor.shop.android.activity.GuidePageActivity;
import com.jaltalor.shop.android.activity.LoginActivity;
import com.jaltalor.shop.android.activity.MainActivity;
import com.jaltalor.shop.android.activity.WelcomeActivity;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app starts from its launcher and is routed on after the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withoutASavedUserTheSplashEndsOnTheLoginScreen() {
        AppDriver driver = new AppDriver();
        Activity welcome = driver.launch();
        assertTrue(welcome instanceof WelcomeActivity);

        // First start: the splash asks for the phone state (the device id), then waits its 3 s.
        assertTrue(driver.answerPermissions(welcome));
        driver.settle(Duration.ofSeconds(2));
        // At 2 s the splash must not have moved on yet.
        assertNull("not before its 3 s", driver.nextIntent());
        // Brings the total to 4 s, past the splash's 3 s.
        driver.settle(Duration.ofSeconds(2));

        // A first start of this version shows the guide, whose start button leads on.
        Activity guide = driver.followNext();
        assertTrue(guide instanceof GuidePageActivity);
        // The splash finishes itself as it leads on.
        assertTrue(welcome.isFinishing());
        driver.pageThroughGuide(guide);
        Activity login = driver.followNext();
        assertTrue(login instanceof LoginActivity);

        EditText phone = login.findViewById(R.id.login_phonenumber);
        EditText password = login.findViewById(R.id.login_password);
        assertEquals(View.VISIBLE, phone.getVisibility());
        assertEquals(View.VISIBLE, password.getVisibility());
        TextView submit = login.findViewById(R.id.login_loginsubmit);
        assertTrue(submit.isShown());
        assertFalse("nothing typed yet", submit.isEnabled());
        assertTrue(login.findViewById(R.id.login_forget_password).isShown());
        assertTrue(login.findViewById(R.id.loginRegister).isShown());
    }

    @Test
    public void withASavedUserTheSplashEndsOnTheMainScreen() throws Exception {
        // The shared server is started before the login that needs it.
        ShopServer.shared();
        AppDriver driver = new AppDriver();
        // Logs in and saves the user that the next launch must find.
        driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD);

        // The app starts again from its launcher: the user saved at login is still there.
        Activity welcome = driver.launch();
        // 4 s covers the splash's 3 s timer.
        driver.settle(Duration.ofSeconds(4));
        Activity next = driver.followNext();
        assertTrue(next instanceof MainActivity);
        assertTrue(welcome.isFinishing());
    }
}
