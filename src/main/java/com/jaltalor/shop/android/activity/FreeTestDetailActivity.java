/*
 * Shows one free-trial activity's details and a paged list of the users who signed up for it, and
 * lets the shop preview the activity or share a screenshot card that includes a QR code. init
 * reads the id from the intent and leaves the screen if the id is not positive. It then sets up
 * the list, its row dialog and pull-to-refresh, and posts onGetDataPositive. That method loads
 * details through getInfo and starts a refresh, which loads page 1 through getList. getInfo stores
 * the result in the inherited freeTestBean, which showInfo, initFullScreen, the preview button and
 * the refresh event all read. pageIndex is shared by refresh, load-more and the list callbacks,
 * and the callbacks roll it back when a later page fails.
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

import com.jaltalor.common.util.StringUtil;
import com.jaltalor.common.widget.LoadMoreListView;
import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.FreeTestReceiveListAdapter;
import com.jaltalor.shop.android.interfaces.OnImageShotSuccessListener;
import com.jaltalor.shop.android.model.FreeTestDetailBean;
import com.jaltalor.shop.android.model.FreeTestReceiveListBean;
import com.jaltalor.shop.android.model.FreeTestReceiveListBean.ReceiveBean;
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
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.Subscriber;

public class FreeTestDetailActivity extends FreeTestShareActivity {
    @BindView(R.id.detail_listView)
    LoadMoreListView listView;
    @BindView(R.id.detail_ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;

    @BindView(R.id.detail_time)
    TextView time;
    @BindView(R.id.detail_name)
    TextView name;
    @BindView(R.id.detail_price)
    TextView price;
    @BindView(R.id.detail_count)
    TextView count;
    @BindView(R.id.detail_applyCount)
    TextView applyCount;
    @BindView(R.id.detail_used)
    TextView used;

    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    @BindView(R.id.actionbar_right_line)
    View actionbarRightLine;

    @BindView(R.id.contentlay)
    LinearLayout contentlay;
    @BindView(R.id.actionbar_right_two)
    TextView actionbarRightTwo;
    @BindView(R.id.useEndTime)
    TextView useEndTime;

    /**
     * Starts empty; getList replaces its rows on page 1 and appends rows on later pages.
     */
    private FreeTestReceiveListAdapter receiveAdapter;

    /**
     * Page numbers start at 1. After two successful load-mores the value is 3, and a failed page
     * is decremented back so the next load-more asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * A response with fewer rows than this marks the list as finished.
     */
    private int pageSize = 10;

    /**
     * The default is -1 when the intent lacks the extra; the check in init rejects that value, 0
     * and any negative id.
     */
    private int id = 0;
    /**
     * Cleared on the first successful getInfo, so the preview opens only once even though getInfo
     * runs again on refresh events.
     */
    private boolean isOpenPreview = false;

    @BindView(R.id.title)
    TextView titlestr;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.shopname)
    TextView shopname;
    @BindView(R.id.shopImg)
    RoundedImageView shopImg;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.qrCode)
    ImageView qrCode;
    @BindView(R.id.image)
    ImageView image;
    /**
     * Built in initFullScreen and later passed to share together with the screenshot path; it
     * stays null until details have loaded.
     */
    private String imgurl;

    @Override
    protected void init(Bundle savedInstanceState) {
        id = getIntent().getIntExtra("Id_Params", -1);
        if (id <= 0) {
            toast("参数错误");
            finish();
            // finish does not stop init, so this return keeps the list and the requests from being
            // set up with a bad id.
            return;
        }
        isOpenPreview = getIntent().getBooleanExtra("Boolean_Params", false);

        actionbarRight.setText("查看");
        actionbarRightTwo.setText("推广");

        receiveAdapter = new FreeTestReceiveListAdapter(this, new ArrayList<>());
        listView.setAdapter(receiveAdapter);
        // A transparent selector hides the default row highlight.
        listView.setSelector(ContextCompat.getDrawable(this, R.color.transparent));
        listView.setLoadMoreListener(new DetailLoadMoreListener());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row opens a dialog inflated from dialog_copy and wires it for that
                // row's user.
                final Dialog dialog = DialogUtil.showSelfDefineViewDialog(FreeTestDetailActivity.this, R.layout.dialog_copy);
                dialog.show();
                AccountDialogManager(dialog,(ReceiveBean)receiveAdapter.getItem(position));
            }

            // The dialog text joins the non-empty values of full name and user name with "/":
            // names "A" and "B" give "A/B", only one of them gives that one value, and neither
            // gives empty text.
            private void AccountDialogManager(final Dialog dialog, final ReceiveBean receiveBean) {
                final List<String> list = new ArrayList<>();
                if (!TextUtils.isEmpty(receiveBean.getFullName())) {
                    list.add(receiveBean.getFullName());
                }
                if (!TextUtils.isEmpty(receiveBean.getUserName())) {
                    list.add(receiveBean.getUserName());
                }

                final TextView content = (TextView) dialog.findViewById(R.id.content);
                TextView updatePsw = (TextView) dialog.findViewById(R.id.update_psw);
                TextView loginOut = (TextView) dialog.findViewById(R.id.login_out);
                TextView cancel = (TextView) dialog.findViewById(R.id.cancel_action);

                if (list.size() > 0) {
                    content.setText(TextUtils.join("/", list));
                } else {
                    content.setText("");
                }
                // The update_psw view opens the phone dialer with the user name used as the
                // number.
                updatePsw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + receiveBean.getUserName());
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
                // The login_out view copies whatever text the dialog shows into the clipboard.
                loginOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        manager.setPrimaryClip(ClipData.newPlainText("info", content.getText().toString()));
                        Toast.makeText(FreeTestDetailActivity.this, "复制成功，可以发给朋友们了。", Toast.LENGTH_LONG).show();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
        });

        // Keeps the refresh indicator visible for at least 1000 ms.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrLoadMoreHandler(listView) {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The super call keeps PtrLoadMoreHandler's own behaviour; then the list restarts
                // at page 1.
                super.onRefreshBegin(frame);
                pageIndex = 1;
                getList();
            }
        });

        // Posted to the view's queue, so the first load runs after init has returned.
        ptrFrameLayout.post(this::onGetDataPositive);
    }


    private void getInfo() {
        // The action bar buttons stay hidden while details load; showInfo shows them again only on
        // success.
        actionbarRight.setVisibility(View.GONE);
        actionbarRightLine.setVisibility(View.GONE);
        actionbarRightTwo.setVisibility(View.GONE);

        showProgressDialog("加载中……");
        // The request sends the user id, the device UUID as the token, and this activity's id.
        Map<String, Object> reqBody = new WeakHashMap<>();
        reqBody.put("userId", getUserInfoId());
        reqBody.put("token", PhoneInfoUtil.getUuid(this));
        reqBody.put("id", id);
        Post(UrlHelper.FreeTryInfo, reqBody, response -> {
            hideProgressDialog();
            if (response.isSuccess()) {
                FreeTestDetailBean infoResultBean = response.parseInfoToObject(FreeTestDetailBean.class);
                // A missing body or a missing act is treated as a failure and shows the same error
                // dialog as a server error.
                if (infoResultBean != null && infoResultBean.getAct() != null) {
                    freeTestBean = infoResultBean.getAct();
                    if(isOpenPreview){
                        isOpenPreview = false;
                        AppPageDispatch.startFreeTestPreview(this,freeTestBean);
                    }
                    showInfo();
                } else {
                    showGetDataErrorDialog("获取失败");
                }
            } else {
                showGetDataErrorDialog(response.getMsg());
            }
        }, throwable -> {
            hideProgressDialog();
            showGetDataErrorDialog(getErrorMsg(throwable));
        });
    }


    private void showInfo() {
        actionbarRight.setVisibility(View.VISIBLE);
        actionbarRightLine.setVisibility(View.VISIBLE);
        actionbarRightTwo.setVisibility(View.VISIBLE);
        Calendar calendar0 = Calendar.getInstance();
        Calendar calendar1 = Calendar.getInstance();
        calendar0.setTimeInMillis(freeTestBean.getSignTimeStart().getTime());
        calendar1.setTimeInMillis(freeTestBean.getSignTimeEnd().getTime());
        time.setText(String.format(Locale.getDefault(), "申请时间：%1$s - %2$s", DateFormatUtil.Instance.getDateYearTime(calendar0.getTimeInMillis()), DateFormatUtil.Instance.getDateYearTime(calendar1.getTimeInMillis())));
        name.setText(freeTestBean.getTitle());
        price.setText(String.format(Locale.getDefault(), "¥%1$s", StringUtil.getDecimalString(freeTestBean.getPrice())));
        count.setText(String.valueOf(freeTestBean.getFreeSum()));
        applyCount.setText(String.valueOf(freeTestBean.getAllsignNum()));
        used.setText(String.valueOf(freeTestBean.getSignUsedNum()));
        // The end-of-use date is optional; when it is null, the field keeps whatever text it had
        // before.
        if (freeTestBean.getActEndTime() != null)
            useEndTime.setText(String.format(Locale.getDefault(), "（%1$s）", DateFormatUtil.Instance.getUseEnd(freeTestBean.getActEndTime().getTime())));
        // Fills the hidden share card from the same bean, so the card is ready before the share
        // button can be tapped.
        initFullScreen();
    }

    private void initFullScreen() {
        tip.setText("长按识别小程序码免费试");
        image.setImageResource(R.drawable.shi);
        titlestr.setText(freeTestBean.getTitle());
        UserBean userBean = getUserInfo();
        date.setText(DateFormatUtil.Instance.getDataItemTime(freeTestBean.getCreateTime()));
        shopname.setText(userBean.getShopName());
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(userBean.getShopImg()), shopImg);
        // The QR code URL carries the fields 3, shop id, activity id and 0; for example, shop 12
        // and activity 34 give "?info=3,12,34,0".
        imgurl=UrlHelper.XcxQrCode + "?info=3,"+userBean.getShopId()+","+freeTestBean.getId()+",0";
        PicassoImageUtil.loadImage(this, imgurl, qrCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_freetest_detail;
    }


    @Override
    protected void onGetDataPositive() {
        getInfo();
        // Details and the list load side by side; autoRefresh runs onRefreshBegin, which fetches
        // page 1.
        ptrFrameLayout.autoRefresh();
    }

    @OnClick({R.id.actionbar_right, R.id.actionbar_right_two})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_right:
                // Before details have loaded, freeTestBean is null and the tap does nothing.
                if(freeTestBean!=null){
                    AppPageDispatch.startFreeTestPreview(this,freeTestBean);
                }
                break;
            case R.id.actionbar_right_two:
                //存储权限
                if (baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 51)) {
                    // The card is made visible first, and the capture waits 1000 ms so the card
                    // has time to be laid out and drawn before its cache is read.
                    contentlay.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cutScreen(new OnImageShotSuccessListener() {

                                @Override
                                public void getpath(String Path) {
                                    // share receives the saved PNG path and the QR code URL.
                                    share(Path, imgurl);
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
     * Draws contentlay into its drawing cache, copies the bitmap, and writes it as a PNG into a
     * "bdz" folder on external storage. The file name is "screenshot" plus a yyyy-MM-dd_HH-mm-ss
     * timestamp. On success the listener gets the path and on any exception it gets fail; when the
     * cache is null, neither callback runs.
     */
    private void cutScreen(OnImageShotSuccessListener listener) {
        View view = contentlay;
        view.setDrawingCacheEnabled(true);// 允许生成Cache
        view.buildDrawingCache();
        Bitmap cache = view.getDrawingCache();
        // The copy makes the saved image independent of the view's cache bitmap.
        Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        // createBitmap 就是一个新的实例 无需释放cach
        if (bitmap != null) {
            try {
                // 保存的路径
                String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "bdz";
                File fileDir = new File(path);
                if (!fileDir.exists()) {
                    // mkdir creates only the last folder of the path.
                    fileDir.mkdir();
                }
                //写到SD卡
                String s = "screenshot" + UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss") + ".png";
                String savePath = path + File.separator + s;
                File file = new File(savePath);
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);


                out.flush();
                out.close();
                listener.getpath(savePath);
            } catch (Exception e) {
                bitmap.recycle();
                listener.fail();
            }
        }
    }

    /**
     * Receives events tagged Event_Refresh_ShopFreeTest and reloads both the details and the list
     * only when the event's id matches the shown activity.
     */
    @Subscriber(tag = "Event_Refresh_ShopFreeTest")
    public void onRefreshFreeTest(int fId) {
        if (fId == freeTestBean.getId()) {
            getInfo();
            ptrFrameLayout.autoRefresh();
        }
    }

    private void getList() {
        UserBean userBean = getUserInfo();
        // When checkShopInfo rejects the user, no request is sent.
        if (!checkShopInfo(userBean)) return;

        Map<String, Object> param = new WeakHashMap<>();
        param.put("userId", getUserInfoId());
        param.put("token", PhoneInfoUtil.getUuid(this));
        param.put("shopId", userBean.getShopId());
        param.put("fId", id);
        param.put("pageNum", pageIndex);
        param.put("pageSize", pageSize);


        Post(UrlHelper.FreeTrySignListByBuss, param, respon -> {
            String errorMsg = null;
            if (respon.isSuccess()) {
                final FreeTestReceiveListBean bean = respon.parseInfoToObject(FreeTestReceiveListBean.class);
                // A missing body or list counts as a failure and falls through to the shared error
                // handling below.
                if (bean == null || bean.getList() == null) {
                    errorMsg = "获取数据失败！";
                } else {
                    // Page 1 ends the pull-to-refresh and replaces the rows; later pages append.
                    if (pageIndex == 1) {
                        ptrFrameLayout.refreshComplete();
                        receiveAdapter.setDatas(bean.getList());
                    } else {
                        receiveAdapter.appendDatas(bean.getList());
                    }
                    // A full page may have more after it, so 10 rows calls setLoadSuccess while 7
                    // rows calls setLoadFinish.
                    if (bean.getList().size() >= pageSize) {
                        listView.setLoadSuccess();
                    } else {
                        listView.setLoadFinish();
                    }
                    // Returning here skips the failure handling that follows.
                    return;
                }
            } else {
                errorMsg = respon.getMsg();
            }
            // When page 1 fails, the list is cleared and the message is shown. When a later page
            // fails, pageIndex is rolled back, so a page-3 failure sets it to 2 and the next
            // load-more asks for page 3 again.
            if (pageIndex == 1) {
                ptrFrameLayout.refreshComplete();
                receiveAdapter.clearData();
                snackShow(errorMsg);
            } else {
                pageIndex--;
                listView.setLoadFailed();
            }
        }, respon -> {
            // Request errors are handled the same way as a failed response, using the throwable's
            // message.
            if (pageIndex == 1) {
                ptrFrameLayout.refreshComplete();
                receiveAdapter.clearData();
                snackShow(getErrorMsg(respon));
            } else {
                pageIndex--;
                listView.setLoadFailed();
            }
        });
    }


    /**
     * Each load-more advances pageIndex before fetching, so getList requests the next page.
     */
    private class DetailLoadMoreListener implements LoadMoreListView.LoadMoreListener {
        @Override
        public void onLoadingMore() {
            pageIndex++;
            getList();
        }
    }

}
