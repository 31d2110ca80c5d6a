package com.jaltalor.shop.android.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.jaltalor.shop.android.AppDriver;

/**
 * A step the shop screens' tests share: the next screen the app opened.
 */
class ShopScreens {

    /**
     * Only static helpers live here, so there are no instances.
     */
    private ShopScreens() {
    }

    /** The screen the app opened last, started; it is of the expected kind. */
    static Activity next(AppDriver driver, Class<? extends Activity> expected) {
        // Null means the app started no screen. The class must match exactly, so a subclass fails.
        Activity activity = driver.followNext();
        assertNotNull("expected " + expected.getSimpleName(), activity);
        assertEquals(expected, activity.getClass());
        return activity;
    }
}
