/*
 * Shows one red-packet campaign as a header of campaign figures above a paged list of receive
 * records; the intent's type extra picks the shop kind or the map kind. A pull-to-refresh starts
 * both loads. getData fetches the details into shopBean or mapBean and fills the header, while
 * getList fetches the page numbered by pageIndex into the matching adapter. For a shop campaign in
 * state 0, the header becomes a payment panel, and paying by balance or Alipay ends in paySuccess,
 * which broadcasts balance and refresh events. Tapping a shop record whose campaign has a multiple
 * above 1 opens a doubling dialog; its choice goes to the server, then a chat message is posted
 * for the receiver and both loads run again.
 */
package com.jaltalor.shop.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.dialoguelibrary.bean.ActivityMessageBody;
import com.jaltalor.dialoguelibrary.bean.ContactType;
import com.jaltalor.dialoguelibrary.bean.DialogueBean;
import com.jaltalor.dialoguelibrary.bean.DialogueContact;
import com.jaltalor.dialoguelibrary.bean.MessageStatus;
import com.jaltalor.dialoguelibrary.bean.MessageType;
import com.jaltalor.dialoguelibrary.util.MessageParseUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.MapRpReceiveListAdapter;
import com.jaltalor.shop.android.adapter.ShopRpReceiveListAdapter;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.model.ActivityInfoBean;
import com.jaltalor.shop.android.model.AliPayResult;
import com.jaltalor.shop.android.model.MapRpReceiveListBean;
import com.jaltalor.shop.android.model.RedEnvelopActivityBean;
import com.jaltalor.shop.android.model.RpActivityDetailBean;
import com.jaltalor.shop.android.model.ShopRpReceiveListBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.model.UserNickHeadBean;
import com.jaltalor.shop.android.util.AliPayUtil;
import com.jaltalor.shop.android.util.CheckPayUtil;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.PtrLoadMoreHandler;
import com.jaltalor.shop.android.util.ShopBalanceUtil;
import com.jaltalor.shop.android.widget.RpMultipleDialog;
import com.jaltalor.shop.android.widget.TipsDialog;
import com.jaltalor.shop.android.http.UrlHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 活动详情
 */
public class RedActivityDetailActivity extends JaltaLorBaseActivity {
    @BindView(R.id.actionbar_back)
    TextView actionbarBack;
    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    @BindView(R.id.detail_ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.detail_listView)
    LoadMoreListView listView;

    //////////////////////////Header
    @BindView(R.id.detail_recharge)
    View rechargeLayout;
    @BindView(R.id.detail_left)
    TextView leftMoney;
    @BindView(R.id.detail_goRecharge)
    TextView goRecharge;
    @BindView(R.id.detail_single)
    TextView single;
    @BindView(R.id.radio_balance)
    RadioButton radioBalance;
    @BindView(R.id.radio_aliPay)
    RadioButton radioAliPay;

    @BindView(R.id.detail_content)
    View contentLayout;
    @BindView(R.id.detail_name)
    TextView name;
    @BindView(R.id.detail_count)
    TextView count;
    @BindView(R.id.detail_time)
    TextView time;
    @BindView(R.id.detail_tips)
    TextView tips;
    @BindView(R.id.detail_info)
    TextView info;
    @BindView(R.id.detail_has)
    TextView has;
    //////////////////////////Header

    private ActivityInfoBean shopBean;
    /**
     * Map-campaign details parsed from the "act" field of the info response; null until loaded or
     * when that field fails to parse. shopBean above plays the same role for shop campaigns and
     * stays null until getShopActInfo succeeds.
     */
    private RedEnvelopActivityBean mapBean;
    private ShopRpReceiveListAdapter shopAdapter;
    private MapRpReceiveListAdapter mapAdapter;

    private TipsDialog rechargeError; //充值错误提示
    /**
     * Last doubling dialog shown; it is replaced on each tap of a record that has not been
     * doubled, and DetailListener reads the tapped record back from it.
     */
    private RpMultipleDialog multipleDialog;

    /**
     * 1-based page the next list request asks for. A refresh resets it to 1 and load-more raises
     * it. A failed later page lowers it again, so the same page is asked for next time.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int actId = 0;
    /**
     * Either ShopType or MapType once init passes its check; every switch on it chooses the
     * endpoint, adapter and header to use.
     */
    private int actType = ShopType;
    /**
     * Starts at 2, so Alipay is used until the balance radio is checked; the two radios set it to
     * 1 or 2.
     */
    private int payType = 2;
    public static final int ShopType = 1;
    public static final int MapType = 2;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_redactivity_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        actionbarBack.setText("红包营销");
        actionbarRight.setText("二维码");

