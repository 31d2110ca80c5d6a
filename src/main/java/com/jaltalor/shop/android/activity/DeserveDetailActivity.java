/*
 * Shows one item, identified by the positive int extra "Id_Params", and lets the user share it.
 * getData posts the shop id, user id, device token and topic id; updateLayout hands the parsed
 * DeserveDetailBean to the RecyclerView adapter, decides whether sharing is allowed, and fills the
 * poster layout (cover, title, date, shop, QR code) through initFullScreenUI. The second title-bar
 * button makes that layout visible, snapshots it into a PNG after a delay, and opens a share
 * dialog whose options reuse detailBean, imgurl and the screenshot path. QR saving runs in one of
 * two static background tasks that write to the shared codeFile field and report back through a
 * weak activity reference.
 */
package com.jaltalor.shop.android.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.FileUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.common.util.ThreadPoolAsyncTask;
import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.DeserveDetailAdapter;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.interfaces.OnImageShotSuccessListener;
import com.jaltalor.shop.android.model.DeserveDetailBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.DialogUtil;
import com.jaltalor.shop.android.util.QrCodeUtil;
import com.jaltalor.shop.android.util.ShareUtil;
import com.jaltalor.shop.android.util.UrlUtil;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.http.UrlHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.Subscriber;

//优选详情
public class DeserveDetailActivity extends JaltaLorBaseActivity {

    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    @BindView(R.id.actionbar_right_two)
    TextView actionbarRightTwo;
    @BindView(R.id.contentlay)
    LinearLayout contentlay;
    @BindView(R.id.detail_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.shopImg)
    RoundedImageView shopImg;
    @BindView(R.id.shopname)
    TextView shopname;
    @BindView(R.id.qrCode)
    ImageView qrCode;
    @BindView(R.id.actionbar_right_line)
    View actionbarRightLine;
    private DeserveDetailAdapter detailAdapter;
    private DeserveDetailBean detailBean;
    /**
     * Topic id from the intent. It must be positive, and the same value filters the EventBus
     * events and goes into the request and the adapter.
     */
    private int id;
    /**
     * Server QR image URL built in initFullScreenUI. The QR dialog's first tab shows it and
     * SaveImageTask downloads it.
     */
    private String imgurl;
    /**
     * QR bitmap generated on the device, built lazily the first time the QR dialog's second tab is
     * selected. It is reused while it is not recycled; SaveBitmapImageTask recycles it after
     * writing, so the next selection builds a new one.
     */
    private Bitmap bitmap;
    /**
     * Target file for a QR save. The save button assigns it before starting either task, and both
     * tasks read it through the activity reference.
     */
    private File codeFile;


    /**
     * Reset to false by every getData and set to true only in updateLayout, so it always reflects
     * the latest loaded data.
     */
    private boolean canShare = false;//是否可以被分享

    @Override
    protected void init(Bundle savedInstanceState) {
        // The default of -1 means a missing extra falls into the same error branch as a zero or
        // negative id.
        this.id = getIntent().getIntExtra("Id_Params", -1);
        if (id <= 0) {
            this.toast("参数错误");
            finish();
            return;
        }
        // Times the creation of a throwaway WebView used only to read and log the user-agent
        // string, with the elapsed milliseconds.
        long t = System.currentTimeMillis();
        LogUtil.d("userAgent:" + new WebView(this).getSettings().getUserAgentString() + ", time:" + (System.currentTimeMillis() - t) + "ms");
        this.actionbarRight.setText("编辑");
        this.actionbarRightTwo.setText("推广");
        // The adapter receives the id as well as the data it gets later through setData in
        // updateLayout.
        this.detailAdapter = new DeserveDetailAdapter(this, id);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(detailAdapter);
        this.getData();

    }

