/*
 * Drives the membership screens under Robolectric against the shared ShopServer, and checks both
 * the screens and the Store's records. Each test first calls openedProgramme, which fills the
 * store and config fields and makes sure the ready shop has a VipConfig. Each setting screen is
 * then reached by tapping a VIP-tab tile through open. After a save, the test reads the changed
 * fields on config or the store, and freshStart launches the app again with a new AppDriver to
 * show that the saved values load back. choose, search, linkedTypes and benefits wrap the
 * multi-screen picks and the store reads that the tests repeat.
 */
package com.jaltalor.shop.android.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.DialogueActivity;
import com.jaltalor.shop.android.activity.SerachVipUserActivity;
import com.jaltalor.shop.android.activity.VipCardAddFLActivity;
import com.jaltalor.shop.android.activity.VipCardFLSetActivity;
import com.jaltalor.shop.android.activity.VipCardFreeSetActivity;
import com.jaltalor.shop.android.activity.VipCardMemberInfoActivity;
import com.jaltalor.shop.android.activity.VipCardQYSetActivity;
import com.jaltalor.shop.android.activity.VipCardQYSetChangeActivity;
import com.jaltalor.shop.android.activity.VipCardSelectImageActivity;
import com.jaltalor.shop.android.activity.VipCardSetActivity;
import com.jaltalor.shop.android.activity.VipInfoDetailActivity;
import com.jaltalor.shop.android.activity.VipMemberRemarkEditActivity;
import com.jaltalor.shop.android.activity.VipSelectedFLActivity;
import com.jaltalor.shop.android.fragment.VIPMainFragment;
import com.jaltalor.shop.android.widget.OpenVipDialog;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * On an opened membership programme: the member card (text, picture, on), the benefits and fees and
 * the welfare (the shop's campaigns offered to members), set on their screens from the VIP tab's tiles, show again
 * after a fresh start; the members come a page at a time, are searched, called, chatted with and given a remark.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    /** How long a saving screen may take to hear from the stand-in on a busy machine. */
    private static final Duration WAIT = Duration.ofSeconds(5);

    /**
     * JUnit makes a new instance for each test, so every test has its own driver; store and config
     * are filled in by openedProgramme.
     */
    private final AppDriver driver = new AppDriver();
    private Store store;
    private Store.VipConfig config;

    @Test
    public void theCardIsNamedPicturedAndSwitchedOn() throws Exception {
        View tab = openedProgramme();
        Activity card = open(tab, R.id.cardlayout);
        assertTrue(card instanceof VipCardSetActivity);
        ((EditText) card.findViewById(R.id.card_name)).setText("街角咖啡金卡");

        driver.tap(card.findViewById(R.id.update_cardImg));
        Activity images = driver.followNext();
        assertTrue(images instanceof VipCardSelectImageActivity);
        GridView grid = images.findViewById(R.id.grid);
        assertTrue(driver.waitFor(() -> grid.getAdapter() != null, WAIT));
        driver.settle(Duration.ofMillis(300));
        // The picker offers one cell per card image in the store. The third cell, index 2, is
        // picked here and later found as config.cardImg.
        assertEquals(store.cardImages.size(), grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        driver.tap(images.findViewById(R.id.actionbar_right_two));
        assertTrue(driver.waitFor(images::isFinishing, WAIT));

        // Switching the card on shows an OpenVipDialog, and confirming it sets cardOpenFlag to 1
        // before the card screen itself is saved.
        driver.tap(card.findViewById(R.id.item_service_switchview));
        Dialog open = ShadowDialog.getLatestDialog();
        assertTrue(open instanceof OpenVipDialog);
        driver.tap(open.findViewById(R.id.submit));
        assertTrue(driver.waitFor(() -> config.cardOpenFlag == 1, WAIT));
        // Saving the card screen stores the typed name and the picture chosen above.
        driver.tap(card.findViewById(R.id.actionbar_right_two));
        assertTrue(driver.waitFor(card::isFinishing, WAIT));
        assertEquals("街角咖啡金卡", config.cardStr);
        assertEquals(store.cardImages.get(2), config.cardImg);

        // A new driver opens the card again, so the name shown must come from the saved config.
        Activity again = open(freshStart(), R.id.cardlayout);
        assertEquals("街角咖啡金卡", ((EditText) again.findViewById(R.id.card_name)).getText().toString());
    }

    @Test
    public void benefitsAreSetOnceAndFeesPerDuration() throws Exception {
        View tab = openedProgramme();
        Activity setup = open(tab, R.id.liyilayout);
        assertTrue(setup instanceof VipCardQYSetActivity);
        ((EditText) setup.findViewById(R.id.qy1)).setText("生日赠送蛋糕");
        ((EditText) setup.findViewById(R.id.qy2)).setText("饮品九折");
        // addqy appends a row to contentlay; the second child of that row's itemlay is the custom
        // benefit's text field.
        driver.tap(setup.findViewById(R.id.addqy));
        LinearLayout custom = ((LinearLayout) setup.findViewById(R.id.contentlay)).getChildAt(0).findViewById(R.id.itemlay);
        ((EditText) custom.getChildAt(1)).setText("免费续杯");
        driver.tap(setup.findViewById(R.id.actionbar_right_two));
        assertTrue(driver.waitFor(setup::isFinishing, WAIT));
        driver.settle(Duration.ofSeconds(1));
        // The two fixed benefits come first, then the custom one, and saving them leaves the
        // benefits switched off.
        assertEquals(Arrays.asList("生日赠送蛋糕", "饮品九折", "免费续杯"), benefits());
        assertEquals(0, config.benefitsOpenFlag);

        // Set once, the benefits are read only for 30 days; the switch turns them on.
        Activity change = open(tab, R.id.liyilayout);
        assertTrue(change instanceof VipCardQYSetChangeActivity);
        // The change screen's save button is disabled, so only the switch can change anything
        // there.
        assertFalse(change.findViewById(R.id.actionbar_right_two).isEnabled());
        assertTrue(AppDriver.texts(change).containsAll(Arrays.asList("生日赠送蛋糕", "饮品九折", "免费续杯")));
        driver.tap(change.findViewById(R.id.item_service_switchview));
        assertTrue(driver.waitFor(() -> config.benefitsOpenFlag == 1, WAIT));

        Activity fees = open(tab, R.id.freelayout);
        assertTrue(fees instanceof VipCardFreeSetActivity);
        // The month option is ticked with no paid amount, and the year option with a paid amount
        // of 199.
        driver.tap(fees.findViewById(R.id.radio_onemonth));
        driver.tap(fees.findViewById(R.id.radio_oneyear));
        driver.tap(fees.findViewById(R.id.radio_oneyear_money));
        ((EditText) fees.findViewById(R.id.oneyear_money)).setText("199");
        driver.tap(fees.findViewById(R.id.item_service_switchview));
        assertTrue(driver.waitFor(() -> config.feeOpenFlag == 1, WAIT));
        driver.tap(fees.findViewById(R.id.actionbar_right_two));
        assertTrue(driver.waitFor(fees::isFinishing, WAIT));
        // Saved as two fees: the year at 199 with ableTime 12 first, then the month at price 0.
        assertEquals(2, config.fees.size());
        assertEquals(199.0, config.fees.get(0).getDoubleValue("price"), 0);
        assertEquals(12, config.fees.get(0).getIntValue("ableTime"));
        assertEquals(0.0, config.fees.get(1).getDoubleValue("price"), 0);

        View restarted = freshStart();
        assertTrue(AppDriver.texts(open(restarted, R.id.liyilayout)).contains("免费续杯"));
        Activity feesAgain = open(restarted, R.id.freelayout);
        // After the restart, the year's paid box and amount and the month's free box are restored.
        assertTrue(((CheckBox) feesAgain.findViewById(R.id.radio_oneyear_money)).isChecked());
        assertEquals("199", ((EditText) feesAgain.findViewById(R.id.oneyear_money)).getText().toString());
        assertTrue(((CheckBox) feesAgain.findViewById(R.id.radio_onemonth_free)).isChecked());
    }

    @Test
    public void membersArePagedAndGivenARemark() throws Exception {
        View tab = openedProgramme();
        // Members running now are expected under the list heading and the rest under the ended
        // heading; 14 of 20, for example, gives 会员列表（14） and 会籍已结束（6）.
        long running = store.memberships.stream().filter(member -> member.running(System.currentTimeMillis())).count();
        List<String> texts = AppDriver.texts(tab);
        assertTrue(texts.contains("会员列表（" + running + "）"));
        assertTrue(texts.contains("会籍已结束（" + (store.memberships.size() - running) + "）"));
        ListView list = tab.findViewById(R.id.listview);
        // The adapter holds two items besides the members, so a first page shows 10 members.
        assertEquals(10, list.getAdapter().getCount() - 2);
        // Scrolled to its end, the list asks for the next page.
        for (int i = 0; i < 5 && list.getAdapter().getCount() - 2 == 10; i++) {
            list.smoothScrollToPosition(list.getAdapter().getCount() - 1);
            driver.settle(Duration.ofSeconds(1));
        }
        assertEquals(running, list.getAdapter().getCount() - 2);
        // unviplay switches the list to ended members, and viplay switches it back before the
        // search.
        driver.tap(tab.findViewById(R.id.unviplay));
        driver.settle(Duration.ofSeconds(1));
        assertEquals(store.memberships.size() - running, list.getAdapter().getCount() - 2);
        driver.tap(tab.findViewById(R.id.viplay));
        driver.settle(Duration.ofSeconds(1));

        // Index 3's nickname is expected to match exactly one search row.
        Store.Membership member = store.memberships.get(3);
        Activity search = open(tab, R.id.search_button);
        ListView found = search(search, member.customer.nickName);
        // The search list holds one item besides its results.
        assertEquals(1, found.getAdapter().getCount() - 1);
        found.performItemClick(found.getChildAt(0), 0, 0);
        Activity info = driver.followNext();
        assertTrue(info instanceof VipCardMemberInfoActivity);
        assertTrue(AppDriver.texts(info).containsAll(Arrays.asList(member.customer.nickName, member.customer.userName)));
        // Calling starts a dial intent with the member's userName as the number.
        driver.tap(info.findViewById(R.id.calllay));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + member.customer.userName, dial.getDataString());
        driver.tap(info.findViewById(R.id.chatlay));
        assertTrue(driver.followNext() instanceof DialogueActivity);

        // The remark editor saves to member.remark, and the info screen then shows the new text.
        driver.tap(info.findViewById(R.id.update_remark));
        Activity remark = driver.followNext();
        assertTrue(remark instanceof VipMemberRemarkEditActivity);
        ((EditText) remark.findViewById(R.id.remark_ed)).setText("老顾客");
        driver.tap(remark.findViewById(R.id.actionbar_right_two));
        assertTrue(driver.waitFor(remark::isFinishing, WAIT));
        assertEquals("老顾客", member.remark);
        assertTrue(AppDriver.texts(info).contains("老顾客"));
        // Opened again, the editor starts from the new remark.
        driver.tap(info.findViewById(R.id.update_remark));
        assertEquals("老顾客", ((EditText) driver.followNext().findViewById(R.id.remark_ed)).getText().toString());
        driver.settle(Duration.ofSeconds(1));
        // The VIP tab's list is loaded again, the member's row with the remark.
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.name)).getText().toString());
        }
        boolean listed = rows.contains(member.customer.nickName + "（老顾客）");
        assertTrue(listed);
    }

    @Test
    public void aSearchForNobodyAfterAMemberFindsNoMember() throws Exception {
        Activity search = open(openedProgramme(), R.id.search_button);
        // A matching search runs first, so the empty result must replace a list that already had a
        // row.
        assertEquals(1, search(search, store.memberships.get(3).customer.nickName).getAdapter().getCount() - 1);
        ListView found = search(search, "没有这个人");
        assertEquals(0, found.getAdapter().getCount() - 1);
        // An empty result still shows the list's end text.
        assertTrue(AppDriver.texts(search).contains("没有更多了"));
    }

    @Test
    public void welfareOffersTheShopsCampaignsToMembers() throws Exception {
        View tab = openedProgramme();
        Activity welfare = open(tab, R.id.fulilayout);
        assertTrue(welfare instanceof VipCardFLSetActivity);
        // The service switch asks for confirmation in a dialog. item_switchview is then tapped,
        // and both flags must reach 1.
        driver.tap(welfare.findViewById(R.id.item_service_switchview));
        driver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        driver.tap(welfare.findViewById(R.id.item_switchview));
        assertTrue(driver.waitFor(() -> config.actOpenFlag == 1 && config.showVipActFlag == 1, WAIT));

        // Two tickets (rows 0 and 1) and one free trial are expected to give links of types 4, 4
        // and 3, in that order in the store.
        choose(welfare, R.id.market_ticket, 0, 1);
        choose(welfare, R.id.market_freeTest, 0);
        assertEquals(Arrays.asList(4, 4, 3), linkedTypes());
        ListView list = welfare.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());

        // Swiped open, a row's panel unlinks its campaign (the free trial's, listed first).
        View row = list.getChildAt(0);
        // The swipe runs along the row's vertical middle, from 20 px inside the right edge
        // leftwards in 40 px steps: a DOWN, then MOVEs. A 480 px wide list gives 12 events, from
        // 460 to 20, then an UP at 0.
        float y = row.getTop() + row.getHeight() / 2f;
        for (int x = list.getWidth() - 20, action = MotionEvent.ACTION_DOWN; x >= 0; x -= 40, action = MotionEvent.ACTION_MOVE) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));
        driver.settle(Duration.ofMillis(500));
        // The delete button in the swiped-open panel removes the free trial's link, which leaves
        // the two ticket links.
        driver.tap(row.findViewById(R.id.item_vip_fl_data_delete));
        driver.settle(Duration.ofMillis(500));
        assertEquals(Arrays.asList(4, 4), linkedTypes());
        assertEquals(2, list.getAdapter().getCount());
        // actionbar_right saves and closes the welfare screen.
        driver.tap(welfare.findViewById(R.id.actionbar_right));
        assertTrue(driver.waitFor(welfare::isFinishing, WAIT));

        // The member centre lists what members are offered, after a fresh start too.
        Activity centre = open(freshStart(), R.id.actionbar_right);
        assertTrue(centre instanceof VipInfoDetailActivity);
        driver.settle(Duration.ofSeconds(1));
        // The first remaining link is a ticket; its title is found by matching actId against the
        // vouchers' ids.
        Store.WelfareLink voucher = store.welfareLinks.get(0);
        String title = store.vouchers.stream().filter(v -> v.id == voucher.actId).findFirst().get().title;
        assertTrue(AppDriver.texts(centre).contains(title));
    }

    /** From the welfare screen, picks a kind of campaign and the rows of that kind's list, and confirms. */
    private void choose(Activity welfare, int kind, int... rows) {
        driver.tap(welfare.findViewById(R.id.add_fl));
        Activity add = driver.followNext();
        assertTrue(add instanceof VipCardAddFLActivity);
        // kind is the id of the campaign-list button, such as market_ticket or market_freeTest.
        driver.tap(add.findViewById(kind));
        Activity select = driver.followNext();
        assertTrue(select instanceof VipSelectedFLActivity);
        ListView list = select.findViewById(R.id.listView);
        // Rows load after the screen opens, and the child indexes below are offset past the header
        // views.
        assertTrue(driver.waitFor(() -> list.getChildCount() > list.getHeaderViewsCount(), WAIT));
        for (int row : rows) {
            list.getChildAt(row + list.getHeaderViewsCount()).performClick();
        }
        driver.tap(select.findViewById(R.id.actionbar_right));
        // Confirming closes the list screen; the extra second lets the welfare list refresh.
        assertTrue(driver.waitFor(select::isFinishing, WAIT));
        driver.settle(Duration.ofSeconds(1));
    }

    private List<Integer> linkedTypes() {
        List<Integer> types = new ArrayList<>();
        // The types are copied in the store's own order, so the tests compare sequences.
        store.welfareLinks.forEach(link -> types.add(link.type));
        return types;
    }

    /** Types the text into the member search and searches. */
    private ListView search(Activity search, String text) {
        assertTrue(search instanceof SerachVipUserActivity);
        EditText field = search.findViewById(R.id.search_ed);
        field.setText(text);
        // The search runs on the keyboard's search action.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.settle(Duration.ofSeconds(1));
        return search.findViewById(R.id.listview);
    }

    /**
     * Logs in to the VIP tab of a shop whose programme is open (the ready shop's, opened here if no test has).
     */
    private View openedProgramme() throws Exception {
        // The store is shared by every test, so the config is created only if absent and is
        // otherwise reused with whatever earlier tests saved.
        store = ShopServer.shared().store();
        Store.Account account = store.account(Store.READY_PHONE);
        config = store.vipConfigs.get(account.shopId);
        if (config == null) {
            config = new Store.VipConfig();
            config.id = account.shopId;
            config.shopId = account.shopId;
            // A new config starts with only its ids and a default card name: the shop name
            // followed by 会员卡.
            config.cardStr = account.shopName + "会员卡";
            store.vipConfigs.put(account.shopId, config);
        }
        Activity main = driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD);
        // Index 2 is the VIP tab, and its page is the VIPMainFragment's view.
        driver.selectTab(main, 2);
        return AppDriver.page(main, VIPMainFragment.class);
    }

    /** The app from the launcher again (still logged in), on the VIP tab. */
    private View freshStart() {
        // A new driver with its own activities; the earlier login is kept, so the launch lands on
        // the main screen.
        AppDriver again = new AppDriver();
        Activity main = again.startPastSplash();
        // Two seconds for the main screen to load before the tab is switched.
        again.settle(Duration.ofSeconds(2));
        again.selectTab(main, 2);
        return AppDriver.page(main, VIPMainFragment.class);
    }

    /** Taps a tile of the VIP tab and returns the screen it opens. */
    private Activity open(View tab, int tile) {
        // Returns the next started activity, so the tile must start one.
        driver.tap(tab.findViewById(tile));
        return driver.followNext();
    }

    private List<String> benefits() {
        List<String> contents = new ArrayList<>();
        // Each benefit's content field, in the stored order.
        config.benefits.forEach(benefit -> contents.add(benefit.getString("content")));
        return contents;
    }
}
