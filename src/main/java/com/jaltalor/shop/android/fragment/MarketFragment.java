/*
 * Shows the marketing menu, and on a user's first visit shows a welcome panel in its place; a
 * per-user preference decides which of the two scroll views is visible. init starts three
 * background requests and reads that preference. OnClick handles every menu tap, and only users
 * with check state 7 and work status 1 or 2 reach the feature pages. Each check method validates
 * the shop info, shows a progress dialog, asks MarketUtil whether an entry of that kind exists,
 * and opens either its existing-entries page or its creation page. Users in other check states go
 * through updateState, which may show one of two dialogs.
 */
package com.jaltalor.shop.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.MainActivity;
import com.jaltalor.shop.android.base.fragment.JaltaLorBaseFragment;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.DayLimitUtil;
import com.jaltalor.shop.android.util.MarketUtil;
import com.jaltalor.shop.android.util.RedEnvelopSetUtil;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.widget.AuthingDialog;
import com.jaltalor.shop.android.widget.FinishShopDialog;

public class MarketFragment extends JaltaLorBaseFragment {

    @BindView(R.id.actionbar_title)
    TextView actionbarTitle;
    @BindView(R.id.market_text)
    TextView marketText;
    @BindView(R.id.market_redActivity)
    LinearLayout marketLayout;
    /**
     * Kept in a field so its own listener can dismiss it; AuthingShopDialog replaces it with a new
     * dialog on each call.
     */
    private AuthingDialog authingDialog;
    @BindView(R.id.mainscrollView)
    ScrollView mainscrollView;
    @BindView(R.id.welmarcket)
    ScrollView welmarcket;
    /**
     * Set only in init from the stored preference; the open-market paths update the preference and
     * the views but not this field.
     */
    private boolean welcomemarket;

    /**
     * Kept in a field so its listener can dismiss it before opening the protocol page; rebuilt on
     * every showFinishShopDialog call.
     */
    private FinishShopDialog finshshopDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_market;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        actionbarTitle.setText("营销推广");
        // The cast requires the host activity to be a MainActivity, otherwise a ClassCastException
        // is thrown here.
        RedEnvelopSetUtil.requestInfo((MainActivity) getActivity());
        // Both limit requests start on every init alongside the request above; nothing in this
        // method waits for their results.
        DayLimitUtil.Instance.requestFreeTestLimit(this);
        DayLimitUtil.Instance.requestTicketLimit(this);

