/*
 * Shows one voucher's details and a paged list of its receipts, and can render a shareable image
 * card for it. init reads the voucher id from the intent, sets up the list, item dialog and
 * pull-to-refresh, then triggers a refresh that fetches receipt page one and voucher info
 * together. getTicketInfo stores the parsed voucher in ticketBean, which showTicketInfo,
 * initFullScreenUI and the action-bar handler read; action-bar items stay hidden until it loads.
 * Load-more advances pageIndex, and getList appends or steps it back on failure. Sharing captures
 * the card layout to a PNG and passes its path to share.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.util.StringUtil;
import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.TicketReceiveListAdapter;
import com.jaltalor.shop.android.interfaces.OnImageShotSuccessListener;
import com.jaltalor.shop.android.model.TicketListBean;
import com.jaltalor.shop.android.model.TicketReceiveListBean;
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

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 说明：代金券领取明细
 */

public class TicketDetailActivity extends TicketShareActivity {

    //actionbar
    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    @BindView(R.id.actionbar_right_two)
    TextView actionbarRightTwo;


    /**
     * 1-based page counter: page 1 replaces the adapter contents and later pages are appended.
     * pageSize also decides whether more pages may exist.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * Voucher id from the intent. It must be positive or init closes the activity, and it is
     * compared against the id carried by refresh events.
     */
    private int id = 0;

    /**
     * One-shot flag: when set, the first successful info load opens the preview and then clears
     * the flag.
     */
    private boolean isOpenPreview = false;
    @BindView(R.id.actionbar_right_line)
    View actionbarRightLine;

   /*代金券界面布局初始 START*/

    @BindView(R.id.detail_ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.detail_listView)
    LoadMoreListView listView;

    @BindView(R.id.detail_name)
    TextView name;//代金券名称
    @BindView(R.id.detail_price)
    TextView price;//面值
    @BindView(R.id.detail_count)
    TextView count;//领取数量
    @BindView(R.id.detail_sell)
    TextView sell;//代金券销售金额
    @BindView(R.id.detail_used)
    TextView used;//使用数量
    @BindView(R.id.detail_info)
    TextView info;//描述
    @BindView(R.id.detail_time)
    TextView time;//使用时间
    @BindView(R.id.detail_putEnd)
    TextView putEnd;//领取截止时间


    /**
     * Starts empty. getList fills it with setDatas for page 1 and with appendDatas for later
     * pages.
     */
    private TicketReceiveListAdapter mAdapter;

    /*代金券界面布局初始 END*/

    /*图转图布局初始 START*/
    @BindView(R.id.contentlay)
    LinearLayout contentlay;
    @BindView(R.id.title)
    TextView titletv;
    @BindView(R.id.shopImg)
    RoundedImageView shopImg;
    @BindView(R.id.shopname)
    TextView shopname;
    @BindView(R.id.qrCode)
    ImageView qrCode;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.image)
    ImageView image;
