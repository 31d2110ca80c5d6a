/*
 * Robolectric tests log in before each test and check the Settings tab, at tab index 4, against
 * values the test computes itself. The cache row is compared with the app's own size and
 * formatting utilities, both before and after clearing. The version row and the About page are
 * compared with BuildConfig.
 */
package com.jaltalor.shop.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.BuildConfig;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.AboutUsActivity;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings' housekeeping rows: the cache, the version and the about page.
 */
@RunWith(RobolectricTestRunner.class)
public class HousekeepingTest {

    private AppDriver driver;
    private Activity main;

    @Before
    public void onTheSettingsTab() throws Exception {
        // Only called so the server exists before the login request; its return value is not used.
        ShopServer.shared();
        driver = new AppDriver();
        main = driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD);
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolder() throws Exception {
        // Writes 2048 zero bytes, so the cache holds at least 2 KB before the Settings tab is
        // opened.
        File cached = new File(main.getCacheDir(), "picture.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        driver.selectTab(main, 4);
        TextView size = main.findViewById(R.id.setting_cachesize);
        // The row counts both cache folders: the file, and what the screens' pictures left there.
        long cache = com.jaltalor.common.util.FileUtil.getFolderSize(main.getCacheDir())
                + com.jaltalor.common.util.FileUtil.getFolderSize(main.getExternalCacheDir());
        assertTrue(cache >= 2048);
        assertEquals(com.jaltalor.common.util.StringUtil.formatFileSize(cache), size.getText().toString());

        main.findViewById(R.id.setting_clearcachelayout).performClick();
        assertTrue(driver.waitForText(main, "已清除所有缓存", Duration.ofSeconds(2)));
        // Clearing must delete the file itself, not only reset the label.
        assertFalse(cached.exists());
        assertEquals("0B", size.getText().toString());
    }

    @Test
    public void theVersionRowAndTheAboutPageShowTheVersion() {
        driver.selectTab(main, 4);
        // The version label must match BuildConfig.VERSION_NAME with its 版本： prefix, and the About
        // page repeats it.
        assertEquals("版本：" + BuildConfig.VERSION_NAME, ((TextView) main.findViewById(R.id.setting_version)).getText().toString());
        main.findViewById(R.id.setting_aboutuslayout).performClick();
        Activity about = driver.followNext();
        assertTrue(about instanceof AboutUsActivity);
        assertTrue(AppDriver.texts(about).contains("版本：" + BuildConfig.VERSION_NAME));
    }
}
