/*
 * Robolectric tests drive the merchant app's lottery screens through AppDriver and check the
 * result in the ShopServer store. Each test logs in, opens the market's draw list, and walks from
 * screen to screen by clicking views and following the next started activity with
 * driver.followNext. After each asynchronous step it calls driver.settle so the app's requests and
 * UI updates finish. Assertions compare against draw counts taken just before an action, or find
 * draws by prize name with drawOf, so they hold however many draws the store already has. The
 * private helpers at the end wrap the navigation the tests repeat and the wheel and picker
 * gestures.
 */
package com.jaltalor.shop.android.lottery;

import static com.jaltalor.shop.android.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.LottryBigScreenInfoActivity;
import com.jaltalor.shop.android.activity.LottryEditActivity;
import com.jaltalor.shop.android.activity.LottryGetDownActivity;
import com.jaltalor.shop.android.activity.LottryGetInfoActivity;
import com.jaltalor.shop.android.activity.LottryOpenInfoActivity;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Draws created with one prize or three tiers, closed, edited and shared, and drawn on site.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LotteryTest {

    /**
     * JUnit builds a new instance of the class for each test method, so every test starts with its
     * own AppDriver.
     */
    private final AppDriver driver = new AppDriver();

    /**
     * Creates two draws through the UI and reads each back from index 0 of store.draws, so the
     * newest draw is expected first. The first has one prize and a picture and is drawn
     * automatically; the second has three tiers, is drawn on site, is bound to an event and is
     * saved from the preview.
     */
    @Test
    public void aSinglePrizeAndAThreeTierDrawAreCreated() throws Exception {
        Store store = ShopServer.shared().store();
        Activity market = openMarket();
        // One prize with a picture, drawn automatically next year: the picker reaches the coming years.
        Activity add = newDrawNextYear(market, "双人下午茶", "2");
        // newDrawNextYear turns the year picker on by one, so if the current year is Y the label
        // must start with "Y+1-". The time of day stays at the picker's 08:00.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        String time = ((TextView) add.findViewById(R.id.lottry_time)).getText().toString();
        assertTrue(time, time.startsWith(nextYear + "-") && time.endsWith(" 08:00"));
        // The picture button first asks for permissions, and only then shows a chooser; item 1 of
        // that chooser is picked on the next line.
        add.findViewById(R.id.update_lottry).performClick();
        driver.answerPermissions(add);
        driver.settle(Duration.ofMillis(300));
        ((android.support.v7.app.AlertDialog) AppDriver.latestDialog()).getListView().performItemClick(null, 1, 1);
        driver.answerWithPicture(add, 0xFFCC6633);
        driver.answerWithPicture(add, 0xFFCC6633);
        // The count is taken just before submitting, so the assertion below only checks that this
        // one submit added exactly one draw.
        int before = store.draws.size();
        add.findViewById(R.id.test_submit).performClick();
        // Three seconds gives the upload and the save request time to finish before the store is
        // inspected.
        driver.settle(Duration.ofSeconds(3));
        assertEquals(before + 1, store.draws.size());
        Store.Draw single = store.draws.get(0);
        assertEquals(1, single.prizes.size());
        assertEquals("双人下午茶", single.prizes.get(0).name);
        assertEquals(2, single.prizes.get(0).count);
        // drawType 0 is the automatic draw, which is the mode this screen keeps when its wheel is
        // left alone.
        assertEquals(0, single.drawType);
        Calendar drawTime = Calendar.getInstance();
        drawTime.setTimeInMillis(single.drawTime);
        assertEquals(nextYear, drawTime.get(Calendar.YEAR));
        // The draw's img must be a key of store.files, so the picture was uploaded and the draw
        // refers to the uploaded file.
        assertTrue(store.files.containsKey(single.img));
        assertTrue(add.isFinishing());
        // After the add screen finishes, the market needs time to reload its list before its texts
        // are read.
        driver.settle(Duration.ofSeconds(2));
        assertTrue(AppDriver.texts(market).contains("奖品：双人下午茶"));

        // Three tiers, drawn on site among the sign-ups of a running event, saved from the preview.
        market.findViewById(R.id.actionbar_right).performClick();
        // The market's action-bar button opens the add screen again. The add screen's own
        // action-bar button then leads to the multi-tier screen.
        add = driver.followNext();
        add.findViewById(R.id.actionbar_right).performClick();
        Activity high = driver.followNext();
        ViewGroup tiers = high.findViewById(R.id.content);
        // Rows are added only until three exist, so the loop does not depend on how many rows the
        // screen starts with.
        while (tiers.getChildCount() < 3) {
            high.findViewById(R.id.addlottry).performClick();
            driver.settle(Duration.ofMillis(100));
        }
        // Each row holds a tier label, a prize name and a count, in the order the three EditTexts
        // are filled below.
        String[][] prizes = {{"一等奖", "咖啡机", "1"}, {"二等奖", "咖啡豆", "2"}, {"三等奖", "挂耳包", "5"}};
        for (int i = 0; i < 3; i++) {
            ((EditText) tiers.getChildAt(i).findViewById(R.id.lottry_name)).setText(prizes[i][0]);
            ((EditText) tiers.getChildAt(i).findViewById(R.id.lottry_pinname)).setText(prizes[i][1]);
            ((EditText) tiers.getChildAt(i).findViewById(R.id.lottry_num)).setText(prizes[i][2]);
        }
        // The untouched wheel confirms its first entry, the automatic draw with its time row.
        high.findViewById(R.id.editCondition).performClick();
        // The dialog needs a moment to show before its ok button can be found.
        driver.settle(Duration.ofMillis(300));
        AppDriver.latestDialog().findViewById(R.id.ok).performClick();
        assertEquals("到达开奖时间，自动开奖", ((TextView) high.findViewById(R.id.condition_tv)).getText().toString());
        assertEquals(View.VISIBLE, high.findViewById(R.id.timelay).getVisibility());
        high.findViewById(R.id.editCondition).performClick();
        driver.settle(Duration.ofMillis(300));
        Dialog condition = AppDriver.latestDialog();
        // Dragging moves the wheel to its second entry. The test then expects the on-site draw,
        // which needs an event to be bound.
        drag(condition.findViewById(R.id.pickerscrlllview));
        condition.findViewById(R.id.ok).performClick();
        driver.settle(Duration.ofMillis(300));
        // The event field opens a picker screen. Its result reaches the tier screen only through
        // driver.returnResult.
        high.findViewById(R.id.lottry_act).performClick();
        Activity bind = driver.followNext();
        driver.settle(Duration.ofSeconds(2));
        ListView events = bind.findViewById(R.id.listView);
        // rowOf gives the index of the row showing that event name, and clicking that child
        // selects the event.
        events.getChildAt(AppDriver.rowOf(events, "周末咖啡品鉴会")).performClick();
        bind.findViewById(R.id.actionbar_right).performClick();
        driver.returnResult(high, bind);
        assertEquals("周末咖啡品鉴会", ((TextView) high.findViewById(R.id.lottry_act)).getText().toString());
        // On this screen submit opens a preview rather than saving. Only the preview's own submit
        // sends the draw.
        high.findViewById(R.id.test_submit).performClick();
        Activity preview = driver.followNext();
        assertTrue(AppDriver.texts(preview).contains("挂耳包"));
        preview.findViewById(R.id.test_submit).performClick();
        driver.settle(Duration.ofSeconds(3));
        Store.Draw tiered = store.draws.get(0);
        assertEquals(before + 2, store.draws.size());
        assertEquals(3, tiered.prizes.size());
        assertEquals("挂耳包", tiered.prizes.get(2).name);
        assertEquals(5, tiered.prizes.get(2).count);
        // drawType 1 is the on-site draw chosen with the wheel.
        assertEquals(1, tiered.drawType);
        assertEquals("周末咖啡品鉴会", tiered.linked.name);
        // Each sign-up of the bound event must have become an entry, so the two sizes match.
        assertEquals(store.signUps(tiered.linked).size(), store.entries(tiered).size());
        assertTrue(preview.isFinishing());
        // The market lists a multi-tier draw's prize names joined with "/" in tier order.
        assertTrue(AppDriver.texts(market).contains("奖品：咖啡机/咖啡豆/挂耳包"));
    }

    /**
     * Sets only the count and the time, so the prize name is the one missing field. The refusal
     * must come before any request: the store is unchanged and the screen stays open.
     */
    @Test
    public void savingADrawWithoutAPrizeNameIsRefused() throws Exception {
        Store store = ShopServer.shared().store();
        Activity market = openMarket();
        market.findViewById(R.id.actionbar_right).performClick();
        Activity add = driver.followNext();
        ((TextView) add.findViewById(R.id.lottry_num)).setText("2");
        add.findViewById(R.id.lottry_time).performClick();
        driver.settle(Duration.ofMillis(200));
        // Tapping 确定 accepts the picker's default time, so the draw time is filled.
        AppDriver.tapText(AppDriver.latestDialog().getWindow().getDecorView(), "确定");
        int before = store.draws.size();
        add.findViewById(R.id.test_submit).performClick();
        assertTrue(driver.waitForText(add, "奖品名称不能为空", Duration.ofSeconds(2)));
        assertEquals(before, store.draws.size());
        assertFalse(add.isFinishing());
    }

    @Test
    public void aRefusedDrawCanBeSentAgainAndACancelledWheelKeepsItAutomatic() throws Exception {
        Store store = ShopServer.shared().store();
        // A count of "0" gets past the app's own checks and reaches the server, which refuses it.
        Activity add = newDrawNextYear(openMarket(), "蛋糕兑换券", "0");
        int before = store.draws.size();

        // The server refuses a count of 0; the button works again for the corrected draw.
        assertTrue(refusedAndSubmitEnabledAgain(add));
        ((TextView) add.findViewById(R.id.lottry_num)).setText("2");

        // Turning the draw-mode wheel and cancelling keeps the automatic draw the screen shows.
        add.findViewById(R.id.editCondition).performClick();
        driver.settle(Duration.ofMillis(300));
        Dialog condition = AppDriver.latestDialog();
        // The wheel is moved and then cancelled. Submitting must still send drawType 0, so cancel
        // must not apply the moved choice.
        drag(condition.findViewById(R.id.pickerscrlllview));
        condition.findViewById(R.id.cancel).performClick();
        driver.settle(Duration.ofMillis(300));
        add.findViewById(R.id.test_submit).performClick();
        driver.settle(Duration.ofSeconds(3));
        assertEquals(before + 1, store.draws.size());
        // drawOf finds the draw by its prize name, because other draws may have been saved since
        // the count was taken.
        assertEquals(0, drawOf(store, "蛋糕兑换券").drawType);
        assertTrue(add.isFinishing());
    }

    /**
     * Covers two refusals on the tier path. A count too large to parse is caught on the tier
     * screen. A count of 0 is caught by the server only after the preview.
     */
    @Test
    public void aTooLargeTierCountIsReportedAndARefusedPreviewCanBeSentAgain() throws Exception {
        Activity market = openMarket();
        market.findViewById(R.id.actionbar_right).performClick();
        Activity add = driver.followNext();
        add.findViewById(R.id.actionbar_right).performClick();
        Activity high = driver.followNext();
        ViewGroup tiers = high.findViewById(R.id.content);
        // Ensures at least one tier row exists before row 0 is filled.
        while (tiers.getChildCount() < 1) {
            high.findViewById(R.id.addlottry).performClick();
            driver.settle(Duration.ofMillis(100));
        }
        ((EditText) tiers.getChildAt(0).findViewById(R.id.lottry_name)).setText("一等奖");
        ((EditText) tiers.getChildAt(0).findViewById(R.id.lottry_pinname)).setText("咖啡机");
        ((EditText) tiers.getChildAt(0).findViewById(R.id.lottry_num)).setText("99999999999");
        // A time is picked so that the count is the only invalid field.
        high.findViewById(R.id.lottry_time).performClick();
        driver.settle(Duration.ofMillis(200));
        AppDriver.tapText(AppDriver.latestDialog().getWindow().getDecorView(), "确定");

        // A count beyond what the app can hold is reported, and no preview opens.
        high.findViewById(R.id.test_submit).performClick();
        assertTrue(driver.waitForText(high, "奖品数量不正确", Duration.ofSeconds(2)));
        // nextIntent returning null shows that no activity, including the preview, was started.
        assertEquals(null, driver.nextIntent());
        assertFalse(high.isFinishing());

        // A count of 0 reaches the preview; the server refuses it and the button works again.
        ((EditText) tiers.getChildAt(0).findViewById(R.id.lottry_num)).setText("0");
        high.findViewById(R.id.test_submit).performClick();
        Activity preview = driver.followNext();
        assertTrue(refusedAndSubmitEnabledAgain(preview));
        assertFalse(preview.isFinishing());
    }

    /**
     * Works on draws already in the store, found by prize name. It covers paging through entrants,
     * dialing one of them, closing a draw, editing it so it opens again, and sharing its poster.
     */
    @Test
    public void aDrawsEntrantsThenClosingEditingAndThePoster() throws Exception {
        Store store = ShopServer.shared().store();
        // The shop account supplies the shopId expected inside the poster's code.
        Store.Account shop = store.account(Store.READY_PHONE);
        Activity market = openMarket();

        // The entrants of an automatic draw, a page at a time; a call goes to the dialer.
        Activity own = openDraw(market, "奖品：双人咖啡券");
        Store.Draw auto = drawOf(store, "双人咖啡券");
        assertEquals("奖品:双人咖啡券", ((TextView) own.findViewById(R.id.detail_name)).getText().toString());
        assertEquals(String.valueOf(store.entries(auto).size()), ((TextView) own.findViewById(R.id.lottry_visitors)).getText().toString());
        ListView entrants = own.findViewById(R.id.detail_listView);
        // The first page of entrants holds 10 rows. The draw must have more entrants than that for
        // the paging below to matter.
        assertEquals(10, rows(entrants));
        // Each scroll by a full list height reaches the end of the loaded rows, which makes the
        // list fetch the next page. Ten rounds are enough for the entrants in the store.
        for (int i = 0; i < 10; i++) {
            entrants.scrollListBy(entrants.getHeight());
            driver.settle(Duration.ofMillis(200));
        }
        driver.settle(Duration.ofSeconds(2));
        // Once every page has loaded, the row count equals the draw's entry count.
        assertEquals(store.entries(auto).size(), rows(entrants));
        entrants.performItemClick(entrants.getChildAt(0), 0, 0);
        AppDriver.latestDialog().findViewById(R.id.update_psw).performClick();
        // The dial button starts an activity. Robolectric's shadow application records it, and
        // getNextStartedActivity returns it here.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        own.finish();

        // A draw nobody has entered yet is closed, then edited, and shared to WeChat.
        Store.Draw fresh = drawOf(store, "新品试饮名额");
        own = openDraw(market, "奖品：新品试饮名额");
        // The path to closing goes from the draw's page through its detail page to the close
        // screen, each opened by its action-bar button.
        own.findViewById(R.id.actionbar_right).performClick();
        Activity all = driver.followNext();
        driver.settle(Duration.ofSeconds(1));
        all.findViewById(R.id.actionbar_right).performClick();
        Activity down = driver.followNext();
        assertTrue(down instanceof LottryGetDownActivity);
        down.findViewById(R.id.getdown).performClick();
        driver.settle(Duration.ofSeconds(2));
        // State 2 is what the close button leaves on the draw in the store.
        assertEquals(2, fresh.state);
        // The close screen's result is handed back to the detail page before the draw is opened
        // afresh from the market, so the pages show the new state.
        driver.returnResult(all, down);
        driver.settle(Duration.ofSeconds(1));
        all = openAll(openDraw(market, "奖品：新品试饮名额"));
        all.findViewById(R.id.actionbar_right).performClick();
        Activity edit = driver.followNext();
        assertTrue(edit instanceof LottryEditActivity);
        ((TextView) edit.findViewById(R.id.lottry_name)).setText("新品试饮券");
        ((TextView) edit.findViewById(R.id.lottry_num)).setText("6");
        edit.findViewById(R.id.test_submit).performClick();
        driver.settle(Duration.ofSeconds(2));
        assertEquals("新品试饮券", fresh.prizes.get(0).name);
        assertEquals(6, fresh.prizes.get(0).count);
        // Saving an edit sets the closed draw's state back to 1.
        assertEquals(1, fresh.state);
        assertTrue(edit.isFinishing());

        all = openAll(openDraw(market, "奖品：新品试饮券"));
        // The first click on share only raises a permission request. The second click, after the
        // request is answered, opens the share dialog.
        all.findViewById(R.id.share).performClick();
        driver.answerPermissions(all);
        driver.settle(Duration.ofMillis(300));
        all.findViewById(R.id.share).performClick();
        driver.settle(Duration.ofSeconds(2));
        // The poster, captured to the device's storage for the share dialog, carries the draw's mini-program code.
        assertNotNull(AppDriver.latestDialog().findViewById(R.id.pagelay));
        assertTrue(AppDriver.lastSavedPicture().getName().endsWith(".png"));
        // The poster's code reads "6,<shopId>,<drawId>,0". For example, shop 12 and draw 40 give
        // "6,12,40,0".
        assertEquals("6," + shop.shopId + "," + fresh.id + ",0",
                AppDriver.readQrCode((android.widget.ImageView) all.findViewById(R.id.qrCode)));
    }

    /**
     * Draws each tier of an on-site draw in the store and checks the winners against the entrants
     * recorded before the draw. It then opens the winner list and the big-screen page.
     */
    @Test
    public void anOnSiteDrawPicksWinnersAmongItsEntrants() throws Exception {
        Store store = ShopServer.shared().store();
        Store.Draw onSite = drawOf(store, "手冲咖啡壶");
        // Entrant ids are recorded before drawing, because drawing assigns prizes to these same
        // entries.
        Set<Integer> entrants = new HashSet<>();
        for (Store.Entry entry : store.entries(onSite)) {
            entrants.add(entry.customer.id);
        }
        Activity market = openMarket();
        Activity own = openDraw(market, "奖品：手冲咖啡壶/咖啡豆礼盒");
        own.findViewById(R.id.test_submit).performClick();
        Activity open = driver.followNext();
        assertTrue(open instanceof LottryOpenInfoActivity);
        // The draw has two prizes, so the page shows one row per prize.
        ViewGroup rows = open.findViewById(R.id.lottry_content);
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < 2; i++) {
            TextView state = rows.getChildAt(i).findViewById(R.id.lottry_state);
            assertEquals("点击开奖", state.getText().toString());
            state.performClick();
            driver.settle(Duration.ofSeconds(2));
            assertEquals("已开奖", state.getText().toString());
        }
        // winners is shared across all prizes, so add returning false would mean one customer won
        // twice. Each prize must go to min(count, entrants) customers; for example, a count of 3
        // with 2 entrants gives 2 winners.
        Set<Integer> winners = new HashSet<>();
        for (Store.Prize prize : onSite.prizes) {
            int won = 0;
            for (Store.Entry entry : store.entries(onSite)) {
                if (entry.prize == prize) {
                    won++;
                    assertTrue(entrants.contains(entry.customer.id));
                    assertTrue(winners.add(entry.customer.id));
                }
            }
            assertEquals(Math.min(prize.count, entrants.size()), won);
        }
        // After every tier is drawn, the draw's state is 3.
        assertEquals(3, onSite.state);

        // The second prize's winners.
        rows.getChildAt(1).findViewById(R.id.lottry_gets).performClick();
        Activity got = driver.followNext();
        assertTrue(got instanceof LottryGetInfoActivity);
        driver.settle(Duration.ofSeconds(2));
        ListView list = got.findViewById(R.id.detail_listView);
        Store.Prize second = onSite.prizes.get(1);
        // The list should have one row per unit of the second prize, which assumes the entrants
        // were at least that many.
        assertEquals(second.count, rows(list));
        for (Store.Entry entry : store.entries(onSite)) {
            if (entry.prize == second) {
                assertTrue(String.join(" ", AppDriver.texts(list)).contains(entry.customer.nickName));
            }
        }
        got.finish();

        open.findViewById(R.id.actionbar_right).performClick();
        Activity screen = driver.followNext();
        assertTrue(screen instanceof LottryBigScreenInfoActivity);
        driver.settle(Duration.ofSeconds(1));
        // Opening the big screen gives the draw a screenCode, and the page shows that same code.
        assertNotNull(onSite.screenCode);
        assertEquals(onSite.screenCode, ((TextView) screen.findViewById(R.id.code)).getText().toString());
    }

    /** The market's 创建, with the name and the count typed and the draw time picked a year on. */
    private Activity newDrawNextYear(Activity market, String name, String count) throws Exception {
        market.findViewById(R.id.actionbar_right).performClick();
        Activity add = driver.followNext();
        ((TextView) add.findViewById(R.id.lottry_name)).setText(name);
        ((TextView) add.findViewById(R.id.lottry_num)).setText(count);
        add.findViewById(R.id.lottry_time).performClick();
        driver.settle(Duration.ofMillis(200));
        // The first NumberPicker in the date dialog is turned on by one. This is what moves the
        // date a year on, as the first test checks.
        turn(AppDriver.findAll(AppDriver.latestDialog().getWindow().getDecorView(), NumberPicker.class).get(0), 1);
        AppDriver.tapText(AppDriver.latestDialog().getWindow().getDecorView(), "确定");
        return add;
    }

    /** Submits a prize count of 0, which the server refuses; after 重试 in its dialog, whether submit works again. */
    private boolean refusedAndSubmitEnabledAgain(Activity screen) {
        screen.findViewById(R.id.test_submit).performClick();
        // The server's refusal appears in a dialog, not a toast, so the test polls the latest
        // dialog's texts for up to three seconds.
        assertTrue(driver.waitFor(() -> AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView())
                .contains("奖品数量必须大于0"), Duration.ofSeconds(3)));
        AppDriver.tapText(AppDriver.latestDialog().getWindow().getDecorView(), "重试");
        // The result is read after 重试, so a button left disabled after the refused request shows
        // up as false.
        return screen.findViewById(R.id.test_submit).isEnabled();
    }

    /** From the launcher: Market tab → 活动抽奖. */
    private Activity openMarket() {
        // Each call logs in again and returns to the main screen before opening the lottery entry
        // of the market tab.
        return driver.openFromMarketTab(driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD), R.id.market_lottery);
    }

    /** The market's row with this title → the draw's own page. */
    private Activity openDraw(Activity market, String title) {
        ListView list = AppDriver.visibleList(market);
        int row = AppDriver.rowOf(list, title);
        // The row index doubles as the item id passed to performItemClick.
        list.performItemClick(list.getChildAt(row), row, row);
        Activity own = driver.followNext();
        // The draw's page loads its data asynchronously, so callers get it only after three
        // seconds of settling.
        driver.settle(Duration.ofSeconds(3));
        return own;
    }

    /** The draw's own page → 查看 (its whole detail). */
    private Activity openAll(Activity own) {
        own.findViewById(R.id.actionbar_right).performClick();
        Activity all = driver.followNext();
        driver.settle(Duration.ofSeconds(1));
        return all;
    }

    /**
     * Returns the first draw in store order whose first prize has this name. A draw whose name is
     * only on a later tier is not found. When no draw matches, an AssertionError naming the prize
     * fails the test.
     */
    private static Store.Draw drawOf(Store store, String prizeName) {
        for (Store.Draw draw : store.draws) {
            if (draw.prizes.get(0).name.equals(prizeName)) {
                return draw;
            }
        }
        throw new AssertionError(prizeName);
    }

    /** Turns the picker's wheel on by that many rows, as a fling would (its listener hears the new value). */
    private void turn(NumberPicker picker, int rows) throws Exception {
        // NumberPicker.setValue does not notify its OnValueChangeListener. The private
        // setValueInternal is called with true so the listener runs, as it would after a fling.
        java.lang.reflect.Method change = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        change.setAccessible(true);
        change.invoke(picker, picker.getValue() + rows, true);
        driver.settle(Duration.ofMillis(300));
    }

    /** Drags the wheel up by a row: the next choice comes to the middle. */
    private void drag(View wheel) {
        // All three events share one downTime and span 100 ms, so the wheel reads them as a single
        // gesture.
        long now = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move is a seventh of the wheel's height; on a 700 px wheel that is 100 px upward.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y - wheel.getHeight() / 7f, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y - wheel.getHeight() / 7f, 0));
        // The settle gives the wheel time to snap to its new row before the caller reads or
        // confirms it.
        driver.settle(Duration.ofMillis(500));
    }
}
