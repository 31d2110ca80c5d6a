/*
 * Drives the red-packet market screens against the shared ShopServer. It creates a shop campaign
 * and pays it either from the red-packet balance or through Alipay. It pages through the running
 * and ended campaign lists and a campaign's received-by list, and it doubles a customer's received
 * red packet. openRedMarket logs in the ready account and opens 红包 from the Market tab.
 * createCampaign fills in the 店铺精准红包 form, using pickTime for its dates, and openCampaign finds a
 * campaign's row by id and opens its detail. The store holds amounts in fen and decimal writes
 * them as the screens do. Many assertions pass ShopServer.shared().requests as their message so a
 * failure lists the calls the app made.
 */
package com.jaltalor.shop.android.money;

import static com.jaltalor.shop.android.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalor.dialoguelibrary.bean.DialogueContact;
import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.Keys;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.DialogueActivity;
import com.jaltalor.shop.android.activity.ReChargeActivity;
import com.jaltalor.shop.android.activity.RedActivityDetailActivity;
import com.jaltalor.shop.android.activity.RedMarketActivity;
import com.jaltalor.shop.android.activity.RedPrintScanCodeActivity;
import com.jaltalor.shop.android.activity.RedScanCodeActivity;
import com.jaltalor.shop.android.model.ShopRpActivityListBean;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Market → 红包 creates and pays a shop red-packet campaign, follows the campaigns and who received
 * them, and doubles a customer's red packet.
 */
@RunWith(RobolectricTestRunner.class)
// A phone's screen: the campaign detail's summary leaves the received-by list no room on Robolectric's small default.
@Config(qualifiers = "w360dp-h780dp")
public class RedPacketTest {

    @Test
    public void aNewCampaignPaidFromTheBalanceRunsWithItsQrCode() throws Exception {
        Store store = ShopServer.shared().store();
        int shopId = store.account(Store.READY_PHONE).shopId;
        // The red-packet balance is read before the campaign, since paying from it must take
        // exactly the campaign total.
        long balance = store.balance(shopId, Store.RED_PACKET_ACCOUNT);
        AppDriver driver = new AppDriver();
        Activity market = openRedMarket(driver);
        // A total of 100 yuan: fifty packets at the fixed 2 yuan each createCampaign sets.
        createCampaign(driver, market, "100");
        driver.settle(Duration.ofSeconds(2));
        // A successful creation goes on to the campaign's detail screen, where payment is chosen.
        Activity detail = driver.followNext();
        driver.settle(Duration.ofSeconds(3));
        assertTrue(detail instanceof RedActivityDetailActivity);
        // Index 0 is taken as the campaign just created.
        Store.RpCampaign campaign = store.campaigns.get(0);
        assertEquals("周末进店红包", campaign.name);
        // Creating a campaign does not pay it; payment is a separate step on the detail screen.
        assertFalse(campaign.paid);
        assertEquals("红包可用余额" + decimal(balance) + "元", ((TextView) detail.findViewById(R.id.radio_balance)).getText().toString());

        detail.findViewById(R.id.radio_balance).performClick();
        driver.settle(Duration.ofMillis(300));
        detail.findViewById(R.id.detail_submit).performClick();
        // Polls at most 50 times 100 ms, about five seconds, and stops as soon as the store marks
        // the campaign paid.
        for (int waited = 0; waited < 50 && !campaign.paid; waited++) {
            driver.settle(Duration.ofMillis(100));
        }
        driver.settle(Duration.ofSeconds(1));
        assertTrue(ShopServer.shared().requests.toString(), campaign.paid);
        // 100 yuan is 10000 fen, taken from the red-packet account.
        assertEquals(balance - 10000, store.balance(shopId, Store.RED_PACKET_ACCOUNT));
        Activity code = driver.followNext();
        driver.settle(Duration.ofSeconds(2));
        assertTrue(code instanceof RedScanCodeActivity);
        assertEquals(View.VISIBLE, code.findViewById(R.id.scan_code_paySuccessLayout).getVisibility());

        code.findViewById(R.id.print_scan_code).performClick();
        Activity print = driver.followNext();
        assertTrue(print instanceof RedPrintScanCodeActivity);
        // The folder path is read before the downloads, so the expected toast can name it with its
        // absolute path.
        File folder = new File(Keys.DIR.Pic_Save_Dir);
        print.findViewById(R.id.print_download2).performClick();
        // The first download asks for storage permission, and answerPermissions answers that
        // request.
        driver.answerPermissions(print);
        assertTrue(driver.waitForText(print, "图片已保存至" + folder.getAbsolutePath() + "文件夹", Duration.ofSeconds(5)));
        driver.settle(Duration.ofSeconds(2));
        print.findViewById(R.id.print_download1).performClick();
        driver.settle(Duration.ofSeconds(3));
        File[] saved = folder.listFiles();
        // Two downloads, two files: the folder is expected to hold nothing else, each file with
        // some content.
        assertEquals(2, saved.length);
        assertTrue(saved[0].length() > 0 && saved[1].length() > 0);

        // Back on the detail: the campaign runs.
        driver.settle(Duration.ofSeconds(2));
        // After the code and print screens close, the detail shows the running campaign's content
        // with its 100元 total.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_content).getVisibility());
        assertTrue(AppDriver.texts(detail).contains("100元"));
    }

