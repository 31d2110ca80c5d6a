/*
 * Shows the merchant's conversation list and keeps it in step with an instant-messaging connection
 * and a local DBFlow database. init builds a header with two pages of shortcut buttons and an
 * optional visitor grid. It registers listeners on appUtil.connectionManager and logs in, then
 * posts two jobs: one marks stale outgoing messages as failed, and one loads the saved
 * conversation rows into the adapter. Incoming, acknowledged and lost messages flow through
 * saveReceiveMsg, saveSendMsg and sendMsgError. These write DialogueBean, NewsDataBean and
 * DialogueContact rows, refresh the adapter and post EventBus tags that other screens listen to.
 * While the list scrolls, adapter refreshes are held back by the canNotify and shouldNotify flags.
 */
package com.jaltalor.shop.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.common.util.ThreadPoolAsyncTask;
import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.dialoguelibrary.bean.ActivityMessageBody;
import com.jaltalor.dialoguelibrary.bean.ContactType;
import com.jaltalor.dialoguelibrary.bean.DialogueBean;
import com.jaltalor.dialoguelibrary.bean.DialogueBean_Table;
import com.jaltalor.dialoguelibrary.bean.DialogueContact;
import com.jaltalor.dialoguelibrary.bean.DialogueContact_Table;
import com.jaltalor.dialoguelibrary.bean.MessageDirect;
import com.jaltalor.dialoguelibrary.bean.MessageStatus;
import com.jaltalor.dialoguelibrary.bean.NewsDataBean;
import com.jaltalor.dialoguelibrary.bean.NewsDataBean_Table;
import com.jaltalor.dialoguelibrary.bean.TextMessageBody;
import com.jaltalor.dialoguelibrary.connect.interfaces.ConnectionLoginListener;
import com.jaltalor.dialoguelibrary.connect.interfaces.MessageSendErrorListener;
import com.jaltalor.dialoguelibrary.util.DialogueMsgUtil;
import com.jaltalor.dialoguelibrary.util.EncryptUtils;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.MessageParseUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.DialogueActivity;
import com.jaltalor.shop.android.adapter.GridMoldelKehuAdapter;
import com.jaltalor.shop.android.adapter.MyPageAdapter;
import com.jaltalor.shop.android.adapter.NewsDataAdapter;
import com.jaltalor.shop.android.base.fragment.JaltaLorBaseFragment;
import com.jaltalor.shop.android.model.ClientDataBean;
import com.jaltalor.shop.android.model.OfflineMsgParserBean;
import com.jaltalor.shop.android.model.OfflineUserBeanByImIdParser;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.model.UserBeanByImIdParser;
import com.jaltalor.shop.android.model.UserNickHeadBean;
import com.jaltalor.shop.android.model.VisitorListBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.MarketUtil;
import com.jaltalor.shop.android.util.ServerUtil;
import com.jaltalor.shop.android.util.UserInfoUtil;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.widget.AuthingDialog;
import com.jaltalor.shop.android.widget.FinishShopDialog;
import com.jaltalor.shop.android.widget.FirstMakeShopDialog;
import com.jaltalor.shop.android.widget.SideSlipListView;
import com.jaltalor.shop.android.http.UrlHelper;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;
import net.openmob.mobileimsdk.android.event.MessageQoSEvent;
import net.openmob.mobileimsdk.server.protocal.Protocal;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Fields marked with BindView are filled by ButterKnife from the layout that getLayoutResId
 * returns, so they can be used from init onward.
 */
public class NewsFragment extends JaltaLorBaseFragment {

    @BindView(R.id.news_listview)
    SideSlipListView mListView;

    @BindView(R.id.actionbar_title)
    TextView actionbarTitle;

    @BindView(R.id.news_empty_layout)
    LinearLayout newsEmptyLayout;

    @BindView(R.id.news_un_auth_layout)
    LinearLayout unAuthLayout;