    @OnClick({R.id.actionbar_right, R.id.actionbar_right_two})
    public void OnClick(View v) {
        // Both title-bar buttons are handled here; the ids match the @OnClick list above.
        switch (v.getId()) {
            case R.id.actionbar_right:
                if (this.detailBean != null) {
                    // State 1 opens the editor and states 2, 3, 4 and 6 open the preview. Any
                    // other state does nothing, and so does a null detailBean, so the button is
                    // inert until a load succeeds.
                    switch (this.detailBean.getState()) {
                        case 1:
                            //编辑
                            AppPageDispatch.startEditDeserve(this, detailBean);
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 6:
                            //预览
                            AppPageDispatch.startPreviewDeserve(this, detailBean);
                            break;
                    }
                }
                break;
            case R.id.actionbar_right_two:
                // Capture needs external-storage write permission under request code 51. If the
                // check returns false nothing happens here; results come back through
                // onRequestPermissionsResult.
                if (super.baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 51)) {
                    // The poster layout is made visible first, and the capture is posted one
                    // second later so the layout gets time to be measured and drawn before its
                    // drawing cache is read.
                    contentlay.setVisibility(View.VISIBLE);
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            cutScreen(new OnImageShotSuccessListener() {
                                @Override
                                public void getpath(String path) {
                                    share(path);
                                }

                                // A failed capture is ignored, so the user simply sees no share
                                // dialog.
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

    //当前截图保存路径
    private void cutScreen(OnImageShotSuccessListener listener) {
        // Reads the poster layout's drawing cache. If the cache is null, neither listener method
        // is called.
        final View contentView = contentlay;
        contentView.setDrawingCacheEnabled(true);
        contentView.buildDrawingCache();
        Bitmap cache = contentView.getDrawingCache();
        // The cache is copied with createBitmap so the PNG is written from a bitmap of its own
        // rather than from the view's cache.
        Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        if (bitmap != null) {
            try {
                // 获取内置SD卡路径
                String sdCardPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "bdz";
                File dir = new File(sdCardPath);
                // mkdir creates only the last directory level. If it cannot be created, the
                // FileOutputStream below throws and the catch reports fail.
                if (!dir.exists()) {
                    dir.mkdir();
                }
                // 图片文件路径
                String pathName = "", fileName = "";
                pathName += sdCardPath;
                pathName += File.separator;
                fileName = "screenshot";
                // The file name carries a timestamp to the second, for example
                // screenshot2020-01-02_03-04-05.png, so captures taken in different seconds do not
                // overwrite each other.
                fileName += UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss");
                fileName += ".png";
                pathName += fileName;
                File file = new File(pathName);
                FileOutputStream os = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                os.close();
                // The listener gets the absolute path only after the stream is flushed and closed,
                // so share() can read a complete file.
                listener.getpath(pathName);
            } catch (Exception e) {
                // On any exception the copied bitmap is recycled and fail() is called instead of
                // getpath.
                bitmap.recycle();
                listener.fail();
            }
        }
    }

    private void getData() {
        // All three title-bar views are hidden at the start of each load so buttons from an
        // earlier load do not stay usable while a reload is pending. updateLayout shows them again
        // only after a successful response.
        canShare = false;
        actionbarRight.setVisibility(View.GONE);
        actionbarRightLine.setVisibility(View.GONE);
        actionbarRightTwo.setVisibility(View.GONE);//无论如何先隐藏固定按钮
        UserBean userBean = getUserInfo();
        // Without valid shop info no request is sent and an error dialog is shown instead.
        if (!checkShopInfo(userBean)) {
            this.showGetDataErrorDialog("用户信息错误");
            return;
        }
        this.showProgressDialog("加载中……");
        Map<String, Object> p = new WeakHashMap<>();
        p.put("shopId", userBean.getShopId());
        p.put("userId", getUserInfoId());
        p.put("token", PhoneInfoUtil.getUuid(DeserveDetailActivity.this));
        p.put("topicId", id);
        // The first lambda handles a server response and the second handles a transport failure.
        // Only a successful response reaches updateLayout.
        this.Post(UrlHelper.GetZDYTopicDetail, p, bean -> {
            this.hideProgressDialog();
            if (bean.isSuccess()) {
                detailBean = bean.parseInfoToObject(DeserveDetailBean.class);
                updateLayout();//根据返回的结果生成界面
            } else {
                DeserveDetailActivity.this.showGetDataErrorDialog(bean.getMsg());
            }
        }, e -> {
            // The failure path touches the dialogs only while the activity is alive, and hides the
            // progress dialog only if it is still showing.
            if (isAlive()) {
                if (this.progressIsShow())
                    this.hideProgressDialog();
                this.showGetDataErrorDialog(this.getErrorMsg(e));
            }
        });
    }

    /**
     * Events carry a topic id, and only a matching id reloads, so detail screens open for other
     * topics ignore the event.
     */
    @Subscriber(tag = "Event_Refresh_ShopDeserve")
    public void OnRefreshShopDeserve(int id) {
        if (id == this.id)
            getData();
    }


    /**
     * Same id filter as the refresh event, but it closes this screen.
     */
    @Subscriber(tag = "Event_Finish_ShopDeserve")
    public void OnFinishShopDeserve(int id) {
        if (id == this.id)
            finish();
    }

    /**
     * Base-class hook that reruns the same load as at start-up.
     */
    @Override
    protected void onGetDataPositive() {
        getData();
    }

    /**
     * Runs only after a successful load, so detailBean is set here.
     */
    private void updateLayout() {
        detailAdapter.setData(detailBean);
        // Sharing needs state 3 and the current time between publish time and end time, both
        // bounds inclusive. Example: publish 10:00, end 18:00; at 12:00 canShare becomes true, and
        // at 19:00 or with a null time it stays false from the reset in getData.
        if (detailBean.getState() == 3) {//只有状态为3的才有机会显示分享按钮
            if (detailBean.getPublishTime() != null && detailBean.getPublishTime().getTime() <= DateFormatUtil.Instance.currentTimeMillis()) {//当前时间已经过了开始时间
                if (detailBean.getTimeEnd() != null && detailBean.getTimeEnd().getTime() >= DateFormatUtil.Instance.currentTimeMillis()) {//当前时间没有过结束时间
                    canShare = true;
                }
            }
        }
        //标题栏按钮
        actionbarRight.setVisibility(View.VISIBLE);
        // The edit button is always shown after a load, while the separator and the second button
        // follow canShare.
        actionbarRightLine.setVisibility(canShare ? View.VISIBLE : View.GONE);
        actionbarRightTwo.setVisibility(canShare ? View.VISIBLE : View.GONE);
        initFullScreenUI();
    }

    private void initFullScreenUI() {
        // The cover is loaded into a square whose side equals the screen width.
        int screenwidth = DisplayUtil.getScreenWidth();
        UtilityTool.Logcat(FileHttpUtil.getImgUrl(detailBean.getCover()));
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(detailBean.getCover()), image, screenwidth, screenwidth);
        title.setText(detailBean.getTitle());
        UserBean userBean = getUserInfo();
        date.setText(DateFormatUtil.Instance.getDataItemTime(detailBean.getPublishTime()));
        // Shop name and shop image come from the logged-in user's info, not from detailBean.
        shopname.setText(userBean.getShopName());
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(userBean.getShopImg()), shopImg);
        // The QR URL's info parameter joins 1, the shop id, the item id and 0 with commas; for
        // shop 12 and item 34 the query is "?info=1,12,34,0". The QR dialog reuses this URL later.
        imgurl = UrlHelper.XcxQrCode + "?info=1," + userBean.getShopId() + "," + detailBean.getId() + "," + "0";
        PicassoImageUtil.loadImage(this, imgurl, qrCode);
    }


    /**
     * path is the screenshot PNG written by cutScreen. It is passed on so the poster and moments
     * options can show it.
     */
    private void share(String path) {
        Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialog_share);//动态加载布局
        dialog.show();
        ShareDialogManager(dialog, path);
    }

    private void ShareDialogManager(final Dialog dialog, final String path) {
        LinearLayout pagelay = (LinearLayout) dialog.findViewById(R.id.pagelay);
        LinearLayout wechatlay = (LinearLayout) dialog.findViewById(R.id.wechatlay);
        final LinearLayout haibaolay = (LinearLayout) dialog.findViewById(R.id.haibaolay);
        LinearLayout addresslay = (LinearLayout) dialog.findViewById(R.id.addresslay);
        LinearLayout qrcodelay = (LinearLayout) dialog.findViewById(R.id.qrcodelay);
        ImageView closeImg = (ImageView) dialog.findViewById(R.id.closeImg);//获取关闭按钮
        closeImg.setOnClickListener(new View.OnClickListener() { //给关闭按钮添加单击事件及处理
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The first four children of pagelay are bound in order to QQ.NAME, QZone.NAME,
        // SinaWeibo.NAME and Wechat.NAME. Every handler sends the same title, link, profile, cover
        // image and page path, and differs only in the platform constant.
        pagelay.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is the item id followed by "&shopId=…&urlType=1". The image is the
                // first comma-separated cover entry, so "a.jpg,b.jpg" gives "a.jpg" and a cover
                // without commas is used whole. detailBean and the user info are read at click
                // time, not when the dialog is built.
                ShareUtil.Instance.shareWithPlatform(DeserveDetailActivity.this, detailBean.getTitle(),
                        UrlUtil.Instance.buildShareUrl(String.valueOf(detailBean.getId()).concat("&shopId=" + getUserInfo().getShopId() + "&urlType=" + "1")), detailBean.getProfile(),
                        FileHttpUtil.getImgUrl(detailBean.getCover().split(",")[0]),
                        "pages/article/zdy_detail/zdy_detail?id=" + detailBean.getId() + "&shopname=" + getUserInfo().getShopName(), QQ.NAME);
            }
        });

        pagelay.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.Instance.shareWithPlatform(DeserveDetailActivity.this, detailBean.getTitle(),
                        UrlUtil.Instance.buildShareUrl(String.valueOf(detailBean.getId()).concat("&shopId=" + getUserInfo().getShopId() + "&urlType=" + "1")), detailBean.getProfile(),
                        FileHttpUtil.getImgUrl(detailBean.getCover().split(",")[0]),
                        "pages/article/zdy_detail/zdy_detail?id=" + detailBean.getId() + "&shopname=" + getUserInfo().getShopName(), QZone.NAME);
            }
        });
        pagelay.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.Instance.shareWithPlatform(DeserveDetailActivity.this, detailBean.getTitle(),
                        UrlUtil.Instance.buildShareUrl(String.valueOf(detailBean.getId()).concat("&shopId=" + getUserInfo().getShopId() + "&urlType=" + "1")), detailBean.getProfile(),
                        FileHttpUtil.getImgUrl(detailBean.getCover().split(",")[0]),
                        "pages/article/zdy_detail/zdy_detail?id=" + detailBean.getId() + "&shopname=" + getUserInfo().getShopName(), SinaWeibo.NAME);
            }
        });
        pagelay.getChildAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.Instance.shareWithPlatform(DeserveDetailActivity.this, detailBean.getTitle(),
                        UrlUtil.Instance.buildShareUrl(String.valueOf(detailBean.getId()).concat("&shopId=" + getUserInfo().getShopId() + "&urlType=" + "1")), detailBean.getProfile(),
                        FileHttpUtil.getImgUrl(detailBean.getCover().split(",")[0]),
                        "pages/article/zdy_detail/zdy_detail?id=" + detailBean.getId() + "&shopname=" + getUserInfo().getShopName(),
                        Wechat.NAME);
            }
        });

        // Opens the image dialog in mode 1 showing the screenshot. The share dialog is left open
        // underneath.
        haibaolay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog shareImageDialog = DialogUtil.showSelfDefineViewDialog(DeserveDetailActivity.this, R.layout.dialog_share_img);//动态加载布局
                shareImageDialog.show();
                ShareImageDialogManager(shareImageDialog, path, 1);
            }
        });

        addresslay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied link equals the platform share link with "&accessWay=200" appended.
                String path = UrlUtil.Instance.buildShareUrl(String.valueOf(detailBean.getId()).concat("&shopId=" + getUserInfo().getShopId() + "&urlType=" + "1").concat("&accessWay=200"));
                ClipData clipData = ClipData.newPlainText("info", path);
                // 只需要将这个ClipData对象设置给ClipboardManager即可
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(DeserveDetailActivity.this, "复制成功，可以发给朋友们了。", Toast.LENGTH_LONG).show();
            }
        });

        qrcodelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other options, the QR option closes the share dialog before opening
                // its own dialog.
                dialog.dismiss();
                final Dialog shareImageDialog = DialogUtil.showSelfDefineViewDialog(DeserveDetailActivity.this, R.layout.dialog_share_code);//动态加载布局
                shareImageDialog.show();
                DownQrcodeImageDialogManager(shareImageDialog, path);
            }

            // Sets up two tabs, 0 for the server QR image at imgurl and 1 for a QR code generated
            // on the device. The tag on qrcodelay holds the selected index, and the save button
            // reads it.
            private void DownQrcodeImageDialogManager(final Dialog dialog, String path) {
                ImageView shareImg = (ImageView) dialog.findViewById(R.id.img_share);
                TextView dialogtitle = (TextView) dialog.findViewById(R.id.dialogtitle);
                ImageView closeImg = (ImageView) dialog.findViewById(R.id.closeImg);//获取关闭按钮
                final LinearLayout qrcodelay = (LinearLayout) dialog.findViewById(R.id.qrcodelay);
                LinearLayout saveBtn = (LinearLayout) dialog.findViewById(R.id.savebtn);
                PicassoImageUtil.loadImage(DeserveDetailActivity.this, imgurl, shareImg);
                // Tab 0 is selected by default, matching the image loaded just above and the tag
                // value 0.
                qrcodelay.getChildAt(0).setSelected(true);
                qrcodelay.setTag(0);
                qrcodelay.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the tab that is already selected does nothing; otherwise the
                        // selection and the tag are switched.
                        if (!v.isSelected()) {
                            v.setSelected(true);
                            qrcodelay.setTag(0);
                            qrcodelay.getChildAt(1).setSelected(false);
                            PicassoImageUtil.loadImage(DeserveDetailActivity.this, imgurl, shareImg);
                        }
                    }
                });
                qrcodelay.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!v.isSelected()) {
                            v.setSelected(true);
                            qrcodelay.setTag(1);
                            qrcodelay.getChildAt(0).setSelected(false);
                            try {

                                // The bitmap is generated only when missing or recycled, from the
                                // same accessWay=200 link that the copy option puts on the
                                // clipboard.
                                if (bitmap == null || bitmap.isRecycled()) {
                                    bitmap = QrCodeUtil.buildAndLogoCode(DeserveDetailActivity.this, UrlUtil.Instance.buildShareUrl(String.valueOf(detailBean.getId()).concat("&shopId=" + getUserInfo().getShopId() + "&urlType=" + "1").concat("&accessWay=200")), 400, 60, null);
                                }
                                shareImg.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                saveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The tag was set as an Integer, so it is turned into a string and parsed
                        // back to the index 0 or 1.
                        int state = Integer.valueOf(qrcodelay.getTag().toString());

                        // The progress dialog is hidden in the task's onPostExecute, and only
                        // while the activity is still referenced.
                        DeserveDetailActivity.this.showProgressDialog("下载中...");

                        // 获取内置SD卡路径
                        String sdCardPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "bdz";
                        File dir = new File(sdCardPath);
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                        // 图片文件路径
                        String pathName = "", fileName = "";
                        pathName += sdCardPath;
                        pathName += File.separator;
                        fileName = "优选二维码";
                        fileName += UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss");
                        fileName += ".png";
                        pathName += fileName;
                        // The file name follows the same timestamp pattern as the screenshot.
                        // codeFile must be assigned before a task starts, because both tasks read
                        // it.
                        codeFile = new File(pathName);


                        //根据标志执行下载还是裁剪
                        if (state == 0) {
                            new SaveImageTask(DeserveDetailActivity.this).executeThreadPool(imgurl);
                        } else {
                            new SaveBitmapImageTask(DeserveDetailActivity.this).executeThreadPool(bitmap);
                        }
                    }
                });

                closeImg.setOnClickListener(new View.OnClickListener() { //给关闭按钮添加单击事件及处理
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        // Same image dialog as the poster option, but mode 0 changes only the title.
        wechatlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog shareImageDialog = DialogUtil.showSelfDefineViewDialog(DeserveDetailActivity.this, R.layout.dialog_share_img);//动态加载布局
                shareImageDialog.show();
                ShareImageDialogManager(shareImageDialog, path, 0);
            }
        });
    }

    //专门的海报图分享处理
    private void ShareImageDialogManager(final Dialog dialog, final String path, int state) {
        ImageView shareImg = (ImageView) dialog.findViewById(R.id.img_share);
        TextView dialogtitle = (TextView) dialog.findViewById(R.id.dialogtitle);

        // Mode 1 shows the poster title and any other value shows the moments title. The image and
        // buttons are the same in both modes.
        if (state == 1) {
            dialogtitle.setText("海报图已生成！");
        } else {
            dialogtitle.setText("推广到朋友圈");
        }

        ImageView closeImg = (ImageView) dialog.findViewById(R.id.closeImg);//获取关闭按钮

        LinearLayout savebtn = (LinearLayout) dialog.findViewById(R.id.savebtn);
        // Shows the screenshot file that cutScreen already wrote.
        shareImg.setImageURI(Uri.fromFile(new File(path)));

        // Save writes nothing new, because the PNG already exists. It shows the path and
        // broadcasts a media-scanner request so the gallery picks the file up.
        savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(DeserveDetailActivity.this, "图片已保存到本地+" + path + "文件夹中", Toast.LENGTH_LONG).show();
                dialog.dismiss();
                Uri uri = Uri.fromFile(new File(path));
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                sendBroadcast(intent);
                // 保存图片到系统相册
            }
        });

        closeImg.setOnClickListener(new View.OnClickListener() { //给关闭按钮添加单击事件及处理
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    //    下载并保存二维码图片的异步任务
    protected static class SaveImageTask extends ThreadPoolAsyncTask<String, String, Boolean> {
        /**
         * A weak reference, so a running task does not keep a closed activity alive. If the
         * activity is gone, doInBackground returns false and onPostExecute does nothing.
         */
        private WeakReference<DeserveDetailActivity> reference;

        public SaveImageTask(DeserveDetailActivity a) {
            this.reference = new WeakReference<>(a);
        }

        @Override
        protected Boolean doInBackground(String... paths) {
            DeserveDetailActivity a;
            boolean flag = false;
            if (reference != null && (a = reference.get()) != null) {
                String path = paths[0];
                try {
                    URL downUrl = new URL(path);
                    URLConnection connection = downUrl.openConnection();
                    connection.getContentLength();
                    InputStream is = connection.getInputStream();
                    // The whole response is buffered in memory in 1 KB reads before decoding.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int count = 0;
                    byte[] bs = new byte[1024];
                    while ((count = is.read(bs)) != -1) {
                        baos.write(bs, 0, count);
                    }
                    Bitmap bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
                    // A null decode means the bytes are not an image, and the task reports failure
                    // without writing any file.
                    if (bitmap == null) {
                        is.close();
                        baos.close();
                        return false;
                    }
                    FileOutputStream fos = new FileOutputStream(a.codeFile);
                    // The decoded image is written to codeFile as JPEG at quality 100, and the
                    // decoded bitmap is recycled afterwards.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    bitmap.recycle();
                    is.close();
                    baos.close();
                    flag = true;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Guards a null result; doInBackground itself always returns a non-null value.
            if (result == null)
                return;
            DeserveDetailActivity a;
            if (reference != null && (a = reference.get()) != null) {
                a.hideProgressDialog();
                // Success requires both the task flag and an existing file. The file is then
                // passed to the media scanner and its name is shown to the user.
                if (result && a.codeFile.exists()) {
                    FileUtil.scanMediaFile(a, a.codeFile);
                    a.snackShow(a.codeFile.getName().concat("图片已保存至本地'bdz'文件夹中"));
                } else {
                    a.snackShow("图片保存失败");
                }
            }
        }
    }

    //    保存生成的二维码图片的异步任务
    protected static class SaveBitmapImageTask extends ThreadPoolAsyncTask<Bitmap, String, Boolean> {
        private WeakReference<DeserveDetailActivity> reference;

        public SaveBitmapImageTask(DeserveDetailActivity a) {
            this.reference = new WeakReference<>(a);
        }

        @Override
        protected Boolean doInBackground(Bitmap... bitmaps) {
            DeserveDetailActivity a;
            boolean flag = false;
            if (reference != null && (a = reference.get()) != null) {
                Bitmap bitmap = bitmaps[0];
                try {
                    FileOutputStream fos = new FileOutputStream(a.codeFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    // Recycling here invalidates the activity's shared bitmap, which is why the
                    // second tab checks isRecycled before reuse.
                    bitmap.recycle();
                    flag = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    flag = false;
                }
            }
            return flag;
        }

        /**
         * Same result handling as SaveImageTask: it hides the progress dialog, then scans the file
         * and shows its name, or shows the failure message.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (result == null)
                return;
            DeserveDetailActivity a;
            if (reference != null && (a = reference.get()) != null) {
                a.hideProgressDialog();
                if (result && a.codeFile.exists()) {
                    FileUtil.scanMediaFile(a, a.codeFile);
                    a.snackShow(a.codeFile.getName().concat("图片已保存至本地'bdz'文件夹中"));
                } else {
                    a.snackShow("图片保存失败");
                }
            }
        }
    }




    //登录成功的回调
    @Override
    protected void onLoginSuccess(String message) {
        // After a login the data is reloaded, since the request depends on the user and shop info.
        this.getData();
    }

    //当前Activity需要动态加权限需要用到的回调
    @Override
    public void onNotShowRequestPermission(int PERMISSION) {
        // Handling of a permission request that the system will not show is left to ShareUtil.
        ShareUtil.Instance.onNSRPermission(PERMISSION);
    }

    //权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // All permission results, including request code 51 from the capture button, are forwarded
        // to ShareUtil.
        ShareUtil.Instance.onRPResult(requestCode,permissions,grantResults);
    }

    @Override
    protected void onDestroy() {
        // The adapter is destroyed and cleared, and the list's views removed, before
        // super.onDestroy, and both references are nulled so later callbacks cannot reach them.
        if (this.detailAdapter != null) {
            this.detailAdapter.destroy();
            this.detailAdapter.clearData();
            this.detailAdapter = null;
        }
        if (this.recyclerView != null) {
            this.recyclerView.removeAllViews();
            this.recyclerView = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_deserve_detail;
    }
}
