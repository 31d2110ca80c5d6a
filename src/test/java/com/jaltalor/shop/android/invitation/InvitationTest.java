package com.jaltalor.shop.android.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.FullScreenActivity;
import com.jaltalor.shop.android.activity.ShopCodeActivity;
import com.jaltalor.shop.android.activity.WishesDetailActivity;
import com.jaltalor.shop.android.activity.WishesEditActivity;
import com.jaltalor.shop.android.activity.WishesTemplateActivity;
import com.jaltalor.shop.android.fragment.MarketFragment;
import com.jaltalor.shop.android.http.UrlHelper;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 32 to 34 from the Market tab: an invitation card and a holiday greeting made from templates, listed again
 * after a fresh start, their posters shared and saved; the shop's code saved and shared. Every saved code reads
 * back as what it encodes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvitationTest {

    private final AppDriver driver = new AppDriver();
    private Store store;
    private Store.Account account;

    @Test
    public void aGreetingIsMadeFromATemplateAndItsPosterSaved() throws Exception {
        Activity templates = fromMarket(marketTab(), R.id.market_wishes);
        assertTrue(templates instanceof WishesTemplateActivity);
        ViewPager pager = templates.findViewById(R.id.viewPager);
        assertEquals(store.holidayTemplates.size(), pager.getAdapter().getCount());
        pager.setCurrentItem(1, true);
        driver.settle(Duration.ofSeconds(1));
        tap(templates.findViewById(R.id.actionbar_right));
        Activity edit = driver.followNext();
        assertTrue(edit instanceof WishesEditActivity);
        ((EditText) edit.findViewById(R.id.wishyu_ed)).setText("新春快乐  生意兴隆");
        ((EditText) edit.findViewById(R.id.auther_ed)).setText("王店长");
        tap(edit.findViewById(R.id.actionbar_right));
        Activity detail = driver.followNext();
        assertTrue(detail instanceof WishesDetailActivity);
        Store.Greeting greeting = store.greeting(account.id, store.holidayTemplates.get(1).id);
        assertEquals("新春快乐  生意兴隆", greeting.bless);
        assertEquals("王店长", greeting.publishUserName);
        assertTrue(AppDriver.texts(detail).contains("王店长 恭祝"));
        // The shop's QR, encoded on the device.
        assertEquals(UrlHelper.QrCode + "?qrType=1000&shopId=" + account.shopId, read((ImageView) detail.findViewById(R.id.qrCode)));

        tap(detail.findViewById(R.id.actionbar_right_two));
        Activity poster = driver.followNext();
        assertTrue(poster instanceof FullScreenActivity);
        driver.settle(Duration.ofSeconds(2));
        File saved = AppDriver.lastSavedPicture();
        assertEquals("8," + account.shopId + ",0,0", AppDriver.readQrCode(saved));
        Dialog share = ShadowDialog.getLatestDialog();
        ((ViewGroup) share.findViewById(R.id.pagelay)).getChildAt(3).performClick();
        driver.settle(Duration.ofSeconds(1));
        assertEquals(saved.getPath(), OnekeyShare.getLastShown().getImagePath());

        // After a fresh start the template shows the shop's greeting.
        Activity again = fromMarket(freshMarketTab(), R.id.market_wishes);
        driver.settle(Duration.ofSeconds(1));
        ((ViewPager) again.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        driver.settle(Duration.ofSeconds(1));
        assertTrue(AppDriver.texts(again).toString(), AppDriver.texts(again).contains("新春快乐\n生意兴隆"));
    }

    @Test
    public void theShopsCodeIsSavedAndShared() throws Exception {
        Activity code = fromMarket(marketTab(), R.id.market_shopCode);
        assertTrue(code instanceof ShopCodeActivity);
        tap(code.findViewById(R.id.shopCode_download));
        driver.settle(Duration.ofSeconds(2));
        File saved = AppDriver.lastSavedPicture();
        assertTrue(saved.getName().startsWith("二维码"));
        assertEquals("8," + account.shopId + ",0,0", AppDriver.readQrCode(saved));
        assertTrue(driver.waitForText(code, saved.getName() + "图片已保存至本地'bdz'文件夹中", Duration.ofSeconds(1)));

        tap(code.findViewById(R.id.actionbar_right));
        driver.settle(Duration.ofSeconds(2));
        assertEquals(UrlHelper.ShareShopInfo + "?shopId=" + account.shopId + "&urlType=8", OnekeyShare.getLastShown().getUrl());
    }

    /** Logs in to the Market tab, past its welcome, with the storage permission granted. */
    private View marketTab() throws Exception {
        store = ShopServer.shared().store();
        account = store.account(Store.READY_PHONE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD);
        driver.selectTab(main, 3);
        View tab = AppDriver.page(main, MarketFragment.class);
        tap(tab.findViewById(R.id.activity_openmarket));
        return tab;
    }

    /** The app from the launcher again (still logged in), on the Market tab. */
    private View freshMarketTab() {
        Activity main = driver.startPastSplash();
        driver.settle(Duration.ofSeconds(2));
        driver.selectTab(main, 3);
        return AppDriver.page(main, MarketFragment.class);
    }

    private Activity fromMarket(View tab, int entry) {
        tap(tab.findViewById(entry));
        driver.settle(Duration.ofSeconds(1));
        return driver.followNext();
    }

    private void tap(View view) {
        view.performClick();
        driver.settle(Duration.ofMillis(500));
    }

    /** The QR code an image view shows, read back. */
    private static String read(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        File file = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return AppDriver.readQrCode(file);
    }
}
