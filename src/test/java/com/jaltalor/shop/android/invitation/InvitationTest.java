/*
 * Robolectric tests, run with native graphics on a fixed phone-sized screen, make and share the
 * shop's Market-tab items and check them against the shared ShopServer store. Decoding QR codes
 * needs that pixel rendering. marketTab logs in and fills the store and account fields, so each
 * test calls it before it reads them. freshMarketTab starts the app again with the same driver and
 * depends on the login still holding. Saved images are read back with AppDriver.lastSavedPicture
 * and readQrCode, and share calls are checked through OnekeyShare.getLastShown.
 */
package com.jaltalor.shop.android.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.FullScreenActivity;
import com.jaltalor.shop.android.activity.InvitationBindActivity;
import com.jaltalor.shop.android.activity.InvitationCoverActivity;
import com.jaltalor.shop.android.activity.InvitationDetailActivity;
import com.jaltalor.shop.android.activity.InvitationEditActivity;
import com.jaltalor.shop.android.activity.InvitationListActivity;
import com.jaltalor.shop.android.activity.InvitationTemplateActivity;
import com.jaltalor.shop.android.activity.ShopCodeActivity;
import com.jaltalor.shop.android.activity.WishesDetailActivity;
import com.jaltalor.shop.android.activity.WishesEditActivity;
import com.jaltalor.shop.android.activity.WishesTemplateActivity;
import com.jaltalor.shop.android.fragment.MarketFragment;
import com.jaltalor.shop.android.http.UrlHelper;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.io.File;
import java.time.Duration;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the Market tab: an invitation card and a holiday greeting made from templates, listed again
 * after a fresh start, their posters shared and saved; the shop's code saved and shared. Every saved code reads
 * back as what it encodes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InvitationTest {

    private final AppDriver driver = new AppDriver();
    /**
     * Null until marketTab runs; every test reaches marketTab through its first fromMarket call.
     */
    private Store store;
    private Store.Account account;

    @Test
    public void anInvitationIsMadeFromATemplateSharedAndEdited() throws Exception {
        Activity list = fromMarket(marketTab(), R.id.market_invitation);
        assertTrue(list instanceof InvitationListActivity);
        Activity edit = fromTemplate(list);
        ((EditText) edit.findViewById(R.id.title)).setText("新品品鉴会");
        ((EditText) edit.findViewById(R.id.address)).setText("人民路88号二楼");
        // The date field opens a picker, and pickDate answers it.
        driver.tap(edit.findViewById(R.id.date));
        driver.pickDate(2, 3);
        // The cover: a photo taken and cropped.
        driver.addPhoto(edit, edit.findViewById(R.id.cover), Color.BLUE);
        driver.answerWithPicture(edit, Color.BLUE);
        // Binds the event shown in the list's first data row below any headers.
        Store.Event event = bindEvent(edit, 0);
        // The file count is taken before saving, so exactly one new file, the cover, is expected.
        int files = store.files.size();
        driver.tap(edit.findViewById(R.id.actionbar_right));
        // Waits for exactly one invitation, so the store must start with none.
        assertTrue(driver.waitFor(() -> store.invitations.size() == 1, Duration.ofSeconds(5)));
        driver.settle(Duration.ofSeconds(1));
        Activity detail = driver.followNext();
        assertTrue(detail instanceof InvitationDetailActivity);
        assertEquals(1, store.invitations.size());
        Store.Invitation invitation = store.invitations.get(0);
        assertEquals("新品品鉴会", invitation.title);
        assertEquals("人民路88号二楼", invitation.addr);
        assertEquals(event.id, invitation.actId);
        assertEquals(files + 1, store.files.size());
        assertTrue(store.files.containsKey(invitation.coverImg));
        assertTrue(AppDriver.texts(detail).contains("新品品鉴会"));

        // Promoted: shared as its page, and its poster with the code saved.
        driver.tap(detail.findViewById(R.id.actionbar_right_two));
        driver.settle(Duration.ofSeconds(1));
        Dialog share = ShadowDialog.getLatestDialog();
        ((ViewGroup) share.findViewById(R.id.pagelay)).getChildAt(3).performClick();
        driver.settle(Duration.ofMillis(300));
        // The shared URL is UrlHelper.InvShare plus the invitation id, ".action" and the shop id.
        assertEquals(UrlHelper.InvShare + invitation.id + ".action?shopId=" + account.shopId, OnekeyShare.getLastShown().getUrl());
        driver.tap(share.findViewById(R.id.haibaolay));
        driver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.savebtn));
        // The poster's code carries the same "5,<shopId>,<eventId>,0" payload as an event's share
        // code.
        assertEquals("5," + account.shopId + "," + event.id + ",0", AppDriver.readQrCode(AppDriver.lastSavedPicture()));

        // Edited: a cover from the library and a new title change the same invitation.
        driver.tap(detail.findViewById(R.id.actionbar_right));
        Activity again = driver.followNext();
        assertTrue(again instanceof InvitationEditActivity);
        driver.tap(again.findViewById(R.id.cover));
        // Item 2 of the cover dialog opens the cover library screen.
        driver.chooseItem(2);
        Activity covers = driver.followNext();
        assertTrue(covers instanceof InvitationCoverActivity);
        GridView grid = covers.findViewById(R.id.gridView);
        // Waits for at least two cells, because the cell at index 1 is tapped next.
        assertTrue(driver.waitFor(() -> grid.getChildCount() > 1, Duration.ofSeconds(5)));
        driver.tap(grid.getChildAt(1));
        driver.tap(covers.findViewById(R.id.actionbar_right));
        // The chosen cover is delivered to the edit screen by hand, using the request it started
        // and the result the library screen set.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(covers).getResultIntent());
        ((EditText) again.findViewById(R.id.title)).setText("新品品鉴会（第二场）");
        driver.tap(again.findViewById(R.id.actionbar_right));
        assertTrue(driver.waitFor(again::isFinishing, Duration.ofSeconds(5)));
        assertEquals(1, store.invitations.size());
        assertEquals("新品品鉴会（第二场）", invitation.title);
        // Cell 1 matches store.invitationCovers at index 1, and the invitation keeps that cover's
        // path.
        assertEquals(store.invitationCovers.get(1), invitation.coverImg);

        // Listed again after a fresh start.
        Activity listAgain = fromMarket(freshMarketTab(), R.id.market_invitation);
        driver.settle(Duration.ofSeconds(2));
        assertTrue(AppDriver.texts(listAgain).contains("新品品鉴会（第二场）"));
    }

    @Test
    public void anInvitationWithoutATitleIsNotMade() throws Exception {
        Activity edit = fromTemplate(fromMarket(marketTab(), R.id.market_invitation));
        ((EditText) edit.findViewById(R.id.address)).setText("人民路88号");
        driver.tap(edit.findViewById(R.id.actionbar_right));
        assertTrue(driver.waitForText(edit, "标题不能为空", Duration.ofSeconds(1)));
        // Checks that no create request reached the server at all, not just that nothing was
        // stored.
        assertFalse(ShopServer.shared().requests.contains("api/createInv.action"));
        assertTrue(store.invitations.isEmpty());
    }

    @Test
    public void aGreetingIsMadeFromATemplateAndItsPosterSaved() throws Exception {
        Activity templates = fromMarket(marketTab(), R.id.market_wishes);
        assertTrue(templates instanceof WishesTemplateActivity);
        ViewPager pager = templates.findViewById(R.id.viewPager);
        assertTrue(driver.waitFor(() -> pager.getAdapter() != null, Duration.ofSeconds(5)));
        // The pager shows one page for each holiday template in the store.
        assertEquals(store.holidayTemplates.size(), pager.getAdapter().getCount());
        pager.setCurrentItem(1, true);
        driver.settle(Duration.ofSeconds(1));
        driver.tap(templates.findViewById(R.id.actionbar_right));
        Activity edit = driver.followNext();
        assertTrue(edit instanceof WishesEditActivity);
        ((EditText) edit.findViewById(R.id.wishyu_ed)).setText("新春快乐  生意兴隆");
        ((EditText) edit.findViewById(R.id.auther_ed)).setText("王店长");
        driver.tap(edit.findViewById(R.id.actionbar_right));
        Activity detail = driver.followNext();
        assertTrue(detail instanceof WishesDetailActivity);
        // A greeting is looked up by account id and template id; page 1 matches template index 1.
        Store.Greeting greeting = store.greeting(account.id, store.holidayTemplates.get(1).id);
        assertEquals("新春快乐  生意兴隆", greeting.bless);
        assertEquals("王店长", greeting.publishUserName);
        assertTrue(AppDriver.texts(detail).contains("王店长 恭祝"));
        // The shop's QR, encoded on the device.
        assertEquals(UrlHelper.QrCode + "?qrType=1000&shopId=" + account.shopId, AppDriver.readQrCode((ImageView) detail.findViewById(R.id.qrCode)));

        driver.tap(detail.findViewById(R.id.actionbar_right_two));
        Activity poster = driver.followNext();
        assertTrue(poster instanceof FullScreenActivity);
        driver.settle(Duration.ofSeconds(2));
        // Opening the full-screen poster saves it straight away, and its code decodes to
        // "8,<shopId>,0,0".
        File saved = AppDriver.lastSavedPicture();
        assertEquals("8," + account.shopId + ",0,0", AppDriver.readQrCode(saved));
        Dialog share = ShadowDialog.getLatestDialog();
        ((ViewGroup) share.findViewById(R.id.pagelay)).getChildAt(3).performClick();
        driver.settle(Duration.ofSeconds(1));
        // The shared image is the very file that was saved.
        assertEquals(saved.getPath(), OnekeyShare.getLastShown().getImagePath());

        // After a fresh start the template shows the shop's greeting.
        Activity again = fromMarket(freshMarketTab(), R.id.market_wishes);
        ViewPager pagerAgain = again.findViewById(R.id.viewPager);
        assertTrue(driver.waitFor(() -> pagerAgain.getAdapter() != null, Duration.ofSeconds(5)));
        pagerAgain.setCurrentItem(1, false);
        driver.settle(Duration.ofSeconds(1));
        // The two spaces typed earlier come back as a line break in the template's text; on
        // failure the message lists the texts found.
        assertTrue(AppDriver.texts(again).toString(), AppDriver.texts(again).contains("新春快乐\n生意兴隆"));
    }

    @Test
    public void theShopsCodeIsSavedAndShared() throws Exception {
        Activity code = fromMarket(marketTab(), R.id.market_shopCode);
        assertTrue(code instanceof ShopCodeActivity);
        driver.tap(code.findViewById(R.id.shopCode_download));
        File saved = AppDriver.lastSavedPicture();
        // Polls for up to 50 × 100 ms = 5 s until the latest saved file's name starts with 二维码,
        // because an older file or none may be reported at first.
        for (int i = 0; i < 50 && (saved == null || !saved.getName().startsWith("二维码")); i++) {
            driver.settle(Duration.ofMillis(100));
            saved = AppDriver.lastSavedPicture();
        }
        // The toast names the saved file and the 'bdz' folder.
        assertTrue(driver.waitForText(code, saved.getName() + "图片已保存至本地'bdz'文件夹中", Duration.ofSeconds(3)));
        assertEquals("8," + account.shopId + ",0,0", AppDriver.readQrCode(saved));

        driver.tap(code.findViewById(R.id.actionbar_right));
        driver.settle(Duration.ofSeconds(2));
        // Sharing the shop uses UrlHelper.ShareShopInfo with the shop id and urlType=8.
        assertEquals(UrlHelper.ShareShopInfo + "?shopId=" + account.shopId + "&urlType=8", OnekeyShare.getLastShown().getUrl());
    }

    /** From the invitation list: "创建", the second template swiped to, "下一步". */
    private Activity fromTemplate(Activity list) {
        driver.tap(list.findViewById(R.id.actionbar_right));
        Activity templates = driver.followNext();
        assertTrue(templates instanceof InvitationTemplateActivity);
        ViewPager pager = templates.findViewById(R.id.viewPager);
        // Waits for the template pager to get its adapter before swiping to page 1.
        assertTrue(driver.waitFor(() -> pager.getAdapter() != null, Duration.ofSeconds(5)));
        pager.setCurrentItem(1, true);
        driver.settle(Duration.ofMillis(500));
        driver.tap(templates.findViewById(R.id.actionbar_right));
        Activity edit = driver.followNext();
        assertTrue(edit instanceof InvitationEditActivity);
        return edit;
    }

    /** Chooses the shop's event in this row of the event list for the invitation; returns it. */
    private Store.Event bindEvent(Activity edit, int row) {
        driver.tap(edit.findViewById(R.id.submit));
        Activity bind = driver.followNext();
        assertTrue(bind instanceof InvitationBindActivity);
        ListView events = bind.findViewById(R.id.listView);
        // Waits until the list holds more children than headers, meaning at least one event row
        // has loaded.
        assertTrue(driver.waitFor(() -> events.getChildCount() > events.getHeaderViewsCount(), Duration.ofSeconds(5)));
        // The row is offset by the header count so row 0 is the first event.
        events.getChildAt(row + events.getHeaderViewsCount()).performClick();
        driver.tap(bind.findViewById(R.id.actionbar_right));
        // The bind screen's result is delivered to the edit screen by hand, as with the cover.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(bind).getResultIntent());
        // The chosen event's name shows on the submit button; the event is looked up by that name,
        // and get() throws if none matches.
        String name = ((TextView) edit.findViewById(R.id.submit)).getText().toString();
        return store.events.stream().filter(event -> event.name.equals(name)).findFirst().get();
    }

    /** Logs in to the Market tab, past its welcome, with the storage permission granted. */
    private View marketTab() throws Exception {
        store = ShopServer.shared().store();
        account = store.account(Store.READY_PHONE);
        // Storage permission is granted before login, so every save in the tests can write without
        // a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD);
        // Tab index 3 holds the Market page, and activity_openmarket takes it past its welcome.
        driver.selectTab(main, 3);
        View tab = AppDriver.page(main, MarketFragment.class);
        driver.tap(tab.findViewById(R.id.activity_openmarket));
        return tab;
    }

    /** The app from the launcher again (still logged in), on the Market tab. */
    private View freshMarketTab() {
        Activity main = driver.startPastSplash();
        // The wait lets the main screen load before the tab is switched.
        driver.settle(Duration.ofSeconds(2));
        driver.selectTab(main, 3);
        return AppDriver.page(main, MarketFragment.class);
    }

    private Activity fromMarket(View tab, int entry) {
        driver.tap(tab.findViewById(entry));
        // Waits one second so the entry's screen is started before followNext takes it.
        driver.settle(Duration.ofSeconds(1));
        return driver.followNext();
    }
}
