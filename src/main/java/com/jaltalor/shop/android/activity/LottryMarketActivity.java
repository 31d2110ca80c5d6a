/*
 * Shows lottery activities in two tabs, "未开奖" and "已开奖". Each tab is a LottryFragment made with a
 * different argument, and each tab has a custom view with a count badge. Count events from the
 * event bus update the badges. On start, the activity posts its own tag on a bus event so that any
 * other open instance closes itself. onResume and onPause pass page start and end to the fragment
 * of the selected tab. Taps on the action-bar button and the scan view open other pages.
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
import com.jaltalor.shop.android.fragment.LottryFragment;
import com.jaltalor.shop.android.util.TabViewPagerUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LottryMarketActivity extends JaltaLorBaseActivity {

    @BindView(R.id.test_tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.test_viewPager)
    ViewPager viewPager;
    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    /**
     * The first two are the fragments for tab positions 0 and 1, made with getInstance(1) and
     * getInstance(2). getCurrentFragment maps the tab positions to them.
     */
    private LottryFragment runningFragment, notStartFragment, finishFragment;
    private String[] tabsTitle = new String[]{"未开奖", "已开奖"};
    /**
     * Holds the badge view for each tab index. initTab fills it and OnRefreshCount writes to it.
     */
    private TextView[] numbers;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lottry_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("活动抽奖");
        actionbarRight.setVisibility(View.VISIBLE);
        actionbarRight.setText("创建");

        // Tell any other open instance to close itself
        EventBus.getDefault().post(getHttpTag(), "Event_LottryMarketActivity");
        // initTab reads the tabs that exist when it is called, so it runs after the pager setup
        // that links the tab layout.
        initViewPager();
        initTab();
    }

    @Subscriber(tag = "Event_LottryMarketActivity")
    public void onPageOpen(String tag) {
        // An instance that receives its own tag stays open. Any instance whose tag differs
        // finishes.
        if (!TextUtils.equals(getHttpTag(), tag)) {
            finish();
        }
    }

    private void initViewPager() {
        runningFragment = LottryFragment.getInstance(1);
        notStartFragment = LottryFragment.getInstance(2);

        new TabViewPagerUtil.Builder()
                .setViewPager(viewPager)
                .setManager(getSupportFragmentManager())
                .setFragments(new Fragment[]{runningFragment, notStartFragment})
                .setTabLayout(tabLayout)
                .setTabsTitle(tabsTitle)
                .builder().init();
    }

    private void initTab() {
        numbers = new TextView[tabsTitle.length];
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            // If a tab is missing, no view is made for it and its numbers slot stays null.
            if (null != tabAt) {
                View itemView = LayoutInflater.from(this).inflate(R.layout.tabitem_activity, tabLayout, false);
                TextView title = (TextView) itemView.findViewById(R.id.item_title);
                title.setText(tabsTitle[i]);

                TextView number = (TextView) itemView.findViewById(R.id.item_number);
                // The badge starts empty until a count event arrives.
                number.setText("");
                numbers[i] = number;

                if (i == 2) {
                    number.setVisibility(View.GONE);
                    title.setTextColor(ContextCompat.getColor(this, R.color.gray_dark));
                } else {
                    title.setTextColor(ContextCompat.getColor(this, R.color.black));
                    number.setVisibility(View.VISIBLE);
                    number.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
                }

                // Replaces the tab's default look with the title-and-badge view.
                tabAt.setCustomView(itemView);
            }
        }
    }

    @Subscriber(tag = "Event_Refresh_LottryCount")
    public void OnRefreshCount(Pair<Integer, Integer> pair) {
        if (null != pair) {
            String count = "";
            // Only a positive count is shown. Zero or null leaves the badge empty. For example,
            // (11, 5) shows "5" on tab 1, and (12, 0) clears tab 0.
            if (null != pair.second && pair.second > 0) {
                count = String.valueOf(pair.second);
            }
            // 11 updates the badge at index 1 and 12 the badge at index 0. Any other key is
            // ignored.
            switch (pair.first) {
                case 11:
                    numbers[1].setText(count);
                    break;
                case 12:
                    numbers[0].setText(count);
                    break;
            }
        }
    }

    /**
     * Returns null for any position other than 0 or 1, including -1 when no tab is selected.
     */
    public JaltaLorBaseFragment getCurrentFragment() {
        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                return runningFragment;
            case 1:
                return notStartFragment;
            default:
                return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JaltaLorBaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onPageStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JaltaLorBaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onPageEnd();
        }
    }

    /**
     * Both ids are wired through the binding class, which sends each tap here.
     */
    @OnClick({R.id.test_qrCode, R.id.actionbar_right})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.test_qrCode:
                AppPageDispatch.startScanCode(this);
                break;
            case R.id.actionbar_right:
                AppPageDispatch.startAddLottry(this);
                break;
        }
    }
}
