/*
 * Walks the app with AppDriver from the launcher for at most 20 steps. In each step it waits four
 * seconds, then answers a permission request, logs in once, taps through the main tabs once or
 * pages through the guide, and then follows the next started activity. Each capture goes through
 * show, whose running counter numbers the files in visit order. show also prints the screen's
 * texts and, once per dialog, the newest showing dialog. The walk ends when following gives no
 * activity or after 20 steps.
 */
package com.jaltalor.shop.android;

import android.app.Activity;
import android.app.Dialog;

import android.support.design.widget.TabLayout;

import com.jaltalor.shop.android.activity.GuidePageActivity;
import com.jaltalor.shop.android.activity.LoginActivity;
import com.jaltalor.shop.android.activity.MainActivity;
import com.jaltalor.shop.server.ShopServer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric (see README) with the stand-in server: the launcher activity, then each activity
 * the app starts; for each screen it prints the activity's name and texts and saves a screenshot under target/start/.
 * Given -Dlogin.phone and -Dlogin.password, it types them into the login screen and presses its button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = App.class)
public class StartApp {

    /**
     * A relative path, so it resolves against the working directory of the run.
     */
    private final File dir = new File("target/start");
    /**
     * Shared by all captures, so the numeric prefixes increase across screens, tabs and dialogs.
     */
    private int screen;
    /**
     * Keeps the tab tour to one pass even if MainActivity comes up again.
     */
    private boolean toured;
    /**
     * Remembers the last dialog captured, so a dialog that stays open is not saved again with
     * later screens.
     */
    private Dialog shownDialog;

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + ShopServer.shared().baseUrl());
        String phone = System.getProperty("login.phone");
        String password = System.getProperty("login.password");
        AppDriver driver = new AppDriver();
        Activity activity = driver.launch();
        show(activity);
        // The step cap bounds the walk if screens keep starting one another.
        for (int step = 0; step < 20 && activity != null; step++) {
            // The time a person waits on a screen: timers (the splash's 3 s) and requests run meanwhile.
            driver.settle(Duration.ofSeconds(4));
            // After answering permissions, the loop stays on the same activity and waits again
            // before following anything.
            if (driver.answerPermissions(activity)) {
                continue;
            }
            if (activity instanceof LoginActivity && phone != null && password != null) {
                System.out.println("-> logging in as " + phone);
                driver.login(activity, phone, password);
                // Clearing phone lets the login branch run only once, so if the login screen
                // stays, the next step goes on to followNext.
                phone = null;
                continue;
            }
            if (activity instanceof MainActivity && !toured) {
                // Taps each of the main screen's tabs in turn.
                toured = true;
                TabLayout tabs = activity.findViewById(R.id.main_tablayout);
                for (int i = 0; i < tabs.getTabCount(); i++) {
                    tabs.getTabAt(i).select();
                    driver.settle(Duration.ofSeconds(3));
                    show(activity, "tab" + i);
                }
            }
            if (activity instanceof GuidePageActivity) {
                driver.pageThroughGuide(activity);
                show(activity, "last page");
            }
            Activity next = driver.followNext();
            // A null result means nothing further was started, which ends the walk.
            if (next == null) {
                break;
            }
            activity = next;
            show(activity);
        }
    }

    private void show(Activity activity) throws Exception {
        show(activity, null);
    }

    private void show(Activity activity, String part) throws Exception {
        screen++;
        String name = activity.getClass().getSimpleName() + (part == null ? "" : "-" + part);
        // Example: the third capture, taken on MainActivity with part "tab1", is saved as
        // "03-MainActivity-tab1.png".
        File file = new File(dir, String.format("%02d-%s.png", screen, name));
        AppDriver.screenshot(activity, file);
        System.out.println("== " + name + "  (" + file + ")");
        for (String text : AppDriver.texts(activity)) {
            System.out.println("   " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Captured only if the dialog is still showing and differs from the one saved last.
        if (dialog != null && dialog.isShowing() && dialog != shownDialog) {
            shownDialog = dialog;
            File dialogFile = new File(dir, String.format("%02d-%s-dialog.png", screen, name));
            AppDriver.screenshot(dialog.getWindow().getDecorView(), dialogFile);
            System.out.println("   dialog  (" + dialogFile + ")");
            for (String text : AppDriver.texts(dialog.getWindow().getDecorView())) {
                System.out.println("      " + text);
            }
        }
    }
}