    @BindView(R.id.news_go_auth_layout)
    LinearLayout goAuthLayout;
    @BindView(R.id.actionbar_Left)
    RoundedImageView actionbar_Left;
    /**
     * SystemClock.elapsedRealtime of the last server user-info response; 0 means no response yet,
     * and onStart uses it to limit refetches.
     */
    private long currentTime = 0;
    private View headView;
    private ViewPager viewPager;
    /**
     * Holds the page dots; child 0 and child 1 match the two header pages and are switched by the
     * page-change listener.
     */
    private LinearLayout groupInditor;
    private FinishShopDialog finshshopDialog;
    private FirstMakeShopDialog firstmakeshopDialog;
    private AuthingDialog authingDialog;
    private NewsDataAdapter mAdapter;
    /**
     * Contact record of the logged-in user; it becomes the receiver of incoming messages and the
     * sender of auto-sent activity messages.
     */
    private DialogueContact loginUser;
    /**
     * canNotify is false while the list is scrolling, and shouldNotify remembers a refresh skipped
     * during that time so it can be replayed once scrolling stops.
     */
    private boolean canNotify = true;
    private boolean shouldNotify = false;
    /**
     * Created in init with the no-argument constructor, so it posts to the looper of the thread
     * running init.
     */
    private Handler postHandler;
    private Runnable setError = new Runnable() {
        @Override
        public void run() {
            setSendMsgError();
        }
    };
    /**
     * Loads every conversation row of the current user with userType 2, newest first (orderBy with
     * false is descending), and hands the list to commonHandler as message 10 for
     * onCommonHandleMsg.
     */
    private Runnable getDatabase = new Runnable() {
        @Override
        public void run() {
            List<NewsDataBean> newsDataBeans = SQLite.select().from(NewsDataBean.class).where(NewsDataBean_Table.userId.eq(getUserInfoId())).and(NewsDataBean_Table.userType.eq(2)).orderBy(NewsDataBean_Table.timestamp, false).queryList();
            // commonHandler is created here if it is still missing, so the message always has a
            // handler to go to.
            if (commonHandler == null) {
                commonHandler = new CommonHandler(NewsFragment.this);
            }
            Message msg = new Message();
            msg.what = 10;
            msg.obj = newsDataBeans;
            commonHandler.sendMessage(msg);
        }
    };
    private LinearLayout morelay;
    private ImageView nonemsg;
    /**
     * Wraps the single failed protocol in a list so that one-off send errors and QoS loss reports
     * share sendMsgError.
     */
    private MessageSendErrorListener errorListener = new MessageSendErrorListener() {
        @Override
        public void onMessageSendError(Protocal p, Integer code) {
            Log.d("Chat", code + "");
            ArrayList<Protocal> temp = new ArrayList<>();
            temp.add(p);
            sendMsgError(temp);
        }
    };
    /**
     * QoS callbacks: an acknowledged fingerprint marks the stored send as successful, and a batch
     * of lost protocols marks those sends as failed.
     */
    private MessageQoSEvent messageQosListener = new MessageQoSEvent() {
        @Override
        public void messagesBeReceived(String fp) {
            saveSendMsg(fp);
        }

        @Override
        public void messagesLost(ArrayList<Protocal> lostMessages) {
            sendMsgError(lostMessages);
        }
    };
    /**
     * Each incoming payload arrives with its fingerprint and sender id, and saveReceiveMsg stores
     * it; the fingerprint later serves to detect duplicates.
     */
    private ChatTransDataEvent chatTransDateListener = new ChatTransDataEvent() {
        @Override
        public void onTransBuffer(String fp, String userId, String smsg) {
            UtilityTool.Logcat("接收到消息：" + smsg);
            saveReceiveMsg(fp, userId, smsg);
        }

        @Override
        public void onErrorResponse(int errorCode, String errorMessage) {
            LogUtil.d("ChatTransDataEvent, errorCode:" + errorCode + ",errorMessage:" + errorMessage);
            // Error code 301 is handled the same way as a closed link.
            if (errorCode == 301) {
                onServerClose();
            }
        }
    };
    //连接监听
    private ConnectionLoginListener loginListener = new ConnectionLoginListener() {
        // Only logs the login result; no state in this class changes on login.
        @Override
        public void onLoginMessage(String dwUserId, int dwErrorCode) {
            LogUtil.d("onLoginMessage userId:" + dwUserId + ",code:" + dwErrorCode);
            Log.d("Chat", "onLoginMessage userId:" + dwUserId + ",code:" + dwErrorCode);
        }

        @Override
        public void onLinkCloseMessage(int dwErrorCode) {
            onServerClose();
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Temporary title; updateUserLayout later replaces it with the shop name when there is
        // one.
        actionbarTitle.setText("商家版");
        // Only check state 7 inflates the header that has morelay and nonemsg. For every other
        // state both fields stay null, which is why every later use checks them for null first.
        if (getUserInfo().getCheckState() == 7) {
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.list_news_header, mListView, false);
            morelay = (LinearLayout) headView.findViewById(R.id.morelay);
            nonemsg = (ImageView) headView.findViewById(R.id.nonemsg);
        } else {
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.list_news_header_unauth, mListView, false);
        }
        groupInditor = (LinearLayout) headView.findViewById(R.id.groupInditor);
        viewPager = (ViewPager) headView.findViewById(R.id.Ad_pager);
        List<View> pageView = new ArrayList<>();
        View view1 = View.inflate(getActivity(), R.layout.localpage_item, null);
        LinearLayout pagerLayout1 = (LinearLayout) view1.findViewById(R.id.pagelay);
        // Each child's index is stored as its tag, and the click handler reads it back to choose
        // an action; indexes above 3 match no case and do nothing.
        for (int k = 0; k < pagerLayout1.getChildCount(); k++) {
            pagerLayout1.getChildAt(k).setTag(k);
            pagerLayout1.getChildAt(k).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.valueOf(v.getTag().toString());
                    // Only work status 1 or 2 may continue; null or any other value shows a
                    // snackbar and stops. showDialogByState then lets only check state 7 through,
                    // and other states get a dialog instead.
                    if (getUserInfo().getWorkStatus() == null || !(getUserInfo().getWorkStatus() == 1 || getUserInfo().getWorkStatus() == 2)) {
                        snackShow("您不是管理员，无法进行操作！");
                        return;
                    }
                    if (showDialogByState(getUserInfo())) {
                        switch (index) {
                            case 0:
                                checkDeserveData();
                                break;

                            case 1:
                                checkTicketData();
                                break;

                            case 2:
                                checkFreeTestData();
                                break;

                            case 3:
                                checkActivityData();
                                break;
                        }
                    }
                }
            });
        }
        View view2 = View.inflate(getActivity(), R.layout.localpage2_item, null);
        LinearLayout pagerLayout2 = (LinearLayout) view2.findViewById(R.id.pagelay);
        for (int k = 0; k < pagerLayout2.getChildCount(); k++) {
            pagerLayout2.getChildAt(k).setTag(k);
            pagerLayout2.getChildAt(k).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same permission gate as the first page; here the tag is read after the check
                    // instead of before it.
                    if (getUserInfo().getWorkStatus() == null || !(getUserInfo().getWorkStatus() == 1 || getUserInfo().getWorkStatus() == 2)) {
                        snackShow("您不是管理员，无法进行操作！");
                        return;
                    }
                    int index = Integer.valueOf(v.getTag().toString());
                    if (showDialogByState(getUserInfo())) {
                        switch (index) {
                            case 0:
                                AppPageDispatch.startInvitationList(getActivity());
                                break;
                            case 1:
                                AppPageDispatch.startWishesTemplate(getActivity());
                                break;
                            case 2:
                                AppPageDispatch.startLottryList(getActivity());
                                break;
                            case 3:
                                // Instead of opening a page, this asks the main screen to select
                                // tab index 3.
                                EventBus.getDefault().post(3, "Event_Select_MainTabIndex");
                                break;
                        }
                    }
                }
            });
        }
        pageView.add(view1);
        pageView.add(view2);
        MyPageAdapter pageAdapter = new MyPageAdapter(pageView);
        viewPager.setAdapter(pageAdapter);
        // Only onPageSelected does work. It assumes exactly two pages and marks dot 0 for page 0
        // and dot 1 for any other page. The other PageIndicator methods are empty.
        viewPager.addOnPageChangeListener(new PageIndicator() {

            @Override
            public void onPageSelected(int position) {
                // 设置图片提示，page
                if (position == 0) {
                    groupInditor.getChildAt(0).setSelected(true);
                    groupInditor.getChildAt(1).setSelected(false);
                } else {
                    groupInditor.getChildAt(0).setSelected(false);
                    groupInditor.getChildAt(1).setSelected(true);
                }
            }

            @Override
            public void setViewPager(ViewPager view) {

            }

            @Override
            public void setViewPager(ViewPager view, int initialPosition) {

            }

            @Override
            public void setCurrentItem(int item) {

            }

            @Override
            public void setOnPageChangeListener(
                    ViewPager.OnPageChangeListener listener) {

            }

            @Override
            public void notifyDataSetChanged() {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }
        });
        // The pager starts on page 0 and the listener does not fire for the starting page, so the
        // first dot is selected by hand.
        groupInditor.getChildAt(0).setSelected(true);
        // morelay exists only in the check-state-7 header, so the "more" action and the visitor
        // request both happen only for that state.
        if (morelay != null) {
            morelay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(1, "Event_Select_MainTabIndex");
                }
            });
            getVisitors();
        }
        // The header is added before setAdapter and made non-selectable. Because of it, list
        // positions are offset by the header count, and NewsItemClickListener subtracts that
        // count.
        mListView.addHeaderView(headView, null, false);
        // Starts with an empty list; rows arrive when getDatabase finishes and onGetDatabaseData
        // runs.
        mAdapter = new NewsDataAdapter(getActivity(), new ArrayList<NewsDataBean>(), mListView);
        mAdapter.setDeleteListener(new NewsDelete());
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new NewsListScroll());
        mListView.setOnItemClickListener(new NewsItemClickListener());

        loginUser = getLoginUserContact();

        UserBean userBean = getUserInfo();
        updateUserLayout(userBean);

        // Uses the login contact's user id as the IM id when asking the server for senders with
        // waiting offline messages.
        GetOfflineUserInfoByImId(loginUser.getUserId());

        // Listeners are registered inside connectServer before login is called, so early callbacks
        // are not lost.
        connectServer(userBean);

        if (postHandler == null) {
            postHandler = new Handler();
        }
        // Both runnables go to the same handler and run in the order posted. Stale sends are
        // therefore marked FAIL before the conversation rows are loaded.
        postHandler.post(setError);
        postHandler.post(getDatabase);
    }

    /**
     * Same flow for all four marketing shortcuts. checkShopInfo can stop it early; otherwise a
     * progress dialog stays up until MarketUtil answers. A Boolean true opens the market list, and
     * null or false opens the page for adding a first entry.
     */
    private void checkTicketData() {
        final UserBean userBean = getUserInfo();
        if (!checkShopInfo(userBean)) return;
        showProgressDialog("加载中……");
        MarketUtil.Instance.hasTicket(this, userBean, new EventObjectListener() {
            @Override
            public <T> void onFinish(T object) {
                hideProgressDialog();
                if (object != null && (Boolean) object) {
                    AppPageDispatch.startTicketMarket(getActivity());
                } else {
                    AppPageDispatch.startAddTicket(getActivity());
                }
            }
        });
    }

    /**
     * Free-test variant of the flow in checkTicketData.
     */
    private void checkFreeTestData() {
        final UserBean userBean = getUserInfo();
        if (!checkShopInfo(userBean)) return;
        showProgressDialog("加载中……");
        MarketUtil.Instance.hasFreeTest(this, userBean, new EventObjectListener() {
            @Override
            public <T> void onFinish(T object) {
                hideProgressDialog();
                if (object != null && (Boolean) object) { // 有免费试用数据
                    AppPageDispatch.startFreeTestMarket(getActivity());
                } else {
                    AppPageDispatch.startAddFreeTest(getActivity());
                }
            }
        });
    }

    /**
     * Activity variant of the flow in checkTicketData.
     */
    private void checkActivityData() {
        final UserBean userBean = getUserInfo();
        if (!checkShopInfo(userBean)) return;
        showProgressDialog("加载中……");
        MarketUtil.Instance.hasActivity(this, userBean, new EventObjectListener() {
            @Override
            public <T> void onFinish(T object) {
                hideProgressDialog();
                if (object != null && (Boolean) object) { // 有活动数据
                    AppPageDispatch.startActivityMarket(getActivity());
                } else {
                    AppPageDispatch.startAddActivity(getActivity());
                }
            }
        });
    }

    /**
     * Deserve-activity variant of the flow in checkTicketData; this is the shortcut at index 0 of
     * the first page.
     */
    private void checkDeserveData() {
        final UserBean userBean = getUserInfo();
        if (!checkShopInfo(userBean)) return;
        showProgressDialog("加载中……");
        MarketUtil.Instance.hasDeserveActivity(this, userBean, new EventObjectListener() {
            @Override
            public <T> void onFinish(T object) {
                hideProgressDialog();
                if (object != null && (Boolean) object) {
                    AppPageDispatch.startDeserveMarket(getActivity());
                } else {
                    AppPageDispatch.startAddDeserve(getActivity());
                }
            }
        });
    }

    /**
     * Asks the server which senders have offline messages for this IM id. The reply is moved to
     * the UI thread and acted on after 1000 ms. For each sender a contact record is ensured before
     * its messages are fetched, so saveReceiveMsg finds a contact. A null reply does nothing.
     */
    private void GetOfflineUserInfoByImId(String imId) {
        LinkedHashMap<String, Object> hashmap = new LinkedHashMap<>();
        hashmap.put("imId", imId);
        hashmap.put("appid", "bdz");
        RequestBean _requestBean = new RequestBean();
        _requestBean.setRequestDataMap(hashmap);
        _requestBean.setParseClass(OfflineUserBeanByImIdParser.class);
        ServerUtil.GetOfflineUserInfoByImId(_requestBean, new DataCallbackListener() {

            @Override
            public void processData(int paramInt, final Object paramObject) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (paramObject != null) {
                                        OfflineUserBeanByImIdParser bean = (OfflineUserBeanByImIdParser) paramObject;
                                        for (int i = 0; i < bean.getData().size(); i++) {
                                            synchronized (bean.getData().get(i)) {
                                                checkContactExist(bean.getData().get(i).getSender());
                                                getOfflineMsg(bean.getData().get(i).getSender());
                                            }
                                        }
                                    }
                                }
                            }, 1000L);
                        }
                    });
                }
            }
        });
    }

    /**
     * Pages offline messages for one sender. The request carries UtilityTool.fps, the shared list
     * of fingerprints already received. A "0000" reply clears that list, and the returned messages
     * are sorted by id in ascending order, added to fps and saved. The method then calls itself
     * while fps is not empty. Example: first call with fps empty, reply ids 5 and 3, saved as 3
     * then 5, fps becomes [fp3, fp5]. The next call sends those two, gets "0000", clears fps, and
     * if no data comes back the loop ends.
     */
    private void getOfflineMsg(final String sender) {
        LinkedHashMap<String, Object> hashmap = new LinkedHashMap<>();
        hashmap.put("imId", getUserInfo().getImId());
        hashmap.put("sender", sender);
        hashmap.put("fps", UtilityTool.fps);
        RequestBean _requestBean = new RequestBean();
        _requestBean.setRequestDataMap(hashmap);
        _requestBean.setParseClass(OfflineMsgParserBean.class);
        ServerUtil.GetOfflineMsgByImId(_requestBean, new DataCallbackListener() {

            @Override
            public void processData(int paramInt, final Object paramObject) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            OfflineMsgParserBean bean = (OfflineMsgParserBean) paramObject;
                            if ((bean != null) && (bean.getCode().equals("0000"))) {
                                // Clearing on "0000" comes before the new data is added, so the
                                // next request reports only the fingerprints from this reply.
                                if (UtilityTool.fps.size() > 0) UtilityTool.fps.clear();
                            }
                            if ((bean != null) && (bean.getData() != null) && bean.getData().size() > 0) {
                                Collections.sort(bean.getData(), new Comparator<OfflineMsgParserBean.OfflineMsgParserDataBean>() {
                                    @Override
                                    public int compare(OfflineMsgParserBean.OfflineMsgParserDataBean o1, OfflineMsgParserBean.OfflineMsgParserDataBean o2) {
                                        return o1.getId() > o2.getId() ? 1 : -1;
                                    }
                                });
                                for (OfflineMsgParserBean.OfflineMsgParserDataBean item : bean.getData()) {
                                    if (!UtilityTool.fps.contains(item.getFp()))
                                        UtilityTool.fps.add(item.getFp());
                                    saveReceiveMsg(item.getFp(), item.getSender(), item.getMsg());
                                }
                                // The loop ends only when a reply has no data; a reply with data
                                // always leaves fps non-empty and triggers another request.
                                if (UtilityTool.fps.size() > 0) getOfflineMsg(sender);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onCommonHandleMsg(Message msg) {
        // Message 10 is the one getDatabase sends; its object is the list of conversation rows
        // from the query.
        if (msg.what == 10) {
            List<NewsDataBean> dataBeanList = (List<NewsDataBean>) msg.obj;
            onGetDatabaseData(dataBeanList);
        }
    }

    @OnClick(R.id.actionbar_right)
    public void OnClick(View v) {
        if (v.getId() == R.id.actionbar_right) {
            AppPageDispatch.startScanCode(getActivity());
        }
    }

    @Override
    public void onStart() {
        //从服务器获取用户信息.
        super.onStart();

        // Refetches user info when none has been received yet, or when the last response is more
        // than 300000 ms (5 minutes) old, and only when logged in. Example: last response at
        // 1,000,000 ms and now 1,400,000 ms gives a difference of 400,000, so it refetches.
        if ((currentTime == 0 || SystemClock.elapsedRealtime() - currentTime > 300000L) && isLoggedIn()) {
            getUserInfo(true);
        }
    }

    //获取访客列表
    private void getVisitors() {

        // Requests the first page of visitors, at most 12, for this user and shop. The device UUID
        // is sent as the token.
        Map<String, Object> params = new WeakHashMap<>();
        params.put("pageNum", 1);
        params.put("pageSize", 12);
        params.put("userId", getUserInfoId());
        params.put("shopId", getUserInfo().getShopId());
        params.put("token", PhoneInfoUtil.getUuid(getActivity()));

        Post(UrlHelper.GetVisitors, params, bean -> {
            if (bean.isSuccess()) {

                VisitorListBean listBean = bean.parseInfoToObject(VisitorListBean.class);
                GridView gridView = (GridView) headView.findViewById(R.id.gridkehu);
                TextView nobody = (TextView) headView.findViewById(R.id.nobody_tip);
                ImageView nobodyimg = (ImageView) headView.findViewById(R.id.nobody_img);
                // A positive count fills the grid and sizes its height through UtilityTool with
                // the value 6. Otherwise the empty tip and image are shown. Failed requests and
                // errors leave the header unchanged.
                if (listBean.getCount() > 0) {
                    GridMoldelKehuAdapter adapter = new GridMoldelKehuAdapter(getActivity());
                    adapter.setVisitors(listBean.getList());
                    gridView.setAdapter(adapter);
                    UtilityTool.setGridViewHeightBasedOnApp(getActivity(), gridView, adapter, 6);

                    nobodyimg.setVisibility(View.GONE);
                    nobody.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Tapping any visitor selects main tab index 1, the same action as the
                            // "more" link.
                            EventBus.getDefault().post(1, "Event_Select_MainTabIndex");
                        }
                    });
                } else {
                    nobodyimg.setVisibility(View.VISIBLE);
                    nobody.setVisibility(View.VISIBLE);
                }
            }
        }, e -> {
        });
    }

    /**
     * With fromServer true, any response, even a failed one, stamps currentTime; success then
     * posts the parsed user under Event_Update_UserInfo. With false, the locally stored user is
     * read and the action bar is refreshed directly.
     */
    private void getUserInfo(boolean fromServer) {
        if (fromServer) {
            Map<String, Object> params = new WeakHashMap<>();
            params.put("userId", getUserInfoId());
            params.put("token", PhoneInfoUtil.getUuid(getActivity()));

            Post(UrlHelper.UserInfoSearch, params, bean -> {
                currentTime = SystemClock.elapsedRealtime();
                if (bean.isSuccess()) {
                    UserBean userBean = bean.parseInfoToObject(UserBean.class);
                    EventBus.getDefault().post(userBean, "Event_Update_UserInfo");
                }
            }, e -> {
            });
        } else {
            UserBean userBean = UserInfoUtil.Instance.getUserInfo(getActivity(), true);
            updateUserLayout(userBean);
        }
    }

    /**
     * Loads the avatar with a default drawable, then sets the title to the shop name followed by
     * the "-商家版" suffix. A null or empty shop name leaves only "商家版".
     */
    private void updateUserLayout(UserBean userBean) {
        String headImg = FileHttpUtil.getImgUrl(userBean.getHeadImg());
        PicassoImageUtil.loadImage(getActivity(), headImg, R.drawable.ic_default_avatar, actionbar_Left);
        actionbar_Left.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(userBean.getShopName())) {
            actionbarTitle.setText("商家版");
        } else {
            actionbarTitle.setText(userBean.getShopName());
            actionbarTitle.append("-商家版");
        }
    }

    /**
     * The dialog is built once and reused. isShowing stops a second show, and confirming dismisses
     * it and opens the service-protocol page.
     */
    private void showFinishShopDialog() {
        if (finshshopDialog == null) {
            finshshopDialog = new FinishShopDialog.Builder(getActivity(), "推广就是让客户找到你\n请先完善您的店铺信息").setListener(new EventObjectListener() {
                @Override
                public <T> void onFinish(T object) {
                    finshshopDialog.dismiss();
                    AppPageDispatch.startServiceProtocol(getActivity());
                }
            }).build();
        }
        if (!finshshopDialog.isShowing()) {
            ContextUtil.safeShowDialog(finshshopDialog, getActivity());
        }
    }

    /**
     * Same reuse and single-show rule as showFinishShopDialog, for the first-make-shop prompt.
     */
    private void firstMakeShopDialog() {
        if (firstmakeshopDialog == null) {
            firstmakeshopDialog = new FirstMakeShopDialog.Builder(getActivity()).setListener(new EventObjectListener() {
                @Override
                public <T> void onFinish(T object) {
                    firstmakeshopDialog.dismiss();
                    AppPageDispatch.startServiceProtocol(getActivity());
                }
            }).build();
        }
        if (!firstmakeshopDialog.isShowing()) {
            ContextUtil.safeShowDialog(firstmakeshopDialog, getActivity());
        }
    }

    /**
     * Same single-show rule as the other dialogs; confirming here only dismisses it.
     */
    private void AuthingShopDialog() {
        if (authingDialog == null) {
            authingDialog = new AuthingDialog.Builder(getActivity()).setListener(new EventObjectListener() {
                @Override
                public <T> void onFinish(T object) {
                    authingDialog.dismiss();
                }
            }).build();
        }
        if (!authingDialog.isShowing()) {
            ContextUtil.safeShowDialog(authingDialog, getActivity());
        }
    }

    /**
     * Returns true only for check state 7. States 0, 1 and 2 show the finish-shop dialog and state
     * 3 shows the authing dialog; these and any other state return false, and a null user also
     * returns false.
     */
    private boolean showDialogByState(UserBean userBean) {
        if (userBean == null) return false;
        boolean showed = false;
        switch (userBean.getCheckState()) {
            case 0:
            case 1:
            case 2:
                showFinishShopDialog();
                break;
            case 3:
                AuthingShopDialog();
                break;
            case 7:
                showed = true;
                break;
        }
        return showed;
    }

    /**
     * Work status 3 hides the unauthenticated layout, shows the empty-message image and returns
     * before the check state is looked at. Otherwise only check state 0 shows the first-make-shop
     * dialog.
     */
    private void updateState(UserBean userBean) {
        if (userBean == null) {
            return;
        }
        if (userBean.getWorkStatus() != null && userBean.getWorkStatus() == 3) {
            unAuthLayout.setVisibility(View.GONE);
            if (nonemsg != null) {
                nonemsg.setVisibility(View.VISIBLE);
            }
            return;
        }
        switch (userBean.getCheckState()) {
            case 0:
                firstMakeShopDialog();
                break;
        }
    }

    /**
     * The action bar is always refreshed. State prompts come only while the list is empty, so
     * users who have conversations are not shown them.
     */
    @Subscriber(tag = "Event_Update_News_UserInfo")
    private void onUpdateUserInfo(UserBean userBean) {

        if (userBean != null) {
            updateUserLayout(userBean);
            if (mAdapter.getCount() <= 0) {
                if (nonemsg != null)
                    nonemsg.setVisibility(View.VISIBLE);
                UtilityTool.Logcat("Keys.EVENT_TAG.Event_Update_News_UserInfo");
                updateState(userBean);
            }
            updateUserContactInfo(userBean);
        }
    }

    /**
     * 修改电话
     */
    @Override
    protected void onModifyPhone(String phone) {
        // A changed phone number triggers a fresh fetch of user info from the server.
        getUserInfo(true);
    }

    @Subscriber(tag = "Event_Modify_Password")
    protected void onModifyPassword(boolean updateSuccess) {
        if (updateSuccess) {
            getUserInfo(true);
        }
    }

    @Subscriber(tag = "Event_Upload_ShopInfo")
    private void UploadShopInfo(boolean isSuccess) {
        if (isSuccess) {
            getUserInfo(true);
        }
    }

    @Subscriber(tag = "Event_Upload_ShopLicense")
    private void UploadShopLicense(boolean isSuccess) {
        if (isSuccess) {
            getUserInfo(true);
        }
    }

    @Subscriber(tag = "Event_DialogueList_UnreadReset")
    private void updateUnRead(DialogueContact contact) {
        // The adapter returns the matching row, or null if the contact has no row here. Only when
        // a row is found is its count zeroed, stored, redrawn and the total unread recomputed.
        NewsDataBean dataBean = mAdapter.setBeanNoUnRead(contact);
        if (dataBean != null) {
            dataBean.setUnread(0);
            dataBean.update();
            refreshAdapter(null);
            updateUnRead();
        }
    }

    /**
     * Registers all four listeners before login. The second login argument is the Base64 of the
     * MD5 of the user name joined with the device UUID. The network state is then refreshed, and a
     * snackbar appears if it reports no connection.
     */
    private void connectServer(UserBean userBean) {
        //连接服务
        appUtil.connectionManager.setLoginListener(loginListener);
        appUtil.connectionManager.setSendErrorListener(errorListener);
        appUtil.connectionManager.setChatTransDataEvent(chatTransDateListener);
        appUtil.connectionManager.setMessageQosEvent(messageQosListener);
        appUtil.connectionManager.login(userBean.getUserName(), EncryptUtils.Base64EncodeToString(EncryptUtils.MD5(userBean.getUserName() + PhoneInfoUtil.getUuid(getActivity()))), 2);
        appUtil.netWorkChanged(getActivity());
        if (!appUtil.getNetWorkIsConnect()) {
            snackShow("网络未连接");
        }
    }

    /**
     * Marks every outgoing message that is still CREATE or INPROGRESS as FAIL, one row at a time.
     * It runs once from init through setError.
     */
    private void setSendMsgError() {
        List<DialogueBean> dialogueBeens = SQLite.select().from(DialogueBean.class).where(DialogueBean_Table.status.in(MessageStatus.INPROGRESS, MessageStatus.CREATE)).and(DialogueBean_Table.direct.eq(MessageDirect.SEND)).queryList();
        if (dialogueBeens.size() > 0) {
            for (DialogueBean item : dialogueBeens) {
                item.setStatus(MessageStatus.FAIL);
                item.update();
            }
        }
    }

    /**
     * A non-empty list replaces the adapter data. Non-official contacts missing a nickname or
     * picture get their info fetched. The two fixed official ids get their drawable corrected and
     * saved only when it differs. The total unread count is then posted. An empty list shows the
     * empty image and runs the state prompts.
     */
    private void onGetDatabaseData(List<NewsDataBean> dataBeanList) {
        if (dataBeanList.size() > 0) {
            if (nonemsg != null)
                nonemsg.setVisibility(View.GONE);
            mAdapter.setDatas(dataBeanList);
            for (int i = 0; i < dataBeanList.size(); i++) {
                DialogueContact contact = dataBeanList.get(i).getContact();
                if (contact != null && !TextUtils.isEmpty(contact.getUserId())) {
                    if (contact.getContactType() != ContactType.OfficialType) {
                        if (TextUtils.isEmpty(contact.getNickName()) || TextUtils.isEmpty(contact.getPicId())) {
                            checkContactExist(contact.getUserId());
                        }
                    } else {
                        int officialResId = -1;
                        if (TextUtils.equals(contact.getUserId(), "52961484-afb9-11e6-a1ad-507b9dc7ff6c")) {
                            officialResId = R.drawable.ic_client_official1;
                        } else if (TextUtils.equals(contact.getUserId(), "52961601-afb9-11e6-a1ad-507b9dc7ff6c")) {
                            officialResId = R.drawable.ic_client_official2;
                        }
                        // officialResId stays -1 for official contacts that are not one of the two
                        // fixed ids, and their record is left alone.
                        if (officialResId != -1 && contact.getOfficialResId() != officialResId) {
                            contact.setOfficialResId(officialResId);
                            contact.update();
                        }
                    }
                }
            }
            updateUnRead();
        } else {
            UserBean userBean = getUserInfo();
            if (nonemsg != null)
                nonemsg.setVisibility(View.VISIBLE);
            updateState(userBean);
        }
    }

    @Subscriber(tag = "Event_News_TimeOut")
    private void updateAdapterTimeOut(List<ClientDataBean> list) {
        // Ignored when the event has no list or the adapter is empty. Otherwise the IM ids of the
        // clients are collected and passed to the adapter before it is redrawn.
        if (list != null && mAdapter.getCount() > 0) {
            List<String> userIds = new ArrayList<>();
            for (ClientDataBean item : list) {
                userIds.add(item.getIm_id());
            }
            mAdapter.setTimeOutUser(userIds);
            refreshAdapter(null);
        }
    }

    private void deleteFinish(boolean isSuccess, NewsDataBean dataBean) {
        // DeleteAsync calls back after background work, so the fragment may no longer be alive; in
        // that case nothing is touched.
        if (!isAlive()) return;
        hideProgressDialog();
        if (isSuccess) {
            mAdapter.deleteContact(dataBean.getContact());
            refreshAdapter(null);
            updateUnRead();
        } else {
            snackShow("删除失败，请稍后重试");
        }
    }

    /**
     * Handles an acknowledgement. An outgoing row with this fingerprint is switched to SUCCESS.
     * Without one, the in-memory sending record from DialogueMsgUtil is inserted as SUCCESS.
     * Either way Event_Send_Message_Success carries the fingerprint; if neither exists nothing
     * happens.
     */
    private void saveSendMsg(String fp) {
        DialogueBean dialogueBean = SQLite.select().from(DialogueBean.class).where(DialogueBean_Table.msgServerId.eq(fp)).and(DialogueBean_Table.direct.eq(MessageDirect.SEND)).querySingle();
        if (dialogueBean != null) {
            dialogueBean.setStatus(MessageStatus.SUCCESS);
            dialogueBean.update();
            EventBus.getDefault().post(fp, "Event_Send_Message_Success");
        } else {
            dialogueBean = DialogueMsgUtil.Instance.getSendingDialogueData(fp);
            if (dialogueBean != null) {
                dialogueBean.setStatus(MessageStatus.SUCCESS);
                dialogueBean.insert();
                EventBus.getDefault().post(fp, "Event_Send_Message_Success");
            }
        }
    }

    /**
     * Handles failed or lost sends as a batch. If the query finds as many outgoing rows as there
     * are fingerprints, all are marked FAIL in one async update. Otherwise each non-empty
     * fingerprint without a row has its in-memory sending record inserted first, and then the same
     * update runs. Example: 3 lost, 2 stored, so 2 does not equal 3, the missing one is inserted
     * and all 3 are marked. Listeners get the fingerprint list in both cases.
     */
    private void sendMsgError(ArrayList<Protocal> list) {
        if (list != null && list.size() > 0) {
            List<String> fpList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                fpList.add(list.get(i).getFp());
            }
            List<DialogueBean> dialogueBeans = SQLite.select().from(DialogueBean.class).where(DialogueBean_Table.msgServerId.in(fpList)).and(DialogueBean_Table.direct.eq(MessageDirect.SEND)).queryList();
            if (dialogueBeans.size() == fpList.size()) {
                SQLite.update(DialogueBean.class).set(DialogueBean_Table.status.is(MessageStatus.FAIL)).where(DialogueBean_Table.msgServerId.in(fpList)).async().execute();
                EventBus.getDefault().post(fpList, "Event_Send_Message_Fail");
            } else {
                for (String item : fpList) {
                    if (TextUtils.isEmpty(item)) continue;
                    boolean found = false;
                    for (DialogueBean beanItem : dialogueBeans) {
                        if (TextUtils.equals(beanItem.getMsgServerId(), item)) {
                            found = true;
                            break;
                        }
                    }
                    // 本地不存在的发送中消息先入库, 再统一标记为失败
                    if (!found) {
                        DialogueBean dialogueBean = DialogueMsgUtil.Instance.getSendingDialogueData(item);
                        if (dialogueBean != null) {
                            dialogueBean.insert();
                        }
                    }
                }
                SQLite.update(DialogueBean.class).set(DialogueBean_Table.status.is(MessageStatus.FAIL)).where(DialogueBean_Table.msgServerId.in(fpList)).async().execute();
                EventBus.getDefault().post(fpList, "Event_Send_Message_Fail");
            }
        }
    }

    /**
     * Any empty argument drops the message, and a fingerprint already stored is treated as a
     * duplicate and ignored.
     */
    private void saveReceiveMsg(String fp, String userId, String msg) {
        if (TextUtils.isEmpty(fp) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(msg)) return;
        DialogueBean dialogueBean = SQLite.select().from(DialogueBean.class).where(DialogueBean_Table.msgServerId.eq(fp)).querySingle();
        if (dialogueBean != null) {
            LogUtil.d("收到重复消息");
            return;
        }
        // True when the open DialogueActivity is showing this sender. Its unread count then stays
        // 0 and the message is also posted to that screen.
        boolean currentContact = DialogueActivity.getCurrentContact() != null && TextUtils.equals(userId, DialogueActivity.getCurrentContact().getUserId());
        // A body that cannot be parsed yields null and the message is dropped without any row
        // changing.
        dialogueBean = MessageParseUtil.parseMessageByBody(msg, DateFormatUtil.Instance.currentTimeMillis());
        if (dialogueBean != null && !TextUtils.isEmpty(fp)) {
            // The contact is ensured first, so a new conversation row can refer to it.
            DialogueContact contact = checkContactExist(userId);
            if (contact == null) return;
            final NewsDataBean newsDataBean = SQLite.select().from(NewsDataBean.class)
                    .where(NewsDataBean_Table.userId.eq(getUserInfoId()))
                    .and(NewsDataBean_Table.userType.eq(2))
                    .and(NewsDataBean_Table.contact_userId.eq(userId)).querySingle();
            if (newsDataBean != null) {
                newsDataBean.setContent(getNewsContent(dialogueBean));
                newsDataBean.setTimestamp(dialogueBean.getMsgTime());
                if (currentContact) {
                    newsDataBean.setUnread(0);
                } else {
                    // Adds one to the stored count when the sender's screen is not open; for
                    // example 2 becomes 3.
                    newsDataBean.setUnread(newsDataBean.getUnread() + 1);
                }
                if (mAdapter.addData(newsDataBean)) {
                    EventBus.getDefault().post(true, "Event_DialogueList_Changed");
                }
                // The adapter is updated and redrawn first. The row is written next, and only
                // after that is the total unread summed, so the sum includes this message.
                refreshAdapter(null);
                newsDataBean.update();
                updateUnRead();
            } else {
                // First message from this sender for the current user: a new row with userType 2
                // and unread 1, or 0 when the sender's screen is open.
                final NewsDataBean newDataBean = new NewsDataBean();
                newDataBean.setUserId(getUserInfoId());
                newDataBean.setUserType(2);
                newDataBean.setContact(contact);
                newDataBean.setTimestamp(dialogueBean.getMsgTime());
                newDataBean.setContent(getNewsContent(dialogueBean));
                if (currentContact) {
                    newDataBean.setUnread(0);
                } else {
                    newDataBean.setUnread(1);
                }
                if (mAdapter.addData(newDataBean)) {
                    EventBus.getDefault().post(true, "Event_DialogueList_Changed");
                }
                refreshAdapter(null);
                newDataBean.insert();
                updateUnRead();
            }

            // The message row is completed with both contacts, the fingerprint and RECEIVE
            // direction before insert. That stored fingerprint is what the duplicate check above
            // looks for.
            dialogueBean.setFrom(contact);
            dialogueBean.setTo(loginUser);
            dialogueBean.setMsgServerId(fp);
            dialogueBean.setDirect(MessageDirect.RECEIVE);
            if (currentContact) {
                EventBus.getDefault().post(dialogueBean, "Event_Receive_Dialogue_Message");
            }
            dialogueBean.insert();
        }
    }

    /**
     * Looks up a contact by user id and returns it. A new contact with one of the two fixed ids
     * gets a fixed drawable and nickname and is stored as official without a server call. Any
     * other new id is stored bare and then filled in asynchronously by getContactInfo. Existing
     * official contacts are brought back to the fixed values, with the change saved and announced
     * only when something differed. Existing non-official contacts with no nickname are fetched
     * again.
     */
    private DialogueContact checkContactExist(String userId) {
        DialogueContact contact = SQLite.select().from(DialogueContact.class).where(DialogueContact_Table.userId.eq(userId)).querySingle();
        if (contact == null) {
            contact = new DialogueContact();
            contact.setUserId(userId);
            boolean isOfficial = true;
            if (TextUtils.equals(userId, "52961484-afb9-11e6-a1ad-507b9dc7ff6c")) {
                contact.setOfficialResId(R.drawable.ic_client_official1);
                contact.setNickName("值得约爆料号");
            } else if (TextUtils.equals(userId, "52961601-afb9-11e6-a1ad-507b9dc7ff6c")) {
                contact.setOfficialResId(R.drawable.ic_client_official2);
                contact.setNickName("服务号");
            } else {
                isOfficial = false;
            }
            if (isOfficial) {
                contact.setContactType(ContactType.OfficialType);
                contact.insert();
                return contact;
            }
            contact.insert();
            // The contact returned here has no nickname or picture yet; they arrive later through
            // Event_Get_Dialogue_ContactInfo.
            getContactInfo(contact);
        } else {
            if (contact.getContactType() == ContactType.OfficialType) {
                boolean changed = false;
                if (TextUtils.equals(userId, "52961484-afb9-11e6-a1ad-507b9dc7ff6c")) {
                    if (contact.getOfficialResId() != R.drawable.ic_client_official1) {
                        contact.setOfficialResId(R.drawable.ic_client_official1);
                        changed = true;
                    }
                    if (!TextUtils.equals("值得约爆料号", contact.getNickName())) {
                        contact.setNickName("值得约爆料号");
                        changed = true;
                    }
                } else if (TextUtils.equals(userId, "52961601-afb9-11e6-a1ad-507b9dc7ff6c")) {
                    if (contact.getOfficialResId() != R.drawable.ic_client_official2) {
                        contact.setOfficialResId(R.drawable.ic_client_official2);
                        changed = true;
                    }
                    if (!TextUtils.equals("服务号", contact.getNickName())) {
                        contact.setNickName("服务号");
                        changed = true;
                    }
                }
                if (changed) {
                    // Only the drawable and nickname columns are written, asynchronously, and the
                    // event tells this fragment and other listeners to redraw.
                    SQLite.update(DialogueContact.class).set(DialogueContact_Table.officialResId.is(contact.getOfficialResId()), DialogueContact_Table.nickName.is(contact.getNickName())).where(DialogueContact_Table.userId.eq(contact.getUserId())).async().execute();
                    EventBus.getDefault().post(contact, "Event_Get_Dialogue_ContactInfo");
                }
            } else {
                if (TextUtils.isEmpty(contact.getNickName())) {
                    getContactInfo(contact);
                }
            }
        }
        return contact;
    }

    /**
     * Fetches the nickname, avatar, server id and user type for a contact's IM id. The reply is
     * handled on the UI thread and used only when its code is "0000". User type 2 maps to ShopType
     * and 3 to UserType; any other type returns without touching the contact.
     */
    private void getContactInfo(final DialogueContact contact) {
        LinkedHashMap<String, Object> hashmap = new LinkedHashMap<>();
        hashmap.put("imId", contact.getUserId());
        hashmap.put("appid", "bdz");
        RequestBean _requestBean = new RequestBean();
        _requestBean.setRequestDataMap(hashmap);
        _requestBean.setParseClass(UserBeanByImIdParser.class);
        ServerUtil.getUserInfoByImid(_requestBean, new DataCallbackListener() {

            @Override
            public void processData(int paramInt, final Object paramObject) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        UserBeanByImIdParser bean = (UserBeanByImIdParser) paramObject;
                        if (bean != null && "0000".equals(bean.getCode())) {
                            UserNickHeadBean userNickHeadBean = bean.getData();
                            int contactType;
                            switch (userNickHeadBean.getUserType()) {
                                case 2:
                                    contactType = ContactType.ShopType;
                                    break;
                                case 3:
                                    contactType = ContactType.UserType;
                                    break;
                                default:
                                    return;
                            }
                            // The database is updated asynchronously while the in-memory contact
                            // is updated at once, so the event that follows already carries the
                            // new values.
                            SQLite.update(DialogueContact.class).set(DialogueContact_Table.picId.is(userNickHeadBean.getHeadImg()), DialogueContact_Table.nickName.is(userNickHeadBean.getNickName()), DialogueContact_Table.id.is(userNickHeadBean.getUserId()), DialogueContact_Table.contactType.is(contactType)).where(DialogueContact_Table.userId.eq(contact.getUserId())).async().execute();
                            contact.setPicId(userNickHeadBean.getHeadImg());
                            contact.setNickName(userNickHeadBean.getNickName());
                            contact.setContactType(contactType);
                            contact.setId(userNickHeadBean.getUserId());
                            EventBus.getDefault().post(contact, "Event_Get_Dialogue_ContactInfo");
                        }
                    }
                });
            }
        });
    }

    @Subscriber(tag = "Event_Get_Dialogue_ContactInfo")
    private void onGetDialogueContactInfo(DialogueContact contact) {
        // Receives contacts updated by getContactInfo and checkContactExist and redraws the rows
        // that show them.
        if (contact != null) {
            refreshAdapter(contact);
        }
    }

    /**
     * Calls changeToNormal on the list, pushes the updated contact into the adapter if one is
     * given, and then redraws. During a scroll the redraw is only marked as pending. An empty
     * adapter shows the empty image; otherwise the unauthenticated and empty layouts are hidden.
     */
    private void refreshAdapter(DialogueContact contact) {
        mListView.changeToNormal();
        if (contact != null) {
            mAdapter.refreshContact(contact);
        }
        if (canNotify) {
            mAdapter.notifyDataSetChanged();
            shouldNotify = false;
        } else {
            shouldNotify = true;
        }
        if (mAdapter.getCount() == 0) {
            if (nonemsg != null)
                nonemsg.setVisibility(View.VISIBLE);
        } else {
            unAuthLayout.setVisibility(View.GONE);
            newsEmptyLayout.setVisibility(View.GONE);
            if (nonemsg != null)
                nonemsg.setVisibility(View.GONE);
        }
    }

    private void updateUnRead() {
        // Sums the unread column over the current user's rows with userType 2. The sum is aliased
        // to the unread column name so DBFlow maps it into the unread field of a NewsDataBean, and
        // that total is posted.
        NewsDataBean countBean = SQLite.select(Method.sum(NewsDataBean_Table.unread).as(NewsDataBean_Table.unread.toString())).from(NewsDataBean.class).where(NewsDataBean_Table.userId.eq(getUserInfoId())).and(NewsDataBean_Table.userType.eq(2)).querySingle();
        if (countBean != null) {
            EventBus.getDefault().post(countBean.getUnread(), "Event_Update_UnreadCount");
        }
    }

    /**
     * 服务器连接断开时的处理
     */
    private void onServerClose() {
        // Link loss can be reported after the fragment is gone, so nothing is done then.
        if (!isAlive()) {
            return;
        }
        // When logged in, a refetch of user info runs if the network is up; otherwise a snackbar
        // says the network is unavailable. Logged-out users get no reaction.
        if (isLoggedIn()) {
            if (appUtil.getNetWorkIsConnect()) {
                getUserInfo(true);
            } else {
                snackShow("网络连接不可用");
            }
        }
    }

    /**
     * Text and activity messages show their own message text, while images and voice show fixed
     * placeholders. Any other type gives an empty string.
     */
    private String getNewsContent(DialogueBean dialogueBean) {
        String newsContent = "";
        switch (dialogueBean.getType()) {
            case TEXT:
                newsContent = ((TextMessageBody) dialogueBean.getBody()).getMessage();
                break;
            case IMAGE:
                newsContent = "[图片]";
                break;
            case VOICE:
                newsContent = "[语音消息]";
                break;
            case ACTIVITY:
                newsContent = ((ActivityMessageBody) dialogueBean.getBody()).getMessage();
                break;
        }
        return newsContent;
    }

    @Subscriber(tag = "Event_AutoSend_Activity_Multiple_Message")
    private void OnAutoSendActivityMsg(DialogueBean dialogueBean) {
        dialogueBean.setFrom(loginUser);
        EventBus.getDefault().post(dialogueBean, "Event_Send_Dialogue_Message");
        dialogueBean.insert();
        appUtil.connectionManager.sendData(dialogueBean.getBodyStr(), dialogueBean.getTo().getUserId(), dialogueBean.getMsgServerId(), "bdz", "bdz");
    }

    @Subscriber(tag = "Event_Send_Dialogue_Message")
    private void OnSendMessage(DialogueBean dialogueBean) {
        if (dialogueBean != null) {
            updateLocalMsg(dialogueBean, dialogueBean.getTo());
        }
    }

    @Subscriber(tag = "Event_Receive_Welcome_Message")
    private void OnReceiveWelcome(DialogueBean dialogueBean) {
        updateLocalMsg(dialogueBean, dialogueBean.getFrom());
    }

    /**
     * Ensures the contact and the conversation row; a missing row is inserted and then updated at
     * once. The row takes this message's preview and time, and its unread count is set to 0. The
     * list-changed event is skipped for official contacts.
     */
    private void updateLocalMsg(DialogueBean dialogueBean, DialogueContact contact) {
        DialogueContact dialogueContact = checkContactExist(contact.getUserId());
        NewsDataBean dataBean = SQLite.select().from(NewsDataBean.class).where(NewsDataBean_Table.userId.eq(getUserInfoId())).and(NewsDataBean_Table.userType.eq(2)).and(NewsDataBean_Table.contact_userId.eq(contact.getUserId())).querySingle();
        if (dataBean == null) {
            dataBean = new NewsDataBean();
            dataBean.setContact(dialogueContact);
            dataBean.setUserId(getUserInfoId());
            dataBean.setUserType(2);
            dataBean.insert();
        }
        dataBean.setContent(getNewsContent(dialogueBean));
        dataBean.setTimestamp(dialogueBean.getMsgTime());
        dataBean.setUnread(0);
        dataBean.update();
        if (mAdapter.addData(dataBean) && dialogueContact.getContactType() != ContactType.OfficialType) {
            EventBus.getDefault().post(true, "Event_DialogueList_Changed");
        }
        updateUnRead();
        refreshAdapter(dialogueContact);
    }

    /**
     * Idle is scroll state 0. On reaching idle, refreshes are allowed again and one held back
     * during the scroll is replayed once.
     */
    private class NewsListScroll implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == 0) {
                canNotify = true;
                if (shouldNotify) {
                    shouldNotify = false;
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                canNotify = false;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    private class NewsItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps on the header have positions below the header count and are ignored; other
            // positions are shifted down by that count to index the adapter.
            if(position >=mListView.getHeaderViewsCount()){
                int realPosition = position - mListView.getHeaderViewsCount();
                NewsDataBean dataBean = (NewsDataBean) mAdapter.getItem(realPosition);
                if (dataBean != null) {
                    AppPageDispatch.startDialogue(getActivity(), dataBean.getContact());
                }
            }

        }
    }

    /**
     * For the go-auth layout this selects tab 3 and then opens a page by check state. States 0, 2,
     * 5 and 6 open the service protocol, 1 and 4 open the license editor, and other states only
     * switch the tab.
     */
    private class NewsClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.news_go_auth_layout:
                    EventBus.getDefault().post(3, "Event_Select_MainTabIndex");
                    switch (getUserInfo().getCheckState()) {
                        case 0:
                        case 2:
                        case 5:
                        case 6:
                            AppPageDispatch.startServiceProtocol(getActivity());
                            break;
                        case 1:
                        case 4:
                            AppPageDispatch.startEditShopLicense(getActivity());
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Deletes one conversation row on a worker from ThreadPoolAsyncTask and reports the outcome
     * back to the fragment.
     */
    private static class DeleteAsync extends ThreadPoolAsyncTask<Object, String, Boolean> {
        private NewsDataBean dataBean;
        private NewsFragment fragment;

        public DeleteAsync(NewsFragment fragment, NewsDataBean dataBean) {
            this.fragment = fragment;
            this.dataBean = dataBean;
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            boolean isSuccess;
            // Any exception from delete is turned into a false result, which leads to a retry
            // message instead of a crash.
            try {
                dataBean.delete();
                isSuccess = true;
            } catch (Exception e) {
                isSuccess = false;
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Passes the result and row to deleteFinish, which checks that the fragment is alive
            // before touching views.
            if (fragment != null) {
                fragment.deleteFinish(result, dataBean);
            }
        }
    }

    /**
     * Delete listener given to the adapter; the object it receives is the row to remove.
     */
    private class NewsDelete implements EventObjectListener {

        @Override
        public <T> void onFinish(T object) {
            if (object != null) {
                // The list is returned to normal before the delete runs; a null object is ignored.
                mListView.changeToNormal();
                new DeleteAsync(NewsFragment.this, (NewsDataBean) object).executeThreadPool();
            }
        }
    }

}
