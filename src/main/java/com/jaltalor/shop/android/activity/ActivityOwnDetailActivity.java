/*
 * Shows the owner's view of one event: its details, sign-up statistics, a paged list of sign-ups
 * and a poster that can be shared. init checks the event id from the intent and posts
 * onGetDataPositive, which runs getInfo and starts a pull-to-refresh; the refresh resets pageIndex
 * to 1 and calls getList. getInfo stores the event in dataBean and calls showInfo, which chains
 * into getSignInfo and initFullScreenUI; getSignInfo closes the progress dialog that getInfo
 * opened. The share button captures the poster layout to a PNG and passes its path, with the QR
 * code URL, to share. Event-bus messages reload or close the screen when their id matches
 * dataBean.
 */
package com.jaltalor.shop.android.activity;

import android.Manifest;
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
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.ActivitySignedAdapter;
import com.jaltalor.shop.android.interfaces.OnImageShotSuccessListener;
import com.jaltalor.shop.android.model.ActivityDetailBean;
import com.jaltalor.shop.android.model.ActivitySignedBean;
import com.jaltalor.shop.android.model.ActivityStatisticsBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.DialogUtil;
import com.jaltalor.shop.android.util.PtrLoadMoreHandler;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.http.UrlHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.Subscriber;

public class ActivityOwnDetailActivity extends ActivityShareActivity {

    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    @BindView(R.id.actionbar_right_line)
    View actionbarRightLine;
    @BindView(R.id.actionbar_right_two)
    TextView actionbarRightTwo;
    @BindView(R.id.detail_time)
    TextView time;
    @BindView(R.id.detail_name)
    TextView name;
    @BindView(R.id.detail_number)
    TextView number;
    @BindView(R.id.detail_price)
    TextView price;
    @BindView(R.id.detail_count)
    TextView count;
    @BindView(R.id.detail_countPrice)
    TextView countPrice;
    @BindView(R.id.detail_singed)
    TextView singed;
    @BindView(R.id.detail_listView)
    LoadMoreListView listView;
    @BindView(R.id.detail_ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.contentlay)
    LinearLayout contentlay;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.shopname)
    TextView shopname;
    @BindView(R.id.qrCode)
    ImageView qrCode;
    @BindView(R.id.shopImg)
    RoundedImageView shopImg;
    @BindView(R.id.tip)
    TextView tip;

    /**
     * Whole response of the info request; only its act part, copied into dataBean, drives the
     * display.
     */
    private ActivityDetailBean detailBean;

    /**
     * Event id from the intent; -1 marks it absent, and init closes the screen for any value at or
     * below zero.
     */
    private int id = -1;
    /**
     * When true, the detail page opens once after the statistics first load, then the flag is
     * cleared so later refreshes do not open it again.
     */
    private boolean isOpenDetail = false;

    /**
     * 1-based page number for getList; raised before a load-more request and lowered again if that
     * request fails, so the same page is retried.
     */
    private int pageIndex = 1;
    /**
     * Page size sent to the server; a page that returns fewer rows marks the list as fully loaded.
     */
    private int pageSize = 10;

    private ActivitySignedAdapter signedAdapter;

    /**
     * QR code URL built in initFullScreenUI; share receives it along with the screenshot path.
     */
    private String imgurl;
    /**
     * Statistics from getSignInfo; showSignInfo reads it after each successful response.
     */
    private ActivityStatisticsBean statisticsBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_activity_own_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        id = getIntent().getIntExtra("Id_Params", -1);
        if (id <= 0) {
            toast("参数错误");
            finish();
            return;
        }
        isOpenDetail = getIntent().getBooleanExtra("Boolean_Params", false);
        actionbarRight.setText("查看");
        actionbarRightTwo.setText("推广");
        signedAdapter = new ActivitySignedAdapter(this);
        listView.setAdapter(signedAdapter);
        listView.setSelector(ContextCompat.getDrawable(this,R.color.transparent));
        listView.setLoadMoreListener(new DetailLoadMoreListener());
        // Tapping a sign-up row opens a dialog with that person's details and actions to dial,
        // copy or cancel.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final Dialog dialog = DialogUtil.showSelfDefineViewDialog(ActivityOwnDetailActivity.this, R.layout.dialog_copy);
                dialog.show();
                AccountDialogManager(dialog, (ActivitySignedBean) signedAdapter.getItem(i));
            }

            // Joins the non-empty fields with "/": full name X and user name Y give "X/Y". Company
            // and job are added only when the event's listDetailFlag is 1, read from dataBean,
            // which getInfo assigns.
            private void AccountDialogManager(Dialog dialog, ActivitySignedBean signedBean) {
                final List<String> list = new ArrayList<>();
                if (!TextUtils.isEmpty(signedBean.getFullName())) { list.add(signedBean.getFullName()); }
                if (!TextUtils.isEmpty(signedBean.getUserName())) { list.add(signedBean.getUserName()); }
                if (dataBean.getListDetailFlag() == 1) {
                    if (!TextUtils.isEmpty(signedBean.getCompName())) { list.add(signedBean.getCompName()); }
                    if (!TextUtils.isEmpty(signedBean.getJobName())) { list.add(signedBean.getJobName()); }
                }
                TextView tv_content = (TextView) dialog.findViewById(R.id.content);
                TextView tv_update = (TextView) dialog.findViewById(R.id.update_psw);
                TextView tv_exit = (TextView) dialog.findViewById(R.id.login_out);
                TextView tv_cancel = (TextView) dialog.findViewById(R.id.cancel_action);

                // With no non-empty field the content is set to an empty string.
                if (list.size() > 0) {
                    tv_content.setText(TextUtils.join("/", list));
                } else {
                    tv_content.setText("");
                }

                // ACTION_DIAL opens the dialer with the user name as the number but does not place
                // the call.
                tv_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + signedBean.getUserName()));
                        startActivity(intent);
                    }
                });

                // Copies exactly the joined text shown in the dialog, so the copy matches what the
                // user saw.
                tv_exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("info", tv_content.getText().toString()));
                        Toast.makeText(ActivityOwnDetailActivity.this, "复制成功，可以发给朋友们了。", Toast.LENGTH_LONG).show();
                    }
                });

                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        // The refresh indicator stays visible for at least 1000 ms, even if the request returns
        // sooner.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrLoadMoreHandler(listView) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                super.onRefreshBegin(frame);
                // A pull-to-refresh always restarts paging at the first page, so getList replaces
                // the list rather than appending.
                pageIndex = 1;
                getList();
            }
        });
        // Deferred through post so that loading, including autoRefresh, starts after the view
        // hierarchy is laid out.
        ptrFrameLayout.post(this::onGetDataPositive);
    }

    private void getInfo() {
        // Action bar buttons stay hidden until showInfo decides which ones apply, so they cannot
        // be tapped before dataBean is set.
        actionbarRight.setVisibility(View.GONE);
        actionbarRightLine.setVisibility(View.GONE);
        actionbarRightTwo.setVisibility(View.GONE);
        showProgressDialog("加载中……");
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("actId", id);

        Post(UrlHelper.GetActInfo, params,
                netUserInfoInfo -> {
                    // On success with an act, the progress dialog stays open; getSignInfo closes
                    // it when the statistics request ends.
                    if (netUserInfoInfo.isSuccess()) {
                        detailBean = netUserInfoInfo.parseInfoToObject(ActivityDetailBean.class);
                        if (detailBean != null && detailBean.getAct() != null) {
                            dataBean = detailBean.getAct();
                            showInfo();
                        } else {
                            hideProgressDialog();
                            showGetDataErrorDialog("获取失败");
                        }
                    } else {
                        showGetDataErrorDialog(netUserInfoInfo.getMsg());
                    }
                },
                throwable -> {
                    hideProgressDialog();
                    showGetDataErrorDialog(getErrorMsg(throwable));
                });
    }

    private void showInfo() {
        actionbarRight.setVisibility(View.VISIBLE);
        // Promotion is offered only for state 3 with no end time or an end time still ahead of the
        // current time; an end time one hour ago hides it.
        boolean succeed = dataBean.getState() == 3 && (dataBean.getEndTime() == null || dataBean.getEndTime().getTime() > DateFormatUtil.Instance.currentTimeMillis());
        if (succeed) {
            actionbarRightLine.setVisibility(View.VISIBLE);
            actionbarRightTwo.setVisibility(View.VISIBLE);
        } else {
            actionbarRightLine.setVisibility(View.GONE);
            actionbarRightTwo.setVisibility(View.GONE);
        }
        // Start and end are formatted by DateFormatUtil and placed on either side of " - ".
        time.setText(String.format(Locale.getDefault(), "活动时间：%1$s - %2$s", DateFormatUtil.Instance.getDateYearTime(dataBean.getStartTime()), DateFormatUtil.Instance.getDateYearTime(dataBean.getEndTime())));
        name.setText(dataBean.getName());
        number.setText(String.format(Locale.getDefault(), "活动人数：%1$d", dataBean.getCount()));
        // Types 1 and 2 show no total amount; type 3 shows the unit price and leaves the total to
        // showSignInfo. Any other value leaves the previous price text unchanged.
        switch (dataBean.getSignType()) {
            case 1:
                price.setText("免费");
                countPrice.setText("-");
                break;
            case 2:
                price.setText("AA");
                countPrice.setText("-");
                break;
            case 3:
                price.setText(String.format(Locale.getDefault(), "¥%1$s", StringUtil.getDecimalString(dataBean.getPrice())));
                break;
        }
        // Tells the adapter whether company fields apply, the same flag that the item dialog
        // checks.
        signedAdapter.setCompany(dataBean.getListDetailFlag() == 1);
        // Statistics are requested only after dataBean is set, because showSignInfo reads its sign
        // type.
        getSignInfo();
        initFullScreenUI();
    }

    private void initFullScreenUI() {
        tip.setText("长按识别小程序码参加活动");
        // The cover is requested at screen width in both dimensions, giving a square image.
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(dataBean.getCover()), image, DisplayUtil.getScreenWidth(), DisplayUtil.getScreenWidth());
        title.setText(dataBean.getContent());
        UserBean bean = getUserInfo();
        date.setText(DateFormatUtil.Instance.getDataItemTime(dataBean.getCreateTime()));
        shopname.setText(bean.getShopName());
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(bean.getShopImg()), shopImg);
        // Shop id and event id go into the info parameter as comma-separated values between fixed
        // fields: shop 12 and event 34 give info=5,12,34,0.
        imgurl = UrlHelper.XcxQrCode + "?info=5," + bean.getShopId() + "," + dataBean.getId() + ",0";
        PicassoImageUtil.loadImage(this, imgurl, qrCode);
    }

    private void getSignInfo() {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("actId", id);

        Post(UrlHelper.GetActStatistics, params,
                netUserInfoInfo -> {
                    hideProgressDialog();
                    if (netUserInfoInfo.isSuccess()) {
                        // Statistics come from the "statistics" key of the response rather than
                        // its root.
                        statisticsBean = netUserInfoInfo.parseInfoKeyToObject("statistics", ActivityStatisticsBean.class);
                        if (statisticsBean != null) {
                            // Opening the detail page here, after the statistics load, means it
                            // appears only once the whole summary has loaded.
                            if (isOpenDetail) {
                                isOpenDetail = false;
                                AppPageDispatch.startActivityDetail(this, id);
                            }
                            showSignInfo();
                        } else {
                            showGetDataErrorDialog("获取失败");
                        }
                    } else {
                        showGetDataErrorDialog(netUserInfoInfo.getMsg());
                    }
                },
                throwable -> {
                    hideProgressDialog();
                    showGetDataErrorDialog(getErrorMsg(throwable));
                });
    }

    private void showSignInfo() {
        count.setText(String.valueOf(statisticsBean.getOrderSuc()));
        // Only paid events (type 3) show a collected sum, formatted by StringUtil.getDecimalString
        // after a ¥ sign; others show "-".
        if (dataBean.getSignType() == 3) {
            countPrice.setText(String.format(Locale.getDefault(), "¥%1$s", StringUtil.getDecimalString(statisticsBean.getSumPrice())));
        } else {
            countPrice.setText("-");
        }
        singed.setText(String.valueOf(statisticsBean.getSignIn()));
    }

    @Override
    protected void onGetDataPositive() {
        getInfo();
        ptrFrameLayout.autoRefresh();
    }

    @OnClick({R.id.actionbar_right, R.id.actionbar_right_two})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_right:
                AppPageDispatch.startActivityDetail(this, id);
                break;
            case R.id.actionbar_right_two:
                // Sharing goes ahead only when baseCheckPermission returns true for writing
                // external storage, since the screenshot is saved there.
                if (baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 51)) {
                    // The poster layout is made visible first and captured 1000 ms later, giving
                    // its images and layout time to render; the drawing cache of a view not yet
                    // laid out can be empty.
                    contentlay.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cutScreen(new OnImageShotSuccessListener() {

                                @Override
                                public void getpath(String path) {
                                    share(path, imgurl);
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
    }

    private void cutScreen(OnImageShotSuccessListener listener) {
        // The drawing cache is copied with createBitmap so the saved image does not depend on the
        // cache. If the cache is null, neither listener callback runs.
        View view = contentlay;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap cache = view.getDrawingCache();
        Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        if (bitmap != null) {
            try {
                // Saves to a folder directly under the external storage root; mkdir creates only
                // this one level.
                String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "bdz";
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdir();
                }
                // The name uses the current time to the second, so two captures within the same
                // second write to the same file.
                String filename = path + File.separator + ("screenshot" + UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss") + ".png");
                File bitmapFile = new File(filename);
                FileOutputStream out = new FileOutputStream(bitmapFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                // The listener gets the path only after the stream is flushed and closed, so the
                // file is complete when share reads it.
                listener.getpath(filename);
            } catch (Exception ex) {
                // Any I/O failure frees the copied bitmap and reports fail instead of a path.
                bitmap.recycle();
                listener.fail();
            }
        }
    }

    @Subscriber(tag = "Event_Refresh_ShopActivity")
    public void onRefreshActivity(int id) {
        if (id == dataBean.getId()) {
            getInfo();
            ptrFrameLayout.autoRefresh();
        }
    }

    @Subscriber(tag = "Event_Finish_ShopActivity")
    public void onFinishActivity(int id) {
        // Closes the screen only when the finished event is the one shown here.
        if (id == dataBean.getId()) {
            finish();
        }
    }

    private void getList() {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("actId", id);
        // pageNum and pageSize are sent as they are; pageIndex is already incremented by
        // onLoadingMore for later pages.
        params.put("pageNum", pageIndex);
        params.put("pageSize", pageSize);

        Post(UrlHelper.GetSignList, params,
                netUserInfoInfo -> {
                    String message;
                    if (netUserInfoInfo.isSuccess()) {
                        List<ActivitySignedBean> list = netUserInfoInfo.parseInfoKeyToArray("list", ActivitySignedBean.class);
                        if (list != null) {
                            // Page 1 replaces the adapter's rows and ends the pull-to-refresh;
                            // later pages are appended.
                            if (pageIndex == 1) {
                                ptrFrameLayout.refreshComplete();
                                signedAdapter.setDatas(list);
                            } else {
                                signedAdapter.appendDatas(list);
                            }
                            // A full page (10 of 10) leaves load-more enabled; a short page (7 of
                            // 10) marks the end of the list.
                            if (list.size() >= pageSize) {
                                listView.setLoadSuccess();
                            } else {
                                listView.setLoadFinish();
                            }
                            return;
                        } else {
                            message = "获取数据失败！";
                        }
                    } else {
                        message = netUserInfoInfo.getMsg();
                    }
                    // A failed first page empties the list and shows the message; a failed later
                    // page rolls pageIndex back so the next load-more asks for the same page.
                    if (pageIndex == 1) {
                        ptrFrameLayout.refreshComplete();
                        signedAdapter.clearData();
                        snackShow(message);
                    } else {
                        pageIndex--;
                        listView.setLoadFailed();
                    }
                },
                throwable -> {
                    // Network errors follow the same rule as failed responses, using the message
                    // from getErrorMsg.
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

    /** 详情列表装载更多监听 */
    private class DetailLoadMoreListener implements LoadMoreListView.LoadMoreListener {
        @Override
        public void onLoadingMore() {
            pageIndex++;
            getList();
        }
    }
}
