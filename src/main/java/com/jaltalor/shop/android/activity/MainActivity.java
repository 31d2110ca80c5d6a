/*
 * Hosts the signed-in shop user's five-tab main screen and reacts to app events. init sends users
 * without stored info to login. For everyone else it builds the fragments, the pager and the
 * custom tab views, then may show a dialog about the trial or licence end date, whose button
 * shares a mini-program page. EventBus subscribers keep the stored user, the badge on tab 2 and
 * the selected tab in step, and a change in market membership rebuilds the pager and tabs.
 * Lifecycle callbacks forward page start and end to the visible fragment and, on Android 7.0 and
 * later, register a network receiver that unRegister releases.
 */
package com.jaltalor.shop.android.activity;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.widget.BadgeView;
import com.jaltalor.common.widget.CustomScrollViewPager;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.base.fragment.JaltaLorBaseFragment;
import com.jaltalor.shop.android.fragment.MarketFragment;
import com.jaltalor.shop.android.fragment.NewsFragment;
import com.jaltalor.shop.android.fragment.SettingFragment;
import com.jaltalor.shop.android.fragment.VIPFragment;
import com.jaltalor.shop.android.fragment.VIPMainFragment;
import com.jaltalor.shop.android.fragment.VisitorsFragment;
import com.jaltalor.shop.android.fragment.WelcomeMarketFragment;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.services.NetChangedReceiver;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.TabViewPagerUtil;
import com.jaltalor.shop.android.util.UserInfoUtil;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.widget.SolftUserFullDialog;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MainActivity extends JaltaLorBaseActivity {


    @BindView(R.id.main_viewpager)
    CustomScrollViewPager viewPager;
    @BindView(R.id.main_tablayout)
    TabLayout tabLayout;

    /**
     * Holds the elapsedRealtime, in milliseconds, of the last back press that showed the exit
     * toast; 0 means there has been none yet.
     */
    private long lastBackPressedTime = 0;
    /**
     * Badge on the third tab's custom view; it stays null until initTab creates it.
     */
    private BadgeView unReadBadge;

    private NewsFragment newsFragment;
    private VisitorsFragment visitorsFragment;
    private SettingFragment settingFragment;
    private MarketFragment marketFragment;

    private WelcomeMarketFragment welcomeMarketFragment;
    private VIPFragment vipFragment;
    private VIPMainFragment vipMainFragment;
    /**
     * Market membership flag; initTab picks the badge margin divisor from it, and updateUserInfo
     * rebuilds the tabs when it flips.
     */
    private boolean hasMarket = true;

    /**
     * These two flags choose which fragment getCurrentFragment reports for tabs 2 and 3.
     */
    private boolean welcomeVip = true;

    private boolean welcomeMarket;

    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    private class MainOnPageChange extends TabLayout.TabLayoutOnPageChangeListener {
        public MainOnPageChange(TabLayout tabLayout) {
            super(tabLayout);
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        //获取服务器时间
        DateFormatUtil.Instance.requestSystemTime(this,null);

        // Marks the app as running; unRegister clears the flag again.
        appUtil.appIsRunning = true;
        hasMarket = true;
        // Read from SharedPreferences as a string that defaults to "true"; the branches below
        // force it to true for users without checkState 7 or without a workStatus of 1 or 2.
        welcomeMarket = Boolean.parseBoolean(UtilityTool.getStringFromMainSP(this,"welcomeMarket","true"));
        UserBean bean = getUserInfo();
        // Without stored user info nothing else can be set up, so the activity hands over to login
        // and returns before any fragment exists.
        if(bean==null) {
            //跳转登录
            AppPageDispatch.startLogin(this);
            finish();
            return;
        } else if (bean.getCheckState() != 7) {
            //未认证用户，未提交认证用户 显示欢迎教程
            welcomeVip = true;
            welcomeMarket = true;
        } else {
            if (bean.getWorkStatus() == null || (bean.getWorkStatus() != 1 && bean.getWorkStatus() != 2)) {
                //未开通会员
                welcomeVip = true;
                welcomeMarket = true;
            }
        }

        long endTime;

        // The fragments must exist before initViewPager, which places these same instances in the
        // pager.
        newsFragment = new NewsFragment();
        visitorsFragment = new VisitorsFragment();
        settingFragment = new SettingFragment();
        marketFragment = new MarketFragment();
        welcomeMarketFragment=new WelcomeMarketFragment();
        vipFragment = new VIPFragment();
        vipMainFragment = new VIPMainFragment();

        initViewPager();
        initTab();
        // getUserInfo() cannot be null here, because the null case returned above; users with no
        // end date get no dialog at all.
        if(getUserInfo().getAbleTimeEnd()!=null)
        {
            // A freeAbleFlag of 1 selects the free-trial wording; any other value selects the
            // licence wording.
            if(getUserInfo().getFreeAbleFlag()==1)
            {
                endTime = getUserInfo().getAbleTimeEnd().getTime();//使用结束时间
                long nowTime = System.currentTimeMillis();
                long timeUse = endTime-nowTime;
                // Once the end date has passed, the dialog appears on every init, with no
                // once-per-day check.
                if (timeUse<0)
                {
                    showSoftUsefulDialog("免费试用已结束");

                }else{
                    // Counts whole days left, truncated: 2.5 days (216,000,000 ms) gives 2, and
                    // anything under one day gives 0, which shows the ending-soon text.
                    long time_difference_day = timeUse/(1000*3600*24);//天数差
                    long time_difference_hours = timeUse%(1000*3600*24)/3600;
                    String day = UtilityTool.getDefineDayDateString(System.currentTimeMillis(),"yyyy-MM-dd");//当天时间
                    // The last date shown is stored under "TryToday" as yyyy-MM-dd, so the
                    // reminder appears at most once per calendar day; the default "2018" never
                    // matches a formatted date, so the first run always shows it.
                    if(!day.equals(UtilityTool.getStringFromMainSP(this,"TryToday","2018"))){
                        UtilityTool.saveStringToMainSP(this,"TryToday",day);
                        //弹出软文风范
                        showSoftUsefulDialog("免费试用"+(time_difference_day == 0 ? "即将结束":"还有"+time_difference_day+"天"));

                    }

                }

            }else
            {
                endTime = getUserInfo().getAbleTimeEnd().getTime();//使用结束时间
                long nowTime = System.currentTimeMillis();
                long timeUse = endTime-nowTime;
                if (timeUse<0)
                {
                    showSoftUsefulDialog("软件使用有效期已结束");

                }else{
                    long time_difference_day = timeUse/(1000*3600*24);//天数差
                    long time_difference_hours = timeUse%(1000*3600*24)/3600;
                    String day = UtilityTool.getDefineDayDateString(System.currentTimeMillis(),"yyyy-MM-dd");//当天时间
                    //30天内每天一次
                    if(!day.equals(UtilityTool.getStringFromMainSP(this,"Today","2018"))&&time_difference_day <=30 ){
                        UtilityTool.saveStringToMainSP(this,"Today",day);
                        //弹出软文风范
                        showSoftUsefulDialog("软件使用有效期"+(time_difference_day == 0 ? "即将结束":"还有"+time_difference_day+"天"));

                    }

                }
            }
        }

    }

    /**
     * Builds and shows the reminder dialog with the given text; the dialog's finish callback
     * dismisses the instance held in softdialog and then starts the share.
     */
    private void showSoftUsefulDialog(String deserve){



        softdialog = new SolftUserFullDialog.Builder(this, deserve)
                .setListener(new EventObjectListener() {
                    @Override
                    public <T> void onFinish(T result) {
                        softdialog.dismiss();
                        share();
                    }
                }).build();
        ContextUtil.safeShowDialog(softdialog,this);

    }


    private SolftUserFullDialog softdialog; 

    /**
     * Shares a mini-program page through ShareSDK's Wechat platform; the path carries the current
     * user id and user name as query parameters, read from getUserInfo at the moment of sharing.
     */
    protected void share() {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setWxMiniProgramType(0); // 0 正式版 1 体验版 2 开发版
        //shopId=318 门店id   userId   用户id  tel手机号
        sp.setWxPath("pages/my/vip/vip?"+"shopId=318"+"&userId="+getUserInfoId()+"&tel="+getUserInfo().getUserName());
        sp.setWxUserName("YOUR_MINI_PROGRAM_ID");
        sp.setWxWithShareTicket(true);
        sp.setShareType(12);
        platform.share(sp);
    }

    /**
     * The array order fixes each tab's index: 0 news, 1 visitors, 2 VIP main, 3 market, 4
     * settings. initTab's title and icon arrays and getCurrentFragment's switch rely on the same
     * order.
     */
    private void initViewPager() {
        Fragment[] fragments ;
            fragments = new Fragment[]{newsFragment, visitorsFragment, vipMainFragment, marketFragment,settingFragment};
        new TabViewPagerUtil.Builder()
                .setViewPager(viewPager)
                .setManager(getSupportFragmentManager())
                .setFragments(fragments)
                .setTabLayout(tabLayout)
                .builder()
                .init();
    }

    /**
     * Replaces each tab's view with an inflated item that holds the matching title and icon. It
     * walks the tabs tabLayout already holds, so it runs after initViewPager. Titles and
     * imageResource are read by tab position, so more than five tabs, or fewer entries in
     * main_tab_title, throw ArrayIndexOutOfBoundsException.
     */
    private void initTab() {
        String[] titles = getResources().getStringArray(R.array.main_tab_title);
        int[] imageResource ;
            imageResource = new int[]{
                    R.drawable.item_maintab_message_selector,
                    R.drawable.item_maintab_client_selector,
                    R.drawable.item_maintab_vip_selector,
                    R.drawable.item_maintab_market_selector,
                    R.drawable.item_maintab_setting_selector
            };
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            View view = LayoutInflater.from(this).inflate(R.layout.tabitem_main, tabLayout, false);
            TextView title = view.findViewById(R.id.tabitem_title);
            title.setText(titles[i]);
            ImageView image = view.findViewById(R.id.tabitem_image);
            image.setImageResource(imageResource[i]);
            tab.setCustomView(view);
            // Only the third tab (index 2) gets the unread badge that onUpdateUnread drives.
            if (i == 2) {
                unReadBadge = new BadgeView(this, view);
                unReadBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                // Takes half a slot width minus half of 50dp. Example: on a 1080-pixel-wide screen
                // with hasMarket true and dp2px(50f) returning 150, the margin is 1080/4/2 - 75 =
                // 60.
                int margin = (DisplayUtil.getScreenWidth() / (hasMarket ? 4 : 3)) / 2 - DisplayUtil.dp2px(50f) / 2;
                unReadBadge.setBadgeMargin(margin, 0);
            }
        }

    }

    @Subscriber(tag = "Event_Update_MarketVip")
    private void updateMarketInfo(boolean isMarketVip) {
    }

    @Subscriber(tag = "Event_Update_OpenVip")
    private void updateVipInfo(boolean isVip) {
    }


    /**
     * Stores the posted user info, then either rebuilds the tabs or forwards the info. Market
     * membership needs checkState 7 and a workStatus of 1 or 2, and the null check avoids unboxing
     * a null Integer. When membership flips, the pager and tabs are rebuilt and the info is not
     * forwarded; otherwise it is reposted under "Event_Update_News_UserInfo".
     * ModifyNickNameActivity posts this event after a successful rename.
     */
    @Subscriber(tag = "Event_Update_UserInfo")
    private void updateUserInfo(UserBean info) {
        if (info != null) {
            UserInfoUtil.Instance.saveUserInfo(this, info);
            boolean isMarketVip = info.getCheckState() == 7 && info.getWorkStatus() != null && (info.getWorkStatus()==1||info.getWorkStatus()==2); //是否开通市场会员
            if (hasMarket != isMarketVip) {
                hasMarket = isMarketVip;
                initViewPager();
                initTab();
            } else {
                EventBus.getDefault().post(info, "Event_Update_News_UserInfo");
            }
        }
    }

    /**
     * Shows the count on the third tab's badge when it is positive and hides the badge for zero or
     * negative counts; it relies on initTab having created the badge.
     */
    @Subscriber(tag = "Event_Update_UnreadCount")
    private void onUpdateUnread(int count) {
        if (count > 0) {
            unReadBadge.setText(String.valueOf(count));
            unReadBadge.show();
        } else {
            unReadBadge.hide();
        }
    }

    /**
     * Maps the selected tab position to a fragment in initViewPager's order.
     * getSelectedTabPosition returns -1 when no tab is selected; that falls to default and gives
     * null, so callers check for null.
     */
    public JaltaLorBaseFragment getCurrentFragment() {
        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                return newsFragment;
            case 1:
                return visitorsFragment;
            case 2:
                return welcomeVip?vipMainFragment:vipFragment;
            case 3:
                return welcomeMarket?marketFragment:welcomeMarketFragment;
            case 4:
                return settingFragment;
            default:
                return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit the app. A first press at elapsedRealtime 10,000 stores
        // that time and shows the toast; a second at 11,500 gives 1,500, which is not over 2000,
        // so default back handling runs. A second press at 12,500 would show the toast again and
        // restart the window.
        if (SystemClock.elapsedRealtime() - lastBackPressedTime > 2000) {
            toast("再按一次退出应用");
            lastBackPressedTime = SystemClock.elapsedRealtime();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JaltaLorBaseFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onPageStart();
        }
        // From Android 7.0 (N), apps receive CONNECTIVITY_CHANGE only through receivers registered
        // at runtime, so one is registered here. The null check stops repeated onResume calls from
        // registering a second receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (mNetworkReceiver == null) {
                mNetworkReceiver = new NetChangedReceiver();
                registerReceiver(mNetworkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume so that the visible fragment's onPageStart and onPageEnd calls
        // match.
        JaltaLorBaseFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onPageEnd();
        }
    }

    @Override
    protected void onLogOutSuccess(String newToken) {
        finish();
    }

    @Subscriber(tag = "Event_Start_Service")
    public void onStartService(boolean isNewOrder) {
        selectTab(1);
    }

    @Subscriber(tag = "Event_Select_MainTabIndex")
    public void onSelectTab(int index) {
        selectTab(index);
    }

    /**
     * For an out-of-range index, getTabAt returns null, and the request is ignored.
     */
    private void selectTab(int index) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the base activity reports it is no longer alive, the receiver is released here
        // instead of waiting for onDestroy.
        if (!isAlive()) {
            unRegister();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegister();
    }

    /**
     * Can run from both onStop and onDestroy. The null check and the reset mean unregisterReceiver
     * is called only once per registration, which matters because unregistering a receiver that is
     * not registered throws IllegalArgumentException.
     */
    private void unRegister() {
        appUtil.appIsRunning = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (mNetworkReceiver != null) {
                unregisterReceiver(mNetworkReceiver);
                mNetworkReceiver = null;
            }
        }
    }

    /**
     * Runtime connectivity receiver; it is non-null only while registered.
     */
    private NetChangedReceiver mNetworkReceiver;

    /**
     * Turns off the base activity's swipe-back gesture for the main screen.
     */
    @Override
    protected boolean isEnableSwipeBack() {
        return false;
    }
}
