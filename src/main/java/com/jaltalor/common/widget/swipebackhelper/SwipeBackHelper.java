package com.jaltalor.common.widget.swipebackhelper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one SwipeBackPage per activity, in the order the activities were created, so a page can
 * move the page below it while it is swiped. Call onCreate, onPostCreate and onDestroy from the
 * activity's lifecycle methods of the same names.
 */
public class SwipeBackHelper {

    /**
     * Static and ordered by onCreate calls; each activity stays referenced here until onDestroy
     * removes its page.
     */
    private static final List<SwipeBackPage> pages = new ArrayList<>();

    /**
     * Creates the page of this activity (once).
     */
    public static void onCreate(Activity activity) {
        // Calling onCreate twice for the same activity keeps the first page.
        if (findPage(activity) == null) {
            pages.add(new SwipeBackPage(activity));
        }
    }

    /**
     * Wraps the activity's content in the page's SwipeBackLayout.
     */
    public static void onPostCreate(Activity activity) {
        SwipeBackPage page = findPage(activity);
        if (page != null) {
            page.onPostCreate();
        }
    }

    public static void onDestroy(Activity activity) {
        SwipeBackPage page = findPage(activity);
        if (page != null) {
            // Later pages shift down, so the page above a destroyed one now treats the one below
            // it as its previous page.
            pages.remove(page);
        }
    }

    /**
     * The page of this activity; SwipeBackHelper.onCreate(activity) must have been called.
     */
    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = findPage(activity);
        if (page == null) {
            throw new IllegalStateException("SwipeBackHelper.onCreate(activity) was not called for " + activity);
        }
        return page;
    }

    /**
     * The page created just before this one, or null.
     */
    static SwipeBackPage getPreviousPage(SwipeBackPage page) {
        int index = pages.indexOf(page);
        // Null for the first page (index 0) and for a page that is no longer in the list (index
        // -1).
        return index > 0 ? pages.get(index - 1) : null;
    }

    private static SwipeBackPage findPage(Activity activity) {
        for (SwipeBackPage page : pages) {
            // Compared by identity, not equals.
            if (page.activity == activity) {
                return page;
            }
        }
        return null;
    }
}
