package com.jaltalor.shop.android.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.jaltalor.shop.android.AppDriver;

import org.robolectric.shadows.ShadowDialog;

/**
 * Steps the shop screens' tests share: the next screen the app opened, and a photo taken for a screen.
 */
class ShopScreens {

    private ShopScreens() {
    }

    /** The screen the app opened last, started; it is of the expected kind. */
    static Activity next(AppDriver driver, Class<? extends Activity> expected) {
        Activity activity = driver.followNext();
        assertNotNull("expected " + expected.getSimpleName(), activity);
        assertEquals(expected, activity.getClass());
        return activity;
    }

    /**
     * In the photo dialog the screen shows: "拍照", the storage and camera permissions granted, and the camera app
     * answering with a picture of the colour (and the crop app too, when the screen asks for a crop).
     */
    static void takePhoto(AppDriver driver, Activity activity, int color, boolean crop) throws Exception {
        driver.answerPermissions(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        driver.answerPermissions(activity);
        assertNotNull("the camera", driver.answerWithPicture(activity, color));
        if (crop) {
            assertNotNull("the crop", driver.answerWithPicture(activity, color));
        }
    }
}