    @Test
    public void aTotalBelowTheMinimumIsRefusedAndAliPayLeavesTheCampaignUnpaid() throws Exception {
        Store store = ShopServer.shared().store();
        int shopId = store.account(Store.READY_PHONE).shopId;
        long balance = store.balance(shopId, Store.RED_PACKET_ACCOUNT);
        int campaigns = store.campaigns.size();
        AppDriver driver = new AppDriver();
        Activity market = openRedMarket(driver);
        // 发红包 → the map red packet: 立即推广 opens the chat with the platform's service account.
        market.findViewById(R.id.actionbar_right).performClick();
        driver.followNext().findViewById(R.id.red_spread).performClick();
        assertTrue(AppDriver.click(driver.followNext().getWindow().getDecorView(), "立即推广"));
        Activity chat = driver.followNext();
        assertTrue(chat instanceof DialogueActivity);
        // The chat opens on the DialogueContact passed as Dialogue_User, whose user id must be the
        // service account's IM id.
        assertEquals(Store.SERVICE_ACCOUNT_IM_ID, ((DialogueContact) chat.getIntent().getParcelableExtra("Dialogue_User")).getUserId());

        // A 50 yuan total is refused with a minimum message and adds no campaign; 100, set next on
        // the same form, goes through.
        Activity exact = createCampaign(driver, market, "50");
        assertTrue(AppDriver.texts(exact).toString(), driver.waitForText(exact, "红包金额需大于100", Duration.ofSeconds(2)));
        assertEquals(campaigns, store.campaigns.size());

        ((EditText) exact.findViewById(R.id.exact_count)).setText("100");
        // The name goes into the AliPay order: its "&" is part of the name.
        ((EditText) exact.findViewById(R.id.exact_name)).setText("周末&进店红包");
        // The settle lets the new total and name apply before the form is sent again.
        driver.settle(Duration.ofSeconds(1));
        exact.findViewById(R.id.exact_submit).performClick();
        driver.settle(Duration.ofSeconds(2));
        Activity detail = driver.followNext();
        driver.settle(Duration.ofSeconds(3));
        // Alipay is chosen instead of the balance, so nothing is taken from the red-packet
        // account.
        detail.findViewById(R.id.radio_aliPayLayout).performClick();
        driver.settle(Duration.ofMillis(300));
        detail.findViewById(R.id.detail_submit).performClick();
        driver.settle(Duration.ofSeconds(5));
        // The app asked the server for an Alipay order for the campaign.
        assertTrue(ShopServer.shared().requests.contains("api/payShopRpActByAlipay.action"));
        // AliPay opened on the order; never paid here, it ends in 支付未完成.
        assertTrue(driver.waitFor(() -> AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).contains("支付未完成！\n没有查到你的付款记录"), Duration.ofSeconds(10)));
        // The campaign keeps the "&" in its name after the order round trip.
        Store.RpCampaign campaign = store.campaigns.get(0);
        assertEquals("周末&进店红包", campaign.name);
        assertFalse(campaign.paid);
        assertEquals(balance, store.balance(shopId, Store.RED_PACKET_ACCOUNT));
        // The campaign's pay order is found by campaign id and stays unpaid; get fails if the app
        // never made one.
        assertEquals(Store.UNPAID, store.payOrders.values().stream().filter(o -> o.campaignId == campaign.id).findFirst().get().payStatus);
        // An unpaid campaign's detail shows its recharge button.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_recharge).getVisibility());
    }

    @Test
    public void campaignsAndWhoReceivedThemArePaged() throws Exception {
        Store store = ShopServer.shared().store();
        AppDriver driver = new AppDriver();
        Activity market = openRedMarket(driver);
        assertEquals(RedMarketActivity.class, market == null ? null : market.getClass());
        // The red-packet balance appears on the market screen in the decimal form, for example 2.5
        // rather than 2.50.
        assertTrue(AppDriver.texts(market).contains(decimal(store.balance(store.account(Store.READY_PHONE).shopId, Store.RED_PACKET_ACCOUNT))));
        // Tab index 0 is the running campaigns; list picks the fragment at the same index.
        ListView running = list(market, 0);
        assertEquals(10, rows(running));
        scrollToEnd(driver, running);
        long now = System.currentTimeMillis();
        // Running means ending after now; the ended tab below uses the opposite test, so every
        // campaign falls in exactly one of the two lists.
        assertEquals(store.campaigns.stream().filter(c -> c.timeEnd > now).count(), rows(running));

        // A shop campaign: its received-by list, a page at a time.
        Store.RpCampaign shop = store.campaigns.stream().filter(c -> !c.map && c.name.equals("进店红包25期")).findFirst().get();
        Activity detail = openCampaign(driver, running, shop.id);
        assertTrue(AppDriver.texts(detail).contains("店铺精准红包"));
        ListView received = detail.findViewById(R.id.detail_listView);
        assertEquals(10, rows(received));
        scrollToEnd(driver, received);
        // The received-by list shows 10 rows on its first page and ends at 12 after scrolling.
        assertEquals(ShopServer.shared().requests.toString(), 12, rows(received));
        assertTrue(AppDriver.texts(detail).contains(store.customers.get(0).nickName));

        // A map campaign: its amounts and who received it.
        Store.RpCampaign map = store.campaigns.stream().filter(c -> c.map && c.timeEnd > now).findFirst().get();
        Activity mapDetail = openCampaign(driver, running, map.id);
        List<String> texts = AppDriver.texts(mapDetail);
        assertTrue(texts.contains("地图红包"));
        assertTrue(texts.contains(map.name));
        // The map campaign shows what it has left, its total minus what it has sent, in yuan.
        assertTrue(texts.contains(decimal(map.total - map.sent) + "元"));
        assertEquals(4, rows(mapDetail.findViewById(R.id.detail_listView)));

        // The ended campaigns, with what came back.
        ((android.support.design.widget.TabLayout) market.findViewById(R.id.market_tabLayout)).getTabAt(1).select();
        driver.settle(Duration.ofSeconds(3));
        ListView ended = list(market, 1);
        assertEquals(10, rows(ended));
        scrollToEnd(driver, ended);
        assertEquals(store.campaigns.stream().filter(c -> c.timeEnd <= now).count(), rows(ended));
    }

    @Test
    public void aReceivedRedPacketIsDoubledAndItsCustomerToldSo() throws Exception {
        Store store = ShopServer.shared().store();
        AppDriver driver = new AppDriver();
        Activity main = driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD);
        Activity market = driver.openFromMarketTab(main, R.id.market_redActivity);
        Store.RpCampaign campaign = store.campaigns.stream().filter(c -> c.name.equals("进店红包25期")).findFirst().get();
        // The first receipt found for this campaign is the one the first row of the received-by
        // list shows.
        Store.RpReceipt receipt = store.receipts.stream().filter(r -> r.campaign == campaign).findFirst().get();
        long initial = receipt.realMoney;
        // What the campaign has left covers one doubling only.
        campaign.sent = campaign.total - 2 * initial;
        long sent = campaign.sent;
        Activity detail = openCampaign(driver, list(market, 0), campaign.id);

        ListView received = detail.findViewById(R.id.detail_listView);
        // Tapping a received row opens the doubling dialog for that customer.
        received.performItemClick(received.getChildAt(0), 0, 0);
        driver.settle(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains(receipt.customer.nickName + "红包翻倍"));
        // The campaign has the order multiplier alone: the full-amount one is not offered.
        assertEquals(View.GONE, dialog.findViewById(R.id.fullMultipleLayout).getVisibility());
        dialog.findViewById(R.id.confirm).performClick();
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()) + " " + ShopServer.shared().requests,
                driver.waitForText(detail, "翻倍成功！已自动向该用户发送翻倍消息！", Duration.ofSeconds(3)));

        // Doubling gives the receipt twice its first amount and adds only the added part, initial,
        // to what the campaign has sent.
        assertEquals(initial * 2, receipt.realMoney);
        assertEquals(1, receipt.multipleType);
        assertEquals(sent + initial, campaign.sent);
        driver.settle(Duration.ofSeconds(3));
        // The row's label tells the factor and the original amount, written with decimal.
        assertTrue(AppDriver.texts(detail).toString(), AppDriver.texts(detail).contains("已翻2倍（原" + decimal(initial) + "元）"));
        // The app asks for the customer's nickname and head to send the IM message.
        assertTrue(ShopServer.shared().requests.contains("api/getNickAndHeadByID.action"));

        // Once doubled, the row can't be doubled again.
        received.performItemClick(received.getChildAt(0), 0, 0);
        // A second tap on the doubled row shows a message instead of a dialog.
        assertTrue(driver.waitForText(detail, "该红包已翻倍！", Duration.ofSeconds(2)));

        // Too little left for the next one: the dialog leads to the top-up, whose AliPay payment ends unpaid.
        long balance = store.balance(campaign.shopId, Store.RED_PACKET_ACCOUNT);
        // The second row's dialog is confirmed with too little left; its confirm leads to the
        // recharge screen instead of doubling.
        received.performItemClick(received.getChildAt(1), 1, 1);
        driver.settle(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Activity recharge = driver.followNext();
        assertTrue(recharge instanceof ReChargeActivity);
        ((EditText) recharge.findViewById(R.id.recharge_money)).setText("50");
        recharge.findViewById(R.id.recharge_submit).performClick();
        assertTrue(driver.waitFor(() -> AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).contains("支付未完成！\n没有查到你的付款记录"), Duration.ofSeconds(10)));
        Store.PayOrder order = store.payOrders.values().stream().filter(o -> o.campaignId == campaign.id).findFirst().get();
        assertEquals(5000, order.amount);
        assertEquals(Store.UNPAID, order.payStatus);
        // The unpaid top-up changed neither what the campaign has left, still initial, nor the
        // red-packet balance.
        assertEquals(initial, campaign.total - campaign.sent);
        assertEquals(balance, store.balance(campaign.shopId, Store.RED_PACKET_ACCOUNT));

        // The customer got the card; in News, the chat with the customer shows it, sent automatically. The chat gives a
        // card it sent no detail bar, and its bubble, tapped, opens no screen.
        String card = "您参加的“进店红包25期”活动，下单红包翻倍已生效，成功翻了2倍！";
        // The card text sits in the first chat message to the customer's IM id, as data.message in
        // its JSON content.
        assertEquals(card, store.chatMessagesTo(receipt.customer.imId).get(0).content().getJSONObject("data").getString("message"));
        driver.selectTab(main, 0);
        ListView news = main.findViewById(R.id.news_listview);
        // Header views come first in the news list, so this position is its first chat row.
        int row = news.getHeaderViewsCount();
        // The first chat asks for the storage it keeps pictures and voice in, and closes; granted, it is tapped again.
        news.performItemClick(null, row, row);
        // followNext gets the screen that asks for storage, and answerPermissions grants it before
        // the second tap.
        driver.answerPermissions(driver.followNext());
        news.performItemClick(null, row, row);
        Activity chat = driver.followNext();
        assertTrue(driver.waitForText(chat, card, Duration.ofSeconds(5)));
        assertTrue(AppDriver.texts(chat).contains("自动发送"));
        chat.findViewById(R.id.dialogue_contentlayout).performClick();
        driver.settle(Duration.ofSeconds(1));
        // Tapping the card bubble starts no activity, so no intent is waiting.
        assertNull(driver.nextIntent());
    }

    /** Market → 红包. */
    private static Activity openRedMarket(AppDriver driver) {
        return driver.openFromMarketTab(driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD), R.id.market_redActivity);
    }

    /**
     * 发红包 → 店铺精准红包, filled in (from now to a year on, the total, 2 yuan each, the order multiplier 2) and
     * sent.
     */
    private static Activity createCampaign(AppDriver driver, Activity market, String total) throws Exception {
        market.findViewById(R.id.actionbar_right).performClick();
        Activity chooser = driver.followNext();
        // The chooser's red_exact option opens the 店铺精准红包 form.
        chooser.findViewById(R.id.red_exact).performClick();
        Activity exact = driver.followNext();
        ((EditText) exact.findViewById(R.id.exact_name)).setText("周末进店红包");
        // The start stays in the current year and the end moves one year on.
        pickTime(driver, exact, R.id.exact_startTime, 0);
        pickTime(driver, exact, R.id.exact_endTime, 1);
        ((EditText) exact.findViewById(R.id.exact_count)).setText(total);
        // Ticking check_fixed turns on the fixed amount per packet entered next.
        exact.findViewById(R.id.check_fixed).performClick();
        ((EditText) exact.findViewById(R.id.exact_fixed)).setText("2");
        ((EditText) exact.findViewById(R.id.exact_multiple)).setText("2");
        // Returns the form without waiting, so callers check refusals on it or follow to the
        // detail.
        exact.findViewById(R.id.exact_submit).performClick();
        return exact;
    }

    /** Opens the field's time picker, moves its year column on by years, and confirms. */
    private static void pickTime(AppDriver driver, Activity activity, int field, int years) throws Exception {
        activity.findViewById(field).performClick();
        driver.settle(Duration.ofMillis(300));
        // The picker's first column is moved on by the given number of years and then confirmed.
        driver.pickDate(0, years);
    }

    /** Taps the campaign's row in the list and opens its detail. */
    private static Activity openCampaign(AppDriver driver, ListView list, int campaignId) {
        // Rows are searched through the adapter's items, not the visible children, so a campaign
        // scrolled off screen is found too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ShopRpActivityListBean.RpActivityBean && ((ShopRpActivityListBean.RpActivityBean) item).getActId() == campaignId) {
                // A null view is passed; the list's item click handler receives only the position
                // and id.
                list.performItemClick(null, i, i);
                Activity detail = driver.followNext();
                driver.settle(Duration.ofSeconds(3));
                return detail;
            }
        }
        // A campaign with no row fails the test with its id.
        throw new AssertionError("no row for campaign " + campaignId);
    }

    /** The list of the market's tab at this index. */
    private static ListView list(Activity market, int tab) {
        android.support.v4.app.FragmentActivity activity = (android.support.v4.app.FragmentActivity) market;
        // The fragment is taken by position in the fragment manager, so the tab index must match
        // the order the fragments were added in.
        android.support.v4.app.Fragment fragment = activity.getSupportFragmentManager().getFragments().get(tab);
        return fragment.getView().findViewById(R.id.refresh_listView);
    }

    private static void scrollToEnd(AppDriver driver, ListView list) {
        // Ten scrolls with short settles let the load-more fetch page after page; the last settle
        // lets the final page arrive.
        for (int i = 0; i < 10; i++) {
            list.scrollListBy(list.getHeight());
            driver.settle(Duration.ofMillis(200));
        }
        driver.settle(Duration.ofSeconds(2));
    }

    /** A fen amount as the red-packet screens write it (StringUtil.getDecimalString). */
    private static String decimal(long fen) {
        // Moves the point two places and drops trailing zeros: 10000 reads "100", 250 reads "2.5",
        // 0 reads "0"; yuan would write 10000 as "100.0".
        return new java.math.BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }
}
