/*
 * Edits the ready shop's greeting, poster text and album from Settings and checks each change in
 * two places. The first is the shared store's Storefront record right after saving. The second is
 * the edit screens of a second app instance started from the launcher. The seeded greeting and
 * album are read before anything changes. That way the first save, which repeats the seeded
 * greeting, can be shown to be refused, and the album's old ids can be checked to stay ahead of
 * the new one.
 */
package com.jaltalor.shop.android.shop;

import static com.jaltalor.shop.android.shop.ShopScreens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.EditShopImageActivity;
import com.jaltalor.shop.android.activity.EditShopWelcomeActivity;
import com.jaltalor.shop.android.widget.upload.UploadFileLayout;
import com.jaltalor.shop.android.widget.upload.UploadFileView;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ready shop's greeting (an unchanged one is refused), poster text and album are saved from Settings and
 * shown again when the app starts afresh.
 */
@RunWith(RobolectricTestRunner.class)
public class StorefrontTest {

    @Test
    public void greetingPosterAndAlbumAreSavedAndShownAgainAfterAFreshStart() throws Exception {
        Store store = ShopServer.shared().store();
        Store.Storefront storefront = store.storefronts.get(store.account(Store.READY_PHONE).shopId);
        String seededWelcome = storefront.welcome;
        // albumImgs holds the picture ids joined by commas. The seeded album is expected to hold
        // two, so the save below makes three.
        List<String> seededAlbum = Arrays.asList(storefront.albumImgs.split(","));
        AppDriver driver = new AppDriver();
        Activity main = driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD);
        driver.selectTab(main, 4);

        driver.tap(main.findViewById(R.id.setting_shopwelcomelayout));
        Activity welcome = next(driver, EditShopWelcomeActivity.class);
        driver.settle(Duration.ofSeconds(1));
        EditText greeting = welcome.findViewById(R.id.set_edit);
        assertEquals(seededWelcome, greeting.getText().toString());
        // Submitting the greeting unchanged must be refused with the message that it can't equal
        // the old one.
        driver.tap(welcome.findViewById(R.id.set_submit));
        assertTrue(driver.waitForText(welcome, "不能与旧欢迎语相同", Duration.ofSeconds(1)));
        greeting.setText("欢迎光临！本周新品：桂花拿铁。");
        driver.tap(welcome.findViewById(R.id.set_submit));
        driver.settle(Duration.ofSeconds(1));
        assertEquals("欢迎光临！本周新品：桂花拿铁。", storefront.welcome);
        // A saved greeting closes its screen, leaving the main screen's Settings rows to tap for
        // the poster.
        assertTrue(welcome.isFinishing());

        driver.tap(main.findViewById(R.id.setting_shopImageLayout));
        Activity poster = next(driver, EditShopImageActivity.class);
        driver.settle(Duration.ofSeconds(1));
        EditText content = poster.findViewById(R.id.shopimage_content);
        UploadFileLayout album = poster.findViewById(R.id.shopimage_uploadLayout);
        assertEquals(storefront.content, content.getText().toString());
        assertEquals(seededAlbum, album.getFileIds());
        content.setText("桂花拿铁上新，第二杯半价。");
        // The photo goes into the album's empty add cell, and a second passes before submitting.
        driver.addPhoto(poster, emptyCell(album), Color.rgb(250, 200, 60));
        driver.settle(Duration.ofSeconds(1));
        driver.tap(poster.findViewById(R.id.shopimage_submit));
        driver.settle(Duration.ofSeconds(1));
        assertEquals("桂花拿铁上新，第二杯半价。", storefront.content);
        // The new id is appended at the end. With seeded ids a,b the saved list reads a,b,c, and c
        // must name a file the store received.
        List<String> saved = Arrays.asList(storefront.albumImgs.split(","));
        assertEquals(3, saved.size());
        assertEquals(seededAlbum, saved.subList(0, 2));
        assertTrue(store.files.containsKey(saved.get(2)));

        // The app starts afresh from the launcher (the merchant stays logged in).
        AppDriver fresh = new AppDriver();
        // The new driver starts from the launcher and goes past the splash without logging in, so
        // the earlier login must carry over.
        Activity again = fresh.startPastSplash();
        fresh.settle(Duration.ofSeconds(2));
        fresh.selectTab(again, 4);
        fresh.tap(again.findViewById(R.id.setting_shopwelcomelayout));
        Activity welcomeAgain = next(fresh, EditShopWelcomeActivity.class);
        fresh.settle(Duration.ofSeconds(1));
        assertEquals("欢迎光临！本周新品：桂花拿铁。", ((EditText) welcomeAgain.findViewById(R.id.set_edit)).getText().toString());
        // Nothing is submitted on this greeting screen, so it is closed by hand before the poster
        // row is tapped on the restarted main screen.
        welcomeAgain.finish();
        fresh.tap(again.findViewById(R.id.setting_shopImageLayout));
        Activity posterAgain = next(fresh, EditShopImageActivity.class);
        fresh.settle(Duration.ofSeconds(1));
        assertEquals("桂花拿铁上新，第二杯半价。", ((EditText) posterAgain.findViewById(R.id.shopimage_content)).getText().toString());
        assertEquals(saved, ((UploadFileLayout) posterAgain.findViewById(R.id.shopimage_uploadLayout)).getFileIds());
    }

    /** The album's cell that adds a picture. */
    private static View emptyCell(UploadFileLayout album) {
        for (UploadFileView cell : AppDriver.findAll(album, UploadFileView.class)) {
            // The add cell is the one still in its Start status and without a file id; cells that
            // hold pictures have ids.
            if (cell.getStatus() == UploadFileView.Start && cell.getFileId() == null) {
                return cell;
            }
        }
        // The result is null when no cell is free to add a picture.
        return null;
    }
}
