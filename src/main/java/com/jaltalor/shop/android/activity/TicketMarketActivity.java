/*
 * Runs the local ticket marketing screen, with a balance readout, an add button, scan and balance
 * buttons, and three tabs of ticket fragments in a view pager. init shows the cached ticket
 * balance at once. onResume then calls checkBalance, which requests a fresh figure when none has
 * been fetched or the last one is ten or more minutes old; the listener records the fetch time and
 * updates the readout. Event bus messages close other instances of the screen that receive them
 * and set the count badge on the first tab. Resume and pause are passed on to the fragment of the
 * selected tab.
 */
package com.jaltalor.shop.android.activity;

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
import com.jaltalor.shop.android.fragment.TicketCashFragment;
import com.jaltalor.shop.android.fragment.TicketFragment;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.ShopBalanceUtil;
import com.jaltalor.shop.android.util.TabViewPagerUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 本地券营销 主界面
 */
public class TicketMarketActivity extends JaltaLorBaseActivity {

    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    @BindView(R.id.ticket_count)
    TextView count;
    @BindView(R.id.ticket_tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.ticket_viewPager)
    ViewPager viewPager;

    /**
     * Created in the constructor, before any views exist; it touches count only when a result
     * arrives.
     */
    private EventObjectListener updateListener;

    private String[] tabsTitle;
    private TicketFragment runningFragment;
    private TicketFragment finishFragment;
    private TicketCashFragment cashFragment;
    private TextView[] numbers;
    /**
     * Elapsed-realtime stamp of the last successful balance fetch; 0 means none yet, which
     * checkBalance treats as stale.
     */
    private long updateBalance;

    public TicketMarketActivity() {
        updateBalance = 0;
        tabsTitle = new String[]{"进行中", "已结束", "现金券"};

        updateListener = new EventObjectListener() {
            @Override
            public <T> void onFinish(T result) {
                // A null result leaves the stamp unchanged, so the next checkBalance tries again
                // instead of waiting ten minutes.
                if (result != null) {
                    updateBalance = SystemClock.elapsedRealtime();
                    count.setText(StringUtil.getDecimalString(result));
                }
            }
        };
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ticket_market;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("本地券营销");
        actionbarRight.setVisibility(View.VISIBLE);
        actionbarRight.setText("添加");
        // Posts this instance's HTTP tag under the tag that onPageOpen subscribes to, so another
        // instance that receives it and holds a different tag finishes itself.
        EventBus.getDefault().post(getHttpTag(), "Event_TicketMarketActivity");
        // initTab decorates tabs that already exist in tabLayout, so it runs after the pager setup
        // that receives the tab layout.
        initViewPager();
        initTab();

        // Shows the cached value first; the checkBalance call in onResume replaces it when the
        // cache is stale.
        double balance = ShopBalanceUtil.Instance.getTicketBalance();
        count.setText(StringUtil.getDecimalString(Double.valueOf(balance)));
    }

    @Subscriber(tag = "Event_TicketMarketActivity")
    public void onPageOpen(String tag) {
        // If the posting instance receives its own event, the equal tag keeps it open.
        if (!TextUtils.equals(getHttpTag(), tag))
            finish();
    }


    @OnClick({R.id.actionbar_right, R.id.ticket_qrCode, R.id.ticket_balance})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_right://添加
                AppPageDispatch.startAddTicket(this);
                break;
            case R.id.ticket_balance://余额
                checkBalance();
                break;
            case R.id.ticket_qrCode://二维码
                AppPageDispatch.startScanCode(this);
                break;
        }
    }

    private void initViewPager() {
        // 12: running tickets, 13: finished tickets
        runningFragment = TicketFragment.getInstance(12);
        finishFragment = TicketFragment.getInstance(13);
        cashFragment = new TicketCashFragment();
        new TabViewPagerUtil.Builder().setViewPager(viewPager)
                .setManager(getSupportFragmentManager())
                .setFragments(new Fragment[]{runningFragment, finishFragment, cashFragment})
                .setTabLayout(tabLayout)
                .setTabsTitle(tabsTitle)
                .builder().init();
    }

    private void initTab() {
        // numbers is indexed by tab position, so numbers[0] is the badge of the running tab that
        // OnRefreshCount updates.
        numbers = new TextView[tabsTitle.length];
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View view = LayoutInflater.from(this).inflate(R.layout.tabitem_activity, tabLayout, false);
                TextView title = (TextView) view.findViewById(R.id.item_title);
                title.setText(tabsTitle[i]);
                TextView number = (TextView) view.findViewById(R.id.item_number);
                number.setText("");
                numbers[i] = number;
                // Only the first tab starts in the dark title colour with its badge visible; the
                // others hide the badge.
                if (i == 0) {
                    title.setTextColor(ContextCompat.getColor(this, R.color.black));
                    number.setVisibility(View.VISIBLE);
                    number.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
                } else {
                    number.setVisibility(View.GONE);
                    title.setTextColor(ContextCompat.getColor(this, R.color.gray_dark));
                }
                tab.setCustomView(view);
            }
        }
    }

    @Subscriber(tag = "Event_Refresh_TicketCount")
    public void OnRefreshCount(Pair<Integer, Integer> pair) {
        if (pair == null)
            return;
        // Example: (12, 5) shows "5" on the first tab; (12, 0) or a null second clears it; a pair
        // whose first is 13 changes nothing.
        String count = pair.second != null && pair.second > 0 ? String.valueOf(pair.second) : "";
        if (pair.first == 12) {
            numbers[0].setText(count);
        }
    }

    public void updateBalance() {
        UserBean bean = getUserInfo();
        // Without valid shop info no request is made and the stamp stays as it is.
        if (!checkShopInfo(bean)) {
            return;
        }
        ShopBalanceUtil.Instance.requestTicketBalance(this, bean, updateListener);
    }

    public JaltaLorBaseFragment getCurrentFragment() {
        // Positions follow the fragment order passed to the pager builder; when no tab is selected
        // the position is -1 and the method returns null.
        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                return runningFragment;
            case 1:
                return finishFragment;
            case 2:
                return cashFragment;
            default:
                return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches only when stale, so returning to this screen within ten minutes of a fetch makes
        // no request.
        checkBalance();
        JaltaLorBaseFragment fragment = getCurrentFragment();
        if (fragment != null)
            fragment.onPageStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JaltaLorBaseFragment fragment = getCurrentFragment();
        if (fragment != null)
            fragment.onPageEnd();
    }

    // reload the balance if never loaded or older than ten minutes
    private void checkBalance() {
        // Example: after a fetch at 1,000,000 ms of elapsed time, a check at 1,500,000 skips the
        // request and one at 1,600,000 makes it. elapsedRealtime is not affected by changes to the
        // wall clock.
        if (updateBalance == 0
                || SystemClock.elapsedRealtime() - updateBalance >= 600000)
            updateBalance();
    }

}
