package com.jaltalor.shop.android.main;

import static com.jaltalor.shop.android.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.widget.FinishShopDialog;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 15: the Visitors tab lists the shop's visitors a page at a time and searches them by name; an unverified shop
 * sees the tab locked.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorsTest {

    @Test
    public void visitorsComeAPageAtATimeAndCanBeSearchedByName() throws Exception {
        Store store = ShopServer.shared().store();
        AppDriver driver = new AppDriver();
        Activity main = driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD);
        driver.selectTab(main, 1);
        ListView list = main.findViewById(R.id.listView);
        assertEquals(10, rows(list));

        // Scrolled to the bottom, the list asks for the next page.
        for (int i = 0; i < 10; i++) {
            list.scrollListBy(list.getHeight());
            driver.settle(Duration.ofMillis(200));
        }
        driver.settle(Duration.ofSeconds(2));
        assertEquals(store.visits.size(), rows(list));

        EditText search = main.findViewById(R.id.search_ed);
        search.setText("小");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.settle(Duration.ofSeconds(2));
        long named = store.visits.stream().filter(visit -> visit.customer.nickName.contains("小")).count();
        assertEquals(named, rows(list));
        List<String> texts = AppDriver.texts(main);
        assertTrue(texts.contains("小鱼"));
        assertFalse(texts.contains("阿杰"));
    }

    @Test
    public void anUnverifiedShopSeesTheTabLocked() throws Exception {
        Store.Account account = ShopServer.shared().store().register("13900000088", Store.md5("new2024"), "新店", "新店", null, System.currentTimeMillis());
        AppDriver driver = new AppDriver();
        Activity main = driver.loginToMain(account.userName, "new2024");
        driver.selectTab(main, 1);

        View lock = main.findViewById(R.id.img_unath);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertFalse(main.findViewById(R.id.search_ed).isEnabled());
        assertEquals(0, rows(main.findViewById(R.id.listView)));
        Dialog before = ShadowDialog.getLatestDialog();
        lock.performClick();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof FinishShopDialog);
    }
}
