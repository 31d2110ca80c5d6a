/*
 * Saves an activity's QR code to the picture save directory in two forms: the raw downloaded code,
 * or a poster that draws the code onto a bundled background. Both buttons first need storage
 * permission, and a blocked click is remembered and replayed after a grant. FileHttpUtil downloads
 * the code into codeFile. Its listener then either reports the path or starts SaveTask, which
 * builds the poster into saveFile on the thread pool. The progress dialog opened in OnClick is
 * closed by the listener or by SaveTask, and each saved file goes to the media scanner.
 */
package com.jaltalor.shop.android.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.OnClick;

import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.FileUtil;
import com.jaltalor.common.util.ThreadPoolAsyncTask;
import com.jaltalor.dialoguelibrary.interfaces.EventDownLoadListener;
import com.jaltalor.dialoguelibrary.util.DialogueUtil;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.shop.android.Keys;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.ActivityInfoBean;
import com.jaltalor.shop.android.http.UrlHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

/**
 * des:二维码打印界面
 */
public class RedPrintScanCodeActivity extends JaltaLorBaseActivity {

    /**
     * Request code shared by the permission check, the rationale dialog and the result callback.
     */
    private static final int PermissionStorageCode = 10;

    /**
     * Set while a SaveTask builds the poster; a second task started in that time returns null and
     * leaves the dialog and this flag to the first.
     */
    private boolean         isSaving = false;
    /**
     * Button whose click was blocked by the permission check; it is replayed once after a grant,
     * then cleared.
     */
    private View            clickView;
    private ActivityInfoBean infoBean;
    private File              codeFile;
    private File              saveFile;
    private Dialog            permissionStorageDialog;//文件存储权限

    @Override
    protected void init(final Bundle savedInstanceState) {
        setActionbarTitle("打印活动二维码");
        // The bean supplies the QR image path that both download buttons fetch.
        infoBean = getIntent().getParcelableExtra("Model_Params");
        if (infoBean == null) {
            toast("参数错误");
            finish();
            return;
        }
        // codeFile holds the downloaded code and saveFile the finished poster; the exists checks
        // in OnClick use them to choose between downloading, building the poster or just reporting
        // the path.
        codeFile = new File(Keys.DIR.Pic_Save_Dir, DialogueUtil.getRandomImageFileName() + ".png");
        saveFile = new File(Keys.DIR.Pic_Save_Dir, DialogueUtil.getRandomImageFileName() + ".png");
    }

