/*
 * Abstract base activity that lets a subclass share the activity record held in dataBean. share()
 * stores the local image path and a remote image URL, then requires external storage write
 * permission before the share dialog opens. That dialog offers four platform buttons through
 * ShareUtil, a preview of the local image for a poster or for WeChat Moments, copying a link to
 * the clipboard, and a QR dialog that switches between the remote image and a generated QR bitmap.
 * Saving from the QR dialog sets codeFile, then runs one of two background tasks that write a JPEG
 * and report back through a weak reference. The fields path, imgurl, codeFile and bitmap are
 * shared by the dialogs and tasks, so share() must run first.
 */
package com.jaltalor.shop.android.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.FileUtil;
import com.jaltalor.common.util.ThreadPoolAsyncTask;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.ActivityDataBean;
import com.jaltalor.shop.android.util.DialogUtil;
import com.jaltalor.shop.android.util.QrCodeUtil;
import com.jaltalor.shop.android.util.ShareUtil;
import com.jaltalor.shop.android.util.UrlUtil;
import com.jaltalor.shop.android.util.UtilityTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * A subclass must set dataBean before calling share(); when it is null, startShare shows nothing
 * and the request is silently dropped.
 */
public abstract class ActivityShareActivity extends JaltaLorBaseActivity {
    /**
     * Supplies the name, id, content and cover used by every share target.
     */
    protected ActivityDataBean dataBean;
    /**
     * Share description built in startShare: the content before the first "<img" tag, or the name
     * when that is empty.
     */
    private String content;


    /**
     * Request code that ties the storage permission request to its callbacks; results with any
     * other code are passed on to ShareUtil.
     */
    protected static final int Permissions_Storage_Code = 11;
    /**
     * Created on first need and reused on later refusals.
     */
    private Dialog permissionStorageDialog;
    /**
     * Kept in a field so the permission result callback can resume startShare with the same image.
     */
    private String path;

    /**
     * Both values are stored before the permission check, because the granted-result path in
     * onRequestPermissionsResult reads path and the QR dialog reads imgurl later. When the check
     * returns false, no dialog opens here; only a later granted result calls startShare.
     */
    protected void share(String path, String imgurl) {
        this.path = path;
        this.imgurl = imgurl;
        if (baseCheckPermission(Manifest.permission
                .WRITE_EXTERNAL_STORAGE, Permissions_Storage_Code)) {
            startShare(path);
        }
    }

