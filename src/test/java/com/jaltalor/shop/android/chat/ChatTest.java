package com.jaltalor.shop.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 14: chat with customers. A customer's messages (left while the app was closed, and sent while it runs) show
 * in News with their unread count and in the chat; the merchant's text and picture answers are acknowledged and
 * reach the customer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private static final Duration MAX_WAIT = Duration.ofSeconds(30);

    private final AppDriver driver = new AppDriver();

    @Test
    public void aCustomersMessagesShowInNewsAndTheChatAndTheAnswersReachTheCustomer() throws Exception {
        ShopServer server = ShopServer.shared();
        Store store = server.store();
        Store.Account shop = store.account(Store.READY_PHONE);
        Store.Customer customer = store.customers.get(2);
        // Sent while the app was closed: it comes as the offline backlog.
        store.sendAsCustomer(customer, shop, "老板，今天营业吗？");

        Activity main = start();
        // The conversations are below the header: scrolled to, as a person would.
        ListView list = main.findViewById(R.id.news_listview);
        assertTrue(waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount()));
        list.setSelection(list.getHeaderViewsCount());
        assertTrue(waitForText(main, "老板，今天营业吗？"));
        assertTrue(AppDriver.texts(main).contains(customer.nickName));
        assertTrue(waitFor(() -> server.imLink().isOnline(shop.imId)));

        // Sent while the app runs: it arrives over the IM link at once.
        store.sendAsCustomer(customer, shop, "有停车位吗？");
        assertTrue(waitForText(main, "有停车位吗？"));
        assertTrue(AppDriver.texts(main).contains("2"));

        Activity chat = openChat(list);
        assertTrue(waitForText(chat, "有停车位吗？"));
        assertTrue(AppDriver.texts(chat).contains("老板，今天营业吗？"));

        ((EditText) chat.findViewById(R.id.dialogue_message)).setText("营业的，欢迎光临");
        chat.findViewById(R.id.dialogue_send).performClick();
        assertTrue(waitFor(() -> store.chatMessagesTo(customer.imId).size() == 1));
        assertEquals("营业的，欢迎光临", store.chatMessagesTo(customer.imId).get(0).content().getJSONObject("data").getString("message"));

        // A picture from the gallery: uploaded to the chat host, then sent.
        chat.findViewById(R.id.dialogue_features).performClick();
        driver.settle(Duration.ofSeconds(1));
        GridView features = chat.findViewById(R.id.features_gridView);
        features.performItemClick(features.getChildAt(0), 0, 0);
        driver.answerPermissions(chat);
        assertNotNull(driver.answerWithPicture(chat, Color.BLUE));
        assertTrue(waitFor(() -> store.chatMessagesTo(customer.imId).size() == 2));
        JSONObject picture = store.chatMessagesTo(customer.imId).get(1).content();
        assertEquals("image", picture.getString("type"));
        assertNotNull(store.files.get(picture.getJSONObject("data").getString("imageId")));
    }

    /**
     * Taps the first conversation. The first chat asks for the storage it keeps pictures and voice in, and closes; the
     * storage granted, the conversation is tapped again.
     */
    private Activity openChat(ListView list) {
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Activity chat = driver.waitForNext(MAX_WAIT);
        if (driver.answerPermissions(chat)) {
            driver.destroyFinished();
            list.performItemClick(null, list.getHeaderViewsCount(), 0);
            chat = driver.waitForNext(MAX_WAIT);
        }
        return chat;
    }

    /** From the launcher to the main screen, logged in with the ready account. */
    private Activity start() {
        Activity login = driver.startPastSplash();
        driver.login(login, Store.READY_PHONE, Store.READY_PASSWORD);
        return driver.waitForNext(MAX_WAIT);
    }

    /** Lets the app run until the screen shows the text, at most MAX_WAIT; whether it showed. */
    private boolean waitForText(Activity activity, String text) throws InterruptedException {
        return waitFor(() -> AppDriver.texts(activity).contains(text));
    }

    /** Lets the app (and real time) run until the condition holds, at most MAX_WAIT of the app's clock; whether it held. */
    private boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long waited = 0; waited <= MAX_WAIT.toMillis(); waited += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            driver.settle(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return false;
    }
}
