/*
 * Registers a new account whose shop information counts as handed in (checkState 1) and logs it
 * in. From the Settings tab it opens the licence upload, where submitting without a photo is
 * refused. Photos are then added on the licence screen and on the manager's ID screen. The test
 * checks that the store holds both images and has moved checkState to 3, and that the success
 * screen leads back to a main screen. That screen must show the review state twice, and its
 * marketing and VIP actions must open AuthingDialog.
 */
package com.jaltalor.shop.android.shop;

import static com.jaltalor.shop.android.shop.ShopScreens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.EditShopCorporateActivity;
import com.jaltalor.shop.android.activity.EditShopLicenseActivity;
import com.jaltalor.shop.android.activity.EditShopUploadSuccessActivity;
import com.jaltalor.shop.android.activity.MainActivity;
import com.jaltalor.shop.android.widget.AuthingDialog;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A shop whose information is in hands in its business licence and the manager's ID photo from Settings;
 * the shop is then under review, which Settings shows and the marketing and membership actions tell.
 */
@RunWith(RobolectricTestRunner.class)
public class QualificationTest {

    @Test
    public void theQualificationsPutTheShopUnderReview() throws Exception {
        Store store = ShopServer.shared().store();
        // The store keeps the password through Store.md5, while the login below types it plain.
        Store.Account account = store.register("13900000111", Store.md5("new2024"), "新店长", "陈新", null, System.currentTimeMillis());
        // The shop's information was handed in before (as in ShopInfoTest).
        account.checkState = 1;
        AppDriver driver = new AppDriver();
        Activity main = driver.loginToMain(account.userName, "new2024");
        driver.selectTab(main, 4);
        List<String> settings = AppDriver.texts(main);
        // Before any upload, Settings reads as handed in for the information and asks for the
        // qualification at once.
        assertTrue(settings.contains("已提交"));
        assertTrue(settings.contains("请立即认证"));
        driver.tap(main.findViewById(R.id.setting_shoplicenselayout));

        Activity license = next(driver, EditShopLicenseActivity.class);
        driver.tap(license.findViewById(R.id.upload_submit));
        // With no picture chosen, submit only shows the prompt to choose a picture again, and it
        // must appear within a second.
        assertTrue("no photo yet", driver.waitForText(license, "请重新选择图片", Duration.ofSeconds(1)));
        driver.addPhoto(license, license.findViewById(R.id.upload_selectpicture), Color.rgb(30, 90, 160));
        driver.tap(license.findViewById(R.id.upload_submit));
        // Two seconds let the licence image upload and the corporate screen start before next
        // looks for it.
        driver.settle(Duration.ofSeconds(2));

        Activity corporate = next(driver, EditShopCorporateActivity.class);
        driver.addPhoto(corporate, corporate.findViewById(R.id.upload_selectpicture), Color.rgb(240, 200, 150));
        driver.tap(corporate.findViewById(R.id.upload_submit));
        driver.settle(Duration.ofSeconds(3));

        // Qualifications are kept by account id; each of the two image names must point at a file
        // the store received.
        Store.ShopQualification qualification = store.qualifications.get(account.id);
        assertTrue(store.files.containsKey(qualification.businessLicImg));
        assertTrue(store.files.containsKey(qualification.legalIdImg));
        // After both uploads the state has moved from 1 to 3, and the licence screen has finished
        // behind the corporate one.
        assertEquals(3, account.checkState);
        assertTrue(license.isFinishing());

        Activity success = next(driver, EditShopUploadSuccessActivity.class);
        assertTrue(AppDriver.texts(success).contains("店铺资质认证已提交"));
        driver.tap(success.findViewById(R.id.success_submit));
        Activity again = next(driver, MainActivity.class);
        driver.settle(Duration.ofSeconds(2));
        driver.selectTab(again, 4);
        // Exactly two texts of the Settings tab read as under review.
        assertEquals(2, AppDriver.texts(again).stream().filter("认证中……"::equals).count());

        driver.selectTab(again, 3);
        driver.tap(again.findViewById(R.id.market_activity));
        // Under review, the marketing action opens AuthingDialog instead of its screen; the dialog
        // is dismissed before the VIP tab is tried.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthingDialog);
        ShadowDialog.getLatestDialog().dismiss();
        driver.selectTab(again, 2);
        driver.tap(again.findViewById(R.id.activity_openvip));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthingDialog);
    }
}
