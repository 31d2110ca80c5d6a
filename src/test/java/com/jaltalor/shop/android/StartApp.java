package com.jaltalor.shop.android;

import android.app.Activity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric (see README): the launcher activity, then each activity the app starts; for each
 * screen it prints the activity's name and texts and saves a screenshot under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private final File dir = new File("target/start");
    private int screen;

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        Activity activity = driver.launch();
        show(activity);
        for (int step = 0; step < 20 && activity != null; step++) {
            // The time a person waits on a screen: timers (the splash's 3 s) and requests run meanwhile.
            driver.settle(Duration.ofSeconds(4));
            if (driver.answerPermissions(activity)) {
                continue;
            }
            Activity next = driver.followNext();
            if (next == null) {
                break;
            }
            activity = next;
            show(activity);
        }
    }

    private void show(Activity activity) throws Exception {
        screen++;
        String name = activity.getClass().getSimpleName();
        File file = new File(dir, String.format("%02d-%s.png", screen, name));
        AppDriver.screenshot(activity, file);
        System.out.println("== " + name + "  (" + file + ")");
        for (String text : AppDriver.texts(activity)) {
            System.out.println("   " + text);
        }
    }
}
