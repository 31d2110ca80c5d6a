package com.jaltalor.shop.android.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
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
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 21 and 22: a local event created with a place, a poster and content images, published, edited, taken down
 * and deleted; the running events' sign-ups, detail, navigation and sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void anEventIsCreatedWithPlacePosterAndImagesThenEdited() throws Exception {
        Store store = ShopServer.shared().store();
        Store.Account shop = store.account(Store.READY_PHONE);
        Activity market = openMarket();
        market.findViewById(R.id.actionbar_right).performClick();
        Activity add = driver.followNext();

        ((EditText) add.findViewById(R.id.activity_name)).setText("夜跑咖啡局");
        pick(add, R.id.activity_startTime);
        pick(add, R.id.activity_endTime);
        ((EditText) add.findViewById(R.id.activity_address)).setText("人民路88号二楼");
        LatLng chosen = choosePlace(add);
        ((EditText) add.findViewById(R.id.activity_number)).setText("20");
        add.findViewById(R.id.radio_pay).performClick();
        ((EditText) add.findViewById(R.id.pay_count)).setText("25.5");
        add.findViewById(R.id.radio_company).performClick();
        ((EditText) add.findViewById(R.id.activity_info)).setText("跑完五公里一起喝咖啡。\n自带跑鞋。");

        // The poster: a gallery picture, cropped; the content images: two pictures of the device's gallery.
        chooseFromGallery(add, R.id.activity_uploadLayout);
        driver.answerWithPicture(add, 0xFF3366CC);
        driver.answerWithPicture(add, 0xFF3366CC);
        putImagesInGallery(2);
        chooseFromGallery(add, R.id.activity_content_uploadLayout);
        Activity picker = driver.followNext();
        driver.settle(Duration.ofSeconds(1));
        GridView grid = picker.findViewById(R.id.picker_gridView);
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            grid.getChildAt(i).findViewById(R.id.id_item_image).performClick();
            driver.settle(Duration.ofMillis(100));
        }
        picker.findViewById(R.id.actionbar_right).performClick();
        driver.returnResult(add, picker);
        driver.settle(Duration.ofSeconds(3));

        int before = store.events.size();
        add.findViewById(R.id.activity_submit).performClick();
        driver.settle(Duration.ofSeconds(2));
        assertEquals(before + 1, store.events.size());
        Store.Event event = store.events.get(0);
        assertEquals("夜跑咖啡局", event.name);
        assertEquals(2, event.state);
        assertEquals("人民路88号二楼", event.placeName);
        assertEquals(chosen.latitude, event.lat, 1e-9);
        assertEquals(chosen.longitude, event.lng, 1e-9);
        assertEquals("021", event.cityCode);
        assertEquals(20, event.count);
        assertEquals(3, event.signType);
        assertEquals(25.5, event.price, 1e-9);
        assertEquals(1, event.listDetailFlag);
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
        ((EditText) edit.findViewById(R.id.activity_name)).setText("夜跑咖啡局（周五）");
        edit.findViewById(R.id.activity_submit2).performClick();
        again.settle(Duration.ofSeconds(2));
        assertEquals("夜跑咖啡局（周五）", event.name);
        assertEquals(2, event.contentImages.size());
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
        assertTrue(driver.waitForText(add, "活动名称不能为空", Duration.ofSeconds(2)));
        assertEquals(before, store.events.size());
        assertFalse(add.isFinishing());
    }

    @Test
    public void aRunningEventsSignUpsDetailShareTakeDownAndDelete() throws Exception {
        Store store = ShopServer.shared().store();
        Store.Account shop = store.account(Store.READY_PHONE);
        Store.Event event = null;
        for (Store.Event each : store.events) {
            if (each.name.equals("周末咖啡品鉴会")) {
                event = each;
            }
        }
        Activity market = openMarket();
        ((TabLayout) market.findViewById(R.id.activity_tabLayout)).getTabAt(1).select();
        driver.settle(Duration.ofSeconds(3));
        ListView list = visibleList(market);
        int row = rowOf(list, event.name);
        list.performItemClick(list.getChildAt(row), row, row);
        Activity own = driver.followNext();
        driver.settle(Duration.ofSeconds(3));

        // Statistics and the sign-ups, a page at a time.
        int signedIn = (int) store.signUps(event).stream().filter(signUp -> signUp.signIn == 1).count();
        assertEquals(String.valueOf(store.signUps(event).size()), ((TextView) own.findViewById(R.id.detail_count)).getText().toString());
        assertEquals(String.valueOf(signedIn), ((TextView) own.findViewById(R.id.detail_singed)).getText().toString());
        ListView signUps = own.findViewById(R.id.detail_listView);
        assertEquals(10, rows(signUps));
        for (int i = 0; i < 10; i++) {
            signUps.scrollListBy(signUps.getHeight());
            driver.settle(Duration.ofMillis(200));
        }
        driver.settle(Duration.ofSeconds(2));
        assertEquals(store.signUps(event).size(), rows(signUps));

        // A participant's row offers a call: it goes to the dialer with the number.
        signUps.performItemClick(signUps.getChildAt(0), 0, 0);
        Dialog copy = latestDialog();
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
        assertTrue(navigate.getData().toString().contains("lat=" + event.lat));
        WebView content = detail.findViewById(R.id.activity_info);
        assertTrue(shadowOf(content).getLastLoadedUrl().endsWith("qr/bdActContent.action?actId=" + event.id));
        String link = ShopServer.shared().baseUrl() + "qr/bdActShare.action?actId=" + event.id;
        assertTrue(shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, link));
        Activity web = driver.followNext();
        assertTrue(web instanceof WebViewActivity);
        assertEquals(link, shadowOf((WebView) ((ViewGroup) web.findViewById(R.id.webview_layout)).getChildAt(0)).getLastLoadedUrl());

        // Sharing: the link to the clipboard, and the mini-program code saved to the device's storage.
        detail.findViewById(R.id.actionbar_right_two).performClick();
        driver.answerPermissions(detail);
        driver.settle(Duration.ofMillis(300));
        detail.findViewById(R.id.actionbar_right_two).performClick();
        driver.settle(Duration.ofSeconds(2));
        Dialog share = latestDialog();
        share.findViewById(R.id.addresslay).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ShopServer.shared().baseUrl() + "qr/bdActShare.action?actId=" + event.id + "&shopId=" + shop.shopId + "&urlType=5&accessWay=200",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        share.findViewById(R.id.qrcodelay).performClick();
        Dialog code = latestDialog();
        code.findViewById(R.id.savebtn).performClick();
        driver.settle(Duration.ofSeconds(3));
        File saved = newest(new File(Environment.getExternalStorageDirectory(), "bdz"));
        assertEquals("5," + shop.shopId + "," + event.id + ",0", readQrCode(saved));

        // Taken down from the preview (state 6), then deleted.
        detail.findViewById(R.id.actionbar_right).performClick();
        Activity preview = driver.followNext();
        assertTrue(preview instanceof ActivityPreviewActivity);
        assertEquals("下架", ((TextView) preview.findViewById(R.id.activity_edit)).getText().toString());
        preview.findViewById(R.id.activity_edit).performClick();
        driver.settle(Duration.ofSeconds(2));
        assertEquals(6, event.state);
        assertTrue(preview.isFinishing());
        driver.settle(Duration.ofSeconds(2));
        detail.findViewById(R.id.actionbar_right).performClick();
        Activity downed = driver.followNext();
        assertEquals("已下架", ((TextView) downed.findViewById(R.id.activity_submit)).getText().toString());
        downed.findViewById(R.id.activity_del).performClick();
        driver.settle(Duration.ofSeconds(2));
        assertFalse(store.events.contains(event));
        assertTrue(downed.isFinishing());
        assertTrue(detail.isFinishing());
    }

    private Activity openMarket() {
        return openMarket(driver);
    }

    /** From the launcher: Market tab → 本地活动 (the shop has events, so their list opens). */
    private static Activity openMarket(AppDriver driver) {
        return openMarket(driver, driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD));
    }

    private static Activity openMarket(AppDriver driver, Activity main) {
        driver.selectTab(main, 3);
        View welcome = main.findViewById(R.id.activity_openmarket);
        if (welcome.isShown()) {
            welcome.performClick();
            driver.settle(Duration.ofMillis(300));
        }
        main.findViewById(R.id.market_activity).performClick();
        driver.settle(Duration.ofSeconds(2));
        Activity market = driver.followNext();
        driver.settle(Duration.ofSeconds(3));
        return market;
    }

    /** The pending tab's row of that name → own detail → 查看 (detail) → 编辑 (preview). */
    private static Activity preview(AppDriver driver, Activity market, String name) {
        ListView list = visibleList(market);
        int row = rowOf(list, name);
        list.performItemClick(list.getChildAt(row), row, row);
        Activity own = driver.followNext();
        driver.settle(Duration.ofSeconds(2));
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
        driver.settle(Duration.ofMillis(200));
        tapText(latestDialog().getWindow().getDecorView(), "确定");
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
        constructor.setAccessible(true);
        ((AMapLocationListener) constructor.newInstance(choose)).onLocationChanged(fix);
        MapView map = choose.findViewById(R.id.choose_mapview);
        map.getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.2329, 121.4755)));
        driver.settle(Duration.ofMillis(500));
        LatLng read = map.getMap().getCameraPosition().target;
        choose.findViewById(R.id.choose_submit).performClick();
        assertTrue(choose.isFinishing());
        driver.returnResult(add, choose);
        assertEquals(String.format(java.util.Locale.getDefault(), "%1$s,%2$s", read.latitude, read.longitude),
                ((TextView) add.findViewById(R.id.activity_location)).getText().toString());
        return read;
    }

    /** Taps the upload cell of the layout and chooses 本地相册 (the storage permission granted). */
    private void chooseFromGallery(Activity add, int uploadLayout) {
        View cell = ((ViewGroup) add.findViewById(uploadLayout)).findViewById(R.id.upload_chooseLayout);
        while (!(cell instanceof com.jaltalor.shop.android.widget.upload.UploadFileView)) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        driver.answerPermissions(add);
        driver.settle(Duration.ofMillis(300));
        ((android.support.v7.app.AlertDialog) latestDialog()).getListView().performItemClick(null, 1, 1);
        driver.settle(Duration.ofMillis(300));
    }

    /** Pictures in the device's camera folder, known to its media store as the system's scanner would make them. */
    private static void putImagesInGallery(int count) throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        folder.mkdirs();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF20A060 + i * 0x1000);
            File picture = new File(folder, "IMG_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, picture.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.SIZE, picture.length());
            values.put(MediaStore.Images.Media.BUCKET_ID, folder.getAbsolutePath().hashCode());
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder.getName());
            values.put(MediaStore.Images.Media.DATE_MODIFIED, picture.lastModified() / 1000 + i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /** The device's media store of images, as its SQL queries see it (one table of image rows). */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, _size INTEGER,"
                    + " bucket_id TEXT, bucket_display_name TEXT, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("images");
            return builder.query(db, projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("images", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("images", values, selection, args);
        }
    }

    /** The dialog shown last. */
    private static Dialog latestDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        return shown.get(shown.size() - 1);
    }

    private static void tapText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tapText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** The list of the market's tab that shows. */
    private static ListView visibleList(Activity market) {
        for (ListView list : lists(market.getWindow().getDecorView())) {
            if (list.isShown() && list.getGlobalVisibleRect(new android.graphics.Rect())) {
                return list;
            }
        }
        throw new AssertionError("no list shows");
    }

    private static List<ListView> lists(View view) {
        List<ListView> found = new java.util.ArrayList<>();
        if (view instanceof ListView) {
            found.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(lists(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static File newest(File folder) {
        File newest = null;
        for (File file : folder.listFiles()) {
            if (newest == null || file.lastModified() >= newest.lastModified()) {
                newest = file;
            }
        }
        assertNotNull(newest);
        return newest;
    }

    /** The text of the QR code in a saved picture, read with zxing. */
    private static String readQrCode(File picture) throws Exception {
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(picture);
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        com.google.zxing.BinaryBitmap bitmap = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
        return new com.google.zxing.qrcode.QRCodeReader().decode(bitmap).getText();
    }
}
