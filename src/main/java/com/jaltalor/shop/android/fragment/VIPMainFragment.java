/*
 * Runs a shop's membership screen: a saved per-user flag, the shop's check state and the user's
 * work status choose between a welcome layout and the main layout, and only work status 1 or 2
 * with check state 7 builds the list and loads the configuration. getVipConfig stores listBean,
 * fills the card preview, action bar and setting hints, then requests both member lists; pageNo
 * and vipable are shared by the tab clicks, the scroll listener, refreshUI, loadFailed and the
 * remark subscriber. The promotion button captures contentlay into a PNG and opens share dialogs.
 * openVip posts EventBus tags that updateVipInfo and updateOpenVip receive.
 */
package com.jaltalor.shop.android.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.activity.SerachVipUserActivity;
import com.jaltalor.shop.android.activity.VipCardFLSetActivity;
import com.jaltalor.shop.android.activity.VipCardFreeSetActivity;
import com.jaltalor.shop.android.activity.VipCardMemberInfoActivity;
import com.jaltalor.shop.android.activity.VipCardQYSetActivity;
import com.jaltalor.shop.android.activity.VipCardQYSetChangeActivity;
import com.jaltalor.shop.android.activity.VipCardSetActivity;
import com.jaltalor.shop.android.activity.VipInfoDetailActivity;
import com.jaltalor.shop.android.adapter.XTListDataAdapter;
import com.jaltalor.shop.android.base.fragment.JaltaLorBaseFragment;
import com.jaltalor.shop.android.interfaces.OnImageShotSuccessListener;
import com.jaltalor.shop.android.model.ShopVipUserBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.model.VipConfigStatusBean;
import com.jaltalor.shop.android.util.DialogUtil;
import com.jaltalor.shop.android.util.ShareUtil;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.widget.AuthingDialog;
import com.jaltalor.shop.android.widget.FinishShopDialog;
import com.jaltalor.shop.android.widget.OpenVipDialog;
import com.jaltalor.shop.android.http.UrlHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * desc:会员制
 */
public class VIPMainFragment extends JaltaLorBaseFragment {
    /**
     * Header inflated in initUIVipMain and added above the list rows, so list position 0 is always
     * this header.
     */
    private View headView;
    LinearLayout cardlayout;
    LinearLayout liyilayout;
    LinearLayout freelayout;
    LinearLayout fulilayout;
    TextView cardvipset;
    private LinearLayout viplay;
    private LinearLayout unviplay;
    private TextView vipnum;
    private TextView unvipnum;
    private TextView setting_qy;
    private TextView seting_hf;
    private View footer;
    private ProgressBar progressBar;
    private TextView tip_Tv;
    private TextView tip;
    /**
     * One-based page number sent as pageNum; raised by the scroll listener, reset to 1 on a tab
     * switch or remark event, and stepped back by loadFailed or an empty page.
     */
    private int pageNo = 1;
    private LinearLayout loadmore;
    /**
     * Last visible list position, header and footer included, written by onScroll and read when
     * scrolling stops.
     */
    private int lastItem;
    private OpenVipDialog openVipDialog;
    /**
     * Configuration from getVipConfig; stays null until the first successful response, and most
     * click handlers and getShopVipUserList return early while it or its config is null.
     */
    private VipConfigStatusBean listBean;
    @BindView(R.id.title) TextView titletv;
    @BindView(R.id.nameoncard) TextView nameoncard;
    @BindView(R.id.actionbar_title) TextView actionbarTitle;
    @BindView(R.id.shopImg) RoundedImageView shopImg;
    @BindView(R.id.qrCode) ImageView qrCode;
    @BindView(R.id.image) RoundedImageView image_bg;
    @BindView(R.id.shopname) TextView shopname;
    @BindView(R.id.listview) ListView listview;
    @BindView(R.id.actionbar_Left) AppCompatImageView actionbar_Left;
    @BindView(R.id.actionbar_right) TextView actionbar_right;
    @BindView(R.id.actionbar_right_two) TextView actionbar_right_two;
    @BindView(R.id.actionbar_right_line) View actionbar_right_line;
    @BindView(R.id.contentlay) LinearLayout contentlay;
    @BindView(R.id.tip) TextView tipfullscreen;
    @BindView(R.id.welcomViplay) LinearLayout welcomViplay;
    @BindView(R.id.vipMainlay) LinearLayout vipMainlay;
    private FinishShopDialog finshshopDialog;
    private XTListDataAdapter adapter;
    private AuthingDialog authingDialog;
    /**
     * Read from shared preferences under the user id plus "welcomeVip"; openVip writes "false"
     * there so later visits start on the main layout.
     */
    private boolean welcomeVip;
    private ImageView search_button;


