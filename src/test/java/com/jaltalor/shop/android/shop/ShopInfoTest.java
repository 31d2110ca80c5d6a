/*
 * Drives a freshly registered account through the shop-information flow from end to end under
 * Robolectric. It logs in, opens the shop row in Settings, accepts the protocol and fills each
 * screen in turn, taking each newly started screen with next(). The app talks to the shared
 * in-process server, so after the picture upload the test reads the saved ShopInfo straight from
 * that server's store and checks every entered value. It then follows the success screen on to the
 * licence screen. Each step needs the previous screen to have started the next one, so the order
 * of taps can't change.
 */
package com.jaltalor.shop.android.shop;

import static com.jaltalor.shop.android.shop.ShopScreens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.EditShopAddressActivity;
import com.jaltalor.shop.android.activity.EditShopHoursActivity;
import com.jaltalor.shop.android.activity.EditShopLicenseActivity;
import com.jaltalor.shop.android.activity.EditShopLocationActivity;
import com.jaltalor.shop.android.activity.EditShopNameActivity;
import com.jaltalor.shop.android.activity.EditShopPictureActivity;
import com.jaltalor.shop.android.activity.EditShopUploadSuccessActivity;
import com.jaltalor.shop.android.activity.ServiceProtocolActivity;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A new shop hands in its information (name, region and street, map position, hours, sign photo) from
 * Settings, and goes on to the licence step.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopInfoTest {

    @Test
    public void aNewShopHandsInItsInformationAndGoesOnToTheLicence() throws Exception {
        Store store = ShopServer.shared().store();
        // A new account is registered for this test alone, so the store holds no shop information
        // for it yet. The store is given the md5 of the password, while the login below types the
        // plain one.
        Store.Account account = store.register("13900000110", Store.md5("new2024"), "新店长", "陈新", null, System.currentTimeMillis());
        AppDriver driver = new AppDriver();
        Activity main = driver.loginToMain(account.userName, "new2024");
        // Tab index 4 holds the Settings rows tapped here and later.
        driver.selectTab(main, 4);
        driver.tap(main.findViewById(R.id.setting_shopinfolayout));

        Activity protocol = next(driver, ServiceProtocolActivity.class);
        driver.tap(protocol.findViewById(R.id.protocol_submit));

        Activity name = next(driver, EditShopNameActivity.class);
        View nameSubmit = name.findViewById(R.id.edit_submit);
        // The name screen's submit button is expected to stay disabled until a name is typed.
        assertFalse("no name, no next step", nameSubmit.isEnabled());
        ((EditText) name.findViewById(R.id.shopname)).setText("老街 面馆");
        // The space typed in the name is expected to be gone when saved: 老街 面馆 is checked further
        // down as 老街面馆.
        driver.tap(nameSubmit);

        Activity address = next(driver, EditShopAddressActivity.class);
        driver.answerPermissions(address);
        // A second of simulated time passes after the permission answers, before the region row is
        // tapped.
        driver.settle(Duration.ofSeconds(1));
        driver.tap(address.findViewById(R.id.shopprovincelayout));
        // The region picker is a dialog, so its wheels are found under the newest dialog's window
        // rather than among the activity's views.
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> columns = AppDriver.findAll(picker.getWindow().getDecorView(), NumberPicker.class);
        // The three columns give province, city and district. Rows 2, 0 and 2 are expected to give
        // the 浙江省杭州市西湖区 shown on the screen and the ids 330000, 330100 and 330106 found in the
        // store.
        choose(columns.get(0), 2);
        choose(columns.get(1), 0);
        choose(columns.get(2), 2);
        // Confirming writes the chosen region back to the address screen, whose texts are then
        // searched for it.
        assertTrue(AppDriver.click(picker.getWindow().getDecorView(), "确定"));
        assertTrue(AppDriver.texts(address).contains("浙江省杭州市西湖区"));
        ((EditText) address.findViewById(R.id.addrdetail)).setText("文三路 100号");
        // As with the name, the space in 文三路 100号 is expected to be dropped on saving, giving
        // 文三路100号.
        driver.tap(address.findViewById(R.id.edit_submit));

        Activity location = next(driver, EditShopLocationActivity.class);
        driver.answerPermissions(location);
        driver.settle(Duration.ofSeconds(1));
        // The map is dragged until the pin stands on the shop (AMap's tiles can't be loaded here).
        AMap map = ((MapView) location.findViewById(R.id.location_mapview)).getMap();
        // The store must afterwards hold the position set here, to within 0.001 degrees.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.2741, 120.1551)));
        driver.settle(Duration.ofSeconds(1));
        driver.tap(location.findViewById(R.id.location_submit));

        Activity hours = next(driver, EditShopHoursActivity.class);
        // Like the name screen, the hours screen can't be submitted before a time is chosen.
        assertFalse("no hours, no next step", hours.findViewById(R.id.hours_submit).isEnabled());
        driver.tap(hours.findViewById(R.id.hours_time));
        Dialog time = ShadowDialog.getLatestDialog();
        // The time dialog is confirmed without turning any wheel, so the 9:00~21:00 checked later
        // is the range the dialog opens with.
        driver.tap(time.findViewById(R.id.btnSubmit));
        ((EditText) hours.findViewById(R.id.hours_comment)).setText("周一店休");
        driver.tap(hours.findViewById(R.id.hours_submit));

        Activity picture = next(driver, EditShopPictureActivity.class);
        // The same colour is used for the chosen photo and for the picture handed back to the
        // screen as its crop.
        driver.addPhoto(picture, picture.findViewById(R.id.upload_selectpicture), Color.rgb(200, 60, 40));
        assertNotNull("the crop", driver.answerWithPicture(picture, Color.rgb(200, 60, 40)));
        driver.tap(picture.findViewById(R.id.upload_submit));
        // Up to ten seconds are allowed for the success message. The four seconds after it let the
        // app start the success screen that next() picks up further down.
        assertTrue(driver.waitForText(picture, "信息提交成功", Duration.ofSeconds(10)));
        driver.settle(Duration.ofSeconds(4));

        // The saved record is keyed by the account id, and the typed values come back with their
        // spaces removed.
        Store.ShopInfo info = store.shopInfos.get(account.id);
        assertEquals("老街面馆", info.shopName);
        assertEquals(330000, info.proId);
        assertEquals(330100, info.cityId);
        assertEquals(330106, info.areaId);
        assertEquals("文三路100号", info.addr);
        assertEquals("9:00~21:00", info.openTime);
        assertEquals("周一店休", info.openTimeComent);
        assertEquals(30.2741, info.lat, 0.001);
        assertEquals(120.1551, info.lng, 0.001);
        // The record refers to the picture only by id, and that id must name a file the store
        // received.
        assertTrue(store.files.containsKey(info.shopImg));
        // checkState is expected to be 1 once the information has been handed in.
        assertEquals(1, account.checkState);

        Activity success = next(driver, EditShopUploadSuccessActivity.class);
        assertTrue(AppDriver.texts(success).contains("店铺信息认证已提交"));
        driver.tap(success.findViewById(R.id.success_submit));
        next(driver, EditShopLicenseActivity.class);
    }

    /** Turns the wheel to the row, as a swipe would: the picker tells its listener. */
    private static void choose(NumberPicker picker, int row) {
        // NumberPicker.setValue doesn't notify the value-change listener, so the private
        // setValueInternal is called with true for its notify flag. Without it the screen would
        // never hear of the choice.
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, picker, "setValueInternal",
                ClassParameter.from(int.class, row), ClassParameter.from(boolean.class, true));
    }
}
