/*
 * Runs the shop's local activity marketing page, with three tabs (pending, running, finished) each
 * backed by an ActivityFragment. init wires the tabs, applies any tab index passed in the launch
 * intent, and shows the cached activity balance. After that, event-bus messages update per-tab
 * counts and close duplicate pages, onNewIntent switches tabs, and onResume refreshes the balance
 * at most once per ten minutes. Resume and pause are forwarded to whichever fragment's tab is
 * selected.
 */
package com.jaltalor.shop.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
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

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.base.fragment.JaltaLorBaseFragment;
import com.jaltalor.shop.android.fragment.ActivityFragment;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.ShopBalanceUtil;
import com.jaltalor.shop.android.util.TabViewPagerUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 本地活动管理
 */

public class ActivityMarketActivity extends JaltaLorBaseActivity {
    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    @BindView(R.id.activity_tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.activity_viewPager)
    ViewPager viewPager;
    @BindView(R.id.activity_count)
    TextView count;
    /**
     * Each fragment gets a status code (11, 12, 13); count events carry the same code to pick
     * which tab label they update.
     */
    private ActivityFragment notStartFragment, runningFragment, finishFragment;

    /**
     * Elapsed-realtime milliseconds of the last balance that came back non-null; 0 means never
     * loaded, so the next check always requests.
     */
    private long updateBalance = 0;
    /**
     * Count labels indexed by tab position, filled in initTab and written by OnRefreshCount.
     */
    private TextView[] numbers;
    /**
     * Tab index requested by an intent, -1 when none; set back to -1 once applied so it is not
     * reused.
     */
    private int index = -1;
    private String[] tabsTitle = new String[]{"待上架", "进行中", "已结束"};

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("本地活动营销");

        actionbarRight.setVisibility(View.VISIBLE);
        actionbarRight.setText("添加");

        // Every subscribed instance receives this page's own tag; onPageOpen finishes any instance
        // whose tag differs, so opening a new page closes an older one.
        EventBus.getDefault().post(getHttpTag(), "Event_ActivityMarketActivity");
        index = getIntent().getIntExtra("Index_Params", -1);
        initViewPager();
        initTab();

