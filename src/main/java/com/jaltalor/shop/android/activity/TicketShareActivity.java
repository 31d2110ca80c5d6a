/*
 * Gives ticket screens a share flow: once storage permission is held, a dialog lets the user share
 * the current ticket to QQ, QZone, Weibo or WeChat, open a poster preview, copy a link, or view
 * and save a QR or poster image. share records the local image path and the remote image URL, then
 * either opens the dialog or waits for the permission callback, which reopens it from the stored
 * path. The QR dialog reads its selected tab from a view tag, caches a generated QR bitmap in a
 * field, and fills codeFile before starting one of two background save tasks. Those tasks hold the
 * activity only weakly and report back through its progress dialog and snackbar.
 */
package com.jaltalor.shop.android.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.jaltalor.shop.android.model.TicketListBean;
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

public abstract class TicketShareActivity extends JaltaLorBaseActivity
{

    /**
     * Ticket whose title, price, id and shop name fill every share text and link; when it is null,
     * startShare opens nothing.
     */
    protected TicketListBean.TicketBean ticketBean;
    /**
     * Request code that routes both permission callbacks to this class's own storage handling; any
     * other code goes to ShareUtil.
     */
    protected static final int Permissions_Storage_Code = 11;
    /**
     * Local image path kept from share, so onRequestPermissionsResult can reopen the flow after
     * the user grants storage access.
     */
    private String path;
    /**
     * Remote image URL that the QR dialog's first tab displays and that SaveImageTask downloads.
     */
    private String imgurl;

