/*
 * Runs a camera QR scanner and turns each decoded code into a shop-side action. Scanned text is
 * either Base64 app content, routed by its URI host, or a network link, routed by its qrType query
 * value. Each route posts a server lookup, shows a detail dialog, and lets the dialog's listener
 * send a use, sign-in or claim request that refreshes the open dialog. The flags isPause,
 * isInitQRSupport, activityIsPause and isKeepStatus tie the lifecycle, the permission flow and the
 * dialogs together. pauseCamera stops the camera while a dialog is up, and each dialog's dismiss
 * listener calls resumeQRCode to start scanning again.
 */
package com.jaltalor.shop.android.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.URLUtil;
import android.widget.ImageView;

import butterknife.BindView;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.dialoguelibrary.util.EncryptUtils;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.ActivityDetailBean;
import com.jaltalor.shop.android.model.FreeTestReceiveDetailBean;
import com.jaltalor.shop.android.model.LottryDetailScanResultBean;
import com.jaltalor.shop.android.model.TicketReceiveDetailBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.model.VipInfoBean;
import com.jaltalor.shop.android.util.QrCodeUtil;
import com.jaltalor.shop.android.util.UrlUtil;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.widget.GetLottryDialog;
import com.jaltalor.shop.android.widget.TipsDialog;
import com.jaltalor.shop.android.widget.UseActivityDialog;
import com.jaltalor.shop.android.widget.UseQrCodeDialog;
import com.jaltalor.shop.android.widget.VipInfoDialog;
import com.jaltalor.shop.android.http.UrlHelper;
import com.zxing.support.library.InitCameraCallback;
import com.zxing.support.library.QRCodeSupport;
import com.zxing.support.library.utils.BeepManager;

import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

/**
 * Receives decoded text through onScanResult, because initQRCodeSupport registers this activity as
 * the QRCodeSupport listener.
 */
public class ScanCodeActivity extends JaltaLorBaseActivity implements QRCodeSupport.OnScanResultListener {
    /**
     * Set to null when camera start fails; pauseCamera and resumeQRCode both rebuild it through
     * initQRCodeSupport before use.
     */
    private QRCodeSupport mQRCodeSupport;
    private BeepManager beepManager;
    @BindView(R.id.surfaceView)
    SurfaceView mSurfaceView;
    @BindView(R.id.scanCode_laser)
    ImageView laserImage;

    /**
     * True only after the init callback reports success, and cleared by pauseCamera. resumeQRCode
     * starts the camera only while it is false, and pauseCamera stops it only while it is true, so
     * a running camera is never started twice or a stopped one paused.
     */
    private boolean isInitQRSupport = false;
    /**
     * Request code given to baseCheckPermission and matched in both permission callbacks below.
     */
    private static final int PermissionCamera_Code = 104;
    /**
     * resumeQRCode will not open the camera until this is true; it is set from the initial check
     * or from a granted request result.
     */
    private boolean hasPermission = false;

    private Dialog permissionCameraDialog;
    private Dialog tipsDialog;
    private UseQrCodeDialog ticketDialog;
    private TipsDialog errorDialog;
    private TipsDialog downloadDialog;
    private UseActivityDialog activityDialog;
    private VipInfoDialog vipDialog;
    private UseQrCodeDialog freeTestDialog;
    private GetLottryDialog lottryDialog;
    private TranslateAnimation animation;
    /**
     * Set by pauseCamera and cleared by resumeQRCode; while true, scanResult drops any incoming
     * result, so nothing is handled while a dialog is open.
     */
    private boolean isPause = false;
    /**
     * Set in onPause when the scanner was already paused by a dialog, so the next onResume leaves
     * it paused and the dialog's dismissal does the resume instead.
     */
    private boolean isKeepStatus = false;
    /**
     * True between onPause and onResume; resumeQRCode returns early while it is set, so a dialog
     * dismissed in the background does not open the camera.
     */
    private boolean activityIsPause = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_scancode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the display on for as long as this window is shown, so the screen does not dim
        // during a scan; the flag is added before super.onCreate runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        setActionbarTitle("扫一扫");