        // Shows the cached balance straight away; checkBalance in onResume then decides whether to
        // fetch a new one.
        count.setText(StringUtil.getDecimalString(ShopBalanceUtil.Instance.getActivityBalance()));
    }

    @org.simple.eventbus.Subscriber(tag = "Event_ActivityMarketActivity")
    public void onPageOpen(String tag) {
        // The instance that posted the event matches its own tag and stays open.
        if (!TextUtils.equals(getHttpTag(), tag)) finish();
    }

    private void initViewPager() {
        notStartFragment = ActivityFragment.getInstance(11);
        runningFragment = ActivityFragment.getInstance(12);
        finishFragment = ActivityFragment.getInstance(13);

        TabViewPagerUtil tabViewPagerUtil = new TabViewPagerUtil.Builder()
                .setViewPager(viewPager)
                .setManager(getSupportFragmentManager())
                .setFragments(new Fragment[]{notStartFragment, runningFragment, finishFragment})
                .setTabLayout(tabLayout).setTabsTitle(tabsTitle).builder();

        // A valid intent index opens the pager on that tab, otherwise the helper's default is
        // used.
        if (index != -1) {
            tabViewPagerUtil.init(index);
            index = -1;
        } else {
            tabViewPagerUtil.init();
        }
    }

    private void initTab() {
        // Sized from the titles; a slot stays null if its tab is missing.
        numbers = new TextView[tabsTitle.length];
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) continue;

            View view = LayoutInflater.from(this).inflate(R.layout.tabitem_activity, tabLayout, false);
            TextView textView = view.findViewById(R.id.item_title);
            textView.setText(tabsTitle[i]);
            TextView textView1 = view.findViewById(R.id.item_number);
            textView1.setText("");

            numbers[i] = textView1;

            // The finished tab shows no count and a grey title.
            if (i == 2) {
                textView1.setVisibility(View.GONE);
                textView.setTextColor(ContextCompat.getColor(this, R.color.gray_dark));
            } else {
                textView.setTextColor(ContextCompat.getColor(this, R.color.black));
                textView1.setVisibility(View.VISIBLE);
                textView1.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
            }

            tab.setCustomView(view);
        }

        if (index > 0 && index < tabLayout.getTabCount()) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab != null) tab.select();
        }
    }

    @Subscriber(tag = "Event_Refresh_ActivityCount")
    public void OnRefreshCount(Pair<Integer, Integer> page) {
        if (page == null) return;

        // A null, zero or negative count leaves the label empty, e.g. Pair(11, 0) clears the
        // pending count while Pair(12, 3) shows "3" on the running tab.
        String number = "";
        if (page.second != null && page.second > 0) {
            number = String.valueOf(page.second);
        }
        // Only codes 11 and 12 have visible labels; code 13 or any other is ignored.
        switch (page.first) {
            case 11:
                //待上架
                numbers[0].setText(number);
                break;
            case 12:
                //进行中
                numbers[1].setText(number);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;
        index = intent.getIntExtra("Index_Params", -1);
        if (index == -1) return;
        // An out-of-range index falls back to the first tab, e.g. 5 with three tabs selects tab 0;
        // -1 (no extra) keeps the current tab.
        if (index < 0 || index >= tabLayout.getTabCount()) index = 0;
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            tab.select();
        }

        index = -1;
    }


    private EventObjectListener updateListener = new EventObjectListener() {
        @Override
        public <T> void onFinish(T data) {
            // A null result leaves the timestamp unchanged, so the next resume or balance tap asks
            // again.
            if (data == null) return;
            updateBalance = SystemClock.elapsedRealtime();
            count.setText(StringUtil.getDecimalString(data));
        }
    };

    public void updateBalance() {
        UserBean shopBean = getUserInfo();
        // Without valid shop info no request is made and the timestamp stays as it was.
        if (!checkShopInfo(shopBean)) return;
        ShopBalanceUtil.Instance.requestActivityBalance(this, shopBean, updateListener);
    }

    public JaltaLorBaseFragment getCurrentFragment() {
        // Positions map to the fragments in the order they were given to the pager; no selection
        // (-1) gives null.
        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                //待上架
                return notStartFragment;
            case 1:
                //进行中
                return runningFragment;
            case 2:
                //已结束
                return finishFragment;
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance only when it is stale, before telling the visible fragment it has
        // started.
        checkBalance();

        JaltaLorBaseFragment fragment = getCurrentFragment();
        if (fragment != null) fragment.onPageStart();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with onPageStart in onResume for the same selected fragment.
        JaltaLorBaseFragment fragment = getCurrentFragment();
        if (fragment != null) fragment.onPageEnd();
    }


    /**
     * 检查余额
     * <p>
     * 余额未更新过, 或距上次更新时间超过10分钟则重新更新
     */
    private void checkBalance() {
        // Ten minutes is 600,000 ms: loaded at 1,000,000, a check at 1,500,000 is skipped and one
        // at 1,600,000 requests again; elapsedRealtime keeps this unaffected by wall-clock
        // changes.
        if (updateBalance == 0
                || (SystemClock.elapsedRealtime() - updateBalance) >= 10 * 60 * 1000) {
            updateBalance();
        }
    }


    @OnClick({R.id.actionbar_right, R.id.activity_qrCode, R.id.activity_balance})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_right:
                //添加
                AppPageDispatch.startAddActivity(this);
                break;
            case R.id.activity_qrCode:
                //扫码
                AppPageDispatch.startScanCode(this);
                break;
            case R.id.activity_balance:
                //更新余额
                checkBalance();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_activity_market;
    }
}