    /**
     * desc: 初始化
     * param:
     * return:
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        actionbarTitle.setText("会员制");
        // parseBoolean yields true only for "true" ignoring case, and the default "true" makes a
        // user with no stored value see the welcome layout first.
        welcomeVip = Boolean.parseBoolean(UtilityTool.getStringFromMainSP(getActivity(), getUserInfoId() + "welcomeVip", "true"));

        if (welcomeVip) {
            welcomViplay.setVisibility(View.VISIBLE);
            vipMainlay.setVisibility(View.INVISIBLE);

        } else {
            welcomViplay.setVisibility(View.INVISIBLE);
            vipMainlay.setVisibility(View.VISIBLE);
        }
        UserBean userInfo = getUserInfo();

        // Check state 7 is required for the main screen; any other state forces the welcome layout
        // whatever the stored flag said, and no list or config is loaded.
        if (userInfo.getCheckState() != 7) {//店铺未认证
            welcomViplay.setVisibility(View.VISIBLE);
            vipMainlay.setVisibility(View.INVISIBLE);
        } else {
            // A null work status takes the else branch. initUIVipMain runs first because
            // getVipConfig's success path writes to cardvipset, setting_qy, seting_hf and tip,
            // which only initUIVipMain assigns.
            if (userInfo.getWorkStatus() != null && (userInfo.getWorkStatus() == 1 || userInfo.getWorkStatus() == 2)) {
                initUIVipMain();
                getVipConfig();
            } else {
                snackShow("您不是管理员，无法进行操作！");
                welcomViplay.setVisibility(View.VISIBLE);
                vipMainlay.setVisibility(View.INVISIBLE);
            }
        }

    }


    /**
     * desc: 初始化UI
     * param:
     * return:
     */
    private void initUIVipMain() {
        // Inflated with a null parent because ListView.addHeaderView attaches it later.
        headView = View.inflate(this.getActivity(), R.layout.main_vipfragment_header, null);
        cardlayout = (LinearLayout) headView.findViewById(R.id.cardlayout);
        cardvipset = (TextView) headView.findViewById(R.id.cardvipset);
        tip = (TextView) headView.findViewById(R.id.tip);
        liyilayout = (LinearLayout) headView.findViewById(R.id.liyilayout);
        setting_qy = (TextView) headView.findViewById(R.id.setting_qy);
        freelayout = (LinearLayout) headView.findViewById(R.id.freelayout);
        seting_hf = (TextView) headView.findViewById(R.id.seting_hf);
        fulilayout = (LinearLayout) headView.findViewById(R.id.fulilayout);
        viplay = (LinearLayout) headView.findViewById(R.id.viplay);
        search_button = (ImageView) headView.findViewById(R.id.search_button);
        vipnum = (TextView) headView.findViewById(R.id.vipnum);
        unvipnum = (TextView) headView.findViewById(R.id.unvipnum);
        // Footer row holding the progress bar and the tip text that refreshUI and loadFailed
        // switch between loading, more and no-more states.
        footer = View.inflate(this.getActivity(), R.layout.loadmore, null);
        loadmore = (LinearLayout) footer.findViewById(R.id.loadmore);

        progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
        tip_Tv = (TextView) footer.findViewById(R.id.tip_Tv);
        tip_Tv.setText("正在加载...");
        // The members tab starts selected to match the initial vipable value of 1.
        viplay.setSelected(true);
        viplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //后台加载
                viplay.setSelected(true);
                unviplay.setSelected(false);
                // A tab switch restarts paging: page 1, vipable set to this tab so late replies
                // for the other tab are dropped, and the old rows cleared before the request.
                pageNo = 1;
                vipable = 1;
                if (adapter != null) {
                    adapter.getViplist().clear();
                }
                getShopVipUserList(1);
            }
        });
        // Looked up after viplay's listener is set; that listener reads unviplay only when
        // clicked, by which time this field is assigned.
        unviplay = (LinearLayout) headView.findViewById(R.id.unviplay);
        unviplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //后台加载
                unviplay.setSelected(true);
                viplay.setSelected(false);
                pageNo = 1;
                vipable = 0;
                if (adapter != null) {
                    adapter.getViplist().clear();
                }
                getShopVipUserList(0);
            }
        });
        unviplay.setSelected(false);
        /**
         * desc: 搜索
         * param:
         * return:
         */
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search needs the loaded config because it is passed on as the extra.
                if (listBean == null || listBean.getConfig() == null) {
                    return;
                }
                startActivity(new Intent(getActivity(), SerachVipUserActivity.class).putExtra("KEY_OBJECT", listBean));
            }
        });
        adapter = new XTListDataAdapter();
        // Header and footer are added before setAdapter, which older ListView versions require for
        // header views.
        listview.addHeaderView(headView);
        listview.addFooterView(footer);
        listview.setAdapter(adapter);

        /**
         * desc: 详情
         * param:
         * return:
         */
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the header, so row n sits at position n + 1; the upper bound drops
                // the footer. With 10 rows, positions 1 to 10 open a member and 11 is ignored.
                if (position > 0 && position <= adapter.getCount())
                    startActivity(new Intent(getActivity(), VipCardMemberInfoActivity.class).putExtra("KEY_OBJECT", (Parcelable) adapter.getViplist().get(position - 1)));
            }
        });
        /**
         * desc: 设置
         * param:
         * return:
         */
        cardlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VipCardSetActivity.class).putExtra("KEY_OBJECT", listBean));
            }
        });
        liyilayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listBean == null || listBean.getConfig() == null) {
                    return;
                }
                // With no benefits configured yet the plain setup screen opens, otherwise the
                // screen for changing existing benefits.
                if (listBean.getConfig().getBenefitsList().size() == 0) {
                    startActivity(new Intent(getActivity(), VipCardQYSetActivity.class).putExtra("KEY_OBJECT", listBean));
                } else {
                    startActivity(new Intent(getActivity(), VipCardQYSetChangeActivity.class).putExtra("KEY_OBJECT", listBean));
                }
            }
        });
        freelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VipCardFreeSetActivity.class).putExtra("KEY_OBJECT", listBean));
            }
        });
        fulilayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listBean == null) {
                    return;
                }
                startActivity(new Intent(getActivity(), VipCardFLSetActivity.class).putExtra("KEY_OBJECT", listBean));
            }
        });
        //后台加载
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                UtilityTool.Logcat("滚动");
                // lastItem is the last visible position, counted with the header at position 0 and
                // the footer after the rows. With 10 rows the footer sits at 11, so lastItem is 11
                // and getCount() is 10. The next page is requested only when the config has loaded,
                // the footer has come into view and scrolling has stopped.
                if (listBean != null && listBean.getConfig() != null
                        && adapter.getCount() == lastItem - 1 && scrollState == SCROLL_STATE_IDLE) {
                    // pageNo is raised before the request; a failure or an empty page steps it
                    // back again.
                    pageNo++;
                    progressBar.setVisibility(View.VISIBLE);
                    tip_Tv.setVisibility(View.VISIBLE);
                    tip_Tv.setText("正在加载...");
                    getShopVipUserList(vipable);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 5 with 7 visible gives lastItem 11, the footer position
                // when 10 rows are loaded.
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });

    }


    /**
     * desc: 子VIEW响应
     * param: [v]
     * return: void
     */
    @OnClick({R.id.actionbar_Left, R.id.actionbar_right, R.id.actionbar_right_two, R.id.activity_openvip})
    public void onClick(View v) {
        // All four buttons, including the scan icon, require work status 1 or 2; anyone else only
        // gets the snack message.
        UserBean userInfo = getUserInfo();
        if (userInfo.getWorkStatus() != null && (userInfo.getWorkStatus() == 1 ||
                userInfo.getWorkStatus() == 2)) {
            switch (v.getId()) {
                case R.id.actionbar_Left:
                    AppPageDispatch.startScanCode(getActivity());
                    break;
                case R.id.activity_openvip:
                    updateState(getUserInfo());
                    break;
                case R.id.actionbar_right://详情
                    startActivity(new Intent(getActivity(), VipInfoDetailActivity.class).putExtra("KEY_OBJECT", listBean));
                    break;
                case R.id.actionbar_right_two:

                    //首先保存到本地
                    boolean hasP = baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 51);
                    if (hasP) {
                        // contentlay is shown first and captured one second later so it has been
                        // laid out and drawn before its drawing cache is read.
                        contentlay.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cutScreen(new OnImageShotSuccessListener() {
                                    @Override
                                    public void getpath(String path) {
                                        // The share dialog opens only after the PNG is written;
                                        // the failure callback does nothing, so a failed capture
                                        // shows no dialog.
                                        share(path);
                                    }

                                    @Override
                                    public void fail() {

                                    }
                                });
                            }
                        }, 1000);

                    }
                    break;
            }
        } else {
            snackShow("您不是管理员，无法进行操作！");
        }

    }



    //截屏
    private void cutScreen(OnImageShotSuccessListener l) {
        View view1 = contentlay;
        // The drawing cache must be enabled and built before getDrawingCache returns a bitmap; a
        // null cache ends the method without calling either listener method.
        view1.setDrawingCacheEnabled(true);
        view1.buildDrawingCache();
        Bitmap cache = view1.getDrawingCache();
        // createBitmap makes a separate bitmap from the cache, and that one is compressed to the
        // file.
        Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        if (bitmap != null) {
            try {
                // 获取内置SD卡路径
                String sdCardPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "bdz";
                File file1 = new File(sdCardPath);
                if (!file1.exists()) {
                    file1.mkdir();
                }
                // 图片文件路径
                String filePath = sdCardPath + File.separator + "screenshot"
                        + UtilityTool.getDefineDayDateString(System.currentTimeMillis(),
                        "yyyy-MM-dd_HH-mm-ss") + ".png";
                File file = new File(filePath);
                FileOutputStream os = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                os.close();
                // The listener gets the absolute path, which share and the image dialog later turn
                // into a file Uri.
                l.getpath(filePath);
            } catch (Exception e) {
                bitmap.recycle();
                l.fail();
            }

        }

    }

    protected void share(String filePath) {
        // Shows the share-choice dialog; ShareLottryDialogManager then wires its close button and
        // its two options.
        Dialog sharedialog = DialogUtil.showSelfDefineViewDialog(getActivity(), R.layout.dialog_share_onlywechat);
        sharedialog.show();

        ShareLottryDialogManager(sharedialog, filePath);
    }

    /**
     * Child 0 of pagelay shares the card as a mini-program link, child 1 opens a preview of the
     * saved screenshot; both rely on listBean having a config, which getVipConfig set before the
     * promotion button could be used.
     */
    private void ShareLottryDialogManager(Dialog sharedialog, String path) {
        LinearLayout pagelay = (LinearLayout) sharedialog.findViewById(R.id.pagelay);

        ImageView quit = (ImageView) sharedialog.findViewById(R.id.closeImg);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedialog.dismiss();
            }
        });


        pagelay.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //小程序分享
                UtilityTool.Logcat(FileHttpUtil.getImgUrl(listBean.getConfig().getCardImg()));
                // The title is the card text, the image is the card picture's URL and the page
                // path carries the shop id, user id and user name as query parameters.
                ShareUtil.Instance.shareopenWeiChatLitterProgram(getActivity(),
                        listBean.getConfig().getCardStr(),
                        "https://www.shopapp.example/m/index.html",
                        "点击领取", FileHttpUtil.getImgUrl(listBean.getConfig().getCardImg()),
                        "pages/my/vip_detail/vip_detail?" + "shopId=" + getUserInfo().getShopId() + "&userId=" + getUserInfoId() + "&tel=" + getUserInfo().getUserName());

            }
        });
        pagelay.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //分享图片
                Dialog sharedialog = DialogUtil.showSelfDefineViewDialog(getActivity(), R.layout.dialog_share_img);
                sharedialog.show();

                ShareImageDialogManager(sharedialog, path);

            }

            // The picture already exists on disk from cutScreen; the save button only toasts the
            // path and asks the media scanner to index the file so it shows up in the gallery.
            private void ShareImageDialogManager(Dialog sharedialog, String s) {

                ImageView imgimg = (ImageView) sharedialog.findViewById(R.id.img_share);
                ImageView quit = (ImageView) sharedialog.findViewById(R.id.closeImg);
                LinearLayout savebtn = (LinearLayout) sharedialog.findViewById(R.id.savebtn);
                imgimg.setImageURI(Uri.fromFile(new File(s)));
                savebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getActivity(), "图片已保存到本地+" + s + "文件夹中", Toast.LENGTH_LONG).show();
                        sharedialog.dismiss();
                        Uri uri = Uri.fromFile(new File(s));
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }
                });
                quit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sharedialog.dismiss();
                    }
                });

            }
        });

    }

    /**
     * desc: 修改消息
     * param: [b]
     * return: void
     */
    @Subscriber(tag = "Event_Update_VipSet")
    private void updateVipInfo(boolean b) {
        // Reached through the "Event_Update_VipSet" tag, which openVip posts after a successful
        // opening; reloading the config also refetches both lists.
        getVipConfig();
    }

    /**
     * Which tab is active: 1 for current members, 0 for ended memberships; every reply is compared
     * with it to drop results for a tab no longer shown.
     */
    private int vipable = 1;

    /**
     * desc: 获取会员列表
     * param: [ableVip]
     * return: void
     */
    private void getShopVipUserList(int ableVip) {
        // Does nothing until the config is loaded because the request needs the config id.
        if (listBean == null || listBean.getConfig() == null) {
            return;
        }
        Map<String, Object> map = new WeakHashMap<>();
        map.put("userId", getUserInfoId());
        map.put("shopId", getUserInfo().getShopId());
        map.put("configId", listBean.getConfig().getId());
        map.put("ableVip", ableVip);
        map.put("token", PhoneInfoUtil.getUuid(getActivity()));
        map.put("pageNum", pageNo);
        // Page size 10; an empty page from the server is what refreshUI treats as the end of the
        // list.
        map.put("pageSize", 10);
        Post(UrlHelper.getShopVipUserList, map,
                (gate) -> {
                    if (gate.isSuccess()) {
                        ShopVipUserBean shopVipUserBean = (ShopVipUserBean) gate.parseInfoToObject(ShopVipUserBean.class);
                        // If the user switched tabs while this request was pending, its rows and
                        // failure handling are skipped, but the count label for its own tab is
                        // still updated below.
                        if (vipable == ableVip) {
                            refreshUI(shopVipUserBean);
                        }
                        // Each reply updates only the count label for the tab it asked for, so the
                        // two calls in getVipConfig fill both labels.
                        if (ableVip == 1) {
                            vipnum.setText("会员列表（" + shopVipUserBean.getCount() + "）");
                        } else {
                            unvipnum.setText("会籍已结束（" + shopVipUserBean.getCount() + "）");
                        }
                    } else if (vipable == ableVip) {
                        loadFailed();
                    }
                },
                (throwable) -> {
                    if (vipable == ableVip) {
                        loadFailed();
                    }
                });
    }

    /** A failed page steps pageNo back, so the next pull-up asks for the same page. */
    private void loadFailed() {
        if (pageNo > 1) {
            pageNo--;
        }
        // The progress bar is hidden and the tip shown, leaving the footer in its pull-to-load
        // state.
        progressBar.setVisibility(View.GONE);
        tip_Tv.setText("加载更多");
        tip_Tv.setVisibility(View.VISIBLE);
    }

    private void refreshUI(ShopVipUserBean shopVipUserBean) {
        listview.setVisibility(View.VISIBLE);
        // An empty page marks the end: the footer says no more and pageNo is stepped back, so from
        // page 3 it returns to 2 and the next pull asks for page 3 again.
        if (shopVipUserBean.getList().size() == 0) {
            tip_Tv.setText("没有更多了");
            progressBar.setVisibility(View.GONE);
            tip_Tv.setVisibility(View.VISIBLE);
            if (pageNo > 1) {
                pageNo--;
            }
        } else {
            tip_Tv.setText("加载更多");
            progressBar.setVisibility(View.INVISIBLE);
            tip_Tv.setVisibility(View.INVISIBLE);
        }
        if (adapter != null) {

            for (ShopVipUserBean.ShopVipUserItemBean bean : shopVipUserBean.getList()) {
                // A row already present, matched through the item type's equals, is replaced in
                // place; others are appended, so refetching a page does not duplicate rows.
                if (adapter.getViplist().contains(bean)) {
                    int i = adapter.getViplist().indexOf(bean);
                    adapter.getViplist().set(i, bean);
                } else {
                    adapter.getViplist().add(bean);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * desc: 获取服务器
     * param:
     * return:
     */
    private void getVipConfig() {
        Map<String, Object> map = new WeakHashMap<>();
        map.put("userId", getUserInfoId());
        map.put("shopId", getUserInfo().getShopId());
        map.put("token", PhoneInfoUtil.getUuid(getActivity()));
        Post(UrlHelper.getVipConfig, map,
                (gate) -> {
                    // A failed or errored config request changes nothing on screen.
                    if (gate.isSuccess()) {
                        listBean = (VipConfigStatusBean) gate.parseInfoToObject(VipConfigStatusBean.class);
                        // Without a config the welcome layout is shown instead of the main layout.
                        if (listBean != null && listBean.getConfig() != null) {

                            initFullScreen();
                            actionbar_Left.setVisibility(View.VISIBLE);
                            actionbar_right.setText("查看");
                            actionbar_right.setVisibility(View.VISIBLE);
                            actionbar_right_two.setText("推广");
                            actionbar_right_two.setVisibility(View.VISIBLE);
                            actionbar_right_line.setVisibility(View.VISIBLE);
                            vipMainlay.setVisibility(View.VISIBLE);
                            welcomViplay.setVisibility(View.GONE);
                            // Each flag equal to 0 shows the hint label for that setting; any
                            // other value hides it but keeps its space.
                            if (listBean.getConfig().getCardOpenFlag() == 0) {
                                cardvipset.setVisibility(View.VISIBLE);
                            } else {
                                cardvipset.setVisibility(View.INVISIBLE);
                            }
                            if (listBean.getConfig().getBenefitsOpenFlag() == 0) {
                                setting_qy.setVisibility(View.VISIBLE);
                            } else {
                                setting_qy.setVisibility(View.INVISIBLE);
                            }
                            if (listBean.getConfig().getFeeOpenFlag() == 0) {
                                seting_hf.setVisibility(View.VISIBLE);
                            } else {
                                seting_hf.setVisibility(View.INVISIBLE);
                            }

                            // The header tip appears when at least one of the three flags is 0.
                            if (listBean.getConfig().getFeeOpenFlag() == 0 || listBean.getConfig().getBenefitsOpenFlag() == 0 || listBean.getConfig().getCardOpenFlag() == 0) {
                                tip.setVisibility(View.VISIBLE);
                            } else {
                                tip.setVisibility(View.GONE);
                            }
                            // Both lists are requested so both count labels fill; only the reply
                            // matching vipable, initially 1, adds rows.
                            getShopVipUserList(1);
                            getShopVipUserList(0);
                        } else {
                            vipMainlay.setVisibility(View.GONE);
                            welcomViplay.setVisibility(View.VISIBLE);
                            initWelComeUI();
                        }
                    }
                },
                (throwable) -> {
                });
    }


    //全屏
    private void initFullScreen() {
        tipfullscreen.setText("长按识别小程序码加入");
        // The card image is loaded at screen width in both dimensions.
        String filePath = FileHttpUtil.getImgUrl(listBean.getConfig().getCardImg());
        PicassoImageUtil.loadImage(getActivity(), filePath, image_bg, DisplayUtil.getScreenWidth(), DisplayUtil.getScreenWidth());
        titletv.setText(listBean.getConfig().getCardStr());
        UserBean userInfo = getUserInfo();
        nameoncard.setText(listBean.getConfig().getCardStr());
        shopname.setText(userInfo.getShopName());
        PicassoImageUtil.loadImage(getActivity(), FileHttpUtil.getImgUrl(userInfo.getShopImg()), shopImg);
        // The QR image URL passes one comma-joined info value: a fixed leading number, shop id,
        // config id and a fixed trailing 0.
        String url = UrlHelper.XcxQrCode + "?" + "info=" + 7 + "," + userInfo.getShopId() + "," + listBean.getConfig().getId() + "," + 0;
        PicassoImageUtil.loadImage(getActivity(), url, qrCode);
    }


    /**
     * desc: 按店铺状态弹窗
     * param: [userBean]
     * return: void
     */
    private void updateState(UserBean userBean) {
        if (userBean == null)
            return;

        // Work status 3 gets no dialog; from onClick this branch is not reached, since onClick
        // already required status 1 or 2.
        if (userBean.getWorkStatus() != null && userBean.getWorkStatus() == 3) {// 无权限人员

        } else {
            int checkState = userBean.getCheckState();
            // States 0, 1 and 2 ask the user to complete the shop, 7 offers to open the program, 3
            // shows the review-in-progress dialog, and any other value shows nothing.
            switch (checkState) {
                case 0:
                    showFinishShopDialog();
                    break;
                case 1:
                case 2:
                    showFinishShopDialog();

                    break;
                case 7:
                    showOpenDialog();
                    break;
                case 3:
                    AuthingShopDialog();
                    break;
            }
        }
    }

    private void showOpenDialog() {
        openVipDialog = new OpenVipDialog.Builder(getActivity())
                .setListener(new EventObjectListener() {
                    @Override
                    public <T> void onFinish(T object) {
                        // The field is assigned by build() before the dialog is shown, so it is
                        // set by the time this callback runs.
                        openVipDialog.dismiss();
                        //开通会员制
                        openVip();
                    }
                })
                .build();
        ContextUtil.safeShowDialog(openVipDialog, getActivity());
    }

    /**
     * desc: 开通会员制
     * param: []
     * return: void
     */
    private void openVip() {
        Map<String, Object> map = new WeakHashMap<>();
        map.put("userId", getUserInfoId());
        map.put("shopId", getUserInfo().getShopId());
        map.put("token", PhoneInfoUtil.getUuid(getActivity()));
        Post(UrlHelper.openVip, map,
                (gate) -> {
                    if (gate.isSuccess()) {
                        // Only a success reply whose message equals this exact text triggers the
                        // follow-up.
                        if (gate.getMsg().equals("操作成功")) {
                            // Posts the config reload, stores "false" for the welcome flag, then
                            // posts false so updateOpenVip swaps to the main layout.
                            EventBus.getDefault().post(true, "Event_Update_VipSet");
                            UtilityTool.saveStringToMainSP(getActivity(), getUserInfoId() + "welcomeVip", "false");
                            EventBus.getDefault().post(false, "Event_Update_OpenVip");
                        }
                    }

                },
                (throwable) -> {

                });
    }


    @Subscriber(tag = "Event_Update_OpenVip")
    private void updateOpenVip(boolean b) {
        // true shows the welcome layout, false the main layout; openVip posts false.
        if (b) {
            welcomViplay.setVisibility(View.VISIBLE);
            vipMainlay.setVisibility(View.INVISIBLE);
        } else {
            welcomViplay.setVisibility(View.INVISIBLE);
            vipMainlay.setVisibility(View.VISIBLE);
        }
    }

    @Subscriber(tag = "Event_Update_Remark")
    private void updateRemark(String update) {
        //调用获取会员接口
        pageNo = 1;
        if (adapter != null) {
            adapter.getViplist().clear();
        }
        getShopVipUserList(vipable);
    }

    /**
     * desc: 店铺认证中
     * param: []
     * return: void
     */
    private void AuthingShopDialog() {
        // Review-in-progress dialog; its button only closes it.
        authingDialog = new AuthingDialog.Builder(getActivity())
                .setListener(new EventObjectListener() {
                    @Override
                    public <T> void onFinish(T object) {
                        authingDialog.dismiss();
                    }
                })
                .build();
        ContextUtil.safeShowDialog(authingDialog, getActivity());
    }

    /**
     * desc: 完善店铺信息弹窗
     * param: []
     * return: void
     */
    private void showFinishShopDialog() {
        finshshopDialog = new FinishShopDialog.Builder(getActivity(), "想要更多客户？\n" +
                "请先完善您的店铺信息")
                .setListener(new EventObjectListener() {
                    @Override
                    public <T> void onFinish(T object) {
                        finshshopDialog.dismiss();
                        // After closing, the dialog's button opens the page started by
                        // AppPageDispatch.startServiceProtocol.
                        AppPageDispatch.startServiceProtocol(getActivity());
                    }
                })
                .build();
        ContextUtil.safeShowDialog(finshshopDialog, getActivity());
    }

    @Override
    protected int getLayoutResId() {
        // Layout that the butterknife-bound fields above are found in.
        return R.layout.vip_main_fragment;
    }


    private void initWelComeUI() {

    }
}
