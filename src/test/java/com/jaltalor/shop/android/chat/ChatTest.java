package com.jaltalor.shop.android.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.jaltalor.dialoguelibrary.bean.DialogueContact;
import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.Keys;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.RedActivityDetailActivity;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Chat with customers. A customer's messages (left while the app was closed, and sent while it runs) show
 * in News with their unread count and in the chat; the merchant's text and picture answers are acknowledged and
 * reach the customer, and the picture, held down in its full-screen view, is saved to the phone. With the IM link
 * down, an answer is marked failed, and can be sent again once the link is back; a red-packet card from the service
 * account, tapped, opens its campaign.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * This is the one bound for every wait: at most 301 checks, 100 ms apart.
     */
    private static final Duration MAX_WAIT = Duration.ofSeconds(30);

    /**
     * JUnit makes a new instance for each test, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void aCustomersMessagesShowInNewsAndTheChatAndTheAnswersReachTheCustomer() throws Exception {
        ShopServer server = ShopServer.shared();
        Store store = server.store();
        Store.Account shop = store.account(Store.READY_PHONE);
        // Each test uses its own customer (2, 3 or 4), so no test's messages or history show up in
        // another's chat with the ready shop.
        Store.Customer customer = store.customers.get(2);
        // Sent while the app was closed: it comes as the offline backlog.
        assertTrue(waitFor(() -> !server.imLink().isOnline(shop.imId)));
        store.sendAsCustomer(customer, shop, "老板，今天营业吗？");

        Activity main = start();
        // The conversations are below the header: scrolled to, as a person would.
        ListView list = main.findViewById(R.id.news_listview);
        assertTrue(waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount()));
        // Scrolling past the header puts the conversations on screen, where texts() can read them.
        list.setSelection(list.getHeaderViewsCount());
        assertTrue(waitForText(main, "老板，今天营业吗？"));
        assertTrue(AppDriver.texts(main).contains(customer.nickName));
        // The app joins the link only after the backlog has loaded, and the next message needs it
        // online.
        assertTrue(waitFor(() -> server.imLink().isOnline(shop.imId)));

        // Sent while the app runs: it arrives over the IM link at once.
        store.sendAsCustomer(customer, shop, "有停车位吗？");
        assertTrue(waitForText(main, "有停车位吗？"));
        // The badge reads 2, the two unread messages.
        assertTrue(AppDriver.texts(main).contains("2"));

        Activity chat = openChat(list);
        assertTrue(waitForText(chat, "有停车位吗？"));
        assertTrue(AppDriver.texts(chat).contains("老板，今天营业吗？"));

        ((EditText) chat.findViewById(R.id.dialogue_message)).setText("营业的，欢迎光临");
        chat.findViewById(R.id.dialogue_send).performClick();
        // The server received exactly one message addressed to the customer.
        assertTrue(waitFor(() -> store.chatMessagesTo(customer.imId).size() == 1));
        // The text is at data.message in the message's JSON.
        assertEquals("营业的，欢迎光临", store.chatMessagesTo(customer.imId).get(0).content().getJSONObject("data").getString("message"));

        // A picture from the gallery: uploaded to the chat host, then sent.
        chat.findViewById(R.id.dialogue_features).performClick();
        driver.settle(Duration.ofSeconds(1));
        GridView features = chat.findViewById(R.id.features_gridView);
        // Feature 0 picks a picture from the gallery.
        features.performItemClick(features.getChildAt(0), 0, 0);
        driver.answerPermissions(chat);
        assertNotNull(driver.answerWithPicture(chat, Color.BLUE));
        assertTrue(waitFor(() -> store.chatMessagesTo(customer.imId).size() == 2));
        JSONObject picture = store.chatMessagesTo(customer.imId).get(1).content();
        assertEquals("image", picture.getString("type"));
        // The message names the uploaded file by its imageId; the file must be in the store.
        Store.StoredFile sent = store.files.get(picture.getJSONObject("data").getString("imageId"));
        assertNotNull(sent);

        // Tapped, the picture shows full screen; held down, it offers to save it to the phone.
        ListView messages = chat.findViewById(R.id.dialogue_listview);
        // The row's picture view appears only once the message is drawn.
        assertTrue(waitFor(() -> messages.findViewById(R.id.dialogue_picturetop) != null));
        messages.findViewById(R.id.dialogue_picturetop).performClick();
        SubsamplingScaleImageView viewer = driver.waitForNext(MAX_WAIT).findViewById(R.id.scaleimage);
        // The screen draws it frame after frame until the picture is decoded and placed; then a finger rests on it.
        Canvas screen = new Canvas(Bitmap.createBitmap(viewer.getWidth(), viewer.getHeight(), Bitmap.Config.ARGB_8888));
        assertTrue(waitFor(() -> {
            viewer.draw(screen);
            return viewer.isReady();
        }));
        // Both events share one down time, so the viewer sees them as a single gesture.
        long down = SystemClock.uptimeMillis();
        viewer.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, viewer.getWidth() / 2f, viewer.getHeight() / 2f, 0));
        // The finger is held longer than the platform's long-press timeout.
        driver.settle(Duration.ofMillis(700));
        viewer.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, viewer.getWidth() / 2f, viewer.getHeight() / 2f, 0));
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(save.getWindow().getDecorView()).contains("保存到手机"));
        save.getListView().performItemClick(null, 0, 0);
        File folder = new File(Keys.DIR.Pic_Save_Dir);
        // Expecting exactly one file holds because no other test in this class saves into this
        // folder, which lasts for the whole class.
        assertTrue(waitFor(() -> folder.listFiles() != null && folder.listFiles().length == 1));
        // The saved file is byte for byte the uploaded picture.
        assertArrayEquals(sent.bytes, Files.readAllBytes(folder.listFiles()[0].toPath()));
    }

    @Test
    public void anAnswerSentWhileTheLinkIsDownIsMarkedFailedAndCanBeSentAgain() throws Exception {
        ShopServer server = ShopServer.shared();
        Store store = server.store();
        Store.Account shop = store.account(Store.READY_PHONE);
        Store.Customer customer = store.customers.get(3);
        Activity main = startWithBacklog(customer, "还有位子吗？");
        ListView list = main.findViewById(R.id.news_listview);
        Activity chat = openChat(list);
        assertTrue(waitForText(chat, "还有位子吗？"));

        // The link goes down: the app is told, and refreshes the user as it does then.
        int refreshes = count(server.requests, "api/businessUserInfoSearch.action");
        server.imLink().stop();
        assertTrue(waitFor(() -> count(server.requests, "api/businessUserInfoSearch.action") > refreshes));

        ((EditText) chat.findViewById(R.id.dialogue_message)).setText("有的，请稍等");
        chat.findViewById(R.id.dialogue_send).performClick();
        ListView messages = chat.findViewById(R.id.dialogue_listview);
        // The send fails visibly, and nothing reaches the server.
        assertTrue(waitFor(() -> failedMark(messages) != null));
        assertTrue(store.chatMessagesTo(customer.imId).isEmpty());

        // The link is back: the app logs in again, and the failed message is sent again from its mark.
        server.imLink().start();
        // The resend must wait until the app is back online.
        assertTrue(waitFor(() -> server.imLink().isOnline(shop.imId)));
        failedMark(messages).performClick();
        driver.settle(Duration.ofMillis(500));
        AlertDialog resend = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(resend.getWindow().getDecorView()).contains("重新发送该消息？"));
        resend.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> store.chatMessagesTo(customer.imId).size() == 1));
        assertEquals("有的，请稍等", store.chatMessagesTo(customer.imId).get(0).content().getJSONObject("data").getString("message"));
        // Once the message is acknowledged, its mark goes away.
        assertTrue(waitFor(() -> failedMark(messages) == null));

        // The service account sends a card of one of the shop's red-packet campaigns: it shows in News and in the
        // account's chat, and its bar opens the campaign's screen.
        Store.RpCampaign campaign = store.campaigns.stream().filter(c -> c.shopId == shop.shopId && !c.map).findFirst().get();
        store.sendAsOfficialAccount(Store.SERVICE_ACCOUNT_IM_ID, shop, "您的红包活动正在进行", 2, String.valueOf(campaign.id));
        chat.onBackPressed();
        // The finished chat is destroyed so the main screen is on top again.
        driver.destroyFinished();
        // The +1 counts the customer's conversation plus the new service-account one.
        assertTrue(waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1));
        list.setSelection(list.getHeaderViewsCount());
        assertTrue(waitForText(main, "您的红包活动正在进行"));
        Activity service = openChat(list);
        // The right conversation opened: the service account's, not the customer's.
        assertEquals(Store.SERVICE_ACCOUNT_IM_ID, ((DialogueContact) service.getIntent().getParcelableExtra("Dialogue_User")).getUserId());
        // The card's bar (the host's fonts measure its Chinese text narrow, so its text is read from the bar itself).
        ListView cards = service.findViewById(R.id.dialogue_listview);
        assertTrue(waitFor(() -> cards.findViewById(R.id.dialogue_activity_layout) != null));
        View bar = cards.findViewById(R.id.dialogue_activity_layout);
        assertTrue(bar.isShown());
        assertEquals("进入红包活动", ((TextView) bar.findViewById(R.id.dialogue_activity_text)).getText().toString());
        bar.performClick();
        Activity detail = driver.waitForNext(MAX_WAIT);
        // The -1 default can't be mistaken for a real campaign id.
        assertEquals(campaign.id, ((RedActivityDetailActivity) detail).getIntent().getIntExtra("Id_Params", -1));
        assertTrue(waitForText(detail, campaign.name));
    }

    @Test
    public void aChatScrolledToTheTopLoadsItsOlderMessages() throws Exception {
        Store store = ShopServer.shared().store();
        Store.Customer customer = store.customers.get(4);
        Activity main = startWithBacklog(customer, "能预约吗？");
        ListView list = main.findViewById(R.id.news_listview);
        Activity chat = openChat(list);
        assertTrue(waitForText(chat, "能预约吗？"));
        // Eleven answers: with the question, more than the chat's page of ten.
        for (int i = 1; i <= 11; i++) {
            ((EditText) chat.findViewById(R.id.dialogue_message)).setText("第" + i + "条回复");
            chat.findViewById(R.id.dialogue_send).performClick();
            driver.settle(Duration.ofMillis(100));
        }
        assertTrue(waitFor(() -> store.chatMessagesTo(customer.imId).size() == 11));
        chat.onBackPressed();
        // The chat is destroyed, so reopening it loads the history from scratch.
        driver.destroyFinished();

        // Opened again it shows the newest page; scrolled up to the top it loads the older one, with the question.
        chat = openChat(list);
        assertTrue(waitForText(chat, "第11条回复"));
        ListView messages = chat.findViewById(R.id.dialogue_listview);
        // At most six screens up, stopping as soon as the question shows.
        for (int i = 0; i < 6 && !AppDriver.texts(chat).contains("能预约吗？"); i++) {
            // A negative distance scrolls towards the top.
            messages.scrollListBy(-messages.getHeight());
            driver.settle(Duration.ofSeconds(2));
        }
        assertTrue(AppDriver.texts(chat).contains("能预约吗？"));
    }

    /** The failed-message mark shown in the chat; null when none shows. */
    private static View failedMark(ListView messages) {
        // Only visible rows are checked, and a mark counts only while it is VISIBLE.
        for (int i = 0; i < messages.getChildCount(); i++) {
            View mark = messages.getChildAt(i).findViewById(R.id.dialogue_errorimage);
            if (mark != null && mark.getVisibility() == View.VISIBLE) {
                return mark;
            }
        }
        return null;
    }

    private static int count(List<String> requests, String path) {
        // The list is streamed under its own lock, so no writer holding the same lock can change
        // it midway.
        synchronized (requests) {
            return (int) requests.stream().filter(path::equals).count();
        }
    }

    /**
     * Taps the first conversation. The first chat asks for the storage it keeps pictures and voice in, and closes; the
     * storage granted, the conversation is tapped again.
     */
    private Activity openChat(ListView list) {
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Activity chat = driver.waitForNext(MAX_WAIT);
        // This is true only when the chat asked for permissions and so closed itself.
        if (driver.answerPermissions(chat)) {
            driver.destroyFinished();
            list.performItemClick(null, list.getHeaderViewsCount(), 0);
            chat = driver.waitForNext(MAX_WAIT);
        }
        return chat;
    }

    /**
     * The customer's message left while the app was closed (the last test's app gone from the link first, as its
     * process ended), then the app started: its main screen once the backlog is in News and the app is on the link.
     */
    private Activity startWithBacklog(Store.Customer customer, String message) throws Exception {
        ShopServer server = ShopServer.shared();
        Store.Account shop = server.store().account(Store.READY_PHONE);
        // The wait is until the last test's app has left the link, so the message becomes backlog.
        assertTrue(waitFor(() -> !server.imLink().isOnline(shop.imId)));
        server.store().sendAsCustomer(customer, shop, message);
        Activity main = start();
        ListView list = main.findViewById(R.id.news_listview);
        // The wait needs both the backlog in News and the app on the link before any test step.
        assertTrue(waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() && server.imLink().isOnline(shop.imId)));
        return main;
    }

    /** From the launcher to the main screen, logged in with the ready account. */
    private Activity start() {
        Activity login = driver.startPastSplash();
        driver.login(login, Store.READY_PHONE, Store.READY_PASSWORD);
        // The next screen after login is the main screen.
        return driver.waitForNext(MAX_WAIT);
    }

    /** Lets the app run until the screen shows the text, at most MAX_WAIT; whether it showed. */
    private boolean waitForText(Activity activity, String text) throws InterruptedException {
        return waitFor(() -> AppDriver.texts(activity).contains(text));
    }

    /** Lets the app (and real time) run until the condition holds, at most MAX_WAIT of the app's clock; whether it held. */
    private boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each step runs the app's clock 100 ms and sleeps 100 ms of real time, so the server's
        // and the link's threads keep up.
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
