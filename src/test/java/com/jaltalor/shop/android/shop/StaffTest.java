/*
 * Logs the seeded ready shop in and checks its customer-service staff, from the avatars in
 * Settings through the staff list to the add-staff screen. The staff records read from the shared
 * store at the start are the objects that the app's calls change. So the switch click is checked
 * against their kfState fields, and the rows are read again afterwards to see that the list
 * follows. The last part only inspects the intent for the chat screen and checks that both the add
 * screen and the list close.
 */
package com.jaltalor.shop.android.shop;

import static com.jaltalor.shop.android.shop.ShopScreens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.jaltalor.dialoguelibrary.bean.DialogueContact;
import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.AddServiceActivity;
import com.jaltalor.shop.android.activity.DialogueActivity;
import com.jaltalor.shop.android.activity.ServiceListActivity;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ready shop's customer-service staff: Settings shows their avatars, the list switches one off, and the
 * way to add staff leads to the chat with the official service account.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {

    @Test
    public void aStaffMemberIsSwitchedOffAndStaffAreAddedThroughTheServiceAccount() throws Exception {
        Store store = ShopServer.shared().store();
        // These are the ready shop's staff in the order the list is expected to show them: index 0
        // is the first row and index 1 the second.
        List<Store.Account> staff = store.staff(store.account(Store.READY_PHONE).shopId);
        AppDriver driver = new AppDriver();
        Activity main = driver.loginToMain(Store.READY_PHONE, Store.READY_PASSWORD);
        driver.selectTab(main, 4);
        // Two avatar slots show and the third is hidden, matching the two staff members used
        // below.
        assertEquals(View.VISIBLE, main.findViewById(R.id.setting_shopkf1).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.setting_shopkf2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.setting_shopkf3).getVisibility());

        driver.tap(main.findViewById(R.id.setting_shopkflayout));
        Activity list = next(driver, ServiceListActivity.class);
        driver.settle(Duration.ofSeconds(2));
        List<String> texts = AppDriver.texts(list);
        assertTrue(texts.contains(staff.get(0).nickName));
        assertTrue(texts.contains(staff.get(1).userName));
        CompoundButton first = rowSwitch(list, 0);
        assertTrue(first.isChecked());

        // After three seconds the first member's kfState is 0 on the server while the second's is
        // still 1. The rows are fetched again and are expected to show the same.
        first.performClick();
        driver.settle(Duration.ofSeconds(3));
        assertEquals(0, staff.get(0).kfState);
        assertEquals(1, staff.get(1).kfState);
        assertFalse(rowSwitch(list, 0).isChecked());
        assertTrue(rowSwitch(list, 1).isChecked());

        driver.tap(list.findViewById(R.id.actionbar_right));
        Activity add = next(driver, AddServiceActivity.class);
        assertTrue(AppDriver.click(add.getWindow().getDecorView(), "联系服务号"));
        driver.settle(Duration.ofMillis(300));
        // The chat screen is reached through an intent whose Dialogue_User extra is a
        // DialogueContact named 服务号.
        Intent chat = driver.nextIntent();
        assertEquals(DialogueActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("服务号", ((DialogueContact) chat.getParcelableExtra("Dialogue_User")).getNickName());
        // Once the chat is opened, both the add screen and the list it came from are expected to
        // close.
        assertTrue(add.isFinishing());
        assertTrue(list.isFinishing());
    }

    private static CompoundButton rowSwitch(Activity list, int row) {
        ListView rows = list.findViewById(R.id.service_listview);
        // getChildAt counts only rows laid out on screen, so row equals the list position only
        // while the list isn't scrolled. A row that isn't laid out gives null, and the
        // findViewById call then throws.
        return rows.getChildAt(row).findViewById(R.id.item_service_list_switch);
    }
}
