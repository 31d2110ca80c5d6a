package com.jaltalor.shop.android.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.CwHyzActivity;
import com.jaltalor.shop.android.activity.CwMainActivity;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 40 and 41: Settings → 店铺财务 shows the shop account and its sub-accounts; a sub-account moves all it holds to
 * the shop account; the shop account's money is withdrawn by requests that wait, pending, to be paid out.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest {

    @Test
    public void aSubAccountMovesAllItHoldsToTheShopAccount() throws Exception {
        Store store = ShopServer.shared().store();
        int shopId = store.account(Store.READY_PHONE).shopId;
        long fees = store.balance(shopId, Store.MEMBERSHIP_ACCOUNT);
        long shop = store.balance(shopId, Store.SHOP_ACCOUNT);
        AppDriver driver = new AppDriver();
        Activity finances = openFinances(driver);
        assertEquals(CwMainActivity.class, finances == null ? null : finances.getClass());
        assertEquals("¥" + yuan(shop), text(finances, R.id.dpzh));
        assertEquals("¥" + yuan(fees), text(finances, R.id.hyzzh));

        finances.findViewById(R.id.cw_hyzlayout).performClick();
        Activity membership = driver.followNext();
        driver.settle(Duration.ofSeconds(3));
        assertTrue(membership instanceof CwHyzActivity);
        assertTrue(AppDriver.texts(membership).contains("会员制子账户余额：¥" + yuan(fees)));
        assertEquals(10, rows(membership.findViewById(R.id.detail_listView)));

        membership.findViewById(R.id.zzdpBtn).performClick();
        driver.settle(Duration.ofMillis(500));
        Dialog transfer = ShadowDialog.getLatestDialog();
        List<String> asked = AppDriver.texts(transfer.getWindow().getDecorView());
        assertTrue(asked.toString(), asked.contains("¥" + yuan(fees)));
        transfer.findViewById(R.id.submit).performClick();
        driver.settle(Duration.ofSeconds(3));

        assertEquals(0, store.balance(shopId, Store.MEMBERSHIP_ACCOUNT));
        assertEquals(shop + fees, store.balance(shopId, Store.SHOP_ACCOUNT));
        List<String> after = AppDriver.texts(membership);
        assertTrue(after.toString(), after.contains("会员制子账户余额：¥0.0"));
        assertTrue(after.contains("转入店铺账户"));
        assertTrue(after.contains("-¥" + yuan(fees)));
        // The overview behind heard Event_Close_Cw and shows both balances moved.
        assertEquals("¥" + yuan(shop + fees), text(finances, R.id.dpzh));
        assertEquals("¥0.0", text(finances, R.id.hyzzh));
    }

    static Activity openFinances(AppDriver driver) {
        Activity main = driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD);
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
        return String.valueOf(fen / 100.0);
    }

    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