    @OnClick({ R.id.print_download1, R.id.print_download2 })
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.print_download1:
                if (baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionStorageCode)) {
                    // Poster flow: if the code is not on disk, download it and let
                    // PrintListener(false) build the poster afterwards; if it is, build the poster
                    // only when it is not saved yet.
                    if (codeFile == null || !codeFile.exists()) {
                        showProgressDialog("保存中……");
                        FileHttpUtil.downloadFile(UrlHelper.DownloadFile, infoBean
                                .getActQrImg(), codeFile.getParent(), codeFile.getName(), new PrintListener(false));
                    } else {
                        if (saveFile == null || !saveFile.exists()) {
                            showProgressDialog("保存中……");
                            new SaveTask(this).executeThreadPool();
                        } else {
                            snackShow("图片已保存至" + saveFile.getParentFile().getAbsolutePath() + "文件夹");
                        }
                    }
                } else {
                    // Permission was not granted yet, so onRequestPermissionsResult replays this
                    // click after a grant.
                    clickView = view;
                }
                break;
            case R.id.print_download2:
                if (baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionStorageCode)) {
                    // Raw-code flow: PrintListener(true) only reports the path once the download
                    // finishes.
                    if (codeFile == null || !codeFile.exists()) {
                        showProgressDialog("下载中……");
                        FileHttpUtil.downloadFile(UrlHelper.DownloadFile, infoBean
                                .getActQrImg(), codeFile.getParent(), codeFile.getName(), new PrintListener(true));

                    } else {
                        snackShow("图片已保存至" + codeFile.getParentFile().getAbsolutePath() + "文件夹");
                    }
                } else {
                    clickView = view;
                }

                break;
        }
    }

    @Override
    public void onNotShowRequestPermission(int requestCode) {
        switch (requestCode) {
            case PermissionStorageCode:
                // The dialog is built once and reused on later denials; its positive button
                // dismisses it and asks for the permission again.
                if (permissionStorageDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("保存图片需要存储卡权限");
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", (dialogInterface, i) -> {
                        ContextUtil.safeDismissDialog(permissionStorageDialog, this);
                        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                PermissionStorageCode);
                    });

                    permissionStorageDialog = builder.create();
                }
                ContextUtil.safeShowDialog(permissionStorageDialog, this);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Empty result arrays, as on a cancelled request, are ignored entirely, and super is also
        // called only inside this branch.
        if (permissions.length > 0 && grantResults.length > 0) {
            switch (requestCode) {
                case PermissionStorageCode:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (clickView != null) {
                            // Runs the blocked click again now that permission is granted;
                            // clearing clickView afterwards stops a later grant from repeating it.
                            OnClick(clickView);
                            clickView = null;
                        }
                    } else {
                        snackShow("无法创建文件目录，请在设备的设置中开启app的存储卡权限");
                    }
                    break;
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void scanFile(File file) {
        //扫描图案
        FileUtil.scanMediaFile(this, file);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_red_print_scancode;
    }

    /**
     * Builds the poster off the main thread; the weak reference lets a closed activity be
     * collected, after which both callbacks return without doing anything.
     */
    private static class SaveTask extends ThreadPoolAsyncTask<String, String, Boolean> {
        private WeakReference<RedPrintScanCodeActivity> reference;

        public SaveTask(RedPrintScanCodeActivity context) {
            reference = new WeakReference<>(context);
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            if (reference == null) return false;
            RedPrintScanCodeActivity context = reference.get();
            if (context == null) return false;
            // null marks a skipped duplicate run, and onPostExecute ignores it completely.
            if (context.isSaving) return null;
            context.isSaving = true;
            try {
                //二维码图片
                Bitmap bitmap1 = BitmapFactory.decodeFile(context.codeFile.getAbsolutePath());
                // The code is scaled to 400x400 and drawn at (570, 620) on a 1535x1535 canvas, so
                // it covers x 570 to 970 and y 620 to 1020; the background is drawn at its own
                // size from (0, 0).
                bitmap1 = Bitmap.createScaledBitmap(bitmap1, 400, 400, true);
                //背景图片
                Bitmap bitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_scan_code_print_bg);
                //创建底图
                Bitmap newBitmap = Bitmap.createBitmap(1535, 1535, Bitmap.Config.ARGB_8888);

                //合成图片
                Canvas canvas = new Canvas(newBitmap);
                canvas.drawBitmap(bitmap2, 0, 0, null);
                //扫描图片位置
                canvas.drawBitmap(bitmap1, 570, 620, null);
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();

                // The source bitmaps are recycled once drawn; only newBitmap is still needed to
                // write the file.
                bitmap2.recycle();
                bitmap1.recycle();

                //存储新合成的图片
                try (FileOutputStream outputStream = new FileOutputStream(context.saveFile)) {
                    // Writes a JPEG at quality 100 into saveFile; try-with-resources closes the
                    // stream even if compress throws.
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                }
                return true;
            } catch (Exception e) {
                // Any failure, such as codeFile not decoding to a bitmap, yields false and the
                // save-failed message.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (reference == null) return;
            RedPrintScanCodeActivity context = reference.get();
            if (context == null) return;
            // A skipped duplicate run leaves the progress dialog and isSaving to the run that is
            // still working.
            if (result == null) return;
            context.hideProgressDialog();
            // Success needs both a true result and the poster on disk before the file is scanned
            // and reported.
            if (result && context.saveFile.exists()) {
                //扫描图案
                context.scanFile(context.saveFile);
                context.snackShow("图片已保存至" + context.saveFile.getParentFile().getAbsolutePath() + "文件夹");
            } else {
                context.snackShow("图片保存失败");
            }
            // Cleared after the message so that a later click can retry a failed save.
            context.isSaving = false;
        }
    }

    private class PrintListener extends EventDownLoadListener {

        /**
         * true reports the downloaded code itself; false goes on into SaveTask to build the
         * poster.
         */
        private boolean isSave = true;

        public PrintListener(boolean isSave) {
            this.isSave = isSave;
        }

        @Override
        public void onFinish(File file) {
            // Each finished download goes to the media scanner, even when it is only the input for
            // the poster.
            if (file != null && file.exists()) {
                //扫描图案
                scanFile(file);
                if (isSave) {
                    hideProgressDialog();
                    snackShow("图片已保存至" + file.getParentFile().getAbsolutePath() + "文件夹");
                } else {
                    // The progress dialog stays open here; SaveTask's onPostExecute hides it.
                    new SaveTask(RedPrintScanCodeActivity.this).executeThreadPool();
                }
            } else {
                hideProgressDialog();
                snackShow("图片保存失败");
            }
        }
    }
}
