/*
 * Shows the shop's balance above two tabs, one for red-packet activities and one for operation
 * records. In init it posts its own HTTP tag on "Event_RedMarketActivity", and any registered
 * instance that gets a different tag finishes. The cached balance is shown at once.
 * ShopBalanceUtil reloads it on resume and on a tap of the balance view when the value is missing
 * or at least ten minutes old, and on every "Event_ShopBalance_Update" post. Resume and pause are
 * passed on as page start and end to the fragment under the selected tab.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.base.fragment.JaltaLorBaseFragment;
import com.jaltalor.shop.android.fragment.RedActivityFragment;
import com.jaltalor.shop.android.fragment.RedRecordFragment;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.ShopBalanceUtil;
import com.jaltalor.shop.android.util.TabViewPagerUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RedMarketActivity extends JaltaLorBaseActivity {

    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    @BindView(R.id.market_count)
    TextView   count;
    @BindView(R.id.market_tabLayout)
    TabLayout  tabLayout;
    @BindView(R.id.market_viewPager)
    ViewPager  viewPager;
    private RedActivityFragment activityFragment;
    private RedRecordFragment   recordFragment;
    /**
     * Elapsed-realtime stamp in milliseconds of the last successful balance load; 0 means no load
     * has succeeded yet, which checkBalance treats as stale.
     */
    private long                updateBalance = 0L;
    private EventObjectListener updateListener = new EventObjectListener() {
        @Override
        public <T> void onFinish(T t) {
            // A null result leaves both the stamp and the shown text unchanged, so the next
            // checkBalance call asks again.
            if (t != null) {
                updateBalance = SystemClock.elapsedRealtime();
                count.setText(StringUtil.getDecimalString(t));
            }
        }
    };

    @Override
    protected void init(final Bundle savedInstanceState) {
        setActionbarTitle("红包营销");
        //加载按钮
        actionbarRight.setVisibility(View.VISIBLE);
        actionbarRight.setText("发红包");
        // Other registered instances receive this tag and close themselves in onPageOpen.
        EventBus.getDefault().post(getHttpTag(), "Event_RedMarketActivity");
        //数据初始化
        initViewPager();
        // initTab walks the tabs already present in tabLayout, so it must run after the pager
        // setup that links tabLayout.
        initTab();
        //初始化余额
        count.setText(StringUtil.getDecimalString(ShopBalanceUtil.Instance.getBalance()));
    }

    @Subscriber(tag = "Event_RedMarketActivity")
    public void onPageOpen(String tag) {
        // An equal tag is this instance's own post and is ignored; any other tag means another
        // instance opened, so this one closes.
        if (!TextUtils.equals(getHttpTag(), tag)) {
            finish();
        }
    }

    private void initViewPager() {
        activityFragment = new RedActivityFragment();
        recordFragment = new RedRecordFragment();
        new TabViewPagerUtil.Builder().setViewPager(viewPager).setManager(getSupportFragmentManager())
                .setFragments(new Fragment[] { activityFragment, recordFragment }).setTabLayout(tabLayout)
                .setTabsTitle(new String[] { "红包活动", "操作记录" }).builder().init();
    }

    private void initTab() {
        // Titles and icons are indexed by tab position, so both arrays need at least as many
        // entries as tabLayout has tabs, in the same order as the fragments in initViewPager.
        String[] titles = { "红包活动", "操作记录" };
        int[] icons = { R.drawable.ic_redactivity_red, R.drawable.ic_market_tab_record };

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                // Inflated with attachToRoot false; setCustomView puts the view inside the tab.
                View inflate = LayoutInflater.from(this).inflate(R.layout.tabitem_market, tabLayout, false);
                ImageView item_image = inflate.findViewById(R.id.item_image);
                item_image.setImageResource(icons[i]);
                TextView item_text = inflate.findViewById(R.id.item_text);
                item_text.setText(titles[i]);
                tabAt.setCustomView(inflate);
            }
        }
    }

    @OnClick({ R.id.actionbar_right, R.id.red_balance })
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_right:
                //发红包
                AppPageDispatch.startRedActivity(this);
                break;
            case R.id.red_balance:
                // A tap on the balance only reloads it when the shown value is stale, not on every
                // tap.
                checkBalance();
                break;
        }
    }

    @Subscriber(tag = "Event_ShopBalance_Update")
    public void UpdateBalance(boolean update) {
        UserBean userBean = getUserInfo();
        if (!checkShopInfo(userBean)) {
            return;
        }
        ShopBalanceUtil.Instance.requestBalance(this, userBean, updateListener);
    }

    public JaltaLorBaseFragment getCurrentFragment() {
        JaltaLorBaseFragment fragment = null;
        // Position -1 (no tab selected) or any position above 1 yields null, which onResume and
        // onPause check before calling the fragment.
        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                fragment = activityFragment;
                break;
            case 1:
                fragment = recordFragment;
                break;
        }
        return fragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkBalance();
        JaltaLorBaseFragment fragment = getCurrentFragment();
        if (fragment != null) fragment.onPageStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JaltaLorBaseFragment fragment = getCurrentFragment();
        if (fragment != null) fragment.onPageEnd();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_red_market;
    }

    private void checkBalance() {
        // Reloads when no load has succeeded yet or the last one is at least 600000 ms old; a
        // stamp of 5000000 and a clock of 5400000 give 400000, so no request is made.
        if (updateBalance == 0 || SystemClock.elapsedRealtime() - updateBalance >= 10 * 60 * 1000) {
            UpdateBalance(true);
        }
    }
}