/*图转图布局初始 END*/

    private String imgurl;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The default of -1 sends a missing extra into the same check as a non-positive id, which
        // toasts and finishes before any view setup.
        id = getIntent().getIntExtra("Id_Params",-1);
        if(id <= 0){
            toast("参数错误");
            finish();
            return;
        }
        isOpenPreview = getIntent().getBooleanExtra("Boolean_Params", false);

        actionbarRight.setText("查看");
        actionbarRightTwo.setText("推广");

        mAdapter = new TicketReceiveListAdapter(this, new ArrayList<TicketReceiveListBean.ReceiveBean>());
        listView.setAdapter(mAdapter);
        listView.setLoadMoreListener(new DetailLoadMoreListener());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A tap opens a custom dialog for the tapped receipt, read from the adapter at the
                // clicked position.
                Dialog dialog = DialogUtil.showSelfDefineViewDialog(TicketDetailActivity.this, R.layout.dialog_copy);
                dialog.show();
                AccountDialogManager(dialog, (TicketReceiveListBean.ReceiveBean) mAdapter.getItem(position));
            }

            // The content line joins the non-empty full name and user name with "/". For example,
            // "A" and "B" give "A/B", a user name alone gives just that name, and neither gives an
            // empty line.
            private void AccountDialogManager(final Dialog dialog, final TicketReceiveListBean.ReceiveBean bean){
                List<String> list = new ArrayList<>();
                if(!TextUtils.isEmpty(bean.getFullName()))
                    list.add(bean.getFullName());
                if(!TextUtils.isEmpty(bean.getUserName()))
                    list.add(bean.getUserName());

                final TextView content = (TextView) dialog.findViewById(R.id.content);
                final TextView updatePsw = (TextView) dialog.findViewById(R.id.update_psw);
                final TextView loginOut = (TextView) dialog.findViewById(R.id.login_out);
                final TextView cancelAction = (TextView) dialog.findViewById(R.id.cancel_action);

                if(list.size() > 0)
                    content.setText(TextUtils.join("/", list));
                else
                    content.setText("");

                // This button dials the receipt's user name as a phone number through ACTION_DIAL,
                // which opens the dialer without placing the call.
                updatePsw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + bean.getUserName());
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
                // This button copies whatever the content line shows, so the clipboard gets the
                // same joined names the dialog displays.
                loginOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("info", content.getText().toString()));
                        Toast.makeText(TicketDetailActivity.this, "复制成功，可以发给朋友们了。", Toast.LENGTH_LONG).show();
                    }
                });
                cancelAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        /*PtrFrameLayout下拉刷新控件START*/
        ptrFrameLayout.setLoadingMinTime(1000);
        // PtrLoadMoreHandler is given the list view; the override keeps its behaviour through
        // super before reloading.
        ptrFrameLayout.setPtrHandler(new PtrLoadMoreHandler(listView) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                super.onRefreshBegin(frame);
                //更新商家金额信息
                EventBus.getDefault().post(true, "Event_ShopBalance_Update");
                // Resets to the first page so getList replaces rather than appends. It then sends
                // the list and info requests back to back, and each callback handles its own
                // indicator.
                pageIndex = 1;
                getList();
                getTicketInfo();
            }
        });
        // autoRefresh drives onRefreshBegin, which performs the first load of both the list and
        // the info.
        ptrFrameLayout.autoRefresh();
        /*PtrFrameLayout下拉刷新控件END*/

    }

    private void getTicketInfo(){
        // The action-bar items act on ticketBean, so they are hidden at the start of each load
        // until showTicketInfo makes them visible again.
        actionbarRight.setVisibility(View.GONE);
        actionbarRightLine.setVisibility(View.GONE);
        actionbarRightTwo.setVisibility(View.GONE);
        showProgressDialog("加载中……");
        Map<String, Object> params = new WeakHashMap<>();
        params.put("id", id);
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));

        // Results arriving after the activity is gone are dropped before any view is touched.
        Post(UrlHelper.BdTicketInfo, params, bean -> {
            if(!isAlive()){
                return;
            }
            hideProgressDialog();
            if (bean.isSuccess()) {
                try {
                    // A parse failure is handled like a missing object: ticketBean becomes null
                    // and the error dialog is shown.
                    ticketBean = bean.parseInfoKeyToObject("act", TicketListBean.TicketBean.class);
                } catch (Exception e) {
                    ticketBean = null;
                }
                if(ticketBean != null){
                    // The flag is cleared before navigating, so later refreshes, retries and
                    // refresh events update the page without opening the preview again.
                    if(isOpenPreview){
                        isOpenPreview = false;
                        AppPageDispatch.startTicketPreview(TicketDetailActivity.this, ticketBean);
                    }
                    showTicketInfo();
                }else {
                    showGetDataErrorDialog("获取失败");
                }
            } else {
                showGetDataErrorDialog(bean.getMsg());
            }
        },error -> {
            // Like the success path, the error path returns early once the activity is gone.
            if(!isAlive()){
                return;
            }
            hideProgressDialog();
            showGetDataErrorDialog(getErrorMsg(error));
        });
    }

    private void showTicketInfo(){
        actionbarRight.setVisibility(View.VISIBLE);
        actionbarRightLine.setVisibility(View.VISIBLE);
        actionbarRightTwo.setVisibility(View.VISIBLE);
        // A missing start or end time becomes an empty string, so the line still shows with that
        // side blank.
        String strStartTime = ticketBean.getUseTimeStart() == null
                ? "" : DateFormatUtil.Instance.getDateYearTime(ticketBean.getUseTimeStart().getTime());
        String strEndTime = ticketBean.getUseTimeEnd() == null
                ? "" : DateFormatUtil.Instance.getDateYearTime(ticketBean.getUseTimeEnd().getTime());
        time.setText(String.format(Locale.getDefault(), "使用时间：%1$s - %2$s", strStartTime, strEndTime));
        // Below, a sign type of 0 marks a free voucher: the price shows as free and the sales
        // total as ¥0. Otherwise the total is price times received count, e.g. 2.5 and 4 give 10.0
        // before decimal formatting. In the description, a limit type of 0 shows no spend limit;
        // any other type shows the minimum spend, blank when the limit price is null.
        name.setText(ticketBean.getTitle());
        //描述  数量:?张/面值:?元/满?元使用
        info.setText(String.format(Locale.getDefault(), "数量:%1$d张/面值:%2$s元/%3$s",
                ticketBean.getTicketSum(), StringUtil.getDecimalString(ticketBean.getTicketPrice()),
                ticketBean.getUseLimitType() == 0 ? "无消费限制" : String.format(Locale.getDefault(), "满%1$s元使用",
                        ticketBean.getUseLimitPrice() == null ? "" : StringUtil.getDecimalString(ticketBean.getUseLimitPrice()))));
        //价格
        price.setText(ticketBean.getSignType() == 0 ?
                "免费" : String.format(Locale.getDefault(), "¥%1$s", StringUtil.getDecimalString(ticketBean.getPrice())));
        //领取数量
        count.setText(String.valueOf(ticketBean.getSignSucNum()));
        //已售金额
        sell.setText(ticketBean.getSignType() == 0 ?
                "¥0" : String.format(Locale.getDefault(), "¥%1$s", StringUtil.getDecimalString((ticketBean.getPrice() * ticketBean.getSignSucNum()))));
        //已使用
        used.setText(String.valueOf(ticketBean.getSignUsedNum()));

        // Without a claim deadline the text is cleared, so a value from an earlier load does not
        // remain.
        if(ticketBean.getSignTimeEnd() != null){
            putEnd.setText(String.format(Locale.getDefault(), "（领取截止时间：%1$s）",
                    DateFormatUtil.Instance.getChinaYearTime(ticketBean.getSignTimeEnd().getTime())));
        }else {
            putEnd.setText("");
        }

        // The share card is rebuilt on every successful load, so it follows the latest ticketBean.
        initFullScreenUI();
    }

    private void initFullScreenUI(){
        /** 生成二维码的提示显示*/
        tip.setText("长按识别小程序码领券");
        image.setImageResource(R.drawable.quan);
        titletv.setText(ticketBean.getTitle());
        // Shop name and image come from the signed-in user, not from the voucher.
        UserBean user = getUserInfo();
        date.setText(DateFormatUtil.Instance.getDataItemTime(ticketBean.getCreateTime()));
        shopname.setText(user.getShopName());
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(user.getShopImg()), shopImg);
        // The QR image URL carries the shop id and voucher id in a comma list; shop 12 and voucher
        // 34 give "?info=4,12,34,0". imgurl is kept in a field because share also receives it.
        imgurl = UrlHelper.XcxQrCode + "?info=4," + user.getShopId()+"," + ticketBean.getId() + ",0";
        PicassoImageUtil.loadImage(this, imgurl, qrCode);
    }

    @Override
    protected void onGetDataPositive() {
        // Re-runs the info request, which hides the action-bar items again until it succeeds.
        getTicketInfo();
    }

    @OnClick({R.id.actionbar_right, R.id.actionbar_right_two})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_right:
                // Uses ticketBean as last loaded; this button is visible only after a successful
                // info load.
                AppPageDispatch.startTicketPreview(this, ticketBean);
                break;
            case R.id.actionbar_right_two:
                // Sharing continues only when the storage permission is already held, with request
                // code 51 passed to the base check; otherwise nothing more happens here.
                if(baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 51)){
                    // The card layout must be visible to be drawn. The capture is posted 1000 ms
                    // later so the drawing cache is read from a layout that has had time to lay
                    // out and draw.
                    contentlay.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            cutScreen(new OnImageShotSuccessListener() {
                                @Override
                                public void getpath(String path) {
                                    // Shares the saved image path together with the QR image URL.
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

    /**
     * 截图
     */
    private void cutScreen(OnImageShotSuccessListener listener) {
        // Draws the card into a bitmap and writes it as a PNG under a "bdz" folder of external
        // storage, then hands the file path to the listener.
        View view = contentlay;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap cache = view.getDrawingCache();
        // The cache is copied so the saved bitmap does not depend on the view's cache. A null
        // cache means neither listener method is called.
        Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        if (bitmap != null) {
            try {
                // 获取内置SD卡路径
                String sdCardPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "bdz";
                File path = new File(sdCardPath);
                if(!path.exists()){
                    // mkdir creates only this last folder level, so the external storage root must
                    // already exist.
                    path.mkdir();
                }
                // 图片文件路径
                String filePath = sdCardPath + File.separator + ("screenshot"+ UtilityTool.getDefineDayDateString(System.currentTimeMillis(),"yyyy-MM-dd_HH-mm-ss")) + ".png";
                // The name is "screenshot" plus the current time in yyyy-MM-dd_HH-mm-ss form, with
                // a .png extension.
                File file = new File(filePath);
                FileOutputStream os = new FileOutputStream(file);
                // The quality value of 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                os.close();
                listener.getpath(filePath);
            } catch (Exception e) {
                // Any write failure recycles the copy and reports fail instead of a path.
                bitmap.recycle();
                listener.fail();
            }
        }
    }


    @Subscriber(tag = "Event_Refresh_ShopTicket")
    public void onRefreshShopRedActivity(int actId){
        // Events for other vouchers are ignored, and a matching event reloads only the info, not
        // the receipt list.
        if(actId == id){
            getTicketInfo();
        }
    }

    /**
     * 获取领取代金券列表
     */
    private void getList() {
        UserBean bean = getUserInfo();
        // When checkShopInfo rejects the user, no request is sent.
        if(!checkShopInfo(bean)){
            return;
        }
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));

        params.put("shopId", bean.getShopId());
        params.put("actId", id);
        params.put("signState", 1);
        params.put("pageNum", pageIndex);
        params.put("pageSize", pageSize);

        Post(UrlHelper.BdTicketOrderListByBuss, params, bean1 -> {
            // Default message for a success response whose list is missing. That case falls
            // through to the failure handling below.
            String msg = "获取数据失败！";
            if (bean1.isSuccess()) {
                TicketReceiveListBean list = bean1.parseInfoToObject(TicketReceiveListBean.class);
                if (list != null && list.getList() != null) {
                    // Only a page-1 result ends the pull-to-refresh animation, because later pages
                    // are started by load-more.
                    if (pageIndex == 1) {
                        ptrFrameLayout.refreshComplete();
                        mAdapter.setDatas(list.getList());
                    } else {
                        mAdapter.appendDatas(list.getList());
                    }
                    // A full page means more may follow: with pageSize 10, ten items keep
                    // load-more enabled and seven mark the list finished.
                    if (list.getList().size() >= pageSize) {
                        listView.setLoadSuccess();
                    } else {
                        listView.setLoadFinish();
                    }
                    return;
                }
            } else {
                msg = bean1.getMsg();
            }

            // A page-1 failure empties the list and shows the message. A later-page failure undoes
            // the increment made by load-more, so a failed page 3 leaves pageIndex at 2 and the
            // next load-more asks for page 3 again.
            if (pageIndex == 1) {
                ptrFrameLayout.refreshComplete();
                mAdapter.clearData();
                snackShow(msg);
            } else {
                pageIndex -= 1;
                listView.setLoadFailed();
            }
        }, errorListener -> {
            // Network errors follow the same page-1 and later-page rules as a failed response.
            if (pageIndex == 1) {
                ptrFrameLayout.refreshComplete();
                mAdapter.clearData();
                snackShow(getErrorMsg(errorListener));
            } else {
                pageIndex -= 1;
                listView.setLoadFailed();
            }
        });
    }


    private class DetailLoadMoreListener implements LoadMoreListView.LoadMoreListener {

        @Override
        public void onLoadingMore() {
            // The increment happens before fetching because getList reads pageIndex when it builds
            // its parameters, and steps it back on failure.
            pageIndex++;
            getList();//加载更多
        }
    }


    @Override
    protected int getLayoutResId() {
        // This one layout holds both the detail list and the share card bound above.
        return R.layout.activity_ticket_detail;
    }
}
