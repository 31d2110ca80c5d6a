package com.jaltalor.shop.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalor.shop.android.activity.LoginActivity;
import com.jaltalor.shop.android.activity.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1: the app starts from its launcher and is routed on after the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withoutSavedUserTheSplashEndsOnTheLoginScreen() {
        AppDriver driver = new AppDriver();
        Activity welcome = driver.launch();
        assertTrue(welcome instanceof WelcomeActivity);

        // First start: the splash asks for the phone state (the device id), then waits its 3 s.
        assertTrue(driver.answerPermissions(welcome));
        driver.settle(Duration.ofSeconds(2));
        assertNull(driver.followNext());
        driver.settle(Duration.ofSeconds(2));

        Activity login = driver.followNext();
        assertTrue(login instanceof LoginActivity);
        assertTrue(welcome.isFinishing());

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
}
