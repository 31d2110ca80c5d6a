/*
 * Shares one free-trial item, held in freeTestBean and set by subclasses, through a chain of
 * dialogs. share stores a local image path and a remote image URL and checks the storage
 * permission. If it is granted, startShare saves a drawable as the share image and opens a dialog
 * with platform tiles, image dialogs, link copying and a QR-code dialog. The permission callbacks
 * call startShare again after a grant, or pass other request codes to ShareUtil. Saving from the
 * QR dialog runs on a thread pool and writes to the shared codeFile field, which the click handler
 * sets just before it starts the task.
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
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.common.util.ThreadPoolAsyncTask;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.Keys;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.FreeTestListBean;
import com.jaltalor.shop.android.util.DialogUtil;
import com.jaltalor.shop.android.util.PhotographUtil;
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
import java.util.Locale;

public abstract class FreeTestShareActivity extends JaltaLorBaseActivity {
    /**
     * Request code for the storage permission. It is passed to baseCheckPermission and
     * requestPermissions, and both permission callbacks match on it; they pass any other code on
     * to ShareUtil.
     */
    protected static final int Permissions_Storage_Code = 11;

    /**
     * Set by subclasses. startShare opens no dialog while it is null, and every share action reads
     * its id, title, price or shop name.
     */
    protected FreeTestListBean.FreeTestBean freeTestBean;
    /**
     * Target of a QR-dialog save. It is assigned in the save handler before a task starts, read by
     * the task on a worker thread and read again in onPostExecute. A second save started before
     * the first ends replaces it for both.
     */
    private File codeFile;
    /**
     * QR-code bitmap, built on the first selection of the second QR tab and reused after that,
     * also by SaveBitmapImageTask.
     */
    private Bitmap bitmap;
    /**
     * Created on first use in onNotShowRequestPermission and reused for later prompts.
     */
    private Dialog permissionStorageDialog;

    /**
     * Kept so that onRequestPermissionsResult can call startShare with the same path after the
     * user grants the permission.
     */
    private String path;
    private String imageurl;

    /**
     * path and imageurl are stored before the storage permission is checked. If the request has
     * to be made first, onRequestPermissionsResult resumes with the fields from this call.
     */
    protected void share(String path, String imageurl) {
        this.path = path;
        this.imageurl = imageurl;
        // Only a true result starts sharing here; otherwise sharing waits for the storage result
        // in onRequestPermissionsResult.
        if (baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Permissions_Storage_Code)) {
            startShare(path);
        }
    }

    private void startShare(final String path) {
        // Without an item there is nothing to build titles or links from, so no dialog is shown.
        if (freeTestBean == null)
            return;

        //保存分享图
        PhotographUtil.saveDrawable(this, R.drawable.shi, new File(Keys.DIR.Pic_Share_FreeTest));

        // The drawable has already been written to Keys.DIR.Pic_Share_FreeTest, because the four
        // platform tiles pass that same file as their local image.
        Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialog_share);
        dialog.show();
        ShareDialogManager(dialog, path);

    }

    /**
     * Binds the share dialog. The first four children of pagelay map by index to QQ, QZone,
     * SinaWeibo and Wechat, so reordering them in the layout changes which platform each tile
     * targets. The four calls differ only in the platform name.
     */
    private void ShareDialogManager(final Dialog dialog, final String path) {
        LinearLayout pageLayout = dialog.findViewById(R.id.pagelay);
        LinearLayout wechatLayout = dialog.findViewById(R.id.wechatlay);
        LinearLayout haibaoLayout = dialog.findViewById(R.id.haibaolay);
        LinearLayout addressLayout = dialog.findViewById(R.id.addresslay);
        LinearLayout qrcodeLayout = dialog.findViewById(R.id.qrcodelay);

        ImageView closeView = dialog.findViewById(R.id.closeImg);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //QQ
        pageLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link argument is the id followed by shop and type parameters; for example,
                // id 42 and shop 7 give "42&shopId=7&urlType=3" before buildFreeTestShareUrl wraps
                // it. The title is formatted with the default locale, and the path argument
                // carries the same id.
                ShareUtil.Instance.sharewithPlatformBylocalImg(FreeTestShareActivity.this, String.format(
                        Locale.getDefault(),
                        "免费试：%1$s | 价值¥%2$s",
                        freeTestBean.getTitle(),
                        StringUtil.getDecimalString(freeTestBean.getPrice())),
                        UrlUtil.Instance.buildFreeTestShareUrl(String.valueOf(freeTestBean.getId()).concat("&shopId=" + getUserInfo().getShopId() + "&urlType=3")),
                        freeTestBean.getShopName(),
                        new File(Keys.DIR.Pic_Share_FreeTest),
                        "pages/ticket/freetry_detail/freetry_detail?id=" + freeTestBean.getId(),
                        QQ.NAME);
            }
        });

        //qq空间
        pageLayout.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.Instance.sharewithPlatformBylocalImg(FreeTestShareActivity.this, String.format(
                        Locale.getDefault(),
                        "免费试：%1$s | 价值¥%2$s",
                        freeTestBean.getTitle(),
                        StringUtil.getDecimalString(freeTestBean.getPrice())),
                        UrlUtil.Instance.buildFreeTestShareUrl(String.valueOf(freeTestBean.getId()).concat("&shopId=" + getUserInfo().getShopId() + "&urlType=3")),
                        freeTestBean.getShopName(),
                        new File(Keys.DIR.Pic_Share_FreeTest),
                        "pages/ticket/freetry_detail/freetry_detail?id=" + freeTestBean.getId(),
                        QZone.NAME);
            }
        });
        //sinaweibo
        pageLayout.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.Instance.sharewithPlatformBylocalImg(FreeTestShareActivity.this, String.format(
                        Locale.getDefault(),
                        "免费试：%1$s | 价值¥%2$s",
                        freeTestBean.getTitle(),
                        StringUtil.getDecimalString(freeTestBean.getPrice())),
                        UrlUtil.Instance.buildFreeTestShareUrl(String.valueOf(freeTestBean.getId()).concat("&shopId=" + getUserInfo().getShopId() + "&urlType=3")),
                        freeTestBean.getShopName(),
                        new File(Keys.DIR.Pic_Share_FreeTest),
                        "pages/ticket/freetry_detail/freetry_detail?id=" + freeTestBean.getId(),
                        SinaWeibo.NAME);


            }
        });

        //微信
        pageLayout.getChildAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.Instance.sharewithPlatformBylocalImg(FreeTestShareActivity.this, String.format(
                        Locale.getDefault(),
                        "免费试：%1$s | 价值¥%2$s",
                        freeTestBean.getTitle(),
                        StringUtil.getDecimalString(freeTestBean.getPrice())),
                        UrlUtil.Instance.buildFreeTestShareUrl(String.valueOf(freeTestBean.getId()).concat("&shopId=" + getUserInfo().getShopId() + "&urlType=3")),
                        freeTestBean.getShopName(),
                        new File(Keys.DIR.Pic_Share_FreeTest),
                        "pages/ticket/freetry_detail/freetry_detail?id=" + freeTestBean.getId(),
                        Wechat.NAME);
            }
        });

        //微信图文
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local dialog hides the outer one, which stays open underneath because
                // nothing dismisses it.
                Dialog dialog = DialogUtil.showSelfDefineViewDialog(FreeTestShareActivity.this, R.layout.dialog_share_img);
                dialog.show();
                // Type 0 gives the moments title and type 1 the poster title; both show the local
                // image at path.
                ShareImageDialogManager(dialog, path, 0);
            }
        });

        //海报图文
        haibaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = DialogUtil.showSelfDefineViewDialog(FreeTestShareActivity.this, R.layout.dialog_share_img);
                dialog.show();
                ShareImageDialogManager(dialog, path, 1);
            }
        });

        //复制
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the same link that the platform tiles share, with "&accessWay=200"
                // appended; for id 42 and shop 7 the argument becomes
                // "42&shopId=7&urlType=3&accessWay=200".
                cmb.setPrimaryClip(ClipData.newPlainText("info", UrlUtil.Instance.buildFreeTestShareUrl(String.valueOf(freeTestBean.getId()).concat("&shopId=" + getUserInfo().getShopId() + "&urlType=3").concat("&accessWay=200"))));

                Toast.makeText(FreeTestShareActivity.this, "复制成功，可以发给朋友们了。", Toast.LENGTH_LONG).show();
            }
        });
        //二维码
        qrcodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the outer share dialog captured by this method; the dialog declared on
                // the next line is the new QR dialog.
                dialog.dismiss();
                Dialog dialog = DialogUtil.showSelfDefineViewDialog(FreeTestShareActivity.this, R.layout.dialog_share_code);
                dialog.show();
                DownQrcodeImageDialogManager(dialog, path);
            }

            // Two tabs in qrcodelay switch the image between the remote imageurl (tag 0) and the
            // generated QR bitmap (tag 1). The tag on qrcodelay records the selected tab so the
            // save button knows which source to write.
            private void DownQrcodeImageDialogManager(final Dialog dialog, String path) {
                ImageView img = dialog.findViewById(R.id.img_share);
                TextView titleView = dialog.findViewById(R.id.dialogtitle);
                ImageView closeView = dialog.findViewById(R.id.closeImg);
                final LinearLayout qrcodelay = dialog.findViewById(R.id.qrcodelay);
                LinearLayout saveBtnLayout = dialog.findViewById(R.id.savebtn);
                PicassoImageUtil.loadImage(FreeTestShareActivity.this, imageurl, img);
                qrcodelay.getChildAt(0).setSelected(true);
                // The tag starts at 0 to match the first tab, which is preselected. The save
                // handler parses it through toString, so it must stay 0 or 1.
                qrcodelay.setTag(0);
                qrcodelay.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click on the tab already selected does nothing, so the image is not
                        // loaded again.
                        if (!v.isSelected()) {
                            v.setSelected(true);
                            qrcodelay.setTag(0);
                            qrcodelay.getChildAt(1).setSelected(false);
                            PicassoImageUtil.loadImage(FreeTestShareActivity.this, imageurl, img);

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
                                // The bitmap is built only once and then reused for later switches
                                // and for saving.
                                if (bitmap == null) {
                                    bitmap = QrCodeUtil.buildAndLogoCode(FreeTestShareActivity.this, UrlUtil.Instance.buildFreeTestShareUrl(String.valueOf(freeTestBean.getId()).concat("&shopId=" + getUserInfo().getShopId() + "&urlType=3").concat("&accessWay=200")), 400, 60, null);
                                }
                                // If building the code throws, this line is skipped: the tab is
                                // marked selected but the image does not change.
                                img.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                saveBtnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //保存图片
                        dialog.dismiss();
                        // The tag chooses the save path: 0 downloads imageurl and 1 writes the
                        // cached bitmap.
                        int type = Integer.valueOf(qrcodelay.getTag().toString());
                        showProgressDialog("下载中...");
                        // Files go to a "bdz" folder directly under the external storage root;
                        // mkdir creates only that one level.
                        String SDPATH = Environment.getExternalStorageDirectory().getPath();
                        String newSDPATH = SDPATH + File.separator + "bdz";
                        File file = new File(newSDPATH);
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        // The name is the folder, a separator, a fixed prefix, a timestamp in the
                        // pattern yyyy-MM-dd_HH-mm-ss and ".png". Saves made within the same
                        // second get the same name.
                        String name = String.format("%1$s%2$s%3$s", newSDPATH, File.separator, "免费试二维码".concat(UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss")) + ".png");
                        // Must be set before the task starts, because both tasks read it from the
                        // activity and not from a parameter.
                        codeFile = new File(name);
                        if (type == 0) {
                            new SaveImageTask(FreeTestShareActivity.this).executeThreadPool(imageurl);
                        } else {
                            new SaveBitmapImageTask(FreeTestShareActivity.this).executeThreadPool(bitmap);
                        }


                    }
                });
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });


    }

    /**
     * Shows the local image at path under a title chosen by type. Its save button writes no file:
     * it shows a toast, closes the dialog and asks the media scanner to index the file already at
     * path.
     */
    private void ShareImageDialogManager(final Dialog dialog, String path, int type) {
        ImageView img = dialog.findViewById(R.id.img_share);
        TextView titleView = dialog.findViewById(R.id.dialogtitle);
        if (type == 1) {
            titleView.setText("海报图已生成！");
        } else {
            titleView.setText("推广到朋友圈");
        }
        ImageView closeView = dialog.findViewById(R.id.closeImg);
        LinearLayout saveLayout = dialog.findViewById(R.id.savebtn);
        img.setImageURI(Uri.fromFile(new File(path)));
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(FreeTestShareActivity.this, "图片已保存到本地bdz文件夹中", Toast.LENGTH_LONG).show();
                dialog.dismiss();
                // ACTION_MEDIA_SCANNER_SCAN_FILE makes the file at this path visible to gallery
                // apps.
                Uri localUri = Uri.fromFile(new File(path));

                Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        localUri);
                sendBroadcast(localIntent);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    //权限返回码的回调
    @Override
    public void onNotShowRequestPermission(int RequestCode) {
        // For the storage code it shows an explanation dialog whose button requests the permission
        // again; the result then arrives in onRequestPermissionsResult.
        switch (RequestCode) {
            case Permissions_Storage_Code://"存储卡"的权限
                if (permissionStorageDialog == null) {
                    permissionStorageDialog = DialogUtil.createPermissionDialog(this, "分享需要存储卡权限",
                            (dialog, which) -> {
                                // The prompt is dismissed before the new request so that it does
                                // not stay on screen over the system permission dialog.
                                ContextUtil.safeDismissDialog(permissionStorageDialog, this);
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Permissions_Storage_Code);
                            }
                    );
                }
                ContextUtil.safeShowDialog(permissionStorageDialog, this);
                break;

            default:
                ShareUtil.Instance.onNSRPermission(RequestCode);
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int RequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Empty arrays, as when a request is cancelled, are ignored so the indexing below cannot
        // fail.
        if (permissions.length <= 0 || grantResults.length <= 0) {
            return;
        }
        switch (RequestCode) {
            case Permissions_Storage_Code://"存储卡"的权限
                // Only one permission is requested under this code, so the first result decides.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Continues with the path stored by share; imageurl was stored in the same
                    // call and is read later by the QR dialog.
                    startShare(path);
                } else {
                    snackShow("分享需要存储卡权限");
                }
                break;
            default:
                ShareUtil.Instance.onRPResult(RequestCode, permissions, grantResults);
                break;

        }
    }

    /**
     * Writes the cached QR bitmap to codeFile on a worker thread. A weak reference keeps a pending
     * task from holding the activity, and the task returns false once the activity is gone.
     */
    protected static class SaveBitmapImageTask extends ThreadPoolAsyncTask<Bitmap, String, Boolean> {
        private WeakReference<FreeTestShareActivity> reference;

        public SaveBitmapImageTask(FreeTestShareActivity activity) {
            reference = new WeakReference<FreeTestShareActivity>(activity);
        }

        @Override
        protected Boolean doInBackground(Bitmap... imgUrls) {
            if (reference == null) {
                return false;
            }
            FreeTestShareActivity activity = reference.get();
            if (activity == null) return false;
            Bitmap bitmap = imgUrls[0];
            try {
                // the QR bitmap stays cached in the activity, so it is not recycled here
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(activity.codeFile));
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Returns silently on a null result or when the activity is gone; otherwise it hides
            // the progress dialog that the save handler showed.
            if (aBoolean == null) return;
            if (reference == null) return;
            FreeTestShareActivity activity = reference.get();
            if (activity == null) return;
            activity.hideProgressDialog();
            // Success needs both a true result and an existing file. The file is then passed to
            // scanMediaFile and its name is shown in the message.
            if (aBoolean && activity.codeFile.exists()) {
                FileUtil.scanMediaFile(activity, activity.codeFile);
                activity.snackShow(activity.codeFile.getName().concat("图片已保存至本地'bdz'文件夹中"));
            } else {
                activity.snackShow("图片保存失败");
            }
        }
    }

    /**
     * Downloads imageurl into memory, decodes it and writes it to codeFile as a JPEG at quality
     * 100. It uses the same weak-reference handling and result reporting as SaveBitmapImageTask.
     */
    protected static class SaveImageTask extends ThreadPoolAsyncTask<String, String, Boolean> {
        private WeakReference<FreeTestShareActivity> reference;

        public SaveImageTask(FreeTestShareActivity activity) {
            reference = new WeakReference<FreeTestShareActivity>(activity);
        }

        @Override
        protected Boolean doInBackground(String... imgUrls) {
            if (reference == null) {
                return false;
            }
            FreeTestShareActivity activity = reference.get();
            if (activity == null) return false;
            String imgUrl = imgUrls[0];
            try {
                URL url = new URL(imgUrl);
                URLConnection conn = url.openConnection();
                conn.getContentLength();
                InputStream is = conn.getInputStream();

                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                // Reads in 1024-byte chunks until read returns -1, so the whole response body is
                // held in memory before decoding.
                byte[] buf = new byte[1024];
                int count = 0;
                while ((count = is.read(buf)) != -1) {
                    bs.write(buf, 0, count);
                }
                // toByteArray returns a new copy each time, so this line builds the buffer twice.
                // If the bytes cannot be decoded, decodeByteArray returns null and the task
                // reports failure.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bs.toByteArray(), 0, bs.toByteArray().length);
                if (bitmap == null) {
                    is.close();
                    return false;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(activity.codeFile));
                // This decoded bitmap belongs only to this task, unlike the cached QR bitmap, so
                // it is recycled once it is written.
                bitmap.recycle();

                is.close();
                bs.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean == null) return;
            if (reference == null) return;
            FreeTestShareActivity activity = reference.get();
            if (activity == null) return;

            activity.hideProgressDialog();
            // Same outcome check as the bitmap task: the result must be true and codeFile must
            // exist before the media scan and the success message.
            if (aBoolean && activity.codeFile.exists()) {
                FileUtil.scanMediaFile(activity, activity.codeFile);
                activity.snackShow(activity.codeFile.getName().concat("图片已保存至本地'bdz'文件夹中"));
            } else {
                activity.snackShow("图片保存失败");
            }
        }
    }
}
