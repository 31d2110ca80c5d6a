/*
 * Drives the shop app's local-event screens under Robolectric through an AppDriver and checks what
 * reaches the shared ShopServer store. The first test fills in the new-event form, publishes it,
 * then starts the app again with a second driver to find the event pending and edit it. The second
 * test submits an empty form and expects a refusal. The third opens a seeded running event and
 * goes through its sign-ups, detail, navigation, sharing, take-down and deletion. Each screen step
 * pairs a tap with driver.followNext, which returns the screen that tap opened, and driver.settle,
 * which lets time pass before views or the store are read.
 */
package com.jaltalor.shop.android.event;

import static com.jaltalor.shop.android.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.ActivityChooseLocationActivity;
import com.jaltalor.shop.android.activity.ActivityDetailActivity;
import com.jaltalor.shop.android.activity.ActivityOwnDetailActivity;
import com.jaltalor.shop.android.activity.ActivityPreviewActivity;
import com.jaltalor.shop.android.activity.WebViewActivity;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A local event created with a place, a poster and content images, published, edited, taken down
 * and deleted; the running events' sign-ups, detail, navigation and sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own driver, while
     * the store comes from the one shared server.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void anEventIsCreatedWithPlacePosterAndImagesThenEdited() throws Exception {
        Store store = ShopServer.shared().store();
        Store.Account shop = store.account(Store.READY_PHONE);
        Activity market = openMarket();
        market.findViewById(R.id.actionbar_right).performClick();
        // The actionbar's right button on the event list opens the new-event form.
        Activity add = driver.followNext();

        ((EditText) add.findViewById(R.id.activity_name)).setText("夜跑咖啡局");
        // The start a year ahead, the latest the picker offers: a day of the next calendar year.
        add.findViewById(R.id.activity_startTime).performClick();
        // The short wait lets the date picker dialog show before pickDate acts on it; the year
        // assertion further down checks the date it picks.
        driver.settle(Duration.ofMillis(200));
        driver.pickDate(0, 1);
        // The end time takes whatever time the picker offers first.
        pick(add, R.id.activity_endTime);
        ((EditText) add.findViewById(R.id.activity_address)).setText("人民路88号二楼");
        // The point the map reports is kept because the stored latitude and longitude must match
        // it to within 1e-9.
        LatLng chosen = choosePlace(add);
        ((EditText) add.findViewById(R.id.activity_number)).setText("20");
        // Paid sign-up with a price of 25.5 and the company radio; the store checks below expect
        // signType 3, price 25.5 and listDetailFlag 1 from these choices.
        add.findViewById(R.id.radio_pay).performClick();
        ((EditText) add.findViewById(R.id.pay_count)).setText("25.5");
        add.findViewById(R.id.radio_company).performClick();
        ((EditText) add.findViewById(R.id.activity_info)).setText("跑完五公里一起喝咖啡。\n自带跑鞋。");

        // The poster: a gallery picture, cropped; the content images: two pictures of the device's gallery.
        chooseFromGallery(add, R.id.activity_uploadLayout);
        // The poster flow waits for two answers in turn, the picked picture and then its crop, so
        // both calls are needed and their order matters.
        driver.answerWithPicture(add, 0xFF3366CC);
        driver.answerWithPicture(add, 0xFF3366CC);
        // Two gallery pictures in different colours, so the picker grid must show exactly two
        // cells.
        driver.putPictureInGallery(0xFF20A060);
        driver.putPictureInGallery(0xFF20B060);
        chooseFromGallery(add, R.id.activity_content_uploadLayout);
        Activity picker = driver.followNext();
        // The wait lets the picker load its grid before the child count is read.
        driver.settle(Duration.ofSeconds(1));
        GridView grid = picker.findViewById(R.id.picker_gridView);
        assertEquals(2, grid.getChildCount());
        // Selects both cells, with a short wait after each tap.
        for (int i = 0; i < 2; i++) {
            grid.getChildAt(i).findViewById(R.id.id_item_image).performClick();
            driver.settle(Duration.ofMillis(100));
        }
        picker.findViewById(R.id.actionbar_right).performClick();
        // The picker's result is handed back to the form by hand, and the long wait lets the form
        // take in the two images before submitting.
        driver.returnResult(add, picker);
        driver.settle(Duration.ofSeconds(3));

        // The count is taken relative to what the shared store already holds, because other events
        // are seeded there.
        int before = store.events.size();
        add.findViewById(R.id.activity_submit).performClick();
        driver.settle(Duration.ofSeconds(2));
        assertEquals(before + 1, store.events.size());
        // Index 0 is read, so the check relies on the store putting the newest event first.
        Store.Event event = store.events.get(0);
        assertEquals("夜跑咖啡局", event.name);
        // State 2 is the value the store holds right after publishing; the pending list later
        // shows this event as 审核中.
        assertEquals(2, event.state);
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(event.startTime);
        // The picker chose a day in the next calendar year, so the start's year must be greater
        // than the current year.
        assertTrue(start.get(Calendar.YEAR) > Calendar.getInstance().get(Calendar.YEAR));
        assertEquals("人民路88号二楼", event.placeName);
        assertEquals(chosen.latitude, event.lat, 1e-9);
        assertEquals(chosen.longitude, event.lng, 1e-9);
        // 021 is the city code of the location fix that choosePlace feeds to the map screen.
        assertEquals("021", event.cityCode);
        assertEquals(20, event.count);
        assertEquals(3, event.signType);
        assertEquals(25.5, event.price, 1e-9);
        assertEquals(1, event.listDetailFlag);
        // The cover must name a file the server received.
        assertTrue(store.files.containsKey(event.cover));
        assertEquals(2, event.contentImages.size());
        assertTrue(add.isFinishing());

        // Publishing opens the event's own page; it is under review until the platform passes it.
        Activity own = driver.followNext();
        assertTrue(own instanceof ActivityOwnDetailActivity);
        driver.settle(Duration.ofSeconds(2));
        assertTrue(AppDriver.texts(own).contains("夜跑咖啡局"));
        assertTrue(AppDriver.texts(own).contains("活动人数：20"));

        // After a fresh start it shows in the pending tab; its preview leads to the editor.
        AppDriver again = new AppDriver();
        Activity pending = openMarket(again, again.startPastSplash());
        assertTrue(AppDriver.texts(pending).contains("夜跑咖啡局"));
        assertTrue(AppDriver.texts(pending).contains("审核中"));
        Activity preview = preview(again, pending, "夜跑咖啡局");
        assertTrue(AppDriver.texts(preview).contains("25.5元"));
        assertEquals("跑完五公里一起喝咖啡。\n自带跑鞋。", ((TextView) preview.findViewById(R.id.activity_info)).getText().toString());
        preview.findViewById(R.id.activity_edit).performClick();
        Activity edit = again.followNext();
        assertEquals("夜跑咖啡局", ((EditText) edit.findViewById(R.id.activity_name)).getText().toString());
        assertEquals("跑完五公里一起喝咖啡。\n自带跑鞋。", ((EditText) edit.findViewById(R.id.activity_info)).getText().toString());
        ((EditText) edit.findViewById(R.id.activity_name)).setText("夜跑咖啡局（周五）");
        edit.findViewById(R.id.activity_submit2).performClick();
        again.settle(Duration.ofSeconds(2));
        // The edit changes the same Event object that was read before, so the old reference shows
        // the new name.
        assertEquals("夜跑咖啡局（周五）", event.name);
        assertEquals("跑完五公里一起喝咖啡。\n自带跑鞋。", event.contentEdit);
        assertEquals(2, event.contentImages.size());
        // The count stays at before + 1, so editing did not create a second event.
        assertEquals(before + 1, store.events.size());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void publishingWithoutANameIsRefused() throws Exception {
        Store store = ShopServer.shared().store();
        Activity market = openMarket();
        market.findViewById(R.id.actionbar_right).performClick();
        Activity add = driver.followNext();
        int before = store.events.size();
        add.findViewById(R.id.activity_submit).performClick();
        // The refusal is only a message: no event reaches the store and the form stays open.
        assertTrue(driver.waitForText(add, "活动名称不能为空", Duration.ofSeconds(2)));
        assertEquals(before, store.events.size());
        assertFalse(add.isFinishing());
    }

    @Test
    public void aRunningEventsSignUpsDetailShareTakeDownAndDelete() throws Exception {
        Store store = ShopServer.shared().store();
        Store.Account shop = store.account(Store.READY_PHONE);
        // Keeps the last event with that name; the seeded store must hold one, or event stays null
        // and rowOf fails.
        Store.Event event = null;
        for (Store.Event each : store.events) {
            if (each.name.equals("周末咖啡品鉴会")) {
                event = each;
            }
        }
        Activity market = openMarket();
        ((TabLayout) market.findViewById(R.id.activity_tabLayout)).getTabAt(1).select();
        driver.settle(Duration.ofSeconds(3));
        ListView list = AppDriver.visibleList(market);
        int row = AppDriver.rowOf(list, event.name);
        list.performItemClick(list.getChildAt(row), row, row);
        Activity own = driver.followNext();
        driver.settle(Duration.ofSeconds(3));

        // Statistics and the sign-ups, a page at a time.
        int signedIn = (int) store.signUps(event).stream().filter(signUp -> signUp.signIn == 1).count();
        assertEquals(String.valueOf(store.signUps(event).size()), ((TextView) own.findViewById(R.id.detail_count)).getText().toString());
        assertEquals(String.valueOf(signedIn), ((TextView) own.findViewById(R.id.detail_singed)).getText().toString());
        ListView signUps = own.findViewById(R.id.detail_listView);
        // The first page holds 10 sign-ups.
        assertEquals(10, rows(signUps));
        // Ten scrolls of one list height each reach the list's end and load the later pages, so
        // the final row count equals every sign-up in the store.
        for (int i = 0; i < 10; i++) {
            signUps.scrollListBy(signUps.getHeight());
            driver.settle(Duration.ofMillis(200));
        }
        driver.settle(Duration.ofSeconds(2));
        assertEquals(store.signUps(event).size(), rows(signUps));

        // A participant's row offers a call: it goes to the dialer with the number.
        signUps.performItemClick(signUps.getChildAt(0), 0, 0);
        Dialog copy = AppDriver.latestDialog();
        // The dialog's update_psw button starts the dial intent; the seeded participant numbers
        // begin with 1350000.
        copy.findViewById(R.id.update_psw).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().startsWith("tel:1350000"));

        // The detail: map, the navigate intent, and a link in the content opening a web page.
        own.findViewById(R.id.actionbar_right).performClick();
        Activity detail = driver.followNext();
        assertTrue(detail instanceof ActivityDetailActivity);
        driver.settle(Duration.ofSeconds(2));
        assertTrue(AppDriver.texts(detail).contains(event.placeName));
        detail.findViewById(R.id.activity_navigation).performClick();
        Intent navigate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The navigation intent's URI carries the event's latitude as "lat=" followed by the
        // value.
        assertTrue(navigate.getData().toString().contains("lat=" + event.lat));
        WebView content = detail.findViewById(R.id.activity_info);
        assertTrue(shadowOf(content).getLastLoadedUrl().endsWith("qr/bdActContent.action?actId=" + event.id));
        String link = ShopServer.shared().baseUrl() + "qr/bdActShare.action?actId=" + event.id;
        // The page's WebViewClient takes over the share link instead of loading it in place, and
        // the app then opens a WebViewActivity.
        assertTrue(shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, link));
        Activity web = driver.followNext();
        assertTrue(web instanceof WebViewActivity);
        // That screen's web view is the first child of webview_layout, and it loads the same link.
        assertEquals(link, shadowOf((WebView) ((ViewGroup) web.findViewById(R.id.webview_layout)).getChildAt(0)).getLastLoadedUrl());

        // Sharing: the link to the clipboard, and the mini-program code saved to the device's storage.
        detail.findViewById(R.id.actionbar_right_two).performClick();
        driver.answerPermissions(detail);
        driver.settle(Duration.ofMillis(300));
        detail.findViewById(R.id.actionbar_right_two).performClick();
        driver.settle(Duration.ofSeconds(2));
        Dialog share = AppDriver.latestDialog();
        share.findViewById(R.id.addresslay).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link adds the shop's id, urlType=5 and accessWay=200 to the event's share
        // address.
        assertEquals(ShopServer.shared().baseUrl() + "qr/bdActShare.action?actId=" + event.id + "&shopId=" + shop.shopId + "&urlType=5&accessWay=200",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        share.findViewById(R.id.qrcodelay).performClick();
        Dialog code = AppDriver.latestDialog();
        code.findViewById(R.id.savebtn).performClick();
        driver.settle(Duration.ofSeconds(3));
        File saved = AppDriver.lastSavedPicture();
        // The saved code decodes to "5,<shopId>,<eventId>,0".
        assertEquals("5," + shop.shopId + "," + event.id + ",0", AppDriver.readQrCode(saved));

        // Taken down from the preview (state 6), then deleted.
        detail.findViewById(R.id.actionbar_right).performClick();
        Activity preview = driver.followNext();
        assertTrue(preview instanceof ActivityPreviewActivity);
        // For a running event the preview's edit button reads 下架 instead of 编辑.
        assertEquals("下架", ((TextView) preview.findViewById(R.id.activity_edit)).getText().toString());
        preview.findViewById(R.id.activity_edit).performClick();
        driver.settle(Duration.ofSeconds(2));
        // Tapping it sets the event to state 6 and closes the preview.
        assertEquals(6, event.state);
        assertTrue(preview.isFinishing());
        driver.settle(Duration.ofSeconds(2));
        detail.findViewById(R.id.actionbar_right).performClick();
        Activity downed = driver.followNext();
        // Opening the preview again shows 已下架 on its submit button, with a delete button beside
        // it.
        assertEquals("已下架", ((TextView) downed.findViewById(R.id.activity_submit)).getText().toString());
        downed.findViewById(R.id.activity_del).performClick();
        driver.settle(Duration.ofSeconds(2));
        // Deleting removes the event from the store and closes both the preview and the detail
        // behind it.
        assertFalse(store.events.contains(event));
        assertTrue(downed.isFinishing());
        assertTrue(detail.isFinishing());
    }

    /** From the launcher: Market tab → 本地活动 (the shop has events, so their list opens). */
    private Activity openMarket() {
        // Logs in with the store's ready account before opening the market entry.
        return openMarket(driver, driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD));
    }

    /**
     * Takes the driver as a parameter so the same path works for the second driver that starts the
     * app again.
     */
    private static Activity openMarket(AppDriver driver, Activity main) {
        return driver.openFromMarketTab(main, R.id.market_activity);
    }

    /** The pending tab's row of that name → own detail → 查看 (detail) → 编辑 (preview). */
    private static Activity preview(AppDriver driver, Activity market, String name) {
        // Finds the row by the event's name, not its position, so other pending events in the list
        // do not matter.
        ListView list = AppDriver.visibleList(market);
        int row = AppDriver.rowOf(list, name);
        list.performItemClick(list.getChildAt(row), row, row);
        Activity own = driver.followNext();
        driver.settle(Duration.ofSeconds(2));
        // Each page's actionbar right button leads one step on, with a wait so each screen can
        // load before its button is tapped.
        own.findViewById(R.id.actionbar_right).performClick();
        Activity detail = driver.followNext();
        driver.settle(Duration.ofSeconds(2));
        detail.findViewById(R.id.actionbar_right).performClick();
        Activity preview = driver.followNext();
        driver.settle(Duration.ofSeconds(1));
        return preview;
    }

    /** Opens the time picker of the field and confirms the time it offers. */
    private void pick(Activity activity, int field) {
        activity.findViewById(field).performClick();
        // The waits let the dialog open before 确定 is tapped and close afterwards.
        driver.settle(Duration.ofMillis(200));
        AppDriver.tapText(AppDriver.latestDialog().getWindow().getDecorView(), "确定");
        driver.settle(Duration.ofMillis(200));
    }

    /**
     * The map picker: the device's location fix (its city) comes in, the merchant drags the map to a point and
     * confirms; returns the point the picker read.
     */
    private LatLng choosePlace(Activity add) throws Exception {
        add.findViewById(R.id.activity_location).performClick();
        Activity choose = driver.followNext();
        driver.answerPermissions(choose);
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setCityCode("021");
        fix.setCity("上海市");
        Class<?> listener = Class.forName(ActivityChooseLocationActivity.class.getName() + "$LocationChanged");
        java.lang.reflect.Constructor<?> constructor = listener.getDeclaredConstructor(ActivityChooseLocationActivity.class);
        // The listener's constructor is not public, so it must be made accessible before it can be
        // called.
        constructor.setAccessible(true);
        ((AMapLocationListener) constructor.newInstance(choose)).onLocationChanged(fix);
        MapView map = choose.findViewById(R.id.choose_mapview);
        map.getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.2329, 121.4755)));
        driver.settle(Duration.ofMillis(500));
        // The returned target is read from the map itself after the wait, not from the LatLng
        // passed in.
        LatLng read = map.getMap().getCameraPosition().target;
        choose.findViewById(R.id.choose_submit).performClick();
        assertTrue(choose.isFinishing());
        driver.returnResult(add, choose);
        // The form shows the point as "latitude,longitude", formatted with the default locale.
        assertEquals(String.format(java.util.Locale.getDefault(), "%1$s,%2$s", read.latitude, read.longitude),
                ((TextView) add.findViewById(R.id.activity_location)).getText().toString());
        return read;
    }

    /** Taps the upload cell of the layout and chooses 本地相册 (the storage permission granted). */
    private void chooseFromGallery(Activity add, int uploadLayout) {
        View cell = add.findViewById(uploadLayout).findViewById(R.id.upload_chooseLayout);
        // The id found is a child of the clickable cell, so the walk goes up through the parents
        // until it reaches the UploadFileView; such an ancestor must exist.
        while (!(cell instanceof com.jaltalor.shop.android.widget.upload.UploadFileView)) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        driver.answerPermissions(add);
        driver.settle(Duration.ofMillis(300));
        ((android.support.v7.app.AlertDialog) AppDriver.latestDialog()).getListView().performItemClick(null, 1, 1);
        driver.settle(Duration.ofMillis(300));
    }
}