        Intent intent = getIntent();
        // Both extras default to -1, so a missing extra fails the check below and the screen
        // closes before any view setup or request.
        actId = intent.getIntExtra("Id_Params", -1);
        actType = intent.getIntExtra("Type_Params", -1);
        if (actId <= 0 || (actType != ShopType && actType != MapType)) {
            toast("参数错误");
            finish();
            return;
        }

        listView.setOnItemClickListener(new DetailItemClick());
        listView.setLoadMoreListener(new DetailLoadMoreListener());
        switch (actType) {
            case ShopType:
                setActionbarTitle("店铺精准红包");
                shopAdapter = new ShopRpReceiveListAdapter(this, new ArrayList<ShopRpReceiveListBean.RpReceiveBean>());
                listView.setAdapter(shopAdapter);
                break;
            case MapType:
                setActionbarTitle("地图红包");
                // Map campaigns have no payment panel, so the details section shows from the
                // start; the tips view keeps wrap width but gets a height of 1 pixel.
                rechargeLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                tips.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 1));

                mapAdapter = new MapRpReceiveListAdapter(this, new ArrayList<>());
                listView.setAdapter(mapAdapter);
                break;
        }


        // Keeps the refresh header visible for at least 1000 ms even when both requests return
        // sooner.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrLoadMoreHandler(listView) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                super.onRefreshBegin(frame);
                // Reset before getList so the first page replaces the adapter data instead of
                // being appended to it.
                pageIndex = 1;
                getList();
                getData();
            }
        });
        // Starts the first load by running onRefreshBegin above.
        ptrFrameLayout.autoRefresh();
    }

    /**
     * Retry counter for getUserInfo. The doubling success path sets it to 0 before the first call,
     * and each failure raises it; retries go on while it stays at 3 or below.
     */
    private int errorTime = 1;
    /**
     * Trade number taken from the server's order string in payByAliPay. It is set before the
     * Alipay call starts, so the result handler can check and query that order.
     */
    private String payOrderNo;
    /**
     * Set when a refresh event for this campaign arrives; showShopInfo uses it up once to run a
     * full refresh.
     */
    private boolean refreshAfterDetail;

    /**
     * 加载更多
     */
    private class DetailLoadMoreListener implements LoadMoreListView.LoadMoreListener {
        @Override
        public void onLoadingMore() {
            // Raised before the request; getShopList or getMapList lower it again if that page
            // fails.
            pageIndex++;
            getList();
        }
    }

    /**
     * Receives the doubling choice from the dialog. t is read as an Integer: 1 selects the order
     * multiple and 2 the full-amount multiple.
     */
    private class DetailListener implements EventObjectListener {
        @Override
        public <T> void onFinish(T t) {
            // Nothing is sent if the dialog was never built or no choice came back.
            if (multipleDialog == null) return;
            if (t == null) return;

            // The record is read back from the dialog's builder, so the request targets the row
            // that opened the dialog.
            ShopRpReceiveListBean.RpReceiveBean receiveBean = multipleDialog.getBuilder().getReceiveBean();
            if (receiveBean != null) {
                showProgressDialog();
                Map<String, Object> params = new WeakHashMap<>();
                params.put("userId", getUserInfoId());
                params.put("token", PhoneInfoUtil.getUuid(RedActivityDetailActivity.this));
                params.put("actId", actId);
                params.put("multipleType", t);
                params.put("rpId", receiveBean.getRpId());
                Post(UrlHelper.MultipleShopRp, params, new CallBack() {
                    @Override
                    public void callBack(ResponseBean bean) {
                        hideProgressDialog();
                        if (bean.isSuccess()) {
                            snackShow("翻倍成功！已自动向该用户发送翻倍消息！");
                            String multipleStr = "";
                            int multipleValue = 0;
                            // The message takes the multiple stored in shopBean for the chosen
                            // type. For example, type 2 with a full-amount multiple of 3 ends with
                            // "满额红包翻倍已生效，成功翻了3倍！". Any other value leaves the label empty and the
                            // multiple at 0.
                            switch ((Integer) t) {
                                case 1:
                                    multipleStr = "下单红包翻倍";
                                    multipleValue = shopBean.getOrderMultiple();
                                    break;
                                case 2:
                                    multipleStr = "满额红包翻倍";
                                    multipleValue = shopBean.getOrderFullMultiple();
                                    break;
                            }
                            String msgContent = String.format(Locale.getDefault(), "您参加的“%1$s”活动，%2$s已生效，成功翻了%3$d倍！", shopBean.getActName(), multipleStr, multipleValue);
                            // Gives getUserInfo one attempt plus up to three retries. Trace:
                            // failures take the counter to 1, 2 and 3, each followed by a retry,
                            // and a fourth failure takes it to 4, where retrying stops.
                            errorTime = 0;
                            getUserInfo(msgContent, multipleDialog.getBuilder().getReceiveBean().getUserId());
                            //刷新界面
                            getData();
                            getList();
                        } else {
                            snackShow(bean.getMsg());
                        }
                    }
                });
            }
        }
    }

    /**
     * 详情项点击事件
     */
    private class DetailItemClick implements AdapterView.OnItemClickListener {

        /**
         * Only shop campaigns react to taps. A record can be doubled only when the loaded campaign
         * has an order multiple or a full-amount multiple above 1, and only while the record's own
         * multiple type is 0.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (actType) {
                case ShopType:
                    // Taps before the details load do nothing, because the dialog needs shopBean.
                    if (shopBean == null) break;
                    if (shopBean.getOrderMultiple() != null && shopBean.getOrderMultiple() > 1
                            || (shopBean.getOrderFullMultiple() != null && shopBean.getOrderFullMultiple() > 1)) {
                        // Positions at or past the adapter's item count are ignored.
                        if (position < shopAdapter.getCount()) {
                            ShopRpReceiveListBean.RpReceiveBean receiveBean = (ShopRpReceiveListBean.RpReceiveBean) shopAdapter.getItem(position);
                            if (receiveBean != null) {
                                if (receiveBean.getMultipleType() == 0) {
                                    //没有翻倍
                                    multipleDialog = new RpMultipleDialog.Builder(RedActivityDetailActivity.this)
                                            .setInfoBean(shopBean)
                                            .setReceiveBean(receiveBean)
                                            .setListener(new DetailListener())
                                            .build();
                                    ContextUtil.safeShowDialog(multipleDialog, RedActivityDetailActivity.this);
                                } else {
                                    snackShow("该红包已翻倍！");
                                }

                            }
                        }

                    } else {
                        snackShow("红包无法翻倍");
                    }

                    break;
                default:

            }
        }
    }

    /**
     * Looks up the receiver's nickname, avatar and chat id. It then builds an activity-type chat
     * message to that user and posts it on the event bus under the auto-send tag. The message is
     * stamped with the current time, marked in progress and given a fingerprint from the chat
     * protocol as its server id. Both failure paths retry with the same arguments while errorTime
     * stays at 3 or below.
     */
    private void getUserInfo(final String msgContent, final int userId) {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", userId);
        Post(UrlHelper.GetNickAndHeadByID, params, new CallBack() {
            @Override
            public void callBack(ResponseBean bean) {
                if (bean.isSuccess()) {
                    UserNickHeadBean userInfo = bean.parseInfoToObject(UserNickHeadBean.class);
                    setActionbarTitle(userInfo.getNickName());
                    //自动发送翻倍消息
                    DialogueBean message = DialogueBean.createSendMessage(MessageType.ACTIVITY);
                    ActivityMessageBody messageBody = new ActivityMessageBody(msgContent, 1, "");
                    message.setBody(messageBody);
                    // The serialized body string is built from the same body object and stored as
                    // well, so bodyStr matches body.
                    String content = MessageParseUtil.createMessage(MessageType.ACTIVITY, messageBody, DateFormatUtil.Instance.currentTimeMillis());
                    message.setBodyStr(content);//更新bodyStr
                    message.setMsgTime(DateFormatUtil.Instance.currentTimeMillis());
                    message.setStatus(MessageStatus.INPROGRESS);
                    DialogueContact contact = new DialogueContact();
                    contact.setContactType(ContactType.UserType);
                    contact.setUserId(userInfo.getImId());
                    contact.setId(userInfo.getUserId());
                    contact.setNickName(userInfo.getNickName());
                    contact.setPicId(userInfo.getHeadImg());
                    message.setTo(contact);
                    message.setMsgServerId(Protocal.genFingerPrint());
                    EventBus.getDefault().post(message, "Event_AutoSend_Activity_Multiple_Message");
                } else {
                    // A failed reply counts toward the retry limit the same way as a network
                    // error.
                    errorTime++;
                    if (errorTime <= 3) {
                        getUserInfo(msgContent, userId);
                    }
                }
            }
        }, new ErrorListener() {
            @Override
            public void error(Throwable ex) {
                errorTime++;
                if (errorTime <= 3) {
                    getUserInfo(msgContent, userId);
                }
            }
        });
    }

    /**
     * 获取详情数据
     */
    private void getData() {

        // Dispatches on actType; init has already closed the screen for any value other than
        // ShopType or MapType.
        switch (actType) {
            case ShopType:
                getShopActInfo();
                break;
            case MapType:
                getMapActInfo();
                break;
        }

    }

    /**
     * 查询地图活动信息
     */
    private void getMapActInfo() {
        // Blocks the screen with a progress dialog, which each reply path hides.
        showProgressDialog("加载中……");
        Map<String, Object> params = new WeakHashMap<>();
        params.put("actId", actId);
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        Post(UrlHelper.BussGetMapRpActInfo, params, new CallBack() {
            @Override
            public void callBack(ResponseBean bean) {
                hideProgressDialog();
                if (bean.isSuccess()) {
                    JSONObject jsonObject = bean.parseInfoToObject();

                    // Only the "act" field holds the campaign. A parse error is treated like a
                    // null result, so both show the same failure dialog.
                    try {
                        mapBean = JSON.parseObject(jsonObject.getString("act"), RedEnvelopActivityBean.class);
                    } catch (Exception e) {
                        mapBean = null;
                    }
                    if (mapBean != null) {
                        showMapInfo();
                    } else {
                        showGetDataErrorDialog("获取失败");
                    }
                } else {
                    showGetDataErrorDialog(bean.getMsg());
                }
            }
        }, new ErrorListener() {
            @Override
            public void error(Throwable ex) {
                // A network error that arrives after the screen is gone returns before touching
                // dialogs or views.
                if (!isAlive()) return;
                hideProgressDialog();
                showGetDataErrorDialog(getErrorMsg(ex));
            }
        });
    }

    /**
     * Fills the header from mapBean, whose money fields are divided by 100 before being shown in
     * yuan. For example, a total of 12345 is passed as 123.45. The remaining amount is total minus
     * received, so 12345 and 2345 pass 100.0.
     */
    private void showMapInfo() {
        rechargeLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

        // A missing start or end date shows as an empty side of the range.
        time.setText(String.format(Locale.getDefault(), "%1$s - %2$s",
                mapBean.getRpActStart() == null ? "" : DateFormatUtil.Instance.getDateYearTime(mapBean.getRpActStart().getTime()),
                mapBean.getRpActEnd() == null ? "" : DateFormatUtil.Instance.getDateYearTime(mapBean.getRpActEnd().getTime())));
        name.setText(mapBean.getName());
        info.setVisibility(View.GONE);
        count.setText(String.format(Locale.getDefault(), "%1$s元", StringUtil.getDecimalString(mapBean.getTotal() / 100.0)));
        single.setText(String.format(Locale.getDefault(), "%1$s元起", StringUtil.getDecimalString(mapBean.getRpMinAmount() / 100.0)));
        // For map campaigns this field shows the receive frequency; showShopInfo puts the opened
        // count there for shop campaigns.
        has.setText(String.valueOf(mapBean.getReceiveFrequency()));

        goRecharge.setVisibility(View.GONE);
        leftMoney.setTextColor(ContextCompat.getColor(this, R.color.market_tab_indicator_color));
        leftMoney.setText(String.format(Locale.getDefault(), "%1$s元", StringUtil.getDecimalString(((mapBean.getTotal() - mapBean.getReceivedAmount()) / 100.0))));
    }

    /**
     * Loads shop campaign details. The actInfo part of the reply becomes shopBean, which later
     * drives the header, the doubling dialog, the payments and the QR page.
     */
    private void getShopActInfo() {
        showProgressDialog("加载中……");
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(RedActivityDetailActivity.this));
        params.put("actId", actId);
        Post(UrlHelper.GetShopRpActInfo, params, new CallBack() {
            @Override
            public void callBack(ResponseBean bean) {
                hideProgressDialog();
                if (bean.isSuccess()) {
                    RpActivityDetailBean detailBean = bean.parseInfoToObject(RpActivityDetailBean.class);
                    if (detailBean != null && detailBean.getActInfo() != null) {
                        shopBean = detailBean.getActInfo();
                        showShopInfo();
                    } else {
                        showGetDataErrorDialog("获取失败");
                    }
                } else {
                    showGetDataErrorDialog(bean.getMsg());
                }
            }
        }, new ErrorListener() {
            @Override
            public void error(Throwable ex) {
                if (!isAlive()) return;
                hideProgressDialog();
                showGetDataErrorDialog(getErrorMsg(ex));
            }
        });
    }

    /**
     * Fills the header from shopBean, whose money values are shown as they come, with no division
     * by 100. State 0 switches to the payment panel; any other state shows the running figures.
     */
    private void showShopInfo() {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        start.setTimeInMillis(shopBean.getTimeStart().getTime());
        end.setTimeInMillis(shopBean.getTimeEnd().getTime());
        time.setText(String.format(Locale.getDefault(), "%1$s - %2$s",
                shopBean.getTimeStart() == null ? "" : DateFormatUtil.Instance.getDateYearTime(shopBean.getTimeStart().getTime()),
                shopBean.getTimeEnd() == null ? "" : DateFormatUtil.Instance.getDateYearTime(shopBean.getTimeEnd().getTime())));
        name.setText(shopBean.getActName());
        String multipleStr = "";
        // Each multiple above 1 adds one phrase. With order multiple 2, full amount 50 and full
        // multiple 3, the line reads "下单红包立翻 2倍，满" plus 50 as formatted by getDecimalString plus
        // "元立翻 3倍". With neither phrase the info line is hidden.
        if (shopBean.getOrderMultiple() != null && shopBean.getOrderMultiple() > 1) {
            multipleStr = String.format(Locale.getDefault(), "下单红包立翻 %1$d倍", shopBean.getOrderMultiple());
        }
        // The full-amount phrase also needs a positive threshold amount.
        if (shopBean.getOrderFullMoney() > 0 && shopBean.getOrderFullMultiple() != null && shopBean.getOrderFullMultiple() > 1) {
            if (!TextUtils.isEmpty(multipleStr)) {
                multipleStr += "，";
            }
            multipleStr += String.format(Locale.getDefault(), "满%1$s元立翻 %2$d倍", StringUtil.getDecimalString(shopBean.getOrderFullMoney()), shopBean.getOrderFullMultiple());
        }
        if (TextUtils.isEmpty(multipleStr)) {
            info.setVisibility(View.GONE);
        } else {
            info.setVisibility(View.VISIBLE);
            info.setText(multipleStr);
        }
        count.setText(String.format(Locale.getDefault(), "%1$s元", StringUtil.getDecimalString(shopBean.getTotal())));
        String singleStr = "";
        // Red-packet type 1 shows one fixed amount; any other type shows a min-max range.
        if (shopBean.getRpType() == 1) {
            singleStr = String.format(Locale.getDefault(), "%1$s元", StringUtil.getDecimalString(shopBean.getFixedMoney()));
        } else {
            singleStr = String.format(Locale.getDefault(), "%1$s-%2$s元", StringUtil.getDecimalString(shopBean.getMinMoney()), StringUtil.getDecimalString(shopBean.getMaxMoney()));
        }
        single.setText(singleStr);
        // State 0 shows the payment panel with dashes in place of the counts and the remaining
        // money, and hides the QR and recharge entries.
        if (shopBean.getActState() == 0) {
            has.setText("-");
            leftMoney.setTextColor(ContextCompat.getColor(this, R.color.black));
            leftMoney.setText("-");
            rechargeLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            radioBalance.setText(String.format(Locale.getDefault(), "红包可用余额%1$s元", StringUtil.getDecimalString(ShopBalanceUtil.Instance.getBalance())));
            // The balance option is disabled when the balance cannot cover the whole campaign
            // total. For example, a balance of 80 against a total of 100 leaves Alipay, which is
            // the default payType.
            if (ShopBalanceUtil.Instance.getBalance() < shopBean.getTotal()) {
                radioBalance.setEnabled(false);
            }
            actionbarRight.setVisibility(View.GONE);
            goRecharge.setVisibility(View.GONE);
        } else {
            has.setText(String.valueOf(shopBean.getOpenNum()));
            leftMoney.setTextColor(ContextCompat.getColor(this, R.color.market_tab_indicator_color));
            leftMoney.setText(String.format(Locale.getDefault(), "%1$s元", StringUtil.getDecimalString(shopBean.getTotal() - shopBean.getSent())));
            // The recharge link shows only when a positive low-money threshold is set and the
            // remaining amount is below it. For example, total 100, sent 95 and threshold 10 leave
            // 5, so the link shows.
            if (shopBean.getRpLessMoney() == null || shopBean.getRpLessMoney() <= 0 || shopBean.getTotal() - shopBean.getSent() >= shopBean.getRpLessMoney()) {
                goRecharge.setVisibility(View.GONE);
            } else {
                goRecharge.setVisibility(View.VISIBLE);
            }
            rechargeLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            // Details reloaded on the refresh event start a refresh that reloads the list and the
            // details again; the details that this refresh loads start no further one.
            if (refreshAfterDetail) {
                refreshAfterDetail = false;
                ptrFrameLayout.autoRefresh();
            }
            actionbarRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set to false while one radio listener unchecks the other radio in code, so that change is
     * not handled as a user choice.
     */
    private boolean isUserCheck = true;

    /**
     * Checking the balance radio selects pay type 1 and unchecks the Alipay radio; unchecking it
     * changes nothing.
     */
    @OnCheckedChanged(R.id.radio_balance)
    public void OnFixedCheckChanged(boolean isChecked) {
        if (!isUserCheck) return;
        if (isChecked) {
            isUserCheck = false;
            payType = 1;
            radioAliPay.setChecked(false);
            isUserCheck = true;
        }
    }

    @OnCheckedChanged(R.id.radio_aliPay)
    public void OnRandomCheckChanged(boolean isChecked) {
        if (!isUserCheck) return;
        if (isChecked) {
            isUserCheck = false;
            payType = 2;
            radioBalance.setChecked(false);
            isUserCheck = true;
        }
    }

    /**
     * Reloads only the details for the current type; the list is left as it is.
     */
    @Override
    protected void onGetDataPositive() {
        getData();
    }

    /**
     * 显示充值失败的提示信息
     */
    private void showRechargeError() {
        // Built once and reused for every failed payment.
        if (rechargeError == null) {
            rechargeError = new TipsDialog.Builder(this)
                    .setConfirmStr("好的~")
                    .setMessage("支付未完成！\n没有查到你的付款记录")
                    .build();
        }
        ContextUtil.safeShowDialog(rechargeError, this);
    }

    @OnClick({R.id.detail_goRecharge, R.id.actionbar_right, R.id.detail_submit, R.id.radio_aliPayLayout})
    public void OnClick(View v) {
        switch (v.getId()) {
            // Tapping the whole Alipay row checks its radio, which runs OnRandomCheckChanged.
            case R.id.radio_aliPayLayout:
                radioAliPay.setChecked(true);
                break;
            case R.id.actionbar_right:
                // Passes false here, while paySuccess opens the same page with true.
                AppPageDispatch.startRedScanCode(this, shopBean, false);
                break;
            case R.id.detail_goRecharge:
            case R.id.detail_submit:
                int id = v.getId();
                if (id == R.id.detail_goRecharge) {
                    AppPageDispatch.startReCharge(this, shopBean);
                } else if (id == R.id.detail_submit) {
                    // Values outside 1 to 3 get a prompt; the switch below sends a request only
                    // for 1 and 2.
                    if (payType < 1 || payType > 3) {
                        snackShow("请选择支付方式！");
                        return;
                    }
                    switch (payType) {
                        case 1:
                            payByBalance();
                            break;
                        case 2:
                            payByAliPay();
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Shared end of both payment paths. It swaps to the details section and opens the QR page. It
     * then posts a balance-update event and a refresh event carrying this campaign's id, which is
     * the tag onRefreshShopRedActivity handles.
     */
    private void paySuccess() {
        snackShow("支付成功");
        rechargeLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        AppPageDispatch.startRedScanCode(this, shopBean, true);
        EventBus.getDefault().post(true, "Event_ShopBalance_Update");
        EventBus.getDefault().post(shopBean.getActId(), "Event_Refresh_ShopRedActivity");
    }

    /**
     * 余额开通活动
     */

    private void payByBalance() {
        UserBean userInfo = getUserInfo();
        // checkShopInfo decides on the current user before any request; on false nothing is sent.
        if (!checkShopInfo(userInfo)) return;

        showProgressDialog("操作中……");
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(RedActivityDetailActivity.this));
        params.put("actId", actId);
        // Unlike the other requests, this one also sends the user's shop id.
        params.put("shopId", userInfo.getShopId());
        Post(UrlHelper.RpPoolPayShopRpAct, params, new CallBack() {
            @Override
            public void callBack(ResponseBean bean) {
                hideProgressDialog();
                if (bean.isSuccess()) {
                    snackShow("支付成功");
                    paySuccess();
                } else {
                    snackShow(bean.getMsg());
                }
            }
        });
    }

    /**
     * Receives the Alipay result for the order started in payByAliPay. A null result or any status
     * other than "9000" and "8000" ends in the failure tip. For those two statuses, the result is
     * checked locally against payOrderNo and then the order is queried on the server before
     * paySuccess runs.
     */
    private AliPayUtil.AliPayHandler aliPayHandler = new AliPayUtil.AliPayHandler(this, new EventObjectListener() {
        @Override
        public <T> void onFinish(final T t) {
            if (t != null) {
                AliPayResult aliPayResult = (AliPayResult) t;
                String resultStatus = aliPayResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals("8000", resultStatus)) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    boolean checkPayResult = AliPayUtil.checkPayResult(aliPayResult, payOrderNo);
                    // A true result from checkPayResult ends the flow here as a failed trade,
                    // without the server query.
                    if (checkPayResult) {
                        //交易信息检查失败，判定交易失败
                        hideProgressDialog();
                        showRechargeError();
                        return;
                    }

                    // The server query returns an order state. States 1 and 110 run paySuccess,
                    // while 100, 200 or a null state show the failure tip. Any other state only
                    // hides the progress dialog.
                    CheckPayUtil.checkAliPay(RedActivityDetailActivity.this, payOrderNo, new EventObjectListener() {
                        @Override
                        public <T> void onFinish(T t) {
                            hideProgressDialog();
                            if (t != null) {
                                int orderState = (Integer) t;
                                switch (orderState) {
                                    case 1:
                                        paySuccess();
                                        break;
                                    case 110:
                                        paySuccess();
                                        break;
                                    case 100:
                                        showRechargeError();
                                        break;
                                    case 200:
                                        showRechargeError();
                                        break;
                                }
                            } else {
                                showRechargeError();
                            }
                        }
                    });
                } else {
                    hideProgressDialog();
                    showRechargeError();
                }

            } else {
                hideProgressDialog();
                showRechargeError();
            }
        }
    });


    /**
     * Asks the server for a signed order string, copies its trade number into payOrderNo and hands
     * the string to Alipay. The progress dialog stays up on the success path, and aliPayHandler
     * hides it when the payment result arrives.
     */
    private void payByAliPay() {
        showProgressDialog("获取中……");
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(RedActivityDetailActivity.this));
        params.put("actId", actId);
        Post(UrlHelper.PayShopRpActByAlipay, params, new CallBack() {
            @Override
            public void callBack(ResponseBean bean) {
                if (bean.isSuccess()) {
                    JSONObject jsonObject = bean.parseInfoToObject();
                    String signParams = jsonObject.getString("orderInfo");
                    if (!TextUtils.isEmpty(signParams)) {
                        payOrderNo = AliPayUtil.getOutTradeNo(signParams);
                        AliPayUtil.startPay(RedActivityDetailActivity.this, signParams, aliPayHandler);
                    } else {
                        hideProgressDialog();
                        snackShow("获取支付宝信息失败");
                    }
                } else {
                    hideProgressDialog();
                    snackShow(bean.getMsg());
                }
            }
        });
    }

    /**
     * Runs for the refresh tag, which paySuccess here also posts. Only an id equal to the loaded
     * campaign's id reloads the details, with refreshAfterDetail set so that showShopInfo then
     * starts one full refresh.
     */
    @Subscriber(tag = "Event_Refresh_ShopRedActivity")
    public void onRefreshShopRedActivity(int data) {
        if (data == shopBean.getActId()) {
            refreshAfterDetail = true;
            getData();
        }
    }

    /**
     * 获取详情列表
     */
    private void getList() {

        // Uses the same type dispatch as getData; neither list request opens a progress dialog.
        switch (actType) {
            case ShopType:
                getShopList();
                break;
            case MapType:
                getMapList();
                break;
        }
    }

    /**
     * Requests page pageIndex of map receive records. A page with at least pageSize items lets the
     * list load more, and a shorter one marks it finished; for example, 10 of 10 allows more and 7
     * stops. On failure, the first page clears the adapter and shows the message, while a later
     * page steps pageIndex back and marks the footer as failed.
     */
    private void getMapList() {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("actId", actId);
        params.put("pageNum", pageIndex);
        params.put("pageSize", pageSize);
        Post(UrlHelper.BussGetMapRpActRecordList, params, new CallBack() {
            @Override
            public void callBack(ResponseBean bean) {
                String errorMsg = "";
                if (bean.isSuccess()) {
                    MapRpReceiveListBean list = bean.parseInfoToObject(MapRpReceiveListBean.class);
                    if (list != null && list.getList() != null) {
                        // Only the first page ends the pull-to-refresh and replaces the data;
                        // later pages append.
                        if (pageIndex == 1) {
                            ptrFrameLayout.refreshComplete();
                            mapAdapter.setDatas(list.getList());
                        } else {
                            mapAdapter.appendDatas(list.getList());
                        }

                        if (list.getList().size() >= pageSize) {
                            listView.setLoadSuccess();
                        } else {
                            listView.setLoadFinish();
                        }
                        return;
                    } else {
                        errorMsg = "获取数据失败！";
                    }
                } else {
                    errorMsg = bean.getMsg();
                }
                if (pageIndex == 1) {
                    ptrFrameLayout.refreshComplete();
                    mapAdapter.clearData();
                    snackShow(errorMsg);
                } else {
                    // Steps back so the next load-more asks for the same page again; for example,
                    // a failed page 3 leaves pageIndex at 2.
                    pageIndex--;
                    listView.setLoadFailed();
                }
            }
        }, new ErrorListener() {
            @Override
            public void error(Throwable ex) {
                if (pageIndex == 1) {
                    ptrFrameLayout.refreshComplete();
                    mapAdapter.clearData();
                    snackShow(getErrorMsg(ex));
                } else {
                    pageIndex--;
                    listView.setLoadFailed();
                }
            }
        });
    }

    /**
     * Same paging rules as getMapList, but with the shop receive-record endpoint and adapter;
     * DetailItemClick reads the records filled in here.
     */
    private void getShopList() {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("actId", actId);
        params.put("pageNum", pageIndex);
        params.put("pageSize", pageSize);
        Post(UrlHelper.GetShopRpReceiveList, params, new CallBack() {
            @Override
            public void callBack(ResponseBean bean) {
                String errorMsg = "";
                if (bean.isSuccess()) {
                    ShopRpReceiveListBean list = bean.parseInfoToObject(ShopRpReceiveListBean.class);
                    if (list != null && list.getList() != null) {
                        if (pageIndex == 1) {
                            ptrFrameLayout.refreshComplete();
                            shopAdapter.setDatas(list.getList());
                        } else {
                            shopAdapter.appendDatas(list.getList());
                        }

                        if (list.getList().size() >= pageSize) {
                            listView.setLoadSuccess();
                        } else {
                            listView.setLoadFinish();
                        }
                        return;
                    } else {
                        errorMsg = "获取数据失败！";
                    }
                } else {
                    errorMsg = bean.getMsg();
                }
                // An error reply and a network error get the same first-page and later-page
                // handling.
                if (pageIndex == 1) {
                    ptrFrameLayout.refreshComplete();
                    shopAdapter.clearData();
                    snackShow(errorMsg);
                } else {
                    pageIndex--;
                    listView.setLoadFailed();
                }
            }
        }, new ErrorListener() {
            @Override
            public void error(Throwable ex) {
                if (pageIndex == 1) {
                    ptrFrameLayout.refreshComplete();
                    shopAdapter.clearData();
                    snackShow(getErrorMsg(ex));
                } else {
                    pageIndex--;
                    listView.setLoadFailed();
                }
            }
        });
    }
}