    private void startShare(String path) {
        if (dataBean != null) {
            // For example, "Big sale<img src=...>" gives index 8 and content "Big sale"; content
            // that starts with "<img" gives index 0 and an empty string, which the next check
            // replaces with the name.
            if (dataBean.getContent() != null && dataBean.getContent().contains("<img")) {
                int index = dataBean.getContent().indexOf("<img");
                content = dataBean.getContent().substring(0, index);
            } else {
                content = dataBean.getContent();
            }
            // Also covers content that is null, so the description is never empty unless the name
            // is too.
            if (TextUtils.isEmpty(content)) {
                content = dataBean.getName();
            }
            // The dialog is shown before its views are looked up and wired in ShareDialogManager.
            final Dialog showShareDialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialog_share);

            showShareDialog.show();
            ShareDialogManager(showShareDialog, path);
        }
    }

    /**
     * Wires every option of the share dialog. It depends on the layout order of pagelay's
     * children: index 0 is QQ, 1 is QZone, 2 is Weibo and 3 is WeChat.
     */
    private void ShareDialogManager(Dialog showShareDialog, String path) {

        LinearLayout pageLay = showShareDialog.findViewById(R.id.pagelay);
        LinearLayout wechatLay = showShareDialog.findViewById(R.id.wechatlay);
        LinearLayout haibaoLay = showShareDialog.findViewById(R.id.haibaolay);
        LinearLayout addressLay = showShareDialog.findViewById(R.id.addresslay);
        LinearLayout qrcodeLay = showShareDialog.findViewById(R.id.qrcodelay);

        ImageView closeImg = showShareDialog.findViewById(R.id.closeImg);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog.dismiss();
            }
        });
        // Each platform gets the same link: the activity share URL plus shop id and urlType=5. For
        // id 42 and shop 7 this ends in "&shopId=7&urlType=5". It also gets a mini-program page
        // path carrying the same id.
        pageLay.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.Instance.shareWithPlatform(ActivityShareActivity.this,
                        dataBean.getName(),
                        UrlUtil.Instance.buildActivityShareUrl(String.valueOf(dataBean.getId()))
                                .concat("&shopId=" + getUserInfo().getShopId() + "&urlType=5"),
                        content, FileHttpUtil.getImgUrl(dataBean.getCover()),
                        "pages/act/act_detail/act_detail?id=" + dataBean.getId()
                        , QQ.NAME);
            }
        });
        // Same payload as the QQ button, sent to QZone.
        pageLay.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.Instance.shareWithPlatform(ActivityShareActivity.this,
                        dataBean.getName(),
                        UrlUtil.Instance.buildActivityShareUrl(String.valueOf(dataBean.getId()))
                                .concat("&shopId=" + getUserInfo().getShopId() + "&urlType=5"),
                        content, FileHttpUtil.getImgUrl(dataBean.getCover()),
                        "pages/act/act_detail/act_detail?id=" + dataBean.getId()
                        , QZone.NAME);
            }
        });
        // Same payload, sent to Sina Weibo.
        pageLay.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.Instance.shareWithPlatform(ActivityShareActivity.this,
                        dataBean.getName(),
                        UrlUtil.Instance.buildActivityShareUrl(String.valueOf(dataBean.getId()))
                                .concat("&shopId=" + getUserInfo().getShopId() + "&urlType=5"),
                        content, FileHttpUtil.getImgUrl(dataBean.getCover()),
                        "pages/act/act_detail/act_detail?id=" + dataBean.getId()
                        , SinaWeibo.NAME);
            }
        });
        // Same payload, sent to WeChat friends.
        pageLay.getChildAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.Instance.shareWithPlatform(ActivityShareActivity.this,
                        dataBean.getName(),
                        UrlUtil.Instance.buildActivityShareUrl(String.valueOf(dataBean.getId()))
                                .concat("&shopId=" + getUserInfo().getShopId() + "&urlType=5"),
                        content, FileHttpUtil.getImgUrl(dataBean.getCover()),
                        "pages/act/act_detail/act_detail?id=" + dataBean.getId()
                        , Wechat.NAME);

            }
        });
        // Poster option: flag 1 selects the poster title. The share dialog stays open underneath.
        haibaoLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog showImageDialog = DialogUtil.showSelfDefineViewDialog(ActivityShareActivity.this,
                        R.layout.dialog_share_img);
                showImageDialog.show();
                ShareImageDialogManager(showImageDialog, path, 1);
            }
        });
        // The copied link adds accessWay=200 to the platform link, so it matches the link encoded
        // in the QR bitmap.
        addressLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm
                        = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("info",
                        UrlUtil.Instance.buildActivityShareUrl(String.valueOf(dataBean.getId()))
                                .concat("&shopId=" + getUserInfo().getShopId() + "&urlType=5")
                                .concat("&accessWay=200"));
                cm.setPrimaryClip(mClipData);
                Toast.makeText(ActivityShareActivity.this, "复制成功，可以发给朋友们了。", Toast
                        .LENGTH_LONG).show();
            }
        });
        // Unlike the image previews, the QR option closes the share dialog first.
        qrcodeLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog.dismiss();
                final Dialog showQRCodeDialog = DialogUtil.showSelfDefineViewDialog(ActivityShareActivity.this,
                        R.layout.dialog_share_code);
                showQRCodeDialog.show();
                DownQrcodeImageDialogManager(showQRCodeDialog, path);
            }

            // The qrcodelay tag records the selected tab, 0 for the remote image at imgurl and 1
            // for the generated QR bitmap. The save button reads it to pick a task.
            private void DownQrcodeImageDialogManager(Dialog showQRCodeDialog, final String
                    path) {
                final ImageView img_share = showQRCodeDialog.findViewById(R.id.img_share);

                TextView dialogtitle = showQRCodeDialog.findViewById(R.id.dialogtitle);
                ImageView closeImg = showQRCodeDialog.findViewById(R.id.closeImg);
                final LinearLayout qrcodelay = showQRCodeDialog.findViewById(R.id.qrcodelay);
                LinearLayout savebtn = showQRCodeDialog.findViewById(R.id.savebtn);
                PicassoImageUtil.loadImage(ActivityShareActivity.this, imgurl, img_share);
                // The starting state matches the image just loaded: the first tab is selected and
                // the tag is 0.
                qrcodelay.getChildAt(0).setSelected(true);
                qrcodelay.setTag(0);

                qrcodelay.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping the tab that is already selected does nothing, so the image is
                        // not reloaded.
                        if (!v.isSelected()) {
                            v.setSelected(true);
                            qrcodelay.setTag(0);
                            qrcodelay.getChildAt(1).setSelected(false);

                            PicassoImageUtil.loadImage(ActivityShareActivity.this, imgurl,
                                    img_share);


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
                            // The generated bitmap is kept in the field so that the save button
                            // hands the same object to SaveBitmapImageTask.
                            try {
                                // the save task recycles the bitmap, so rebuild it then
                                if (bitmap == null || bitmap.isRecycled())
                                    bitmap = QrCodeUtil.buildAndLogoCode(ActivityShareActivity.this,
                                            UrlUtil.Instance.buildActivityShareUrl(String.valueOf(dataBean.getId()))
                                                    .concat("&shopId=" + getUserInfo().getShopId() + "&urlType=5")
                                                    .concat("&accessWay=200"), 400, 60, null);
                                img_share.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });

                savebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showQRCodeDialog.dismiss();
                        // The tag is always 0 or 1 here, because only the two tab handlers and the
                        // setup code set it.
                        int tag = Integer.valueOf(qrcodelay.getTag().toString());
                        showProgressDialog("下载中...");
                        // mkdir creates only this one folder directly under the external storage
                        // root.
                        String filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "bdz";
                        File fileFoder = new File(filePath);
                        if (!fileFoder.exists()) {
                            fileFoder.mkdir();
                        }
                        // The file name carries the save time down to the second, in the pattern
                        // yyyy-MM-dd_HH-mm-ss. Two saves within the same second share a name.
                        filePath += File.separator + "优选二维码".concat(UtilityTool.getDefineDayDateString
                                (System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss")) + ".png";
                        // Set before either task starts; both tasks read it from the activity
                        // through their weak reference.
                        codeFile = new File(filePath);
                        // Tag 0 downloads and re-encodes the remote image; tag 1 writes the cached
                        // QR bitmap.
                        if (tag == 0) {
                            new SaveImageTask(ActivityShareActivity.this).executeThreadPool(imgurl);
                        } else {
                            new SaveBitmapImageTask(ActivityShareActivity.this).executeThreadPool(bitmap);
                        }
                    }
                });

                closeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showQRCodeDialog.dismiss();
                    }
                });

            }
        });

        // Moments option: flag 0 selects the Moments title for the same local image preview.
        wechatLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog showImageDialog = DialogUtil.showSelfDefineViewDialog(ActivityShareActivity.this,
                        R.layout.dialog_share_img);
                showImageDialog.show();
                ShareImageDialogManager(showImageDialog, path, 0);
            }
        });
    }

    /**
     * Shows the local image at path. The save button writes no file: it announces the existing
     * path and asks the media scanner to index that file so the gallery lists it.
     */
    private void ShareImageDialogManager(Dialog showImageDialog, final String path, int flag) {
        ImageView img_share = showImageDialog.findViewById(R.id.img_share);

        TextView dialogtitle = showImageDialog.findViewById(R.id.dialogtitle);
        if (flag == 1) dialogtitle.setText("海报图已生成！");
        else dialogtitle.setText("推广到朋友圈");
        ImageView closeImg = showImageDialog.findViewById(R.id.closeImg);
        LinearLayout savebtn = showImageDialog.findViewById(R.id.savebtn);
        img_share.setImageURI(Uri.fromFile(new File(path)));

        savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ActivityShareActivity.this, "图片已保存到本地+" + path + "文件夹中",
                        Toast.LENGTH_LONG).show();
                showImageDialog.dismiss();
                //通知图库更新
                File file = new File(path);
                Uri uri = Uri.fromFile(file);
                // ACTION_MEDIA_SCANNER_SCAN_FILE with the file's URI triggers indexing of that
                // single file.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
        });

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageDialog.dismiss();
            }
        });
    }


    /**
     * For the storage code, this shows an explanation dialog whose button closes it and requests
     * the permission again. The same dialog object is reused on every later call.
     */
    @Override
    public void onNotShowRequestPermission(int requestCode) {
        switch (requestCode) {
            case Permissions_Storage_Code:
                if (permissionStorageDialog == null) {
                    permissionStorageDialog = DialogUtil.createPermissionDialog
                            (this, "分享需要存储卡权限", (dialog1, which) -> {
                                ContextUtil.safeDismissDialog(permissionStorageDialog, this);
                                ActivityCompat.requestPermissions(this, new String[]{Manifest
                                        .permission.WRITE_EXTERNAL_STORAGE}, Permissions_Storage_Code);
                            });
                }
                ContextUtil.safeShowDialog(permissionStorageDialog, this);
                break;
            default:
                ShareUtil.Instance.onNSRPermission(requestCode);
                break;
        }
    }

    /**
     * Only the first grant result is checked, since one permission is requested. Empty arrays, as
     * from a cancelled request, are ignored with no message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (permissions.length > 0 && grantResults.length > 0) {
            switch (requestCode) {
                case Permissions_Storage_Code:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startShare(path);
                    } else {
                        snackShow("分享需要存储卡权限");
                    }
                    break;
                default:
                    ShareUtil.Instance.onRPResult(requestCode, permissions,
                            grantResults);
                    break;
            }
        }
    }

    /**
     * Target file of the QR save, chosen by the save button just before a task starts.
     */
    private File codeFile;
    /**
     * Remote image URL passed to share() and shown on the first QR tab.
     */
    private String imgurl;
    /**
     * Generated QR bitmap; SaveBitmapImageTask recycles it after writing.
     */
    private Bitmap bitmap;

    /**
     * 图片下载（不上传），异步下载文件，保存到本地系统文件夹
     */
    protected static class SaveImageTask extends ThreadPoolAsyncTask<String, String, Boolean> {
        /**
         * Held weakly so a running task does not keep the activity alive. Once it is collected,
         * doInBackground returns false and onPostExecute returns early, leaving the progress
         * dialog as it was.
         */
        private WeakReference<ActivityShareActivity> reference;

        public SaveImageTask(ActivityShareActivity context) {
            reference = new WeakReference<ActivityShareActivity>(context);
        }

        /**
         * Reads the whole response into memory, decodes it, then re-encodes it as JPEG at quality
         * 100 into codeFile. A malformed URL or any I/O error yields false.
         */
        @Override
        protected Boolean doInBackground(String... strings) {
            if (reference == null) {
                return false;
            }
            ActivityShareActivity activity = reference.get();
            if (activity == null) {
                return false;
            }
            Bitmap bitmap;

            String imageurl = strings[0];
            try {
                URL url = new URL(imageurl);
                URLConnection urlconn = url.openConnection();
                urlconn.getContentLength();
                InputStream input;
                input = urlconn.getInputStream();
                ByteArrayOutputStream baf = new ByteArrayOutputStream();

                byte[] buffer = new byte[1024];

                // read returns -1 only at end of stream; each chunk of up to 1024 bytes is
                // appended in order.
                while (true) {
                    int len = input.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    baf.write(buffer, 0, len);
                }
                // decodeByteArray returns null when the bytes are not an image. In that case the
                // task reports failure.
                bitmap = BitmapFactory.decodeByteArray(baf.toByteArray(), 0, baf.toByteArray().length);
                if (bitmap == null) {
                    input.close();
                    baf.close();
                    return false;
                }
                // 存储为本地图片
                FileOutputStream fos = new FileOutputStream(activity.codeFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                // This decoded bitmap is local to the task, so recycling it does not touch the
                // activity's QR bitmap.
                bitmap.recycle();

                input.close();
                baf.close();

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        /**
         * Success needs both a true result and an existing file; the file is then added to the
         * media store and its name is shown. A null result is ignored.
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean == null) return;
            if (reference == null) return;
            ActivityShareActivity act = reference.get();
            if (act == null) return;
            act.hideProgressDialog();
            if (aBoolean && act.codeFile.exists()) {
                FileUtil.scanMediaFile(act, act.codeFile);
                act.snackShow((act.codeFile.getName()).concat("图片已保存至本地'bdz'文件夹中"));
            } else {
                act.snackShow("图片保存失败");
            }
        }
    }

    /**
     * 图片下载（不上传），保存Bitmap类型图片到手机文件系统文件夹
     */
    protected static class SaveBitmapImageTask extends ThreadPoolAsyncTask<Bitmap, String, Boolean> {
        /**
         * Same weak-reference handling as SaveImageTask.
         */
        private WeakReference<ActivityShareActivity> reference;

        public SaveBitmapImageTask(ActivityShareActivity context) {
            reference = new WeakReference<ActivityShareActivity>(context);
        }

        /**
         * Writes the given bitmap as JPEG at quality 100 into codeFile, then recycles it. The
         * activity's bitmap field still points at that recycled object afterwards.
         */
        @Override
        protected Boolean doInBackground(Bitmap... strings) {
            if (reference == null) {
                return false;
            }
            ActivityShareActivity activity = reference.get();
            if (activity == null) {
                return false;
            }
            Bitmap bitmap = strings[0];
            try {
                FileOutputStream fos = new FileOutputStream(activity.codeFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                bitmap.recycle();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        /**
         * Same reporting as SaveImageTask: hide the progress dialog, then scan the file and show
         * its name, or report failure.
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean == null) return;
            if (reference == null) return;
            ActivityShareActivity act = reference.get();
            if (act == null) return;
            act.hideProgressDialog();
            if (aBoolean && act.codeFile.exists()) {
                FileUtil.scanMediaFile(act, act.codeFile);
                act.snackShow((act.codeFile.getName()).concat("图片已保存至本地'bdz'文件夹中"));
            } else {
                act.snackShow("图片保存失败");
            }
        }
    }
}