    /**
     * Both values are stored before the permission check, because a granted request returns later
     * through onRequestPermissionsResult rather than through this call.
     */
    protected void share(String imgfileurl, String ossurl)
    {
        path = imgfileurl;
        imgurl = ossurl;
        // When baseCheckPermission reports the permission missing, nothing opens here; the flow
        // resumes in the permission callbacks below.
        if (baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Permissions_Storage_Code))
        {
            startShare(imgfileurl);
        }
    }

    private void startShare(String imgfileurl)
    {
        // The dialog appears only when a subclass has set ticketBean, because each button handler
        // dereferences it.
        if (ticketBean != null)
        {
            //保存图片至本地
            PhotographUtil.saveDrawable(this, R.drawable.quan, new File(Keys.DIR.Pic_Share_Ticket));

            Dialog shareDialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialog_share);
            shareDialog.show();

            ShareDialogManager(shareDialog, imgfileurl);
        }
    }

    /**
     * Wires every control of the share dialog; the button handlers capture shareDialog and
     * imgfileurl.
     */
    private void ShareDialogManager(Dialog shareDialog, String imgfileurl)
    {
        LinearLayout pagelay = shareDialog.findViewById(R.id.pagelay);
        LinearLayout wechatlay = shareDialog.findViewById(R.id.wechatlay);
        LinearLayout haibaolay = shareDialog.findViewById(R.id.haibaolay);
        LinearLayout addresslay = shareDialog.findViewById(R.id.addresslay);
        LinearLayout qrcodelay = shareDialog.findViewById(R.id.qrcodelay);
        ImageView closeImg = shareDialog.findViewById(R.id.closeImg);

        closeImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                shareDialog.dismiss();
            }
        });

        // The four children of pagelay share the same title, link, description, image and
        // mini-program path, and differ only in the platform name they pass: QQ, QZone, Weibo and
        // WeChat, in that order.
        pagelay.getChildAt(0).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // For ticket id 42 in shop 7, the link is
                // buildTicketShareUrl("42&shopId=7&urlType=4"). The title combines the ticket
                // title with its price, which is parsed as a double and formatted by StringUtil.
                ShareUtil.Instance.sharewithPlatformBylocalImg(TicketShareActivity.this,
                        String.format(Locale.getDefault(), "本地神券：%1$s | 面值¥%2$s", ticketBean.getTitle(),
                                StringUtil.getDecimalString(Double.valueOf(ticketBean.getTicketPrice()))),
                        UrlUtil.Instance.buildTicketShareUrl(String.valueOf(ticketBean.getId()).concat("&shopId=" + getUserInfo()
                                .getShopId() + "&urlType=4")),
                        ticketBean.getShopName(), new File(Keys.DIR.Pic_Share_Ticket),
                        "pages/ticket/bdticket_detail/bdticket_detail?id=" + ticketBean.getId(), QQ.NAME);
            }
        });

        pagelay.getChildAt(1).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShareUtil.Instance.sharewithPlatformBylocalImg(TicketShareActivity.this,
                        String.format(Locale.getDefault(), "本地神券：%1$s | 面值¥%2$s", ticketBean.getTitle(),
                                StringUtil.getDecimalString(Double.valueOf(ticketBean.getTicketPrice()))),
                        UrlUtil.Instance.buildTicketShareUrl(String.valueOf(ticketBean.getId()).concat("&shopId=" + getUserInfo()
                                .getShopId() + "&urlType=4")),
                        ticketBean.getShopName(), new File(Keys.DIR.Pic_Share_Ticket),
                        "pages/ticket/bdticket_detail/bdticket_detail?id=" + ticketBean.getId(), QZone.NAME);
            }
        });

        pagelay.getChildAt(2).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShareUtil.Instance.sharewithPlatformBylocalImg(TicketShareActivity.this,
                        String.format(Locale.getDefault(), "本地神券：%1$s | 面值¥%2$s", ticketBean.getTitle(),
                                StringUtil.getDecimalString(Double.valueOf(ticketBean.getTicketPrice()))),
                        UrlUtil.Instance.buildTicketShareUrl(String.valueOf(ticketBean.getId()).concat("&shopId=" + getUserInfo()
                                .getShopId() + "&urlType=4")),
                        ticketBean.getShopName(), new File(Keys.DIR.Pic_Share_Ticket),
                        "pages/ticket/bdticket_detail/bdticket_detail?id=" + ticketBean.getId(), SinaWeibo.NAME);
            }
        });

        pagelay.getChildAt(3).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShareUtil.Instance.sharewithPlatformBylocalImg(TicketShareActivity.this,
                        String.format(Locale.getDefault(), "本地神券：%1$s | 面值¥%2$s", ticketBean.getTitle(),
                                StringUtil.getDecimalString(Double.valueOf(ticketBean.getTicketPrice()))),
                        UrlUtil.Instance.buildTicketShareUrl(String.valueOf(ticketBean.getId()).concat("&shopId=" + getUserInfo()
                                .getShopId() + "&urlType=4")),
                        ticketBean.getShopName(), new File(Keys.DIR.Pic_Share_Ticket),
                        "pages/ticket/bdticket_detail/bdticket_detail?id=" + ticketBean.getId(), Wechat.NAME);
            }
        });


        // Opens the image dialog in poster mode (type 1) while the share dialog stays open
        // underneath.
        haibaolay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Dialog shareImgDialog = DialogUtil.showSelfDefineViewDialog(TicketShareActivity.this, R.layout.dialog_share_img);
                shareImgDialog.show();
                ShareImageDialogManager(shareImgDialog, imgfileurl, 1);
            }
        });


        // Copies the same link as the platform shares, with "&accessWay=200" added. For id 42 in
        // shop 7 the argument is "42&shopId=7&urlType=4&accessWay=200".
        addresslay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //复制地址
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("info",
                        UrlUtil.Instance.buildTicketShareUrl(String.valueOf(ticketBean.getId()).concat("&shopId=" + getUserInfo()
                                .getShopId() + "&urlType=4").concat("&accessWay=200")));
                cm.setPrimaryClip(mClipData);
                Toast.makeText(TicketShareActivity.this, "复制成功，可以发给朋友们了。", Toast.LENGTH_LONG).show();
            }
        });

        /**
         * 手机二维码显示
         */
        qrcodelay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Unlike the poster and WeChat buttons, this one closes the share dialog before
                // opening the QR dialog.
                shareDialog.dismiss();

                Dialog shareImgDialog = DialogUtil.showSelfDefineViewDialog(TicketShareActivity.this, R.layout.dialog_share_code);
                shareImgDialog.show();
                DownQrcodeImageDialogManager(shareImgDialog, imgfileurl);
            }

            // Builds a two-tab dialog: tab 0 shows the remote image at imgurl and tab 1 shows a
            // generated QR code. The tag on the tab layout records which tab is selected, and the
            // save button reads it.
            private void DownQrcodeImageDialogManager(Dialog shareImgDialog, String imgfileurl)
            {
                ImageView imageView = shareImgDialog.findViewById(R.id.img_share);
                TextView titleTextView = shareImgDialog.findViewById(R.id.dialogtitle);
                ImageView closeView = shareImgDialog.findViewById(R.id.closeImg);
                LinearLayout dialog_share_layout = shareImgDialog.findViewById(R.id.qrcodelay);
                LinearLayout dialogsavebutton = shareImgDialog.findViewById(R.id.savebtn);
                PicassoImageUtil.loadImage(TicketShareActivity.this, imgurl, imageView);
                // Tab 0 starts selected and the tag is set to 0, so saving without touching a tab
                // saves the remote image.
                dialog_share_layout.getChildAt(0).setSelected(true);
                dialog_share_layout.setTag(0);

                dialog_share_layout.getChildAt(0).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Clicking the tab that is already selected does nothing. Otherwise the
                        // selection and tag move here and the remote image loads again.
                        if (!v.isSelected())
                        {
                            v.setSelected(true);
                            dialog_share_layout.setTag(0);
                            dialog_share_layout.getChildAt(1).setSelected(false);
                            PicassoImageUtil.loadImage(TicketShareActivity.this, imgurl, imageView);
                        }
                    }
                });

                dialog_share_layout.getChildAt(1).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (!v.isSelected())
                        {
                            v.setSelected(true);
                            dialog_share_layout.setTag(1);
                            dialog_share_layout.getChildAt(0).setSelected(false);
                            try
                            {
                                // The QR bitmap is built once and kept in the field, so later tab
                                // switches and later dialogs reuse it. It encodes the same link as
                                // the copy-address button.
                                if (bitmap == null)
                                {
                                    bitmap = QrCodeUtil.buildAndLogoCode(TicketShareActivity.this,
                                            UrlUtil.Instance.buildTicketShareUrl(String.valueOf(ticketBean.getId()).concat("&shopId=" + getUserInfo()
                                                    .getShopId() + "&urlType=4").concat("&accessWay=200")), 400, 60, null);
                                }
                                imageView.setImageBitmap(bitmap);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });


                dialogsavebutton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        shareImgDialog.dismiss();
                        // The tag holds the Integer 0 or 1 set by the tab handlers, and it is
                        // converted back through its string form.
                        int type = Integer.valueOf(dialog_share_layout.getTag().toString());
                        // This progress dialog is hidden only in the save tasks' onPostExecute,
                        // after they find the activity still alive.
                        showProgressDialog("下载中...");
                        //保存图片到本地
                        String dir = Environment.getExternalStorageDirectory().getPath() + File.separator + "bdz";
                        File file = new File(dir);
                        // mkdir creates only the last directory level, inside the external storage
                        // root.
                        if (!file.exists())
                        {
                            file.mkdir();
                        }
                        //生成一个文件名
                        String fullname = "本地券二维码" + UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss");
                        fullname = dir + File.separator + fullname + ".png";
                        // codeFile has to be set before a task starts, because both tasks read it
                        // from the activity in the background and again in onPostExecute.
                        codeFile = new File(fullname);
                        if (type == 0)
                        {
                            // Tab 0 downloads imgurl and writes it to the file; tab 1 writes the
                            // cached QR bitmap.
                            new SaveImageTask(TicketShareActivity.this).executeThreadPool(imgurl);
                        }
                        else
                        {
                            new SaveBitmapImageTask(TicketShareActivity.this).executeThreadPool(bitmap);
                        }
                    }
                });
                closeView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        shareImgDialog.dismiss();
                    }
                });
            }
        });

        /**
         * 微信分享
         */
        wechatlay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Dialog shareImgDialog = DialogUtil.showSelfDefineViewDialog(TicketShareActivity.this, R.layout.dialog_share_img);
                shareImgDialog.show();
                ShareImageDialogManager(shareImgDialog, imgfileurl, 0);
            }
        });
    }

    /**
     * QR code built lazily by the QR tab and used by SaveBitmapImageTask; it remains null until
     * that tab has been selected once.
     */
    private Bitmap bitmap;

    /**
     * Downloads an image URL and writes it to the activity's codeFile. The activity is held
     * through a WeakReference so a running download does not keep it alive.
     */
    protected static class SaveImageTask extends ThreadPoolAsyncTask<String, String, Boolean>
    {
        private WeakReference<TicketShareActivity> reference;

        public SaveImageTask(TicketShareActivity activity)
        {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        protected Boolean doInBackground(String... params)
        {
            // When the activity has already been collected, the task returns false and does no
            // network work.
            if (reference == null)
            {
                return false;
            }
            TicketShareActivity activity = reference.get();
            if (activity == null)
            {
                return false;
            }
            //下载图片并保存
            String imgUrl = params[0];
            try
            {
                // The whole response is buffered in memory before decoding, so the full byte array
                // must fit in memory.
                URL url = new URL(imgUrl);
                URLConnection conn = url.openConnection();
                conn.getContentLength();
                InputStream inStream = conn.getInputStream();
                ByteArrayOutputStream outstream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int hasReaded = 0;
                while ((hasReaded = inStream.read(buffer)) != -1)
                {
                    outstream.write(buffer, 0, hasReaded);
                }
                // decodeByteArray returns null for data that is not an image; that counts as a
                // failed save.
                Bitmap bmp = BitmapFactory.decodeByteArray(outstream.toByteArray(), 0, outstream.toByteArray().length);
                if (bmp == null)
                {
                    return false;
                }
                // Written as JPEG at quality 100, whatever format the download was in.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(activity.codeFile));
                // The decoded bitmap is used only here, so it is recycled right after writing.
                bmp.recycle();
                inStream.close();
                outstream.close();
                return true;
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // Both caught exceptions fall through to this false, and onPostExecute turns that into
            // the failure message.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // When the activity has been collected, this returns before hiding the progress
            // dialog, since no activity is left to hide it on.
            if (result == null)
            {
                return;
            }
            if (reference == null)
            {
                return;
            }
            TicketShareActivity activity = reference.get();
            if (activity == null)
            {
                return;
            }
            activity.hideProgressDialog();
            // Success needs both a true result and an existing file. The media scan then makes the
            // saved image visible to gallery apps.
            if (result && activity.codeFile.exists())
            {
                FileUtil.scanMediaFile(activity, activity.codeFile);
                activity.snackShow(activity.codeFile.getName().concat("图片已保存至本地'bdz'文件夹中"));
            }
            else
            {
                activity.snackShow("图片保存失败");
            }
        }
    }

    /**
     * Writes an in-memory bitmap to codeFile, with the same weak activity reference and the same
     * result handling as SaveImageTask.
     */
    protected static class SaveBitmapImageTask extends ThreadPoolAsyncTask<Bitmap, String, Boolean>
    {
        private WeakReference<TicketShareActivity> reference;

        public SaveBitmapImageTask(TicketShareActivity activity)
        {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        protected Boolean doInBackground(Bitmap... params)
        {
            if (reference == null)
            {
                return false;
            }
            TicketShareActivity activity = reference.get();
            if (activity == null)
            {
                return false;
            }
            // the bitmap is the activity's cached QR code, so it is not recycled here
            Bitmap bitmap = params[0];
            try
            {
                // Only an IOException is caught. A null bitmap, as when the QR tab was never
                // opened, would throw a NullPointerException here instead.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(activity.codeFile));
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // The same order of checks as SaveImageTask: a null result or a collected activity
            // skips everything, including hiding the progress dialog.
            if (result == null)
            {
                return;
            }
            if (reference == null)
            {
                return;
            }
            TicketShareActivity activity = reference.get();
            if (activity == null)
            {
                return;
            }
            activity.hideProgressDialog();
            if (result && activity.codeFile.exists())
            {
                FileUtil.scanMediaFile(activity, activity.codeFile);
                activity.snackShow(activity.codeFile.getName().concat("图片已保存至本地'bdz'文件夹中"));
            }
            else
            {
                activity.snackShow("图片保存失败");
            }
        }
    }

    /**
     * Destination of the next QR-dialog save, replaced on each save click and read by whichever
     * task that click started.
     */
    private File codeFile;

    /**
     * @param type 0微信 1海报
     */
    private void ShareImageDialogManager(Dialog shareImgDialog, final String imgfileurl, final int type)
    {
        final ImageView imageView = shareImgDialog.findViewById(R.id.img_share);
        TextView titleTextView = shareImgDialog.findViewById(R.id.dialogtitle);
        if (type == 1)
        {
            titleTextView.setText("海报图已生成！");
        }
        else
        {
            titleTextView.setText("推广到朋友圈");
        }
        ImageView closeView = shareImgDialog.findViewById(R.id.closeImg);
        LinearLayout dialogsavebutton = shareImgDialog.findViewById(R.id.savebtn);
        // The image comes from a file URI, so imgfileurl must be a local file path, not a remote
        // URL.
        imageView.setImageURI(Uri.fromFile(new File(imgfileurl)));

        dialogsavebutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Toast.makeText(TicketShareActivity.this, "图片已保存到本地+" + imgfileurl + "文件夹中", Toast.LENGTH_LONG).show();
                shareImgDialog.dismiss();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                shareImgDialog.dismiss();
            }
        });
    }


    /**
     * Called for a storage request that the user will not be asked about again. It shows an
     * explanation dialog whose button requests the permission again; other request codes go to
     * ShareUtil.
     */
    @Override
    public void onNotShowRequestPermission(int requestCode)
    {
        if (requestCode == Permissions_Storage_Code)
        {
            // The explanation dialog is created once and reused on later calls.
            if (permissionStorageDialog == null)
            {
                permissionStorageDialog = DialogUtil.createPermissionDialog(this, "分享需要存储卡权限", (dialog, which) ->
                {
                    ContextUtil.safeDismissDialog(permissionStorageDialog, this);
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            Permissions_Storage_Code);
                });
            }
            ContextUtil.safeShowDialog(permissionStorageDialog, this);
        }
        else
        {
            ShareUtil.Instance.onNSRPermission(requestCode);
        }
    }

    private Dialog permissionStorageDialog;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Empty arrays, which the system can deliver when a request is interrupted, are ignored.
        // Only the first grant result is checked, since this class requests a single permission.
        if (permissions.length <= 0 || grantResults.length <= 0)
        {
            return;
        }
        if (requestCode == Permissions_Storage_Code)
        {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // Resumes with the path stored by share. If the permission was granted, the dialog
                // opens just as it would had share found the permission already held.
                startShare(path);
            }
            else
            {
                snackShow("分享需要存储卡权限");
            }
        }
        else
        {
            ShareUtil.Instance.onRPResult(requestCode, permissions, grantResults);
        }
    }
}
