/*
 * Runs the ready shop's free-trial screens from the market tab. The first test fills the add
 * screen, uploads one picture and picks three dates. It then checks the FreeTrial that the shared
 * store recorded, and the market row that a second app instance started from the launcher shows
 * for it. The second test walks the market's three state tabs and opens a running trial's detail
 * with its applicants. It dials the newest applicant, previews the trial and shares it, using the
 * row, dial and share helpers from VoucherTest. Native graphics mode gives bitmaps real pixels, so
 * the saved code picture can be decoded.
 */
package com.jaltalor.shop.android.voucher;

import static com.jaltalor.shop.android.AppDriver.rows;
import static com.jaltalor.shop.android.voucher.VoucherTest.dialFirstRow;
import static com.jaltalor.shop.android.voucher.VoucherTest.openRow;
import static com.jaltalor.shop.android.voucher.VoucherTest.shareAndSaveCode;
import static com.jaltalor.shop.android.voucher.VoucherTest.sharedToQq;
import static com.jaltalor.shop.android.voucher.VoucherTest.shownList;
import static com.jaltalor.shop.android.voucher.VoucherTest.waitForUploads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.Keys;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.FreeTestAddActivity;
import com.jaltalor.shop.android.activity.FreeTestDetailActivity;
import com.jaltalor.shop.android.activity.FreeTestMarketActivity;
import com.jaltalor.shop.android.activity.FreeTestPreviewActivity;
import com.jaltalor.shop.android.activity.ScaleImageListActivity;
import com.jaltalor.shop.android.model.FreeTestListBean;
import com.jaltalor.shop.android.widget.upload.UploadFileView;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.io.File;
import java.time.Duration;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The shop's free trials (免费试), made on their add screen with a picture, listed by state with
 * their applicants, previewed and shared.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeTrialTest {

    @Test
    public void aFreeTrialMadeOnItsAddScreenIsListedWithWhatWasEntered() throws Exception {
        Store store = ShopServer.shared().store();
        AppDriver driver = new AppDriver();
        // The market is reached from the main screen's market tab, and its action-bar button opens
        // the add screen.
        Activity market = openFreeTrialMarket(driver, driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD));
        market.findViewById(R.id.actionbar_right).performClick();
        Activity add = driver.followNext();
        assertTrue(add instanceof FreeTestAddActivity);

        ((EditText) add.findViewById(R.id.test_name)).setText("双人下午茶");
        ((EditText) add.findViewById(R.id.test_price)).setText("88");
        ((EditText) add.findViewById(R.id.test_count)).setText("6");
        ((RadioButton) add.findViewById(R.id.radio_random)).setChecked(true);
        ((EditText) add.findViewById(R.id.test_info)).setText("抽取六位顾客免费享用");
        // The last cell of the upload grid is taken as the one that adds a picture.
        List<UploadFileView> cells = AppDriver.findAll(add.findViewById(R.id.test_uploadLayout), UploadFileView.class);
        driver.addPhoto(add, cells.get(cells.size() - 1), Color.RED);
        // The form is submitted only after every picture in the grid reports its upload done.
        waitForUploads(driver, add.findViewById(R.id.test_uploadLayout));
        // The assertions below expect these three picks to give an application window of three
        // days and a use end one day after that window closes.
        add.findViewById(R.id.test_startTime).performClick();
        driver.pickDate(2, 1);
        add.findViewById(R.id.test_endTime).performClick();
        driver.pickDate(2, 2);
        add.findViewById(R.id.test_useEndTime).performClick();
        driver.pickDate(0, 0);
        add.findViewById(R.id.test_submit).performClick();
        driver.settle(Duration.ofSeconds(2));

        // The new trial is expected at the head of the store's list, ahead of the seeded ones.
        Store.FreeTrial made = store.freeTrials.get(0);
        assertEquals("双人下午茶", made.title);
        assertEquals(88, made.price, 0);
        assertEquals(6, made.freeSum);
        // The random-draw choice is stored as signType 2.
        assertEquals(2, made.signType);
        assertEquals(1, made.imgs.size());
        assertTrue(store.files.get(made.imgs.get(0)).bytes.length > 0);
        // Three days is 3 × 24 × 3600 × 1000 = 259,200,000 ms, and the next check is one day,
        // 86,400,000 ms.
        assertEquals(3 * 24 * 3600 * 1000L, made.signTimeEnd - made.signTimeStart);
        assertEquals(24 * 3600 * 1000L, made.actEndTime - made.signTimeEnd);
        // A saved trial opens its detail screen next.
        assertTrue(driver.followNext() instanceof FreeTestDetailActivity);

        // After a fresh start the market lists it among the trials not started yet (applications open tomorrow).
        AppDriver restarted = new AppDriver();
        Activity again = openFreeTrialMarket(restarted, restarted.startPastSplash());
        ((TabLayout) again.findViewById(R.id.test_tabLayout)).getTabAt(1).select();
        restarted.settle(Duration.ofSeconds(3));
        List<String> texts = AppDriver.texts(again);
        assertTrue(texts.toString(), texts.contains("双人下午茶"));
        // The row joins value and count: ¥88 and 6 portions give 价值¥88  共6份, with two spaces
        // between them.
        assertTrue(texts.contains("价值¥88  共6份"));
    }

    @Test
    public void freeTrialsAreListedByStateWithTheirApplicantsPreviewedAndSharedWithTheirCode() throws Exception {
        ShopServer server = ShopServer.shared();
        // The running trial is found by its seeded title. Its id and shopId build the code and
        // link expected at the end.
        Store.FreeTrial running = server.store().freeTrials.stream().filter(t -> t.title.equals("招牌拿铁免费喝")).findFirst().get();
        // The platform has put the shop in 购物, the third of its categories.
        Store.Account shop = server.store().account(Store.READY_PHONE);
        // The shop's category is kept here so it can be put back once the preview's icon has been
        // checked, since the store is shared.
        int category = shop.category;
        shop.category = 3;
        AppDriver driver = new AppDriver();
        Activity market = openFreeTrialMarket(driver, driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD));
        // Tab 0 shows the running trial but not 新品蛋糕试吃, which turns up on tab 1. Tab 2 holds a
        // third seeded trial.
        assertTrue(AppDriver.texts(market).contains("招牌拿铁免费喝"));
        assertFalse(AppDriver.texts(market).contains("新品蛋糕试吃"));
        TabLayout tabs = market.findViewById(R.id.test_tabLayout);
        tabs.getTabAt(1).select();
        driver.settle(Duration.ofSeconds(3));
        assertTrue(AppDriver.texts(market).contains("新品蛋糕试吃"));
        tabs.getTabAt(2).select();
        driver.settle(Duration.ofSeconds(3));
        assertTrue(AppDriver.texts(market).contains("手冲咖啡体验"));

        tabs.getTabAt(0).select();
        driver.settle(Duration.ofSeconds(2));
        // The row is picked by trial id in the list now on show, not by position.
        openRow(shownList(market), item -> ((FreeTestListBean.FreeTestBean) item).getId() == running.id);
        Activity detail = driver.followNext();
        assertTrue(detail instanceof FreeTestDetailActivity);
        driver.settle(Duration.ofSeconds(3));
        ListView applicants = detail.findViewById(R.id.detail_listView);
        // The applicant list is expected to show ten rows.
        assertEquals(10, rows(applicants));
        // The newest applicant by createTime is expected on the first row, so dialling the first
        // row must give that person's number.
        Store.TrialSignUp newest = running.signUps.stream().max(Comparator.comparingLong(s -> s.createTime)).get();
        List<String> texts = AppDriver.texts(detail);
        assertTrue(texts.contains(newest.customer.fullName + "/" + newest.customer.userName));
        assertTrue(texts.contains("已报名"));
        assertEquals("tel:" + newest.customer.userName, dialFirstRow(driver, detail, applicants));

        detail.findViewById(R.id.actionbar_right).performClick();
        Activity preview = driver.followNext();
        assertTrue(preview instanceof FreeTestPreviewActivity);
        driver.settle(Duration.ofSeconds(1));
        assertTrue(AppDriver.texts(preview).contains("招牌拿铁免费喝"));
        // The preview asks the server for the category tree, and with category 3 set above, its
        // icon must be the shopping drawable.
        assertTrue(server.requests.contains("api/getTotalCategoryTree.action"));
        ImageView icon = preview.findViewById(R.id.testItem_icon);
        assertEquals(R.drawable.ic_freetest_shopping, shadowOf(icon.getDrawable()).getCreatedFromResId());
        shop.category = category;
        ((ViewGroup) preview.findViewById(R.id.freeTest_imgLayout)).getChildAt(0).performClick();
        assertTrue(driver.followNext() instanceof ScaleImageListActivity);

        // The decoded code has four comma-separated fields: 3, the shop id, the trial id and 0.
        // For example, trial 12 of shop 7 gives 3,7,12,0.
        assertEquals("3," + running.shopId + "," + running.id + ",0", shareAndSaveCode(driver, detail, "免费试二维码"));
        // Saving also leaves a non-empty picture at the free-trial share path.
        assertTrue(new File(Keys.DIR.Pic_Share_FreeTest).length() > 0);
        // QQ is given the share page link with the trial's id and shop id, urlType 3 and accessWay
        // 201.
        assertEquals(server.baseUrl() + "qr/freeTrySharePage.action?id=" + running.id + "&shopId=" + running.shopId + "&urlType=3&accessWay=201",
                sharedToQq(driver, detail));
    }

    private static Activity openFreeTrialMarket(AppDriver driver, Activity main) {
        Activity market = driver.openFromMarketTab(main, R.id.market_freeTest);
        // String.valueOf puts whatever screen opened instead, or null, into the failure message.
        assertTrue(String.valueOf(market), market instanceof FreeTestMarketActivity);
        return market;
    }
}