        // The key is the user id followed by "welcomeMarket", so each user has a separate flag;
        // when nothing is stored the default "true" shows the welcome panel. parseBoolean gives
        // true only for "true" in any case, so any other stored text counts as false.
        welcomemarket = Boolean.parseBoolean(UtilityTool.getStringFromMainSP(getActivity(), getUserInfoId() + "welcomeMarket", "true"));
        // INVISIBLE rather than GONE keeps both scroll views in the layout, and only one is seen
        // at a time.
        if (welcomemarket) {
            welmarcket.setVisibility(View.VISIBLE);
            mainscrollView.setVisibility(View.INVISIBLE);
        } else {
            welmarcket.setVisibility(View.INVISIBLE);
            mainscrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every listed id is wired to this one method, so the switch below must handle any new id
     * added here.
     */
    @OnClick({R.id.market_redActivity, R.id.activity_openmarket, R.id.market_disclose, R.id.market_shopCode,
            R.id.market_activity, R.id.market_ticket,
            R.id.market_freeTest, R.id.market_wishes, R.id.market_invitation, R.id.market_lottery})
    public void OnClick(View v) {
        UserBean userBean = getUserInfo();
        // Opening the market is handled before any permission check, so every user can leave the
        // welcome panel; storing "false" makes the next init show the menu directly.
        if (v.getId() == R.id.activity_openmarket) {
            UtilityTool.saveStringToMainSP(getActivity(), getUserInfoId() + "welcomeMarket", "false");
            welmarcket.setVisibility(View.INVISIBLE);
            mainscrollView.setVisibility(View.VISIBLE);
            return;
        }
        // Users whose check state is not 7 get no feature page; updateState picks a dialog from
        // their check state instead.
        if (userBean.getCheckState() != 7) {
            updateState(getUserInfo());
        } else {
            // getWorkStatus is checked for null first because it is compared as a boxed value, and
            // unboxing null for == 1 would throw a NullPointerException.
            if (userBean.getWorkStatus() != null && (userBean.getWorkStatus() == 1 || userBean.getWorkStatus() == 2)) {
                switch (v.getId()) {
                    case R.id.market_redActivity:
                        checkRedData();
                        break;
                    case R.id.activity_openmarket:
                        updateState(getUserInfo());
                        break;
                    case R.id.market_disclose:
                        checkDeserveData();
                        break;
                    case R.id.market_lottery:
                        AppPageDispatch.startLottryList(getActivity());
                        break;
                    case R.id.market_shopCode:
                        // The shop code page has no existence check: it opens as soon as the shop
                        // info passes.
                        UserBean userInfo = getUserInfo();
                        if (checkShopInfo(userInfo)) {
                            AppPageDispatch.startShopCode(getActivity());
                        }
                        break;
                    case R.id.market_activity:
                        checkActivityData();
                        break;
                    case R.id.market_ticket:
                        checkTicketData();
                        break;
                    case R.id.market_freeTest:
                        checkFreeTestData();
                        break;
                    case R.id.market_invitation:
                        AppPageDispatch.startInvitationList(getActivity());
                        break;
                    case R.id.market_wishes:
                        AppPageDispatch.startWishesTemplate(getActivity());
                        break;
                }
            } else {
                // Reached by check state 7 users whose work status is null or is neither 1 nor 2.
                snackShow("您不是管理员，无法进行操作！");
            }
        }
    }

    /**
     * Returns early without a request if the shop info check fails. Otherwise the listener's event
     * must be a Boolean: true opens the existing-entries page, while false or null opens the
     * creation page. The progress dialog is hidden before either page opens.
     */
    private void checkDeserveData() {
        UserBean userInfo = getUserInfo();
        if (!checkShopInfo(userInfo)) {
            return;
        }
        showProgressDialog("加载中……");
        MarketUtil.Instance.hasDeserveActivity(this, userInfo, new EventObjectListener() {
            @Override
            public <T> void onFinish(T event) {
                hideProgressDialog();
                if (event != null && (Boolean) event) {
                    AppPageDispatch.startDeserveMarket(getActivity());
                } else {
                    AppPageDispatch.startAddDeserve(getActivity());
                }
            }
        });
    }

    /**
     * Same flow as checkDeserveData, using MarketUtil's red-activity query and the red market or
     * red-activity creation page.
     */
    private void checkRedData() {
        UserBean userInfo = getUserInfo();
        if (!checkShopInfo(userInfo)) {
            return;
        }
        showProgressDialog("加载中……");
        MarketUtil.Instance.hasRedActivity(this, userInfo, new EventObjectListener() {
            @Override
            public <T> void onFinish(T event) {
                hideProgressDialog();
                if (event != null && (Boolean) event) {
                    AppPageDispatch.startRedMarket(getActivity());
                } else {
                    AppPageDispatch.startRedActivity(getActivity());
                }
            }
        });
    }


    /**
     * Same flow as checkDeserveData, for free tests.
     */
    private void checkFreeTestData() {
        UserBean userInfo = getUserInfo();
        if (!checkShopInfo(userInfo)) {
            return;
        }
        showProgressDialog("加载中……");
        MarketUtil.Instance.hasFreeTest(this, userInfo, new EventObjectListener() {
            @Override
            public <T> void onFinish(T event) {
                hideProgressDialog();
                if (event != null && (Boolean) event) {
                    AppPageDispatch.startFreeTestMarket(getActivity());
                } else {
                    AppPageDispatch.startAddFreeTest(getActivity());
                }
            }
        });
    }

    /**
     * Same flow as checkDeserveData, for tickets.
     */
    private void checkTicketData() {
        UserBean userInfo = getUserInfo();
        if (!checkShopInfo(userInfo)) {
            return;
        }
        showProgressDialog("加载中……");
        MarketUtil.Instance.hasTicket(this, userInfo, new EventObjectListener() {
            @Override
            public <T> void onFinish(T event) {
                hideProgressDialog();
                if (event != null && (Boolean) event) {
                    AppPageDispatch.startTicketMarket(getActivity());
                } else {
                    AppPageDispatch.startAddTicket(getActivity());
                }
            }
        });
    }

    /**
     * Same flow as checkDeserveData, for activities.
     */
    private void checkActivityData() {
        UserBean userInfo = getUserInfo();
        if (!checkShopInfo(userInfo)) {
            return;
        }
        showProgressDialog("加载中……");
        MarketUtil.Instance.hasActivity(this, userInfo, new EventObjectListener() {
            @Override
            public <T> void onFinish(T event) {
                hideProgressDialog();
                if (event != null && (Boolean) event) {
                    AppPageDispatch.startActivityMarket(getActivity());
                } else {
                    AppPageDispatch.startAddActivity(getActivity());
                }
            }
        });
    }

    /**
     * A null user does nothing, and so does work status 3. Otherwise check states 0, 1 and 2 show
     * the finish-shop dialog, 3 shows the authing dialog, and 7 persists the welcome flag as
     * "false" and reveals the menu. Any other check state falls through with no action.
     */
    private void updateState(UserBean userBean) {
        if (userBean == null) {
            return;
        }
        if (userBean.getWorkStatus() == null || userBean.getWorkStatus() != 3) {
            switch (userBean.getCheckState()) {
                case 0:
                    showFinishShopDialog();
                    break;
                case 1:
                    showFinishShopDialog();
                    break;
                case 2:
                    showFinishShopDialog();
                    break;
                case 3:
                    AuthingShopDialog();
                    break;
                case 7:
                    UtilityTool.saveStringToMainSP(getActivity(), getUserInfoId() + "welcomeMarket", "false");
                    welmarcket.setVisibility(View.INVISIBLE);
                    mainscrollView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Builds a fresh dialog on each call, and its listener only dismisses it.
     * ContextUtil.safeShowDialog is given the activity along with the dialog.
     */
    private void AuthingShopDialog() {
        authingDialog = new AuthingDialog.Builder(getActivity())
                .setListener(new EventObjectListener() {
                    @Override
                    public <T> void onFinish(T event) {
                        authingDialog.dismiss();
                    }
                }).build();
        ContextUtil.safeShowDialog(authingDialog, getActivity());
    }

    /**
     * When the listener fires, it dismisses the dialog first and then opens the service protocol
     * page.
     */
    private void showFinishShopDialog() {
        finshshopDialog = new FinishShopDialog.Builder(getActivity(), "推广就是让客户找到你\n请先完善您的店铺信息")
                .setListener(new EventObjectListener() {
                    @Override
                    public <T> void onFinish(T event) {
                        finshshopDialog.dismiss();
                        AppPageDispatch.startServiceProtocol(getActivity());
                    }
                }).build();
        ContextUtil.safeShowDialog(finshshopDialog, getActivity());
    }

}
