/*
 * Binds an array of fragments to a ViewPager and shows them as tabs in a TabLayout, keeping the
 * two in step both ways. A Builder gathers the pager, tab layout, fragment manager, fragments and
 * optional titles, and builder() wraps it. Every setter except setTabsTitle must run before
 * init(), which does all the wiring. init() fits the titles to the fragment count, installs the
 * adapter, rebuilds the tabs, selects the tab for the pager's current page and registers one
 * listener in each direction.
 */
package com.jaltalor.shop.android.util;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.jaltalor.common.adapter.BaseFragmentPagerAdapter;

public class TabViewPagerUtil {

    private Builder builder;

    private TabViewPagerUtil(Builder builder) {
        this.builder = builder;
    }

    public void init() {
        // If any required piece is missing, init returns without doing anything, so no adapter or
        // tabs are set.
        if (builder == null || builder.viewPager == null || builder.fragments == null || builder.manager == null || builder.tabLayout == null) {
            return;
        }
        // Pads or truncates the titles to one per fragment: 3 fragments with titles {"A"} become
        // {"A", "", ""}, and a null title array gives three empty titles.
        if (builder.tabsTitle == null || builder.fragments.length != builder.tabsTitle.length) {
            String[] temp = new String[builder.fragments.length];
            int len = 0;
            if (builder.tabsTitle != null) {
                len = Math.min(builder.tabsTitle.length, builder.fragments.length);
                // Titles beyond the fragment count are dropped, because temp has only
                // fragments.length slots.
                System.arraycopy(builder.tabsTitle, 0, temp, 0, len);
            }
            builder.tabsTitle = new String[builder.fragments.length];
            if (len > 0) {
                System.arraycopy(temp, 0, builder.tabsTitle, 0, len);
            }
            for (int i = len; i < builder.fragments.length; i++) {
                builder.tabsTitle[i] = "";
            }
        }
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(builder.manager, builder.fragments);
        builder.viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every fragment page alive, so pages are not
        // recreated when the user swipes.
        builder.viewPager.setOffscreenPageLimit(adapter.getCount());
        builder.tabLayout.removeAllTabs();

        final PagerAdapter adapter2 = builder.viewPager.getAdapter();
        if (adapter2 != null) {
            final int count = adapter2.getCount();
            for (int i = 0; i < count; i++) {
                // Passing false adds each tab without selecting it, so the selection below can
                // follow the pager's current page.
                builder.tabLayout.addTab(builder.tabLayout.newTab().setText(builder.tabsTitle[i]), false);
            }
            if (builder.viewPager != null && count > 0) {
                final int curItem = builder.viewPager.getCurrentItem();
                // The tab is selected only when it differs from the current page, and the bound
                // check keeps getTabAt within the tabs that exist.
                if (curItem != builder.tabLayout.getSelectedTabPosition()) {
                    if (curItem < builder.tabLayout.getTabCount()) {
                        TabLayout.Tab tab = builder.tabLayout.getTabAt(curItem);
                        if (tab != null) {
                            tab.select();
                        }
                    }
                }
            }
        }
        // With this listener, swiping the pager moves the tab selection and indicator.
        builder.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(builder.tabLayout));
        builder.tabLayout.addOnTabSelectedListener(new TabSelect(builder.viewPager));
    }

    /**
     * Runs the full init, then selects the given tab; an index outside 0..tabCount-1 falls back to
     * the first tab.
     */
    public void init(int tabIndex) {
        init();
        if (tabIndex < 0 || tabIndex >= builder.tabLayout.getTabCount()) {
            tabIndex = 0;
        }
        TabLayout.Tab tab = builder.tabLayout.getTabAt(tabIndex);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * Handles tab taps for the pager, replacing the base class's page change with one that jumps
     * straight to the tapped tab's page.
     */
    private class TabSelect extends TabLayout.ViewPagerOnTabSelectedListener {
        private final ViewPager viewPager;

        public TabSelect(ViewPager viewPager) {
            super(viewPager);
            this.viewPager = viewPager;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Passing false turns off smooth scrolling, so the pager jumps without animating
            // through the pages in between.
            this.viewPager.setCurrentItem(tab.getPosition(), false);
        }
    }

    /**
     * Collects the pieces init needs; when the counts differ, init rewrites tabsTitle in place.
     */
    public static class Builder {

        private ViewPager viewPager;
        private TabLayout tabLayout;
        private FragmentManager manager;
        private Fragment[] fragments;
        private String[] tabsTitle;

        public TabViewPagerUtil.Builder setViewPager(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        public TabViewPagerUtil.Builder setTabLayout(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
            return this;
        }

        public TabViewPagerUtil.Builder setManager(FragmentManager manager) {
            this.manager = manager;
            return this;
        }

        public TabViewPagerUtil.Builder setFragments(Fragment[] fragments) {
            this.fragments = fragments;
            return this;
        }

        public TabViewPagerUtil.Builder setTabsTitle(String[] tabsTitle) {
            this.tabsTitle = tabsTitle;
            return this;
        }

        public TabViewPagerUtil builder() {
            return new TabViewPagerUtil(this);
        }
    }

}
