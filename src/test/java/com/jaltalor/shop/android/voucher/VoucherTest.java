/*
 * Runs the ready shop's voucher screens from the market tab and holds helpers that FreeTrialTest
 * uses too. One add test checks the Voucher the shared store recorded and the row a second app
 * instance shows. The other checks that a claim window ending before it starts is refused with
 * nothing saved. The listing test walks the state tabs and the cash total, opens a seeded
 * voucher's claims and dials the newest claimant. It then opens the preview's gallery and shares
 * the voucher. The helpers act on views and dialogs as a person would and return what the app
 * handed on: a dial number, a decoded code or a share link.
 */
package com.jaltalor.shop.android.voucher;

import static com.jaltalor.shop.android.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.Keys;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.TicketAddActivity;
import com.jaltalor.shop.android.activity.TicketDetailActivity;
import com.jaltalor.shop.android.activity.TicketMarketActivity;
import com.jaltalor.shop.android.activity.TicketPreviewActivity;
import com.jaltalor.shop.android.activity.ScaleImageListActivity;
import com.jaltalor.shop.android.model.ImageInfoBean;
import com.jaltalor.shop.android.model.TicketListBean;
import com.jaltalor.shop.android.widget.upload.UploadFileLayout;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The shop's vouchers (本地券), made on their add screen within the platform's time rules, listed by
 * state with their claims, previewed and shared.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoucherTest {

    @Test
    public void aVoucherMadeOnItsAddScreenIsListedWithWhatWasEntered() throws Exception {
        Store store = ShopServer.shared().store();
        AppDriver driver = new AppDriver();
        // openAdd logs in and opens the add screen from the voucher market, so each add test
        // starts from a new login.
        Activity add = openAdd(driver);

        ((EditText) add.findViewById(R.id.ticket_name)).setText("午市套餐券");
        ((EditText) add.findViewById(R.id.ticket_price)).setText("30");
        ((EditText) add.findViewById(R.id.ticket_count)).setText("40");
        ((RadioButton) add.findViewById(R.id.radio_pay)).setChecked(true);
        ((EditText) add.findViewById(R.id.ticket_payMoney)).setText("5");
        ((EditText) add.findViewById(R.id.ticket_payCount)).setText("2");
        ((RadioButton) add.findViewById(R.id.radio_limited)).setChecked(true);
        ((EditText) add.findViewById(R.id.ticket_limitedMoney)).setText("100");
        ((EditText) add.findViewById(R.id.ticket_info)).setText("工作日午市可用");
        // The first three dates are confirmed with pickDate(0, 0) and the use end with pickDate(2,
        // 7). The assertions expect a ten-minute claim window and a use end seven days after that
        // window closes.
        for (int field : new int[]{R.id.ticket_putStartTime, R.id.ticket_putEndTime, R.id.ticket_startTime}) {
            add.findViewById(field).performClick();
            driver.pickDate(0, 0);
        }
        add.findViewById(R.id.ticket_endTime).performClick();
        driver.pickDate(2, 7);
        add.findViewById(R.id.ticket_submit).performClick();
        driver.settle(Duration.ofSeconds(2));

        // The new voucher is expected at the head of the store's list.
        Store.Voucher made = store.vouchers.get(0);
        assertEquals("午市套餐券", made.title);
        assertEquals(30, made.ticketPrice, 0);
        assertEquals(40, made.ticketSum);
        // The paid-claim choice is stored as signType 1, with its ¥5 as price and its 2 as
        // signLimitNum. Since signLimitNum is an Integer, Integer.valueOf makes both sides objects
        // for assertEquals.
        assertEquals(1, made.signType);
        assertEquals(5, made.price, 0);
        assertEquals(Integer.valueOf(2), made.signLimitNum);
        // The minimum-spend choice keeps the 100 typed, which the market row shows as 满100元使用.
        assertEquals(100, made.useLimitPrice, 0);
        // Ten minutes is 10 × 60 × 1000 = 600,000 ms.
        assertEquals(10 * 60 * 1000L, made.signTimeEnd - made.signTimeStart);
        // Seven days is 7 × 24 × 3600 × 1000 = 604,800,000 ms.
        assertEquals(7 * 24 * 3600 * 1000L, made.useTimeEnd - made.signTimeEnd);
        Activity detail = driver.followNext();
        assertTrue(detail instanceof TicketDetailActivity);
        driver.settle(Duration.ofSeconds(2));
        assertTrue(AppDriver.texts(detail).contains("午市套餐券"));

        // After a fresh start the market lists it among the running vouchers.
        AppDriver restarted = new AppDriver();
        // The restarted app stays logged in and opens on the market's first tab, where running
        // vouchers are listed.
        Activity again = openVoucherMarket(restarted, restarted.startPastSplash());
        List<String> texts = AppDriver.texts(again);
        assertTrue(texts.toString(), texts.contains("午市套餐券"));
        // The row shows the claim price ¥5 as ¥5领取; a free voucher shows 免费领取 instead.
        assertTrue(texts.contains("满100元使用"));
        assertTrue(texts.contains("¥5领取"));
    }

    @Test
    public void aClaimWindowThatEndsBeforeItStartsIsNotSaved() throws Exception {
        Store store = ShopServer.shared().store();
        AppDriver driver = new AppDriver();
        Activity add = openAdd(driver);
        ((EditText) add.findViewById(R.id.ticket_name)).setText("错时券");
        ((EditText) add.findViewById(R.id.ticket_price)).setText("10");
        ((EditText) add.findViewById(R.id.ticket_count)).setText("5");
        ((EditText) add.findViewById(R.id.ticket_info)).setText("说明");
        // Claim start and end are first set with the same pick, and then the start is moved later
        // than that end.
        add.findViewById(R.id.ticket_putStartTime).performClick();
        driver.pickDate(0, 0);
        add.findViewById(R.id.ticket_putEndTime).performClick();
        driver.pickDate(0, 0);
        // The claim start moved a day past the end chosen.
        add.findViewById(R.id.ticket_putStartTime).performClick();
        driver.pickDate(2, 1);
        // Counting before the submit shows that the refused voucher never reaches the store.
        int before = store.vouchers.size();
        add.findViewById(R.id.ticket_submit).performClick();
        assertTrue(driver.waitForText(add, "领取结束时间需晚于领取开始时间", Duration.ofSeconds(2)));
        assertEquals(before, store.vouchers.size());
        // The add screen stays open after the refusal.
        assertFalse(add.isFinishing());
    }

    @Test
    public void vouchersAreListedByStateWithTheirClaimsPreviewedAndSharedWithTheirCode() throws Exception {
        Store store = ShopServer.shared().store();
        // The free voucher is found by its seeded title. Its id and shopId build the code and link
        // expected at the end.
        Store.Voucher free = store.vouchers.stream().filter(v -> v.title.equals("到店立减10元")).findFirst().get();
        AppDriver driver = new AppDriver();
        Activity market = openVoucherMarket(driver, driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD));
        // Tab 0 lists the running vouchers with a free label and a ¥9.9 label, and leaves out the
        // ended 周年庆50元券 that tab 1 shows.
        assertTrue(AppDriver.texts(market).containsAll(List.of("到店立减10元", "20元咖啡券", "免费领取", "¥9.9领取")));
        assertFalse(AppDriver.texts(market).contains("周年庆50元券"));
        TabLayout tabs = market.findViewById(R.id.ticket_tabLayout);
        tabs.getTabAt(1).select();
        driver.settle(Duration.ofSeconds(3));
        assertTrue(AppDriver.texts(market).contains("周年庆50元券"));
        // 现金券: the paid claims of the ended voucher, four at ¥19.9.
        tabs.getTabAt(2).select();
        driver.settle(Duration.ofSeconds(3));
        // Four claims at ¥19.9 make 4 × 19.9 = 79.6, shown as 合计：¥79.6 above a list of four rows.
        assertEquals("合计：¥79.6", ((TextView) market.findViewById(R.id.count_price)).getText().toString());
        assertEquals(4, rows(shownList(market)));

        tabs.getTabAt(0).select();
        driver.settle(Duration.ofSeconds(2));
        openRow(shownList(market), item -> ((TicketListBean.TicketBean) item).getId() == free.id);
        Activity detail = driver.followNext();
        assertTrue(detail instanceof TicketDetailActivity);
        driver.settle(Duration.ofSeconds(3));
        ListView claims = detail.findViewById(R.id.detail_listView);
        // The claim list is expected to show ten rows, and claims.get(0) is taken as the newest,
        // the one on the first row that is dialled.
        assertEquals(10, rows(claims));
        Store.VoucherClaim newest = free.claims.get(0);
        assertTrue(AppDriver.texts(detail).contains(newest.customer.fullName + "/" + newest.customer.userName));
        assertEquals("tel:" + newest.customer.userName, dialFirstRow(driver, detail, claims));

        detail.findViewById(R.id.actionbar_right).performClick();
        Activity preview = driver.followNext();
        assertTrue(preview instanceof TicketPreviewActivity);
        driver.settle(Duration.ofSeconds(1));
        assertTrue(AppDriver.texts(preview).contains("到店立减10元"));
        ((ViewGroup) preview.findViewById(R.id.ticket_imgLayout)).getChildAt(0).performClick();
        Activity gallery = driver.followNext();
        assertTrue(gallery instanceof ScaleImageListActivity);
        // The voucher's picture is 400x320.
        ImageInfoBean picture = gallery.getIntent().<ImageInfoBean>getParcelableArrayListExtra("ImageInfoList_Params").get(0);
        assertEquals(400, picture.getWidth());
        assertEquals(320, picture.getHeight());

        // For vouchers the code's leading field and the link's urlType are both 4, where the
        // free-trial test expects 3 in both places.
        assertEquals("4," + free.shopId + "," + free.id + ",0", shareAndSaveCode(driver, detail, "本地券二维码"));
        assertTrue(new File(Keys.DIR.Pic_Share_Ticket).length() > 0);
        assertEquals(ShopServer.shared().baseUrl() + "qr/BdTicketSharePage.action?id=" + free.id + "&shopId=" + free.shopId + "&urlType=4&accessWay=201",
                sharedToQq(driver, detail));
    }

    /** Clicks the first row of the list whose item matches. */
    public static void openRow(ListView list, Predicate<Object> item) {
        // rows(list) bounds the search. getChildAt(i) is the i-th row laid out on screen, so the
        // click lands on the right view only while the list isn't scrolled. Both position and id
        // are passed as i.
        for (int i = 0; i < rows(list); i++) {
            if (item.test(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        // Throwing here makes a missing row fail the test instead of passing as a click on
        // nothing.
        throw new AssertionError("no such row");
    }

    /** Taps a detail screen's first customer row and the dialog's dial button: the number the dialer is asked for. */
    public static String dialFirstRow(AppDriver driver, Activity detail, ListView customers) {
        // The row click opens a dialog, which gets 300 ms to show before its update_psw button is
        // tapped.
        customers.performItemClick(customers.getChildAt(0), 0, 0);
        driver.settle(Duration.ofMillis(300));
        ShadowDialog.getLatestDialog().findViewById(R.id.update_psw).performClick();
        // The dial intent is read from the detail screen's record of started intents rather than
        // followed, so no dialer screen is started.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial.getDataString();
    }

    /**
     * Shares from a detail screen as a person would: taps 推广 (granting the storage permission, then again), and in
     * the share sheet opens the mini-program code and saves it; what the saved code (its name's prefix) says.
     */
    public static String shareAndSaveCode(AppDriver driver, Activity detail, String prefix) throws Exception {
        detail.findViewById(R.id.actionbar_right_two).performClick();
        driver.answerPermissions(detail);
        driver.settle(Duration.ofMillis(300));
        detail.findViewById(R.id.actionbar_right_two).performClick();
        driver.settle(Duration.ofSeconds(2));
        // qrcodelay opens the code and, a second later, savebtn saves it. The save message is
        // waited for but not asserted, so a missing save fails only when the picture is looked up
        // below.
        ShadowDialog.getLatestDialog().findViewById(R.id.qrcodelay).performClick();
        driver.settle(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.savebtn).performClick();
        driver.waitForText(detail, "图片已保存至本地'bdz'文件夹中", Duration.ofSeconds(5));
        // The saved picture is found by the name prefix given, and the code in it is decoded to
        // its text.
        return AppDriver.readQrCode(AppDriver.savedPicture(prefix));
    }

    /** Shares from a detail screen's share sheet to QQ, through the share service's stand-in: the link it was given. */
    public static String sharedToQq(AppDriver driver, Activity detail) {
        // The first child of the sheet's pagelay is taken as QQ. The link is read back from the
        // last parameters QQ's platform was given.
        detail.findViewById(R.id.actionbar_right_two).performClick();
        driver.settle(Duration.ofSeconds(2));
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.pagelay)).getChildAt(0).performClick();
        driver.settle(Duration.ofSeconds(1));
        return ShareSDK.getPlatform(QQ.NAME).getLastShareParams().getTitleUrl();
    }

    /** Lets the app run until every picture of the grid is uploaded, at most ten seconds. */
    public static void waitForUploads(AppDriver driver, UploadFileLayout grid) {
        // driver.waitFor polls checkAllUpload until it is true or the time runs out, and a false
        // result fails the test.
        assertTrue(driver.waitFor(grid::checkAllUpload, Duration.ofSeconds(20)));
    }

    /** The market's list now on show (the selected tab's). */
    public static ListView shownList(Activity market) {
        // Every tab's list stays in the view tree, so the one on show is the first that is shown
        // and has a visible area on screen. get() throws if none has.
        return AppDriver.findAll(market.getWindow().getDecorView(), ListView.class).stream()
                .filter(ListView::isShown).filter(list -> list.getGlobalVisibleRect(new Rect())).findFirst().get();
    }

    private static Activity openAdd(AppDriver driver) {
        Activity market = openVoucherMarket(driver, driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD));
        // The market's action-bar button opens the add screen.
        market.findViewById(R.id.actionbar_right).performClick();
        Activity add = driver.followNext();
        assertTrue(add instanceof TicketAddActivity);
        return add;
    }

    /** The voucher market, as the ready shop has vouchers. */
    static Activity openVoucherMarket(AppDriver driver, Activity main) {
        Activity market = driver.openFromMarketTab(main, R.id.market_ticket);
        // The failure message names the screen that opened instead, or null when none did.
        assertTrue(String.valueOf(market), market instanceof TicketMarketActivity);
        return market;
    }
}
