package com.jaltalor.shop.android.parts;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;

import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.activity.ErrorActivity;
import com.jaltalor.shop.android.activity.WelcomeActivity;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/**
 * The app's crash handler: an exception that no code catches shows the error page, which counts down and starts the
 * app again, while the crashed process ends.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    @Test
    public void anUncaughtExceptionShowsTheErrorPageWhichStartsTheAppAgain() throws Exception {
        // Called only to have the shared server up before logging in.
        ShopServer.shared();
        AppDriver driver = new AppDriver();
        driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD);

        // The handler ends the process with System.exit, which here would end the tests' JVM: it is refused.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("process ends with " + status);
            }
        });
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("数据出错");
            });
            worker.start();
            // The handler runs on the crashing thread; joining it means the handler, its refused
            // exit included, has finished.
            worker.join();
        } finally {
            // Restored even on failure, so later tests run without this manager.
            System.setSecurityManager(before);
        }
        // Robolectric's shadow records the kill rather than carrying it out, so the test can go
        // on.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        Activity error = driver.followNext();
        assertTrue(error instanceof ErrorActivity);
        // The page counts down from 3 to 1 in about two seconds and then starts WelcomeActivity.
        assertTrue(driver.waitForText(error, "应用将在3秒后重启……", Duration.ofSeconds(1)));
        assertTrue(driver.waitForText(error, "应用将在1秒后重启……", Duration.ofSeconds(3)));
        driver.settle(Duration.ofSeconds(2));
        assertTrue(driver.followNext() instanceof WelcomeActivity);
        assertTrue(error.isFinishing());
    }
}
