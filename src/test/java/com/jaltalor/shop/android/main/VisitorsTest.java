/*
 * Checks the Visitors tab (tab 1) against the store's own visit list after logging in the ready
 * account. The first test counts a first page of 10 rows, scrolls until every visit is loaded,
 * then searches by name and compares with a count taken from the store. The second test adds
 * eleven older visits whose names share a prefix, so a search needs two pages, and checks that the
 * second page still applies the search. The third registers a fresh shop and checks the locked
 * tab: the lock image, the disabled search field, the empty list, and the dialog the lock opens.
 */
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
import android.widget.TextView;

import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.widget.FinishShopDialog;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Visitors tab lists the shop's visitors a page at a time and searches them by name; an unverified shop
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
        // The first page alone holds 10 rows; more arrive only when the list is scrolled to its
        // end.
        assertEquals(10, rows(list));

        // Scrolled to the bottom, the list asks for the next page.
        for (int i = 0; i < 10; i++) {
            // Ten scrolls of one list height each, with a short settle between them, let the
            // load-more fire page after page; the longer settle after the loop lets the last page
            // arrive before counting.
            list.scrollListBy(list.getHeight());
            driver.settle(Duration.ofMillis(200));
        }
        driver.settle(Duration.ofSeconds(2));
        // Once every page is in, the list holds one row per visit in the store, duplicates of a
        // customer included.
        assertEquals(store.visits.size(), rows(list));

        EditText search = main.findViewById(R.id.search_ed);
        search.setText("小");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.settle(Duration.ofSeconds(2));
        // The expected count is taken from the store: every visit whose customer nickname contains
        // 小, counted per visit, not per customer.
        long named = store.visits.stream().filter(visit -> visit.customer.nickName.contains("小")).count();
        assertEquals(named, rows(list));
        // Texts are gathered from the whole screen, so 小鱼 must appear somewhere and 阿杰 nowhere
        // once the filter applies.
        List<String> texts = AppDriver.texts(main);
        assertTrue(texts.contains("小鱼"));
        assertFalse(texts.contains("阿杰"));
    }

    @Test
    public void aSearchKeepsItsNameWhenTheNextPageLoads() throws Exception {
        // Eleven regulars (常客) visited before the others: their name matches more than a page.
        Store store = ShopServer.shared().store();
        Store.Account ready = store.account(Store.READY_PHONE);
        List<String> regulars = new ArrayList<>();
        // The last visit in the list is taken as the oldest. Regular i is dated i hours before it,
        // so 常客1 is one hour older and 常客11 eleven hours older, and newest first they read 常客1 to
        // 常客11 after every seeded visit.
        long oldest = store.visits.get(store.visits.size() - 1).createTime;
        for (int i = 1; i <= 11; i++) {
            Store.Customer customer = new Store.Customer();
            customer.id = store.newId();
            // Zero-padded to four digits, giving user names 13500010001 through 13500010011.
            customer.userName = String.format("1350001%04d", i);
            customer.nickName = customer.fullName = "常客" + i;
            // Each customer gets its own random IM id.
            customer.imId = UUID.randomUUID().toString();
            store.customers.add(customer);
            Store.Visit visit = new Store.Visit();
            visit.shopId = ready.shopId;
            visit.customer = customer;
            visit.accessWay = 100;
            visit.createTime = oldest - i * 3600 * 1000L;
            store.visits.add(visit);
            regulars.add(customer.nickName);
        }
        AppDriver driver = new AppDriver();
        Activity main = driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD);
        driver.selectTab(main, 1);
        ListView list = main.findViewById(R.id.listView);
        EditText search = main.findViewById(R.id.search_ed);
        search.setText("常客");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.settle(Duration.ofSeconds(2));
        // The search matches eleven visits, so only ten fit on the first page.
        assertEquals(10, rows(list));

        // The next page keeps the search: the eleventh regular, and no other visitor.
        for (int i = 0; i < 3; i++) {
            list.scrollListBy(list.getHeight());
            driver.settle(Duration.ofMillis(200));
        }
        driver.settle(Duration.ofSeconds(2));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            // Rows are built through the adapter, skipping any header views, rather than read from
            // the list's children, so rows scrolled off screen are read too.
            View row = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
            shown.add(((TextView) row.findViewById(R.id.name)).getText().toString());
        }
        // List equality checks the order and that no visitor other than the regulars was appended
        // with the second page.
        assertEquals(regulars, shown);
    }

    @Test
    public void anUnverifiedShopSeesTheTabLocked() throws Exception {
        // Registered now and, unlike the ended-trial account, given no checkState, so this is the
        // unverified shop the locked tab is for.
        Store.Account account = ShopServer.shared().store().register("13900000088", Store.md5("new2024"), "新店", "新店", null, System.currentTimeMillis());
        AppDriver driver = new AppDriver();
        Activity main = driver.loginToMain(account.userName, "new2024");
        driver.selectTab(main, 1);

        View lock = main.findViewById(R.id.img_unath);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertFalse(main.findViewById(R.id.search_ed).isEnabled());
        assertEquals(0, rows(main.findViewById(R.id.listView)));
        // The dialog before the tap is kept so the assertion proves the tap made a new one, which
        // must be a FinishShopDialog.
        Dialog before = ShadowDialog.getLatestDialog();
        lock.performClick();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof FinishShopDialog);
    }
}
