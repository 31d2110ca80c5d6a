/*
 * Shows free-trial campaigns in three tabs, each backed by a FreeTestFragment created with status
 * code 12, 11 or 13. On init it posts its own request tag as an event, builds the pager, and then
 * gives each tab a custom title and count label. Counts arrive later as events keyed by status
 * code and are written into those labels. Resume and pause are forwarded to the fragment whose tab
 * is selected. The action-bar button opens the add screen, and the QR view opens the scanner.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.base.fragment.JaltaLorBaseFragment;
import com.jaltalor.shop.android.fragment.FreeTestFragment;
import com.jaltalor.shop.android.util.TabViewPagerUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FreeTestMarketActivity extends JaltaLorBaseActivity {

    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    @BindView(R.id.test_tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.test_viewPager)
    ViewPager viewPager;

    /**
     * Titles in tab order. The index also selects the label in numbers and, for index 2, the
     * greyed style.
     */
    private String[] tabsTitle = {"进行中", "未开始", "已结束"};
    /**
     * One count label per tab, filled by initTab and updated by OnRefreshCount; an entry stays
     * null if the tab at that position was null.
     */
    private TextView[] numbers;

    private FreeTestFragment runningFragment;
    private FreeTestFragment notStartFragment;
    private FreeTestFragment finishFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_freetest_market;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("免费试营销");
        actionbarRight.setVisibility(View.VISIBLE);
        actionbarRight.setText("添加");

        // Posted before the pager is built. An instance that receives this tag and finds it
        // differs from its own finishes in onPageOpen, so an older copy of the screen closes.
        EventBus.getDefault().post(getHttpTag(), "Event_FreeTestMarketActivity");

        // initTab reads the tabs already in tabLayout, which initViewPager hands to
        // TabViewPagerUtil, so the pager is set up first.
        initViewPager();
        initTab();
    }

    @Subscriber(tag = "Event_FreeTestMarketActivity")
    public void onPageOpen(String tag) {
        // An instance that gets its own tag back stays open; only instances holding a different
        // tag close.
        if (!TextUtils.equals(getHttpTag(), tag)) {
            finish();
        }
    }

    private void initViewPager() {
        // Fragment order must match tabsTitle and getCurrentFragment: index 0 is status 12, index
        // 1 is status 11, and index 2 is status 13.
        runningFragment = FreeTestFragment.getInstance(12);                 //进行中
        notStartFragment = FreeTestFragment.getInstance(11);                //未开始
        finishFragment = FreeTestFragment.getInstance(13);                  //已经结束

        new TabViewPagerUtil.Builder()
                .setViewPager(viewPager)
                .setManager(getSupportFragmentManager())
                .setFragments(new Fragment[]{runningFragment, notStartFragment, finishFragment})
                .setTabLayout(tabLayout)
                .setTabsTitle(tabsTitle)
                .builder()
                .init();
    }

    private void initTab() {
        numbers = new TextView[tabsTitle.length];
        // Loops over the tabs actually present, while numbers is sized from tabsTitle; both hold
        // three here.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View view = LayoutInflater.from(this).inflate(R.layout.tabitem_activity, tabLayout, false);
                TextView tv_title = (TextView) view.findViewById(R.id.item_title);
                tv_title.setText(tabsTitle[i]);

                TextView tv_number = (TextView) view.findViewById(R.id.item_number);
                // Starts blank until a count event arrives.
                tv_number.setText("");
                numbers[i] = tv_number;

                // The finished tab never shows a count and its title is grey; the other two tabs
                // show a grey count label beside a black title.
                if (i == 2) {
                    tv_number.setVisibility(View.GONE);
                    tv_title.setTextColor(ContextCompat.getColor(this, R.color.gray_dark));
                } else {
                    tv_title.setTextColor(ContextCompat.getColor(this, R.color.black));
                    tv_number.setVisibility(View.VISIBLE);
                    tv_number.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
                }

                tab.setCustomView(view);
            }
        }
    }

    @Subscriber(tag = "Event_Refresh_FreeTestCount")
    public void OnRefreshCount(Pair<Integer, Integer> obj) {
        if (obj != null) {
            String count = "";

            if (obj.second != null && obj.second > 0) {
                count = String.valueOf(obj.second);
            }

            switch (obj.first) {
                case 11: {
                    numbers[1].setText(count);
                    break;
                }
                case 12: {
                    numbers[0].setText(count);
                    break;
                }
            }
        }
    }

    public JaltaLorBaseFragment getCurrentFragment() {
        // Position -1, when no tab is selected, falls through to return null.
        switch (tabLayout.getSelectedTabPosition()) {
            case 0: {
                return runningFragment;
            }
            case 1: {
                return notStartFragment;
            }
            case 2: {
                return finishFragment;
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the selected tab's fragment receives the page start and end calls.
        JaltaLorBaseFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onPageStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JaltaLorBaseFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onPageEnd();
        }
    }

    @OnClick({R.id.actionbar_right,R.id.test_qrCode})
    public void OnClick(View view) {
        // test_qrCode is bound with a click listener but has no field.
        switch (view.getId()) {
            case R.id.actionbar_right: {
                AppPageDispatch.startAddFreeTest(this);
                break;
            }
            case R.id.test_qrCode: {
                AppPageDispatch.startScanCode(this);
                break;
            }
        }
    }
}