        beepManager = new BeepManager(this, true, false);
        // Moves the laser image from the top (0.0) to the bottom (1.0) of its parent's height over
        // 3000 ms, restarting forever; it is started only after the camera opens successfully.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
        animation.setDuration(3000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        // Shown when the camera cannot be opened or permission is denied; its only button finishes
        // the activity, and it cannot be cancelled, so the user cannot stay on a scanner with no
        // camera.
        AlertDialog.Builder tipBuilder = new AlertDialog.Builder(ScanCodeActivity.this);
        tipBuilder.setTitle("提示");
        tipBuilder.setMessage("无法获取摄像头数据，请在设备的设置中开启app的摄像头权限");
        tipBuilder.setNegativeButton("取消", (dialog1, which) -> ScanCodeActivity.this.finish());
        tipsDialog = tipBuilder.create();
        tipsDialog.setCancelable(false);
        tipsDialog.setCanceledOnTouchOutside(false);
        //初始化扫描二维码
        initQRCodeSupport();
        hasPermission = baseCheckPermission(Manifest.permission.CAMERA, PermissionCamera_Code);
    }


    /**
     * 初始化扫描
     */
    private void initQRCodeSupport() {
        // Example at density 3 with a 1080x1920 screen and a 72 px status bar: padding 60, width
        // 1080-60 = 1020, top 72+144+60 = 276, height 1920-276-60 = 1584.
        int padding = DisplayUtil.dp2px(20);
        int width = DisplayUtil.getScreenWidth() - padding;
        int top = DisplayUtil.getStatusHeight(this) + DisplayUtil.dp2px(48) + padding;
        int heigth = DisplayUtil.getScreenHeight() - top - padding;
        QRCodeSupport.Builder builder = new QRCodeSupport.Builder().setScanRect(padding, top, width, heigth);
        mQRCodeSupport = new QRCodeSupport(builder, mSurfaceView, null);
        mQRCodeSupport.setScanResultListener(this);
    }


