/*
 * Drives the 店铺财务 screens from Settings against the shared ShopServer store. It checks both what
 * the screens show and the store's balances and cash orders afterwards. openFinances logs in the
 * ready account from the launcher and opens the finance overview. requestWithdrawal fills in and
 * sends a withdrawal from that overview. openRequests starts the app again with a new driver to
 * reach the request list, and openRequest opens one row of it. The store holds amounts in fen, and
 * yuan turns them into the text the screens show. Each tap that starts a screen is followed by
 * followNext to get that activity and a settle before reading it.
 */
package com.jaltalor.shop.android.money;

import static com.jaltalor.shop.android.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.CwHyzActivity;
import com.jaltalor.shop.android.activity.CwMainActivity;
import com.jaltalor.shop.android.activity.MainActivity;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings → 店铺财务 shows the shop account and its sub-accounts; a sub-account moves all it holds to
 * the shop account; the shop account's money is withdrawn by requests that wait, pending, to be paid out.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest {

    @Test
    public void aSubAccountMovesAllItHoldsToTheShopAccount() throws Exception {
        Store store = ShopServer.shared().store();
        int shopId = store.account(Store.READY_PHONE).shopId;
        // Both balances are read from the store before any screen opens, so the expected texts do
        // not depend on the app.
        long fees = store.balance(shopId, Store.MEMBERSHIP_ACCOUNT);
        long shop = store.balance(shopId, Store.SHOP_ACCOUNT);
        AppDriver driver = new AppDriver();
        Activity finances = openFinances(driver);
        // The class is compared with a null guard, so a screen that never opened fails as an
        // unequal class instead of a NullPointerException.
        assertEquals(CwMainActivity.class, finances == null ? null : finances.getClass());
        assertEquals("¥" + yuan(shop), text(finances, R.id.dpzh));
        assertEquals("¥" + yuan(fees), text(finances, R.id.hyzzh));

        finances.findViewById(R.id.cw_hyzlayout).performClick();
        // followNext hands back the CwHyzActivity the row tap started; the settle gives its
        // balance and detail list time to load.
        Activity membership = driver.followNext();
        driver.settle(Duration.ofSeconds(3));
        assertTrue(membership instanceof CwHyzActivity);
        assertTrue(AppDriver.texts(membership).contains("会员制子账户余额：¥" + yuan(fees)));
        // The sub-account's detail list shows a first page of 10 rows.
        assertEquals(10, rows(membership.findViewById(R.id.detail_listView)));

        membership.findViewById(R.id.zzdpBtn).performClick();
        driver.settle(Duration.ofMillis(500));
        Dialog transfer = ShadowDialog.getLatestDialog();
        // All texts in the dialog window are gathered and used as the failure message, so a wrong
        // amount shows what the dialog actually said.
        List<String> asked = AppDriver.texts(transfer.getWindow().getDecorView());
        assertTrue(asked.toString(), asked.contains("¥" + yuan(fees)));
        transfer.findViewById(R.id.submit).performClick();
        driver.settle(Duration.ofSeconds(3));

        // The transfer moves the whole sub-account: with fees 2500 and shop 10000 in fen, the
        // store ends at 0 and 12500.
        assertEquals(0, store.balance(shopId, Store.MEMBERSHIP_ACCOUNT));
        assertEquals(shop + fees, store.balance(shopId, Store.SHOP_ACCOUNT));
        List<String> after = AppDriver.texts(membership);
        // yuan(0) is "0.0", so the emptied balance reads ¥0.0.
        assertTrue(after.toString(), after.contains("会员制子账户余额：¥0.0"));
        assertTrue(after.contains("转入店铺账户"));
        assertTrue(after.contains("-¥" + yuan(fees)));
        // The overview behind heard Event_Close_Cw and shows both balances moved.
        assertEquals("¥" + yuan(shop + fees), text(finances, R.id.dpzh));
        assertEquals("¥0.0", text(finances, R.id.hyzzh));
    }

    @Test
    public void aWithdrawalRequestWaitsPendingAndAFailedOneCanBeEdited() throws Exception {
        Store store = ShopServer.shared().store();
        int shopId = store.account(Store.READY_PHONE).shopId;
        long shop = store.balance(shopId, Store.SHOP_ACCOUNT);
        AppDriver driver = new AppDriver();
        Activity finances = openFinances(driver);
        Activity withdrawal = requestWithdrawal(driver, finances, "100");
        driver.settle(Duration.ofSeconds(2));
        // After a successful request the withdrawal screen finishes itself.
        assertTrue(withdrawal.isFinishing());
        // The test takes index 0 as the request just sent and, further on, index 1 as the seeded
        // one that failed.
        Store.CashOrder request = store.cashOrders.get(0);
        assertEquals(Store.UNPAID, request.payStatus);
        // The "100" yuan typed in is stored as 10000 fen.
        assertEquals(10000, request.amount);
        // The account and the name are joined with "/" into the request's source.
        assertEquals("pay@example.com/王小明", request.source);
        // The money leaves the shop account when the request is made, not when it is paid out.
        assertEquals(shop - 10000, store.balance(shopId, Store.SHOP_ACCOUNT));
        assertEquals("¥" + yuan(shop - 10000), text(finances, R.id.dpzh));

        // A fresh start of the screens: what they show comes from the server.
        Activity list = openRequests(new AppDriver());
        // The new driver's screens load from the server, so these texts show what the server holds
        // rather than anything kept by the first driver.
        List<String> rows = AppDriver.texts(list);
        assertTrue(rows.toString(), rows.contains("100.0"));
        assertTrue(rows.contains("下单，未结算"));
        assertTrue(rows.contains("结算失败"));
        Activity pending = openRequest(driver, list, 0);
        assertEquals("下单，未结算", text(pending, R.id.status));
        // A pending request's detail offers no 编辑 action.
        assertTrue(!AppDriver.texts(pending).contains("编辑"));

        // The platform could not pay the seeded request out (its money came back): it can be changed and sent again.
        Store.CashOrder failed = store.cashOrders.get(1);
        assertEquals(Store.FAILED, failed.payStatus);
        Activity detail = openRequest(driver, list, 1);
        assertEquals("结算失败", text(detail, R.id.status));
        // On a failed request, the action-bar button leads to the edit screen.
        detail.findViewById(R.id.actionbar_right).performClick();
        Activity edit = driver.followNext();
        driver.settle(Duration.ofSeconds(2));
        // A lone "." (the decimal field allows it) is no amount.
        ((EditText) edit.findViewById(R.id.txje_tv)).setText(".");
        edit.findViewById(R.id.txsubmit).performClick();
        // The edit screen refuses the lone "." with the same prompt as the first withdrawal
        // screen, before anything is sent.
        assertTrue(driver.waitForText(edit, "请输入提现金额", Duration.ofSeconds(2)));
        ((EditText) edit.findViewById(R.id.txje_tv)).setText("50");
        ((EditText) edit.findViewById(R.id.txname)).setText("王小明");
        edit.findViewById(R.id.txsubmit).performClick();
        driver.settle(Duration.ofSeconds(2));
        // Sending again changes the same CashOrder in place: it goes back to unpaid, and 50 yuan
        // becomes 5000 fen with the new name.
        assertEquals(Store.UNPAID, failed.payStatus);
        assertEquals(5000, failed.amount);
        assertTrue(failed.source.endsWith("/王小明"));
        // The resent request takes its money again, so the shop account is down 10000 plus 5000
        // from the start.
        assertEquals(shop - 15000, store.balance(shopId, Store.SHOP_ACCOUNT));
    }

    @Test
    public void aWithdrawalOverTheBalanceIsRefused() throws Exception {
        Store store = ShopServer.shared().store();
        int shopId = store.account(Store.READY_PHONE).shopId;
        long shop = store.balance(shopId, Store.SHOP_ACCOUNT);
        int requests = store.cashOrders.size();
        AppDriver driver = new AppDriver();
        // One fen over the balance: a balance of 12345 fen gives 12346 / 100.0, typed as "123.46".
        Activity withdrawal = requestWithdrawal(driver, openFinances(driver), String.valueOf((shop + 1) / 100.0));
        assertTrue(driver.waitForText(withdrawal, "提现金额超过余额", Duration.ofSeconds(2)));
        // A lone "." (the decimal field allows it) is no amount.
        ((EditText) withdrawal.findViewById(R.id.txje_tv)).setText(".");
        withdrawal.findViewById(R.id.txsubmit).performClick();
        assertTrue(driver.waitForText(withdrawal, "请输入提现金额", Duration.ofSeconds(2)));
        // Neither refusal created a request or moved money.
        assertEquals(requests, store.cashOrders.size());
        assertEquals(shop, store.balance(shopId, Store.SHOP_ACCOUNT));
    }

    /** From the overview's "提现": the amount, Alipay as the account type, its account and name, sent. */
    private static Activity requestWithdrawal(AppDriver driver, Activity finances, String amount) {
        // The withdrawal screen is reached from the overview's dpaccount field.
        finances.findViewById(R.id.dpaccount).performClick();
        Activity withdrawal = driver.followNext();
        driver.settle(Duration.ofSeconds(1));
        ((EditText) withdrawal.findViewById(R.id.txje_tv)).setText(amount);
        // The account type is picked in a dialog; the option is tapped on the latest dialog after
        // a short settle.
        withdrawal.findViewById(R.id.zh_cat).performClick();
        driver.settle(Duration.ofMillis(500));
        ShadowDialog.getLatestDialog().findViewById(R.id.zfb).performClick();
        driver.settle(Duration.ofMillis(300));
        ((EditText) withdrawal.findViewById(R.id.txnumber)).setText("pay@example.com");
        ((EditText) withdrawal.findViewById(R.id.txname)).setText("王小明");
        withdrawal.findViewById(R.id.txsubmit).performClick();
        // Returns right after the send tap without waiting, so each caller decides how long to
        // settle and what to check.
        return withdrawal;
    }

    /** The app from its launcher (still logged in) to the shop account's "申请记录". */
    private static Activity openRequests(AppDriver driver) {
        // The still-logged-in app starts past the splash straight into the main screen.
        Activity main = driver.startPastSplash();
        driver.settle(Duration.ofSeconds(2));
        driver.selectTab(main, 4);
        main.findViewById(R.id.setting_accountcaiwu).performClick();
        Activity finances = driver.followNext();
        driver.settle(Duration.ofSeconds(2));
        finances.findViewById(R.id.setting_accountlayout).performClick();
        Activity account = driver.followNext();
        driver.settle(Duration.ofSeconds(3));
        // On the shop account screen, the action-bar button opens the request list.
        account.findViewById(R.id.actionbar_right).performClick();
        Activity list = driver.followNext();
        driver.settle(Duration.ofSeconds(3));
        return list;
    }

    private static Activity openRequest(AppDriver driver, Activity list, int row) {
        ListView rows = list.findViewById(R.id.detail_listView);
        // The row's current child view is passed, so only rows laid out on screen can be opened;
        // the position and the id are both the row index.
        rows.performItemClick(rows.getChildAt(row), row, row);
        Activity detail = driver.followNext();
        driver.settle(Duration.ofSeconds(1));
        return detail;
    }

    static Activity openFinances(AppDriver driver) {
        Activity login = driver.startPastSplash();
        driver.login(login, Store.READY_PHONE, Store.READY_PASSWORD);
        driver.settle(Duration.ofSeconds(3));
        Activity main = driver.followNext();
        // The failure message carries the login activity and its texts, showing where the login
        // stopped.
        assertEquals(login + " " + AppDriver.texts(login), MainActivity.class, main == null ? null : main.getClass());
        driver.settle(Duration.ofSeconds(2));
        driver.selectTab(main, 4);
        main.findViewById(R.id.setting_accountcaiwu).performClick();
        Activity finances = driver.followNext();
        driver.settle(Duration.ofSeconds(2));
        return finances;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** An amount as the finance screens write it (a double's text). */
    static String yuan(long fen) {
        // Plain double division: 10000 fen reads "100.0", 12345 reads "123.45" and 0 reads "0.0".
        return String.valueOf(fen / 100.0);
    }
}
