/*
 * Shows the owner's view of one lottery draw: it loads the draw's details and a paged list of
 * sign-ups, and lets the owner open the draw, view full details or promote it. init reads the draw
 * id from the intent, wires the list, the item dialog and pull-to-refresh, then posts
 * onGetDataPositive, which calls getInfo and starts autoRefresh. The refresh handler resets
 * pageIndex to 1 and calls getList, and the load-more listener increments it first. getInfo fills
 * detailBean, which showInfo, initFullScreen, the click handlers and the share dialogs all read.
 * Promotion shows contentlay, waits one second, saves it as a PNG on external storage and passes
 * that file path to the share dialog.
 */
package com.jaltalor.shop.android.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.LottrySignedAdapter;
import com.jaltalor.shop.android.interfaces.OnImageShotSuccessListener;
import com.jaltalor.shop.android.model.ActivityStatisticsBean;
import com.jaltalor.shop.android.model.LottryListDetailBean;
import com.jaltalor.shop.android.model.LottrySignedListBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.DialogUtil;
import com.jaltalor.shop.android.util.PtrLoadMoreHandler;
import com.jaltalor.shop.android.util.ShareUtil;
import com.jaltalor.shop.android.util.UrlUtil;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.http.UrlHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.Subscriber;

/**
 * Post, toast, the progress and error dialogs, getUserInfo and baseCheckPermission are called
 * without a receiver and are not declared here, so they come from the superclass chain.
 */
public class LottryOwnDetailActivity extends ActivityShareActivity {

    @BindView(R.id.detail_listView)
    LoadMoreListView listView;
    @BindView(R.id.detail_ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;

    @BindView(R.id.title)
    TextView titletv;

    @BindView(R.id.detail_name)
    TextView detail_name;

    @BindView(R.id.detail_lottry)
    TextView detail_lottry;

    @BindView(R.id.lottry_visitors)
    TextView lottry_visitors;
    @BindView(R.id.lottry_reportNames)
    TextView lottry_reportNames;
    @BindView(R.id.lottry_wins)
    TextView lottry_wins;
    @BindView(R.id.lottry_gets)
    TextView lottry_gets;

    @BindView(R.id.method)
    TextView method;
    @BindView(R.id.time)
    TextView time;

    @BindView(R.id.test_submit)
    TextView test_submit;

    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    @BindView(R.id.actionbar_right_line)
    View actionbarRightLine;
    @BindView(R.id.actionbar_right_two)
    TextView actionbarRightTwo;

    /**
     * Made visible when promotion is tapped, and cutScreen saves exactly this view as the shared
     * poster image.
     */
    @BindView(R.id.contentlay)
    LinearLayout contentlay;//包含截屏的控件

    @BindView(R.id.shopname)
    TextView shopname;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.shopImg)
    RoundedImageView shopImg;
    @BindView(R.id.qrCode)
    ImageView qrCode;
    @BindView(R.id.tip)
    TextView tip;

    /**
     * -1 marks a missing extra, and init rejects any value of 0 or below before anything else is
     * set up.
     */
    private int id = -1;

    /**
     * Cleared the first time getSignInfo succeeds, so the detail page opens at most once per flag.
     */
    private boolean isOpenDetail = false;//是否自动打开详情

    /**
     * One-based page of the sign-up list. Refresh resets it to 1, load-more increments it before
     * the request, and a failed later page decrements it back.
     */
    private int pageIndex = 1;
    /**
     * Also the end-of-list test: a page returning fewer rows than this marks the list finished.
     */
    private int pageSize = 10;

    private LottrySignedAdapter signedAdapter;