    @Override
    public void onNotShowRequestPermission(int requestCode) {
        if (requestCode == PermissionCamera_Code) {
            if (permissionCameraDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ScanCodeActivity.this);
                builder.setTitle("提示");
                builder.setMessage("使用二维码扫描功能需要照相机权限");
                builder.setNegativeButton("取消", (dialog1, which) -> ScanCodeActivity.this.finish());
                builder.setPositiveButton("确定", (dialog1, which) -> {
                    ActivityCompat.requestPermissions(ScanCodeActivity.this, new String[]{Manifest.permission.CAMERA}, PermissionCamera_Code);
                    ContextUtil.safeDismissDialog(permissionCameraDialog, ScanCodeActivity.this);
                    ScanCodeActivity.this.resumeQRCode();
                });
                permissionCameraDialog = builder.create();
                permissionCameraDialog.setCancelable(false);
                permissionCameraDialog.setCanceledOnTouchOutside(false);
            }
            ContextUtil.safeShowDialog(permissionCameraDialog, this);
            // Stops the scanner while the rationale dialog is shown, so no scan is handled behind
            // it.
            pauseCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result, as when the request is interrupted, changes nothing; the state stays as
        // before the request.
        if (permissions.length <= 0 || grantResults.length <= 0) {
            return;
        }
        if (requestCode == PermissionCamera_Code) {
            // Only CAMERA is requested with this code, so the first entry is its result. A grant
            // just records the flag; the camera opens on the next resumeQRCode call, such as from
            // onResume.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            } else {
                ContextUtil.safeShowDialog(tipsDialog, ScanCodeActivity.this);
                pauseCamera();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        activityIsPause = false;
        // If the scanner was paused by a dialog before the activity was paused, it stays paused
        // here; dismissing that dialog resumes it.
        if (isKeepStatus) {
            return;
        }
        resumeQRCode();
    }

    /**
     * Restarts scanning. If the scanner is not already paused, it is first passed through
     * pauseCamera so a running camera is stopped before it is reopened. It then clears isPause,
     * rebuilds the scanner if a failed init dropped it, and opens the camera only with permission
     * and when it is not already open.
     */
    private void resumeQRCode() {
        if (activityIsPause) {
            return;
        }
        if (!isPause) {
            pauseCamera();
        }
        isPause = false;
        if (mQRCodeSupport == null) {
            initQRCodeSupport();
        }
        if (hasPermission && !isInitQRSupport && null != mQRCodeSupport) {
            mQRCodeSupport.onResume(new InitCameraCallback() {
                @Override
                public void isInitSuccess(boolean success) {
                    isInitQRSupport = success;
                    if (!isInitQRSupport) {
                        ContextUtil.safeShowDialog(tipsDialog, ScanCodeActivity.this);
                        mQRCodeSupport = null;
                    } else {
                        laserImage.startAnimation(animation);
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityIsPause = true;
        if (isPause) {
            isKeepStatus = true;
            return;
        }
        isKeepStatus = false;
        pauseCamera();
    }

    /**
     * Marks the scanner paused even when the camera was never opened. It stops the preview and
     * laser only if init had succeeded, then clears the init flag so the next resumeQRCode opens
     * the camera again; the beep manager is closed on every call.
     */
    private void pauseCamera() {
        isPause = true;
        if (mQRCodeSupport == null) {
            initQRCodeSupport();
        }
        if (isInitQRSupport && null != mQRCodeSupport) {
            mQRCodeSupport.onPause();
            laserImage.clearAnimation();
            isInitQRSupport = false;
        }
        beepManager.close();
    }

    @Override
    public void onScanResult(String result, byte[] sourceData) {
        beepManager.playBeepSoundAndVibrate();
        scanResult(result);
        //这里延迟2s再重新开始预览
        mSurfaceView.postDelayed(() -> mQRCodeSupport.restartPreview(), 2000);
    }

    /**
     * 扫描结果
     *
     * @param result
     */
    private void scanResult(String result) {
        // Results that arrive after the activity is gone, or while the scanner is paused, are
        // dropped without any dialog.
        if (!isAlive() || isPause) {
            return;
        }
        //检验
        if (TextUtils.isEmpty(result)) {
            showErrorDialog();
            return;
        }
        // First route: app-specific content is extracted and Base64-decoded, then given a fixed
        // scheme prefix so that Uri treats its first part as the host. For example, decoded text
        // starting "ticket/" parses with host "ticket". A decode that yields no text, or an
        // unmatched host, falls through to the link check and then to the error dialog.
        String jaltaLorQrCode = QrCodeUtil.getJaltaLorQrCodeContent(result);
        if (!TextUtils.isEmpty(jaltaLorQrCode)) {
            String decode = EncryptUtils.Base64DecodeToString(jaltaLorQrCode);
            UtilityTool.Logcat("扫描结果：" + decode);
            if (!TextUtils.isEmpty(decode)) {
                Uri uri = Uri.parse("bdzanqrcode://" + decode);
                //免费试
                if (TextUtils.equals("freetest", uri.getHost())) {
                    // Each matched host starts its lookup and then pauses the camera; the lookup's
                    // dialog, error dialog or error callback resumes scanning later.
                    checkFreeTestId(QrCodeUtil.getQrCodeId(uri), false);
                    pauseCamera();
                    return;
                }
                //券
                if (TextUtils.equals("ticket", uri.getHost())) {
                    checkTicketId(QrCodeUtil.getQrCodeId(uri), false);
                    pauseCamera();
                    return;
                }
                //活动
                if (TextUtils.equals("activity", uri.getHost())) {
                    checkActivityId(QrCodeUtil.getQrCodeId(uri), false);
                    pauseCamera();
                    return;
                }
                //抽奖
                if (TextUtils.equals("acceptPrize", uri.getHost())) {
                    checkLottryId(QrCodeUtil.getQrCodeId(uri), false);
                    pauseCamera();
                    return;
                }

                //VIP凭证
                if (TextUtils.equals("vip", uri.getHost())) {
                    getShopVipUserInfo(QrCodeUtil.getQrCodeId(uri), false);
                    pauseCamera();
                    return;
                }
            }

        }

        //直接扫描整链接
        if (URLUtil.isNetworkUrl(result) && (result.startsWith(UrlHelper.QrCode) || result.startsWith(UrlHelper.QrCode))) {
            Map<String, String> map = UrlUtil.Instance.getUrlParams(result);
            if (!TextUtils.isEmpty(map.get("qrType"))) {
                int qrType;
                try {
                    qrType = Integer.valueOf(map.get("qrType"));
                } catch (Exception e) {
                    LogUtil.e("scanResult:" + e.getMessage());
                    showErrorDialog();
                    return;
                }

                // qrType 1000 prompts the user to download the customer app instead of handling
                // the code here.
                if (qrType == 1000) {
                    showDownloadDialog();
                    return;
                }

                //直接扫描红包链接
                if (qrType == 5000 && !TextUtils.isEmpty(map.get("shopId")) && !TextUtils.isEmpty(map.get("shopRpActId"))) {
                    try {
                        AppPageDispatch.startRedActivityDetail(this, Integer.valueOf(map.get("shopRpActId")), RedActivityDetailActivity.ShopType);
                        return;
                    } catch (Exception e) {
                        showErrorDialog();
                        return;
                    }
                }
            }
        }

        showErrorDialog();
    }

    /**
     * 检查免费试
     *
     * @param signId
     */
    private void checkFreeTestId(String signId, boolean isRefresh) {
        UserBean userBean = this.getUserInfo();
        if (!checkShopInfo(userBean)) {
            resumeQRCode();
            return;
        }
        showProgressDialog(false);
        // Every request in this activity sends the user id and a device UUID as the token, plus
        // the fields each endpoint needs.
        Map<String, Object> map = new WeakHashMap();
        map.put("userId", getUserInfoId());
        map.put("token", PhoneInfoUtil.getUuid(this));
        map.put("shopId", userBean.getShopId());
        map.put("signId", signId);
        Post(UrlHelper.FreeTrySignInfo, map, responseBean -> {
            hideProgressDialog();
            if (responseBean.isSuccess()) {
                FreeTestReceiveDetailBean detailBean = responseBean.parseInfoToObject(FreeTestReceiveDetailBean.class);
                if (null == detailBean || null == detailBean.getSign() || null == detailBean.getAct()) {
                    showErrorDialog();
                    return;
                }
                if (isRefresh && null != freeTestDialog) {
                    freeTestDialog.refreshFreeTestBean(detailBean);
                } else {
                    freeTestDialog = new UseQrCodeDialog.Builder(ScanCodeActivity.this)
                            .setType(1)
                            .setFreeTestBean(detailBean)
                            .setListener(new FreeTestListener(detailBean))
                            .build();
                    freeTestDialog.setOnDismissListener(arg0 -> resumeQRCode());
                    ContextUtil.safeShowDialog(freeTestDialog, ScanCodeActivity.this);
                }
            } else {
                showErrorDialog();
            }
        }, error -> {
            onErrorResponse(error);
            // A network error during a refresh leaves the open dialog in charge of resuming; only
            // the first lookup resumes scanning here.
            if (!isRefresh) {
                resumeQRCode();
            }
        });
    }

    /**
     * 使用免费试
     *
     * @param detailBean
     */
    private void useFreeTest(FreeTestReceiveDetailBean detailBean) {
        UserBean userBean = this.getUserInfo();
        if (!checkShopInfo(userBean)) {
            return;
        }
        showProgressDialog(false);
        Map<String, Object> map = new WeakHashMap();
        map.put("userId", getUserInfoId());
        map.put("token", PhoneInfoUtil.getUuid(this));
        map.put("shopId", userBean.getShopId());
        map.put("signId", detailBean.getSign().getSId());
        Post(UrlHelper.UseFreeTrySign, map, responseBean -> {
            hideProgressDialog();
            if (responseBean.isSuccess()) {
                snackShow("使用成功！");
                if (null != detailBean.getAct()) {
                    EventBus.getDefault().post(detailBean.getAct().getId(), "Event_Refresh_ShopFreeTest");
                }
                checkFreeTestId(String.valueOf(detailBean.getSign().getSId()), true);
            } else {
                snackShow(responseBean.getMsg());
            }
        });
    }

    /**
     * 检查券
     *
     * @param orderId
     */
    private void checkTicketId(String orderId, boolean isRefresh) {
        UserBean userBean = this.getUserInfo();
        if (!checkShopInfo(userBean)) {
            resumeQRCode();
            return;
        }
        showProgressDialog(false);
        Map<String, Object> map = new WeakHashMap();
        map.put("userId", getUserInfoId());
        map.put("token", PhoneInfoUtil.getUuid(this));
        map.put("shopId", userBean.getShopId());
        map.put("orderId", orderId);
        Post(UrlHelper.BdTicketOrderInfo, map, responseBean -> {
            hideProgressDialog();
            if (responseBean.isSuccess()) {
                TicketReceiveDetailBean detailBean = responseBean.parseInfoToObject(TicketReceiveDetailBean.class);
                if (null == detailBean || null == detailBean.getOrder() || null == detailBean.getAct()) {
                    showErrorDialog();
                    return;
                }
                if (isRefresh && null != ticketDialog) {
                    ticketDialog.refreshTicketBean(detailBean);
                } else {
                    ticketDialog = new UseQrCodeDialog.Builder(ScanCodeActivity.this)
                            .setType(2)
                            .setTicketBean(detailBean)
                            .setListener(new TicketListener(detailBean))
                            .build();
                    ticketDialog.setOnDismissListener(arg0 -> resumeQRCode());
                    ContextUtil.safeShowDialog(ticketDialog, ScanCodeActivity.this);
                }
            } else {
                showErrorDialog();
            }
        }, error -> {
            onErrorResponse(error);
            if (!isRefresh) {
                resumeQRCode();
            }
        });
    }

    /**
     * 使用券
     *
     * @param detailBean
     */
    private void useTicket(int ticketType, TicketReceiveDetailBean detailBean) {
        UserBean userBean = this.getUserInfo();
        if (!checkShopInfo(userBean)) {
            return;
        }
        showProgressDialog(false);
        Map<String, Object> map = new WeakHashMap();
        map.put("userId", getUserInfoId());
        map.put("token", PhoneInfoUtil.getUuid(this));
        map.put("shopId", userBean.getShopId());
        map.put("orderId", detailBean.getOrder().getOId());
        map.put("ticketType", ticketType);
        Post(UrlHelper.UseBdTicketOrder, map, responseBean -> {
            hideProgressDialog();
            if (responseBean.isSuccess()) {
                snackShow("使用成功！");
                if (null != detailBean.getAct()) {
                    EventBus.getDefault().post(detailBean.getAct().getId(), "Event_Refresh_ShopTicket");
                }
                checkTicketId(String.valueOf(detailBean.getOrder().getOId()), true);
            } else {
                snackShow(responseBean.getMsg());
            }
        });
    }

    /**
     * 显示无效二维码提示
     */
    private void showErrorDialog() {
        pauseCamera();
        if (null == errorDialog) {
            TipsDialog.Builder builder = new TipsDialog.Builder(ScanCodeActivity.this);
            builder.setMessage("无效的二维码,可能的原因\n" +
                    "1.不是本店的券/红包/免费试/活动\n" +
                    "2.非本地赞二维码，暂无法使用");
            errorDialog = builder.build();
            errorDialog.setOnDismissListener(arg0 -> resumeQRCode());
        }
        ContextUtil.safeShowDialog(errorDialog, ScanCodeActivity.this);
    }

    /**
     * 显示下载提示
     */
    private void showDownloadDialog() {
        pauseCamera();
        if (null == downloadDialog) {
            TipsDialog.Builder builder = new TipsDialog.Builder(ScanCodeActivity.this);
            builder.setShowCancel(true);
            builder.setMessage("扫描本地赞店铺二维码\n请使用客户版“本地赞”\n是否前去下载？");
            builder.setListener(new EventObjectListener() {
                @Override
                public <T> void onFinish(T obj) {
                    ScanCodeActivity.this.resumeQRCode();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://www.shopapp.example"));
                        ScanCodeActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        snackShow("无法打开本地赞网站！");
                    }
                }
            });
            downloadDialog = builder.build();
            downloadDialog.setOnDismissListener(arg0 -> resumeQRCode());
        }
        ContextUtil.safeShowDialog(downloadDialog, ScanCodeActivity.this);
    }

    /**
     * 检查活动
     *
     * @param orderId
     */
    private void checkActivityId(String orderId, boolean isRefresh) {
        showProgressDialog(false);
        Map<String, Object> map = new WeakHashMap();
        map.put("userId", getUserInfoId());
        map.put("token", PhoneInfoUtil.getUuid(this));
        map.put("fromCreater", 1);
        map.put("orderId", orderId);
        Post(UrlHelper.GetActInfoByOrderId, map, responseBean -> {
            hideProgressDialog();
            if (responseBean.isSuccess()) {
                ActivityDetailBean detailBean = responseBean.parseInfoToObject(ActivityDetailBean.class);
                UserBean userBean = responseBean.parseInfoKeyToObject("orderUser", UserBean.class);
                if (null == detailBean || null == detailBean.getOrder() || null == detailBean.getAct() || null == userBean) {
                    showErrorDialog();
                    return;
                }
                detailBean.getOrder().setUserName(userBean.getUserName());
                detailBean.getOrder().setNickName(userBean.getNickName());
                if (isRefresh && null != activityDialog) {
                    activityDialog.refreshDetailBean(detailBean);
                } else {
                    activityDialog = new UseActivityDialog.Builder(ScanCodeActivity.this)
                            .setDetailBean(detailBean)
                            .setListener(new ActivityListener(detailBean))
                            .build();
                    activityDialog.setOnDismissListener(arg0 -> resumeQRCode());
                    ContextUtil.safeShowDialog(activityDialog, ScanCodeActivity.this);
                }
            } else {
                showErrorDialog();
            }
        }, error -> {
            onErrorResponse(error);
            if (!isRefresh) {
                resumeQRCode();
            }
        });
    }

    //VIP签到

    private void SetVipSign(VipInfoBean vipInfoBean) {
        showProgressDialog(false);
        Map<String, Object> map = new WeakHashMap();
        map.put("userId", getUserInfoId());
        map.put("token", PhoneInfoUtil.getUuid(this));
        map.put("vipUserId", vipInfoBean.getVip().getVipUser().getId());
        map.put("shopId", getUserInfo().getShopId());
        Post(UrlHelper.VipSign, map, responseBean -> {
            hideProgressDialog();
            if (responseBean.isSuccess()) {
                snackShow("签到成功！");
                vipDialog.dismiss();
            } else {
                snackShow(responseBean.getMsg());
            }
        });
    }

    //抽奖凭证

    private void SetLottrySign(LottryDetailScanResultBean vipInfoBean) {
        showProgressDialog(false);
        Map<String, Object> map = new WeakHashMap();
        map.put("userId", getUserInfoId());
        map.put("token", PhoneInfoUtil.getUuid(this));
        map.put("actId", vipInfoBean.getOrder().getdId());
        map.put("orderId", vipInfoBean.getOrder().getId());
        map.put("shopId", getUserInfo().getShopId());
        Post(UrlHelper.setAwardRec, map, responseBean -> {
            hideProgressDialog();
            if (responseBean.isSuccess()) {
                snackShow("领取成功！");
                EventBus.getDefault().post(true, "Event_Refresh_LottryTest");
                checkLottryId(String.valueOf(vipInfoBean.getOrder().getId() + "_" + vipInfoBean.getOrder().getdId()), true);
            } else {
                snackShow(responseBean.getMsg());
            }
        });
    }

    /**
     * 活动签到
     *
     * @param detailBean
     */
    private void activitySign(ActivityDetailBean detailBean) {
        showProgressDialog(false);
        Map<String, Object> map = new WeakHashMap();
        map.put("userId", getUserInfoId());
        map.put("token", PhoneInfoUtil.getUuid(this));
        map.put("orderId", detailBean.getOrder().getId());
        Post(UrlHelper.SetSign, map, responseBean -> {
            hideProgressDialog();
            if (responseBean.isSuccess()) {
                snackShow("签到成功！");
                if (null != detailBean.getAct()) {
                    EventBus.getDefault().post(detailBean.getAct().getId(), "Event_Refresh_ShopActivity");
                }
                checkActivityId(String.valueOf(detailBean.getOrder().getId()), true);
            } else {
                snackShow(responseBean.getMsg());
            }
        });
    }


    /**
     * Holds the looked-up ticket for the dialog's lifetime. A null callback value is ignored; any
     * other value is cast to Integer as the ticket type, and a non-Integer value throws
     * ClassCastException.
     */
    private class TicketListener implements EventObjectListener {

        private TicketReceiveDetailBean detailBean;

        public TicketListener(TicketReceiveDetailBean _detailBean) {
            this.detailBean = _detailBean;
        }

        @Override
        public <T> void onFinish(T obj) {
            if (null != obj) {
                ScanCodeActivity.this.useTicket((Integer) obj, detailBean);
            }
        }

    }

    /**
     * 检查、兑奖
     *
     * @param key 订单id和活动id，以_分隔
     */
    private void checkLottryId(String key, boolean isRefresh) {
        showProgressDialog(false);
        Map<String, Object> map = new WeakHashMap();
        map.put("userId", getUserInfoId());
        map.put("token", PhoneInfoUtil.getUuid(this));
        map.put("shopId", getUserInfo().getShopId());
        map.put("actId", key.split("_")[1]);
        map.put("orderId", key.split("_")[0]);
        Post(UrlHelper.GetLottryInfoByOrderId, map, responseBean -> {
            hideProgressDialog();
            if (responseBean.isSuccess()) {
                LottryDetailScanResultBean detailBean = responseBean.parseInfoToObject(LottryDetailScanResultBean.class);
                if (null == detailBean || null == detailBean.getOrder()) {
                    showErrorDialog();
                    return;
                }
                if (isRefresh && null != lottryDialog) {
                    lottryDialog.refreshDetailBean(detailBean);
                } else {
                    lottryDialog = new GetLottryDialog.Builder(ScanCodeActivity.this)
                            .setDetailBean(detailBean)
                            .setListener(new LottryListener(detailBean))
                            .build();
                    lottryDialog.setOnDismissListener(arg0 -> resumeQRCode());
                    ContextUtil.safeShowDialog(lottryDialog, ScanCodeActivity.this);
                }
            } else {
                showErrorDialog();
            }
        }, error -> {
            onErrorResponse(error);
            if (!isRefresh) {
                resumeQRCode();
            }
        });
    }

    /**
     * Any callback value triggers the sign-in; the value itself is ignored.
     */
    private class ActivityListener implements EventObjectListener {

        private ActivityDetailBean detailBean;

        public ActivityListener(ActivityDetailBean _detailBean) {
            this.detailBean = _detailBean;
        }

        @Override
        public <T> void onFinish(T obj) {
            ScanCodeActivity.this.activitySign(detailBean);
        }
    }


    /**
     * Any callback value triggers the free-trial use with the bean captured when the dialog was
     * built.
     */
    private class FreeTestListener implements EventObjectListener {

        private FreeTestReceiveDetailBean detailBean;

        public FreeTestListener(FreeTestReceiveDetailBean _detailBean) {
            this.detailBean = _detailBean;
        }

        @Override
        public <T> void onFinish(T obj) {
            ScanCodeActivity.this.useFreeTest(detailBean);
        }
    }

    //vip凭证
    private void getShopVipUserInfo(String key, boolean isRefresh) {
        showProgressDialog(false);
        Map<String, Object> map = new WeakHashMap();
        map.put("userId", getUserInfoId());
        map.put("token", PhoneInfoUtil.getUuid(this));
        map.put("shopId", key.split("_")[1]);
        map.put("id", key.split("_")[0]);
        Post(UrlHelper.getShopVipUserInfo, map, responseBean -> {
            hideProgressDialog();
            if (responseBean.isSuccess()) {
                VipInfoBean detailBean = responseBean.parseInfoToObject(VipInfoBean.class);
                if (null == detailBean || null == detailBean.getVip()) {
                    showErrorDialog();
                    return;
                }
                if (isRefresh && null != vipDialog) {
                    vipDialog.refreshDetailBean(detailBean);
                } else {
                    vipDialog = new VipInfoDialog.Builder(ScanCodeActivity.this)
                            .setDetailBean(detailBean)
                            .setListener(new VipSignListener(detailBean))
                            .build();
                    vipDialog.setOnDismissListener(arg0 -> resumeQRCode());
                    ContextUtil.safeShowDialog(vipDialog, ScanCodeActivity.this);
                }
            } else {
                showErrorDialog();
            }
        }, error -> {
            onErrorResponse(error);
            if (!isRefresh) {
                resumeQRCode();
            }
        });
    }

    /**
     * Ignores the callback value and sends the check-in for the captured VIP bean.
     */
    private class VipSignListener implements EventObjectListener {

        private VipInfoBean detailBean;

        public VipSignListener(VipInfoBean _detailBean) {
            this.detailBean = _detailBean;
        }

        @Override
        public <T> void onFinish(T obj) {
            ScanCodeActivity.this.SetVipSign(detailBean);
        }
    }

    /**
     * Ignores the callback value and claims the prize for the captured lottery bean.
     */
    private class LottryListener implements EventObjectListener {

        private LottryDetailScanResultBean detailBean;

        public LottryListener(LottryDetailScanResultBean _detailBean) {
            this.detailBean = _detailBean;
        }

        @Override
        public <T> void onFinish(T obj) {
            ScanCodeActivity.this.SetLottrySign(detailBean);
        }
    }
}
