/*
 * Launches the app fresh, answers its permission requests and lets the splash lead to the guide.
 * The test then walks every page of the ViewPager, checking each page's content, its name and
 * whether the start button shows. Tapping start must open login and finish the guide. A second
 * launch of the same version must skip the guide and go straight to login.
 */
package com.jaltalor.shop.android.parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jaltalor.shop.android.AppDriver;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.GuidePageActivity;
import com.jaltalor.shop.android.activity.LoginActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The guide: the splash shows it once per new version of the app; its start button, on the last page only, leads on.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidePageTest {

    @Test
    public void aNewVersionShowsTheGuideOnceAndItsLastPageLeadsOn() {
        AppDriver driver = new AppDriver();
        Activity welcome = driver.launch();
        driver.answerPermissions(welcome);
        // Settling four seconds lets the splash move on by itself, so that followNext sees the
        // screen it started.
        driver.settle(Duration.ofSeconds(4));
        Activity guide = driver.followNext();
        assertTrue(guide instanceof GuidePageActivity);

        ViewPager pager = guide.findViewById(R.id.viewpager);
        View start = guide.findViewById(R.id.start);
        String[] contents = guide.getResources().getStringArray(R.array.guideContent);
        String[] names = guide.getResources().getStringArray(R.array.guideName);
        assertEquals(contents.length, pager.getAdapter().getCount());
        for (int page = 0; page < contents.length; page++) {
            // Passing false switches pages without smooth scrolling; the settle after it lets the
            // page's views update before their texts are read.
            pager.setCurrentItem(page, false);
            driver.settle(Duration.ofMillis(500));
            List<String> texts = AppDriver.texts(guide);
            assertTrue(texts.contains(contents[page]));
            boolean last = page == contents.length - 1;
            // A page other than the last must show its own name, while the last page must not show
            // names[0]. For example, with three contents, pages 0 and 1 must show names[0] and
            // names[1], and page 2 must lack names[0].
            assertEquals(!last, texts.contains(last ? names[0] : names[page]));
            assertEquals(last, start.isShown());
        }
        start.performClick();
        driver.settle(Duration.ofMillis(200));
        assertTrue(driver.followNext() instanceof LoginActivity);
        assertTrue(guide.isFinishing());

        // The same version started again goes straight on.
        driver.launch();
        // This launch answers no permissions, yet after the same wait the splash leads to login
        // rather than to the guide.
        driver.settle(Duration.ofSeconds(4));
        assertTrue(driver.followNext() instanceof LoginActivity);
    }
}
