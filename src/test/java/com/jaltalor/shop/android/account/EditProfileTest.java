/*
 * Edits the merchant's avatar and nickname from the Settings tab against the shared test shop
 * server, with native graphics so decoded pictures keep their real pixels. The avatar part goes
 * through two permission prompts, the chooser's camera entry, and two answered picture requests
 * (photo, then crop), then checks that the server stored the file, that the cached user holds its
 * id, and that both the Settings avatar and the News header's avatar are blue at their centre. The
 * nickname part checks the prefilled name, the disabled submit on empty input, and the update in
 * the store and the Settings row.
 */
package com.jaltalor.shop.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalor.common.widget.roundedimageview.RoundedDrawable;
import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.EditAvatarActivity;
import com.jaltalor.shop.android.activity.ModifyNickNameActivity;
import com.jaltalor.shop.android.fragment.NewsFragment;
import com.jaltalor.shop.android.util.UserInfoUtil;
import com.jaltalor.shop.server.ShopServer;
import com.jaltalor.shop.server.Store;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The merchant's own avatar (a camera photo, cropped) and nickname, from the Settings rows. Pictures are
 * decoded for real, so that the avatar's colour can be read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileTest {

    /**
     * A phone no other test uses, since the shared store keeps accounts across tests.
     */
    private static final String PHONE = "13712340005";

    private Store store;
    private AppDriver driver;

    @Before
    public void anAccountOfItsOwn() throws Exception {
        store = ShopServer.shared().store();
        // Registered with nickname "旧名字", which the nickname screen must show prefilled.
        store.register(PHONE, Store.md5("shop2024"), "旧名字", "吴旧", null, System.currentTimeMillis());
        driver = new AppDriver();
    }

    @Test
    public void theNewAvatarAndNicknameShowInSettings() throws Exception {
        Activity main = driver.loginToMain(PHONE, "shop2024");
        // Tab 4 holds the Settings rows that follow.
        driver.selectTab(main, 4);
        main.findViewById(R.id.setting_avatar).performClick();
        Activity avatar = driver.followNext();
        assertTrue(avatar instanceof EditAvatarActivity);

        // A photo from the camera, then the system's crop.
        avatar.findViewById(R.id.upload_selectpicture).performClick();
        // Permissions are asked twice: once when the picture button is pressed, again after the
        // camera entry is picked.
        driver.answerPermissions(avatar);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        driver.answerPermissions(avatar);
        // The first answer is the camera's photo and the second the crop's result; both must find
        // a pending request.
        assertNotNull(driver.answerWithPicture(avatar, Color.BLUE));
        assertNotNull(driver.answerWithPicture(avatar, Color.BLUE));
        avatar.findViewById(R.id.upload_submit).performClick();
        // Uploading can take longer, so this waits up to 10 s.
        assertTrue(driver.waitForText(avatar, "修改成功", Duration.ofSeconds(10)));
        driver.settle(Duration.ofSeconds(3));
        assertTrue(avatar.isFinishing());

        Store.Account account = store.account(PHONE);
        // The account's headImg names a file the store holds, so the upload reached the server.
        assertTrue(store.files.containsKey(account.headImg));
        assertEquals(account.headImg, UserInfoUtil.Instance.getUserInfo(main, true).getHeadImg());
        assertTrue("Settings' avatar", isBlue(centre(main.findViewById(R.id.setting_avatar))));
        // The News page's header shows the same avatar, so it must refresh as well as Settings.
        assertTrue("the News header's avatar", isBlue(centre(newsPage(main).findViewById(R.id.actionbar_Left))));

        // An empty nickname can't be sent; the new one shows in Settings.
        TextView nickNameRow = main.findViewById(R.id.setting_nickname);
        nickNameRow.performClick();
        Activity nickName = driver.followNext();
        assertTrue(nickName instanceof ModifyNickNameActivity);
        EditText field = nickName.findViewById(R.id.modify_nickname);
        assertEquals("旧名字", field.getText().toString());
        field.setText("");
        // An empty field disables submit, so an empty nickname can never be sent.
        assertFalse(nickName.findViewById(R.id.modify_submit).isEnabled());
        field.setText("新名字");
        nickName.findViewById(R.id.modify_submit).performClick();
        driver.settle(Duration.ofSeconds(3));

        // The store account and the Settings row both hold the new name once the request finishes.
        assertEquals("新名字", account.nickName);
        assertEquals("新名字", nickNameRow.getText().toString());
        assertTrue(nickName.isFinishing());
    }

    private static boolean isBlue(int color) {
        // Blue above 200 with red and green below 60 passes Color.BLUE (0,0,255) despite scaling;
        // the register test's rgb(200,60,60) fails, since its blue is only 60.
        return Color.blue(color) > 200 && Color.red(color) < 60 && Color.green(color) < 60;
    }

    private static View newsPage(Activity main) {
        // Searches the support fragments for the News page; if none is found it fails with an
        // AssertionError.
        for (Fragment page : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (page instanceof NewsFragment) {
                return page.getView();
            }
        }
        throw new AssertionError("no News page");
    }

    /** The colour at the centre of the picture a rounded image view shows. */
    private static int centre(ImageView view) {
        Bitmap bitmap = ((RoundedDrawable) view.getDrawable()).toBitmap();
        // The centre pixel avoids the corners a rounded view clips; for a 100×100 bitmap it is
        // (50,50).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
