/*
 * Hosts three DeserveFragment pages (built with keys 1, 2 and 3) in a ViewPager linked to a
 * TabLayout, and gives each tab a custom view with a title and a count label. On start it posts
 * its own tag on the event bus, and any other open instance that receives it finishes, so only the
 * newest copy stays. Count events with key 1 or 2 update the labels of the first two tabs; the
 * third tab shows no count. Resume and pause are passed on to the fragment of the selected tab.
 * The action bar's right text opens the add page.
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
import com.jaltalor.shop.android.fragment.DeserveFragment;
import com.jaltalor.shop.android.util.TabViewPagerUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 店铺运营--------优选（本地优选主页）
 */
public class DeserveMarketActivity extends JaltaLorBaseActivity {


    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    @BindView(R.id.test_tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.test_viewPager)
    ViewPager viewPager;

    /**
     * One fragment per tab, in tab order; getCurrentFragment maps the selected position back to
     * these three.
     */
    private DeserveFragment notStartFragment;
    private DeserveFragment runningFragment;
    private DeserveFragment finishFragment;
    /**
     * Count labels indexed by tab position. initTab fills them and OnRefreshCount writes to them,
     * so they stay null until initTab has run.
     */
    private TextView[] numbers;
    /**
     * The title count (3) also sizes the numbers array, so the titles must stay in step with the
     * three fragments passed to the pager.
     */
    private String[] tabsTitle = {"待上架", "已发布", "已下架"};

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_deserve_market;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        setActionbarTitle("优选推广");
        // The right action bar text serves as the add button, handled by OnClick below.
        actionbarRight.setVisibility(View.VISIBLE);
        actionbarRight.setText("添加");

        // 通知已打开的同类页面关闭自己
        EventBus.getDefault().post(getHttpTag(), "Event_DeserveMarketActivity");

        // The pager and tabs must be set up first, because initTab walks the tabs that this setup
        // creates.
        initViewPager();
        initTab();
    }

    @Subscriber(tag = "Event_DeserveMarketActivity")
    public void onPageOpen(String tag) {
        // An instance whose tag differs from the posted one finishes. The sender's own tag
        // matches, so it stays open.
        if (!TextUtils.equals(getHttpTag(), tag)) {
            finish();
        }
    }

    private void initViewPager() {
        notStartFragment = DeserveFragment.getInstance(1);
        runningFragment = DeserveFragment.getInstance(2);
        finishFragment = DeserveFragment.getInstance(3);

        new TabViewPagerUtil.Builder()
                .setViewPager(viewPager)
                .setManager(getSupportFragmentManager())
                .setFragments(new Fragment[]{notStartFragment, runningFragment, finishFragment})
                .setTabLayout(tabLayout)
                .setTabsTitle(tabsTitle)
                .builder()
                .init();
    }


    private void initTab() {

        numbers = new TextView[tabsTitle.length];

        // Loops over the tabs that are actually present, while the title lookup by index assumes
        // there are no more of them than tabsTitle entries.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null)
                continue;

            // Inflated with the tab layout as parent only for layout params and not attached;
            // setCustomView attaches it.
            View view = LayoutInflater.from(this).inflate(R.layout.tabitem_activity, tabLayout, false);
            TextView title = (TextView) view.findViewById(R.id.item_title);
            title.setText(tabsTitle[i]);


            TextView number = (TextView) view.findViewById(R.id.item_number);
            number.setText("");
            numbers[i] = number;

            // The third tab (index 2) hides its count and uses a gray title. The first two show a
            // gray count next to a black title.
            if (i == 2) {
                number.setVisibility(View.GONE);
                title.setTextColor(ContextCompat.getColor(this, R.color.gray_dark));
            } else {
                title.setTextColor(ContextCompat.getColor(this, R.color.black));
                number.setVisibility(View.VISIBLE);
                number.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
            }

            tab.setCustomView(view);
        }
    }

    /**
     * Pair.first is the page key given to DeserveFragment.getInstance and Pair.second is the
     * count. A null, zero or negative count clears the label, so (2, 7) shows 7 on the second tab
     * and (2, 0) shows nothing.
     */
    @Subscriber(tag = "Event_Refresh_DeserveCount")
    public void OnRefreshCount(Pair<Integer, Integer> pair) {
        if (pair == null)
            return;

        String count = "";

        if (pair.second != null && pair.second > 0)
            count = String.valueOf(pair.second);

        switch (pair.first) {
            case 1:
                numbers[0].setText(count);
                break;
            case 2:
                numbers[1].setText(count);
                break;
            // Key 3 is ignored because the third tab's count label is hidden.
            case 3:
                break;
        }
    }

    /**
     * Maps the selected tab position to its fragment. Any other position, such as -1 when no tab
     * is selected, gives null, which the callers check for.
     */
    public JaltaLorBaseFragment getCurrentFragment() {

        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                return notStartFragment;
            case 1:
                return runningFragment;
            case 2:
                return finishFragment;
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the fragment on screen gets the page start and end notices, not the pages held off
        // screen.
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

    @OnClick({R.id.actionbar_right})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_right:
                AppPageDispatch.startAddDeserve(this);
                break;

        }
    }

}
