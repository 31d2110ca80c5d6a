package com.jaltalor.shop.android.parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.WelcomeActivity;
import com.jaltalor.shop.android.wxapi.WXEntryActivity;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * WXEntryActivity: WeChat starts it with its answer after the app shared to it, and it ends without starting anything;
 * or with a request for a message of the app, and it starts the app.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntryTest {

    @Test
    public void weChatsAnswerToAShareEndsTheEntryScreen() throws Exception {
        // Called only to have the shared server up before logging in.
        ShopServer.shared();
        AppDriver driver = new AppDriver();
        Activity main = driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD);
        // The trial reminder's action shares to WeChat.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();

        // WeChat's answer: a "send message to WeChat" response (command 2) without error.
        Intent answer = new Intent().setClassName(main.getPackageName(), WXEntryActivity.class.getName());
        answer.putExtra("_wxapi_command_type", 2);
        answer.putExtra("_wxapi_baseresp_errcode", 0);
        answer.putExtra("_wxapi_baseresp_transaction", "share" + System.currentTimeMillis());
        // Marks the intent as coming from WeChat's package.
        answer.putExtra("_mmessage_appPackage", "com.tencent.mm");
        Activity entry = driver.start(answer);

        // The entry finishes and starts nothing, and the main screen stays as it was.
        assertTrue(entry.isFinishing());
        assertNull(driver.nextIntent());
        assertFalse(main.isFinishing());
    }

    @Test
    public void weChatsRequestForAMessageStartsTheApp() throws Exception {
        AppDriver driver = new AppDriver();
        Intent request = new Intent().setClassName(RuntimeEnvironment.getApplication(), WXEntryActivity.class.getName());
        // Command 3 asks the app to show a message; the next extra names the object type that
        // message carries.
        request.putExtra("_wxapi_command_type", 3);
        request.putExtra("_wxobject_identifier_", "com.tencent.mm.opensdk.modelmsg.WXAppExtendObject");
        Activity entry = driver.start(request);

        assertTrue(entry.isFinishing());
        // The entry finishes and hands over to the app's welcome screen.
        assertEquals(WelcomeActivity.class.getName(), driver.nextIntent().getComponent().getClassName());
    }
}