    /**
     * Null until getInfo succeeds. The open-draw button checks it, and the share path checks it in
     * shareLottry.
     */
    private LottryListDetailBean detailBean;
    /**
     * Built in initFullScreen from the shop and draw ids, then shown in qrCode and passed to
     * shareLottry.
     */
    private String imgurl;//拼接分享得二维码
    /**
     * Set only by getSignInfo on a successful response.
     */
    private ActivityStatisticsBean statisticsBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lottry_own_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing extra yields -1 and an explicit 0 is also rejected, so both show the error
        // toast and finish.
        id = getIntent().getIntExtra("Id_Params", -1);
        if (id <= 0) {
            toast("参数错误");
            finish();
            return;
        }
        isOpenDetail = getIntent().getBooleanExtra("Boolean_Params", false);
        actionbarRight.setText("查看");
        actionbarRightTwo.setText("推广");
        signedAdapter = new LottrySignedAdapter(this);
        listView.setAdapter(signedAdapter);
        // A transparent selector removes the pressed highlight from list rows.
        listView.setSelector(ContextCompat.getDrawable(this, R.color.transparent));
        listView.setLoadMoreListener(new DetailLoadMoreListener());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Tapping a sign-up row opens a dialog to call the user or copy their details.
                final Dialog dialog = DialogUtil.showSelfDefineViewDialog(LottryOwnDetailActivity.this, R.layout.dialog_copy);
                dialog.show();
                AccountDialogManager(dialog, (LottrySignedListBean.LottrySignItem)signedAdapter.getItem(position));
            }

            // Joins the non-empty full name and user name with "/", so "Ann" and "u1" show
            // "Ann/u1", "Ann" alone shows "Ann", and both empty show an empty string. The views
            // reuse the ids update_psw and login_out for the call and copy actions.
            private void AccountDialogManager(final Dialog dialog, final LottrySignedListBean.LottrySignItem Bean) {
                List<String> userinfo = new ArrayList<>();
                if (!TextUtils.isEmpty(Bean.getSimpleUser().getFullName())) {
                    userinfo.add(Bean.getSimpleUser().getFullName());
                }
                if (!TextUtils.isEmpty(Bean.getSimpleUser().getUserName())) {
                    userinfo.add(Bean.getSimpleUser().getUserName());
                }
                final TextView content = (TextView) dialog.findViewById(R.id.content);
                TextView update_psw = (TextView) dialog.findViewById(R.id.update_psw);
                TextView exit_login = (TextView) dialog.findViewById(R.id.login_out);
                TextView cancle_action = (TextView) dialog.findViewById(R.id.cancel_action);

                if (userinfo.size() > 0) {
                    content.setText(TextUtils.join("/",userinfo));
                } else {
                    content.setText("");
                }
                //拨打电话
                update_psw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // The user name is dialled as the number. ACTION_DIAL only opens the
                        // dialer with it filled in, so no call permission is needed.
                        Uri data = Uri.parse("tel:" + Bean.getSimpleUser().getUserName());
                        intent.setData(data);
                        LottryOwnDetailActivity.this.startActivity(intent);
                    }
                });
                //复制粘贴信息
                exit_login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the joined text shown in the dialog, not the raw bean fields.
                        cmb.setPrimaryClip(ClipData.newPlainText("info", content.getText().toString()));
                        Toast.makeText(LottryOwnDetailActivity.this, "复制成功，可以发给朋友们了。", Toast.LENGTH_LONG).show();
                    }
                });
                cancle_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        // The pull-to-refresh header stays visible for at least 1000 ms even when the first page
        // returns faster.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrLoadMoreHandler(listView) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The handler's own start logic runs before the page resets to 1 and the first
                // page is requested.
                super.onRefreshBegin(frame);
                pageIndex = 1;
                getList();
            }
        });
        // Posting defers the first load until after init returns and the frame is in the view
        // hierarchy.
        ptrFrameLayout.post(this::onGetDataPositive);
    }

    //获取详情信息
    private void getInfo() {
        // Shows both action bar buttons and the divider between them before the detail request is
        // made.
        actionbarRight.setVisibility(View.VISIBLE);
        actionbarRightLine.setVisibility(View.VISIBLE);
        actionbarRightTwo.setVisibility(View.VISIBLE);
        showProgressDialog("加载中……");
        Map<String, Object> param = new WeakHashMap<>();
        param.put("userId", getUserInfoId());
        param.put("token", PhoneInfoUtil.getUuid(LottryOwnDetailActivity.this));
        param.put("actId", id);
        param.put("flag", 1);
        //获取详情
        Post(UrlHelper.getActDetail, param, responseBean -> {
            hideProgressDialog();
            if (responseBean.isSuccess()) {
                detailBean = responseBean.parseInfoToObject(LottryListDetailBean.class);
                if (detailBean != null && detailBean.getDrawAct() != null) {
                    showInfo();
                } else {
                    hideProgressDialog();
                    showGetDataErrorDialog("获取失败");
                }
            } else {
                showGetDataErrorDialog(responseBean.getMsg());
            }
        }, throwable -> {
            hideProgressDialog();
            showGetDataErrorDialog(getErrorMsg(throwable));
        });
    }

    //显示信息
    private void showInfo() {
        actionbarRight.setVisibility(View.VISIBLE);
        if (detailBean != null && detailBean.getDrawAct() != null) {

            // Builds "title:name" per award and drops the trailing "/", so awards (First, phone)
            // and (Second, cup) give "First:phone/Second:cup". An empty award list stays "".
            String names = "";
            for (LottryListDetailBean.LottrydrawActBean.AwardListItemBean award : detailBean.getDrawAct().getAwardList()) {
                names = names + award.getTitle() + ":" + award.getName() + "/";
            }
            names = names.isEmpty() ? names : names.substring(0, names.length() - 1);

            String lottry = "";
            for (LottryListDetailBean.LottrydrawActBean.AwardListItemBean award : detailBean.getDrawAct().getAwardList()) {
                // Same pattern with counts and the "个" suffix, so counts 3 and 5 give
                // "First:3个/Second:5个".
                lottry = lottry + award.getTitle() + ":" + award.getCount() + "个/";
            }
            lottry = lottry.isEmpty() ? lottry : lottry.substring(0, lottry.length() - 1);
            detail_name.setText(names);
            detail_lottry.setText(lottry);
            lottry_visitors.setText(detailBean.getcMap().getOrderNum() + "");
            lottry_reportNames.setText(detailBean.getcMap().getOrderNum() + "");
            lottry_wins.setText(detailBean.getcMap().getWinNum() + "");
            lottry_gets.setText(detailBean.getcMap().getAcceptNum() + "");
            // drawType 0 gets the automatic-draw-at-time label, and any other value gets the
            // manual on-site label.
            method.setText("报名列表（" + (detailBean.getDrawAct().getDrawType() == 0 ? "到达开奖时间，自动开奖）" : "成功报名活动，现场手动开奖）"));
            time.setText(detailBean.getDrawAct().getDrawTime() + "开奖");
            // State 3 always shows the open button and hides the time. Otherwise an automatic draw
            // (type 0) shows only the time, and any other type shows only the button.
            if (detailBean.getDrawAct().getState() == 3) {
                test_submit.setVisibility(View.VISIBLE);
                time.setVisibility(View.GONE);
            } else {
                if (detailBean.getDrawAct().getDrawType() == 0) {
                    test_submit.setVisibility(View.GONE);
                    time.setVisibility(View.VISIBLE);
                } else {
                    test_submit.setVisibility(View.VISIBLE);
                    time.setVisibility(View.GONE);
                }
            }
        }
        initFullScreen();

    }

    //获取活动统计信息
    private void getSignInfo() {
        // Loads activity statistics. On success it opens the detail page once if isOpenDetail was
        // set, then calls showSignInfo.
        Map<String, Object> param = new WeakHashMap<>();
        param.put("userId", getUserInfoId());
        param.put("token", PhoneInfoUtil.getUuid(LottryOwnDetailActivity.this));
        param.put("actId", id);
        Post(UrlHelper.GetActStatistics, param, responseBean -> {
            hideProgressDialog();
            if (responseBean.isSuccess()) {
                statisticsBean = responseBean.parseInfoKeyToObject("statistics", ActivityStatisticsBean.class);
                if (statisticsBean != null) {
                    if (isOpenDetail) {
                        isOpenDetail = false;
                        AppPageDispatch.startActivityDetail(this, id);
                    }
                    showSignInfo();//显示信息
                } else {
                    showGetDataErrorDialog("获取失败");
                }
            } else {
                showGetDataErrorDialog(responseBean.getMsg());
            }
        }, throwable -> {
            hideProgressDialog();
            showGetDataErrorDialog(getErrorMsg(throwable));
        });
    }

    private void showSignInfo() {

    }

    //填充用于截屏分享的内容
    private void initFullScreen() {
        tip.setText("长按识别小程序码参与抽奖");
        // Fixed default image used when the draw has no image of its own. The WeChat share uses
        // the same fallback.
        String url = UrlHelper.DownloadFile + "?id=37131a1b-8421-4e70-be97-8df4e56098c3";
        if (UtilityTool.isNotNull(detailBean.getDrawAct().getImg())) {
            url = FileHttpUtil.getImgUrl(detailBean.getDrawAct().getImg());
        }
        String info = "奖品：";
        // Unlike showInfo, the trailing "/" is kept, so names A and B give "奖品：A/B/".
        for (LottryListDetailBean.LottrydrawActBean.AwardListItemBean awardlist : detailBean.getDrawAct().getAwardList()) {
            info = info + awardlist.getName() + "/";
        }
        // Loaded as a square with the screen width as both sides.
        PicassoImageUtil.loadImage(this, url, image, DisplayUtil.getScreenWidth(), DisplayUtil.getScreenWidth());
        titletv.setText(info);
        UserBean bean = getUserInfo();//店铺信息
        date.setText(detailBean.getDrawAct().getCreateTime());
        shopname.setText(bean.getShopName());
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(bean.getShopImg()), shopImg);

        // The info query holds the constant 6, the shop id, the draw id and the draw's link id,
        // separated by commas.
        imgurl = UrlHelper.XcxQrCode + "?info=6," + bean.getShopId() + "," + detailBean.getDrawAct().getId() + "," + detailBean.getDrawAct().getLinkId();
        PicassoImageUtil.loadImage(this, imgurl, qrCode);
    }

    @Override
    protected void onGetDataPositive() {
        // Loads the details and starts a pull-to-refresh, which requests page 1 of the sign-ups
        // through the refresh handler.
        getInfo();
        ptrFrameLayout.autoRefresh();
    }

    @OnClick({R.id.test_submit, R.id.actionbar_right, R.id.actionbar_right_two})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.test_submit: {
                // Passes the whole detail bean to the open-draw page, but only once details have
                // loaded.
                if (detailBean != null) {
                    startActivity(new Intent(this, LottryOpenInfoActivity.class).putExtra("KEY_OBJECT", detailBean));
                }
            }
            break;
            case R.id.actionbar_right: {
                // Request code 0 is what onActivityResult matches to mark the draw's state
                // locally.
                startActivityForResult(new Intent(this, LottryAllDetailActivity.class).putExtra("KEY_OBJECT", detailBean), 0);
            }
            break;
            case R.id.actionbar_right_two: {
                // Request code 51 goes to the permission check. When it returns false, nothing
                // further happens on this tap.
                if (baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 51)) {
                    // The view is shown first, and capture runs after a one-second delay so the
                    // now-visible layout is drawn before its cache is read.
                    contentlay.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cutScreen(new OnImageShotSuccessListener() {
                                @Override
                                public void getpath(String path) {
                                    shareLottry(path, imgurl);
                                }

                                @Override
                                public void fail() {

                                }
                            });
                        }
                    }, 1000);
                }
            }
            break;
        }
    }

    //对活动体部分截屏
    private void cutScreen(OnImageShotSuccessListener sucee) {
        // Copies the view's drawing cache into a separate bitmap. When the cache is null, nothing
        // is written and neither listener callback runs.
        contentlay.setDrawingCacheEnabled(true);
        contentlay.buildDrawingCache();
        Bitmap cache = contentlay.getDrawingCache();
        Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        if (bitmap != null) {
            try {
                // Saves into a "bdz" folder at the root of external storage. mkdir creates only
                // that one level.
                String sdCardPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "bdz";
                File bdzfile = new File(sdCardPath);
                if (!bdzfile.exists()) {
                    bdzfile.mkdir();
                }
                // getExternalStorageDirectory()获取外置SD卡的路径 文件名 这里也可以是固定值
                String filePath = sdCardPath + File.separator + "screenshot".concat(UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss")) + ".png";
                // The name is "screenshot", the current time in yyyy-MM-dd_HH-mm-ss form, and
                // ".png", so two captures in the same second share one file name.
                File file = new File(filePath);
                //写入文件
                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // The path is handed on only after the stream is flushed and closed, so the share
                // dialog reads a complete file.
                sucee.getpath(filePath);
            } catch (Exception e) {
                // Any exception while creating the folder or writing the file recycles the copied
                // bitmap and reports fail instead of a path.
                if (bitmap != null) bitmap.recycle();
                sucee.fail();
            }
        }
    }

    //分享
    protected void shareLottry(String path, String url) {
        // Without loaded details there is nothing to share, so no dialog appears.
        if (detailBean == null) {
            return;
        }
        final Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialog_share_onlywechat);
        dialog.show();
        ShareLottryDialogManager(dialog, path);
    }

    /**
     * pagelay's child order carries meaning: child 0 shares the draw to WeChat and child 1 opens
     * the saved poster image.
     */
    private void ShareLottryDialogManager(final Dialog dialog, final String path) {
        LinearLayout pagelay = (LinearLayout) dialog.findViewById(R.id.pagelay);//内部布局
        ImageView closeImage = (ImageView) dialog.findViewById(R.id.closeImg);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        pagelay.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content URL is built from the first award's id, so sharing stops here when
                // there are no awards.
                if (detailBean.getDrawAct().getAwardList().isEmpty()) {
                    return;
                }

                String info = "奖品：";
                for (LottryListDetailBean.LottrydrawActBean.AwardListItemBean awardlist : detailBean.getDrawAct().getAwardList()) {
                    info = info + awardlist.getName() + "/";
                }

                String img = UrlHelper.DownloadFile + "?id=37131a1b-8421-4e70-be97-8df4e56098c3";
                if (UtilityTool.isNotNull(detailBean.getDrawAct().getImg())) {
                    img = FileHttpUtil.getImgUrl(detailBean.getDrawAct().getImg());
                }

                // Shares the prize text as the title, a content URL built from the first award's
                // id, the fixed caption, the draw image or fallback, and a mini-program path
                // holding the draw id and linkId.
                ShareUtil.Instance.shareOnlyWeCaht(
                        LottryOwnDetailActivity.this,
                        info,
                        UrlUtil.Instance.buildDrawActContentUrl(String.valueOf(detailBean.getDrawAct().getAwardList().get(0).getId())),
                        "参与抽奖",
                        img,
                        "pages/draw/draw_detail/draw_detail?id=" + detailBean.getDrawAct().getId() + "&linkId=" + detailBean.getDrawAct().getLinkId()
                );}
            });


        // Opens a second dialog previewing the screenshot that cutScreen already wrote to path.
        pagelay.

        getChildAt(1).

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog shareimgdialog = DialogUtil.showSelfDefineViewDialog(LottryOwnDetailActivity.this, R.layout.dialog_share_img);
                shareimgdialog.show();
                ShareImageDialogManager(shareimgdialog, path);
            }

            // The file already exists on disk, so the save button only confirms, dismisses the
            // dialog and asks the media scanner to index the file so it shows in the gallery.
            private void ShareImageDialogManager(final Dialog dialog, final String path) {
                ImageView img_share = (ImageView) dialog.findViewById(R.id.img_share);
                ImageView closeImage = (ImageView) dialog.findViewById(R.id.closeImg);
                LinearLayout savebtn = (LinearLayout) dialog.findViewById(R.id.savebtn);

                img_share.setImageURI(Uri.fromFile(new File(path)));

                savebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(LottryOwnDetailActivity.this, "图片已保存到本地+" + path + "文件夹中", Toast.LENGTH_LONG).show();
                        dialog.dismiss();

                        //扫描文件，显示在系统相册里面
                        Uri uri = Uri.fromFile(new File(path));
                        LottryOwnDetailActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }
                });

                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

    }

    /**
     * An event-bus event with this tag reloads the details and the sign-up list, whatever id it
     * carries.
     */
    @Subscriber(tag = "Event_Refresh_LottryActivity")
    public void onRefreshActivity(int id) {
        getInfo();
        ptrFrameLayout.autoRefresh();
    }

    /**
     * An event with this tag closes this page whatever id it carries.
     */
    @Subscriber(tag = "Event_Finish_LottryDetailActivity")
    public void onFinishActivity(int id) {
        finish();
    }

    //获取报名列表
    private void getList() {
        // Requests one page of sign-ups for this draw, using the current pageIndex and pageSize.
        Map<String, Object> param = new WeakHashMap<>();
        param.put("userId", getUserInfoId());
        param.put("token", PhoneInfoUtil.getUuid(LottryOwnDetailActivity.this));
        param.put("actId", id);
        param.put("pageNum", pageIndex);
        param.put("pageSize", pageSize);
        Post(UrlHelper.getOrderList, param, responseBean -> {
            String msg;
            if (responseBean.isSuccess()) {
                List<LottrySignedListBean.LottrySignItem> list = responseBean.parseInfoKeyToArray("list", LottrySignedListBean.LottrySignItem.class);
                if (list != null) {
                    // Page 1 replaces the adapter's data and ends the pull-refresh animation, and
                    // later pages append to it.
                    if (pageIndex == 1) {
                        ptrFrameLayout.refreshComplete();
                        signedAdapter.setDatas(list);
                    } else {
                        signedAdapter.appendDatas(list);
                    }
                    // A full page means more rows may follow: 10 rows with pageSize 10 keep
                    // load-more open, while 7 rows mark the list finished.
                    if (list.size() >= pageSize) {
                        listView.setLoadSuccess();
                    } else {
                        listView.setLoadFinish();
                    }
                    return;
                }
                msg = "获取数据失败！";
            } else {
                msg = responseBean.getMsg();
            }
            // A failed first page clears the list and shows the message. A failed later page rolls
            // pageIndex back, so page 3 failing returns it to 2 and the next load-more asks for
            // page 3 again.
            if (pageIndex == 1) {
                ptrFrameLayout.refreshComplete();
                signedAdapter.clearData();
                snackShow(msg);
            } else {
                pageIndex--;
                listView.setLoadFailed();
            }
        }, throwable -> {
            if (pageIndex == 1) {
                ptrFrameLayout.refreshComplete();
                signedAdapter.clearData();
                snackShow(getErrorMsg(throwable));
            } else {
                pageIndex--;
                listView.setLoadFailed();
            }
        });
    }

    /**
     * Advances the page before requesting it, and getList undoes that if the request fails.
     */
    private class DetailLoadMoreListener implements LoadMoreListView.LoadMoreListener {

        @Override
        public void onLoadingMore() {
            pageIndex++;
            getList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from the full-detail page sets the draw's state to 2 in memory only.
        // The buttons keep their current visibility until showInfo runs again.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            detailBean.getDrawAct().setState(2);
        }
    }
}
