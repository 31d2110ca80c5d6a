/*
 * Drives the deal-post screens end to end under Robolectric against the shared ShopServer, and
 * checks each step both on screen and in the server's Store records. The tests run in name order
 * and share that store. The first test makes the shop's first post, so only it reaches the add
 * screen straight from the Market tab; the later tests reach the market through openMarket. fill
 * types a post and adds its pictures, and showTab switches one market tab, refreshes it and reads
 * its texts. openPreview goes from a detail to its preview, where the same buttons act differently
 * as the post's state moves on.
 */
package com.jaltalor.shop.android.deal;

import static com.jaltalor.shop.android.voucher.VoucherTest.shareAndSaveCode;
import static com.jaltalor.shop.android.voucher.VoucherTest.sharedToQq;
import static com.jaltalor.shop.android.voucher.VoucherTest.shownList;
import static com.jaltalor.shop.android.voucher.VoucherTest.waitForUploads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.DeserveAddActivity;
import com.jaltalor.shop.android.activity.DeserveDetailActivity;
import com.jaltalor.shop.android.activity.DeserveMarketActivity;
import com.jaltalor.shop.android.activity.DeservePreviewActivity;
import com.jaltalor.shop.android.activity.ImagePickerActivity;
import com.jaltalor.shop.android.widget.upload.UploadFileView;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.time.Duration;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The shop's deal posts (本地优选), made and edited on their add screen with a cover and pictures,
 * then reviewed by the platform, published, sold out, taken down and deleted, and shared. The first test runs while
 * the shop has no post yet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DealPostTest {

    @Test
    public void a_aDraftMadeOnTheAddScreenIsEditedFromItsDetailAndPreviewAndSubmitted() throws Exception {
        // The store is the server's shared one, so posts made here remain for the later tests in
        // this class.
        Store store = ShopServer.shared().store();
        AppDriver driver = new AppDriver();
        // The shop has no post yet: the Market tab opens the add screen.
        Activity add = driver.openFromMarketTab(driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD), R.id.market_disclose);
        // String.valueOf puts the activity that actually opened into the failure message.
        assertTrue(String.valueOf(add), add instanceof DeserveAddActivity);
        fill(driver, add, "手冲豆半价", 1);
        ((RadioButton) add.findViewById(R.id.radio_price)).setChecked(true);
        add.findViewById(R.id.choosecatory).performClick();
        driver.settle(Duration.ofMillis(300));
        // The first category is chosen, so catId must match the first entry of topicCategories.
        driver.chooseItem(0);
        // The content picture comes from the gallery, through the app's image picker.
        driver.putPictureInGallery(Color.GREEN);
        List<UploadFileView> cells = AppDriver.findAll(add.findViewById(R.id.deserve_content_uploadLayout), UploadFileView.class);
        // The last cell of the content grid is clicked to add a picture, the same way fill adds to
        // the picture grid.
        cells.get(cells.size() - 1).performClick();
        driver.settle(Duration.ofMillis(300));
        // The permission request is answered first; then the choice dialog's second item leads to
        // the image picker asserted next.
        driver.answerPermissions(add);
        driver.chooseItem(1);
        Activity picker = driver.followNext();
        assertTrue(picker instanceof ImagePickerActivity);
        // Gives the picker time to load the gallery before its folder list is used.
        driver.settle(Duration.ofSeconds(2));
        // The chosen folder stays chosen when the picker is recreated.
        picker.findViewById(R.id.picker_dir).performClick();
        ListView folders = org.robolectric.Shadows.shadowOf(picker.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_dir);
        // Position 1 of the folder popup is the folder that is asserted as DIRECTORY_PICTURES
        // after the recreate.
        folders.performItemClick(null, 1, 1);
        picker = driver.recreate(picker);
        assertEquals(android.os.Environment.DIRECTORY_PICTURES, ((TextView) picker.findViewById(R.id.picker_dir_text)).getText().toString());
        GridView pictures = picker.findViewById(R.id.picker_gridView);
        assertEquals(1, pictures.getAdapter().getCount());
        pictures.getChildAt(0).findViewById(R.id.id_item_image).performClick();
        picker.findViewById(R.id.actionbar_right).performClick();
        // Hands the picker's result back to the add screen, which then uploads the chosen picture.
        driver.returnResult(add, picker);
        waitForUploads(driver, add.findViewById(R.id.deserve_content_uploadLayout));
        // deserve_submit2 stores the post with state 1, while deserve_submit used later gives
        // state 2.
        add.findViewById(R.id.deserve_submit2).performClick();
        driver.settle(Duration.ofSeconds(2));

        // fill added two camera pictures for a count of 1. The store keeps the cover apart in
        // files, so imgs holds one entry.
        Store.DealPost post = store.dealPosts.get(0);
        assertEquals("手冲豆半价", post.title);
        assertEquals(1, post.state);
        assertEquals(2, post.salesType);
        // The prices typed by fill, 98 and 49, come back as numbers, and a delta of 0 demands
        // exact values.
        assertEquals(98, post.costPrice, 0);
        assertEquals(49, post.currPrice, 0);
        assertEquals(store.topicCategories.get(0).id, post.catId);
        assertNotNull(store.files.get(post.cover));
        assertEquals(1, post.imgs.size());
        assertEquals(1, post.contentImgs.size());
        // The detail opens above the market (the two are started together).
        List<Activity> opened = List.of(driver.followNext(), driver.followNext());
        assertTrue(opened.stream().anyMatch(activity -> activity instanceof DeserveMarketActivity));
        Activity detail = opened.stream().filter(activity -> activity instanceof DeserveDetailActivity).findFirst().get();
        driver.settle(Duration.ofSeconds(2));
        assertTrue(AppDriver.texts(detail).contains("手冲豆半价"));

        // A draft is edited from its detail (loaded with GetZDYTopicDetail) and submitted for review.
        detail.findViewById(R.id.actionbar_right).performClick();
        Activity edit = driver.followNext();
        assertTrue(edit instanceof DeserveAddActivity);
        assertEquals("手冲豆半价", ((EditText) edit.findViewById(R.id.deserve_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.deserve_current_price)).setText("45");
        edit.findViewById(R.id.deserve_submit).performClick();
        driver.settle(Duration.ofSeconds(2));
        assertEquals(2, post.state);
        assertEquals(45, post.currPrice, 0);
        assertEquals(1, post.contentImgs.size());

        // Under review, it is edited from its preview and submitted again.
        detail.findViewById(R.id.actionbar_right).performClick();
        Activity preview = driver.followNext();
        assertTrue(preview instanceof DeservePreviewActivity);
        assertTrue(AppDriver.texts(preview).contains("审核中"));
        preview.findViewById(R.id.deserve_edit).performClick();
        edit = driver.followNext();
        ((EditText) edit.findViewById(R.id.deserve_name)).setText("手冲豆限时半价");
        edit.findViewById(R.id.deserve_submit).performClick();
        driver.settle(Duration.ofSeconds(2));
        assertEquals("手冲豆限时半价", post.title);
        assertEquals(2, post.state);
        // Saving closes the preview, and the detail, still open underneath, shows the new title.
        assertTrue(preview.isFinishing());
        assertTrue(AppDriver.texts(detail).contains("手冲豆限时半价"));
    }

    @Test
    public void b_aPostWithoutACoverIsNotSaved() throws Exception {
        Store store = ShopServer.shared().store();
        AppDriver driver = new AppDriver();
        Activity add = openAdd(driver);
        // With 0 pictures fill's loop does not run at all, so the post has no cover.
        fill(driver, add, "没有封面的帖子", 0);
        add.findViewById(R.id.choosecatory).performClick();
        driver.settle(Duration.ofMillis(300));
        driver.chooseItem(0);
        // Counted before submitting, so the assertion below shows that nothing was stored.
        int before = store.dealPosts.size();
        add.findViewById(R.id.deserve_submit).performClick();
        assertTrue(driver.waitForText(add, "请添加至少一张图片，第一张为封面", Duration.ofSeconds(2)));
        assertEquals(before, store.dealPosts.size());
        // The add screen stays open after the refusal.
        assertFalse(add.isFinishing());
    }

    @Test
    public void c_aPostIsPublishedSoldOutTakenDownAndDeletedAndShared() throws Exception {
        ShopServer server = ShopServer.shared();
        Store store = server.store();
        AppDriver driver = new AppDriver();
        // The shop already has a post from the first test, so the Market tab now opens the market
        // itself.
        Activity market = openMarket(driver);
        market.findViewById(R.id.actionbar_right).performClick();
        Activity add = driver.followNext();
        // With a count of 2, fill adds three pictures: the cover and the two counted in imgs.
        fill(driver, add, "店庆蛋糕好货", 2);
        add.findViewById(R.id.choosecatory).performClick();
        driver.settle(Duration.ofMillis(300));
        driver.chooseItem(1);
        add.findViewById(R.id.deserve_submit).performClick();
        driver.settle(Duration.ofSeconds(2));
        // Index 0 must hold the new post rather than the first test's; the title check fails
        // otherwise.
        Store.DealPost post = store.dealPosts.get(0);
        assertEquals("店庆蛋糕好货", post.title);
        assertEquals(2, post.imgs.size());
        assertTrue(driver.followNext() instanceof DeserveDetailActivity);
        assertTrue(showTab(driver, market, 0).containsAll(List.of("店庆蛋糕好货", "审核中")));

        // The platform's staff pass it: it shows under 已发布 from its publish time on (the app's clock, which the
        // tests' frames move on, may run ahead of the stand-in's).
        store.reviewDealPost(post.id, true);
        for (int waited = 0; waited < 120 && System.currentTimeMillis() < post.publishTime; waited++) {
            Thread.sleep(1000);
        }
        assertTrue(showTab(driver, market, 1).contains("店庆蛋糕好货"));
        // Once published, the post has left tab 0.
        assertFalse(showTab(driver, market, 0).contains("店庆蛋糕好货"));
        // Tab 1 is selected again because tab 0 was shown last, and shownList reads the list on
        // screen.
        showTab(driver, market, 1);
        ListView published = shownList(market);
        published.performItemClick(published.getChildAt(0), 0, 0);
        Activity detail = driver.followNext();
        driver.settle(Duration.ofSeconds(2));

        // Share: the mini-program code saved, the link copied, the poster shown.
        assertEquals("1," + post.shopId + "," + post.id + ",0", shareAndSaveCode(driver, detail, "优选二维码"));
        detail.findViewById(R.id.actionbar_right_two).performClick();
        driver.settle(Duration.ofSeconds(2));
        // addresslay in the share dialog copies the link to the clipboard, which the next line
        // reads back.
        ShadowDialog.getLatestDialog().findViewById(R.id.addresslay).performClick();
        String link = ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(server.baseUrl() + "api/share.action?topicId=" + post.id + "&shopId=" + post.shopId + "&urlType=1&accessWay=200", link);
        // haibaolay is expected to show the poster message and save a picture that is then looked
        // up under screenshot.
        ShadowDialog.getLatestDialog().findViewById(R.id.haibaolay).performClick();
        driver.settle(Duration.ofMillis(300));
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("海报图已生成！"));
        assertNotNull(AppDriver.savedPicture("screenshot"));
        ShadowDialog.getLatestDialog().dismiss();
        // The link shared to QQ differs from the copied one only in accessWay, 201 instead of 200.
        assertEquals(server.baseUrl() + "api/share.action?topicId=" + post.id + "&shopId=" + post.shopId + "&urlType=1&accessWay=201",
                sharedToQq(driver, detail));

        // Sold out, from the preview.
        Activity preview = openPreview(driver, detail);
        assertTrue(AppDriver.texts(preview).contains("已发布"));
        // On a published post's preview, deserve_edit sets salesState to 2 and closes the preview.
        preview.findViewById(R.id.deserve_edit).performClick();
        driver.settle(Duration.ofSeconds(2));
        assertEquals(2, post.salesState);
        assertTrue(preview.isFinishing());

        // Taken down, from the preview: it moves to 已下架.
        preview = openPreview(driver, detail);
        // On a published post, deserve_del sets state 6, and the post moves from tab 1 to tab 2.
        preview.findViewById(R.id.deserve_del).performClick();
        driver.settle(Duration.ofSeconds(2));
        assertEquals(6, post.state);
        assertFalse(showTab(driver, market, 1).contains("店庆蛋糕好货"));
        assertTrue(showTab(driver, market, 2).contains("店庆蛋糕好货"));

        // Deleted, from the preview: gone from every tab, and its detail closes.
        preview = openPreview(driver, detail);
        assertTrue(AppDriver.texts(preview).contains("已下架"));
        // The same button on a post at state 6 sets state 5 and closes the detail too.
        preview.findViewById(R.id.deserve_del).performClick();
        driver.settle(Duration.ofSeconds(2));
        assertEquals(5, post.state);
        assertTrue(detail.isFinishing());
        // Tabs 0 to 2 are each refreshed and checked.
        for (int tab = 0; tab < 3; tab++) {
            assertFalse(showTab(driver, market, tab).contains("店庆蛋糕好货"));
        }
    }

    /** Selects the market's tab, pulls its list down to refresh it, and answers what the market shows then. */
    private static List<String> showTab(AppDriver driver, Activity market, int tab) {
        ((TabLayout) market.findViewById(R.id.test_tabLayout)).getTabAt(tab).select();
        // Two seconds for the tab switch to settle before its refresh frame is looked for.
        driver.settle(Duration.ofSeconds(2));
        // Only the selected tab's pull-to-refresh frame is shown with a visible area on screen;
        // get() fails the test if no such frame is found.
        AppDriver.findAll(market.getWindow().getDecorView(), PtrFrameLayout.class).stream()
                .filter(View::isShown).filter(view -> view.getGlobalVisibleRect(new Rect())).findFirst().get().autoRefresh();
        // Three seconds for the refresh to reload the list before the whole market's texts are
        // read.
        driver.settle(Duration.ofSeconds(3));
        return AppDriver.texts(market);
    }

    /**
     * Types a post's title, prices (98 and 49), content and times (now, and an hour later), and adds the cover and
     * the given number of other pictures with the camera.
     */
    private static void fill(AppDriver driver, Activity add, String title, int pictures) throws Exception {
        ((EditText) add.findViewById(R.id.deserve_name)).setText(title);
        ((EditText) add.findViewById(R.id.deserve_cost_price)).setText("98");
        ((EditText) add.findViewById(R.id.deserve_current_price)).setText("49");
        ((EditText) add.findViewById(R.id.deserve_info)).setText(title + "，到店即享");
        // For a positive count the loop runs count+1 times, cover first, so 1 adds two pictures
        // and 2 adds three; 0 adds none. The colours run (200,0,90), (200,40,90), (200,80,90), so
        // each picture differs.
        for (int i = 0; pictures > 0 && i <= pictures; i++) {
            // The cells are looked up again on each pass, because every added picture adds a cell;
            // the last cell is the one clicked.
            List<UploadFileView> cells = AppDriver.findAll(add.findViewById(R.id.deserve_uploadLayout), UploadFileView.class);
            driver.addPhoto(add, cells.get(cells.size() - 1), Color.rgb(200, 40 * i, 90));
        }
        // Waits for every upload to finish before the dates are picked and the caller submits.
        waitForUploads(driver, add.findViewById(R.id.deserve_uploadLayout));
        add.findViewById(R.id.deserve_startTime).performClick();
        driver.pickDate(0, 0);
        add.findViewById(R.id.deserve_endTime).performClick();
        driver.pickDate(2, 3);
    }

    /** The deal market, once the shop has posts. */
    private static Activity openMarket(AppDriver driver) {
        // The same login as the first test, but once a post exists it must land on the market.
        Activity market = driver.openFromMarketTab(driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD), R.id.market_disclose);
        assertTrue(String.valueOf(market), market instanceof DeserveMarketActivity);
        return market;
    }

    /** The add screen, from the deal market's "添加". */
    private static Activity openAdd(AppDriver driver) {
        Activity market = openMarket(driver);
        market.findViewById(R.id.actionbar_right).performClick();
        Activity add = driver.followNext();
        assertTrue(add instanceof DeserveAddActivity);
        return add;
    }

    private static Activity openPreview(AppDriver driver, Activity detail) {
        detail.findViewById(R.id.actionbar_right).performClick();
        Activity preview = driver.followNext();
        assertTrue(preview instanceof DeservePreviewActivity);
        // Half a second for the preview to load the state labels that callers check.
        driver.settle(Duration.ofMillis(500));
        return preview;
    }
}
