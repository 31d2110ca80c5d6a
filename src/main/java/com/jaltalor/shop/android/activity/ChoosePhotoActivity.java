/*
 * Abstract base for screens that let the user pick a photo from the camera or the gallery, with
 * optional extra choices supplied by subclasses. showChoosePicDialog first checks storage
 * permission and then shows a list dialog whose item 0 starts the camera, item 1 opens the gallery
 * and later items go to onOtherChoose. takePicture prepares the photo directory, may delete the
 * previous photo file, creates a new file and then checks camera permission before launching the
 * camera. Permission rationale dialogs re-request the permission, and onRequestPermissionsResult
 * resumes the action that was waiting. The photo file path is saved and restored with instance
 * state so it survives recreation of the activity.
 */
package com.jaltalor.shop.android.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.FileUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.util.DialogUtil;
import com.jaltalor.shop.android.util.PhotographUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChoosePhotoActivity extends JaltaLorBaseActivity {
    /**
     * Request codes passed to PhotographUtil when launching the gallery or the camera, so
     * subclasses can tell the results apart.
     */
    public static final int ChooseLocalPicCode = 1;
    public static final int TakePictureCode = 2;
    /**
     * Permission request codes, kept separate from the two launch codes above.
     */
    private static final int StorageCode = 10, CameraCode = 11;
    private Dialog choosePicDialog, permissionStorageDialog, permissionCameraDialog;
    protected File takePicFile = null;
    private String saveTakePicFile = "saveTakePicFile";
    /**
     * Order matters: the dialog handler hard-wires index 0 to the camera and index 1 to the
     * gallery.
     */
    protected String[] chooseItem = new String[]{"拍照", "从手机相册选择"};

    /**
     * Appends subclass items after the two fixed ones; e.g. an override returning {"X"} yields
     * three items, and picking "X" calls onOtherChoose(2).
     */
    private String[] addOtherItem() {
        List<String> items = new ArrayList<>(Arrays.asList(chooseItem));
        if (otherChooseItem() != null) {
            items.addAll(Arrays.asList(otherChooseItem()));
        }
        return items.toArray(new String[]{});
    }

    protected void showChoosePicDialog() {
        if (baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, StorageCode)) {
            // The dialog is built once and cached, so otherChoose and otherChooseItem are read
            // only on the first show.
            if (null == choosePicDialog) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("请选择");
                builder.setItems(otherChoose() ? addOtherItem() : chooseItem, (dialog, which) -> {
                    ContextUtil.safeDismissDialog(choosePicDialog, this);
                    switch (which) {
                        case 0:
                            takePicture();
                            break;
                        case 1:
                            onChoosePicByLocal();
                            break;
                        default:
                            onOtherChoose(which);
                            break;
                    }
                });
                builder.setNegativeButton("取消", null);
                choosePicDialog = builder.create();
            }
            ContextUtil.safeShowDialog(choosePicDialog, this);
        }
    }

    @Override
    public void onNotShowRequestPermission(int shouldShowRequestPermissionRationale) {
        switch (shouldShowRequestPermissionRationale) {
            case StorageCode://内存卡读写
                if (permissionStorageDialog == null) {
                    permissionStorageDialog = DialogUtil.createPermissionDialog(this, "选择图片需要存储卡权限", (dialog, which) -> {
                        ContextUtil.safeDismissDialog(permissionStorageDialog, this);
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, StorageCode);
                    });
                }
                ContextUtil.safeShowDialog(permissionStorageDialog, this);
                break;
            case CameraCode:
                if (permissionCameraDialog == null) {
                    permissionCameraDialog = DialogUtil.createPermissionDialog(this, "拍摄照片需要相机权限", (dialog, which) -> {
                        ContextUtil.safeDismissDialog(permissionCameraDialog, this);
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CameraCode);
                    });
                }
                ContextUtil.safeShowDialog(permissionCameraDialog, this);
                break;
        }
    }

    protected void takePicture() {
        // 创建File对象，用于存储拍照后的图片
        if (PhotographUtil.makeTakePhotoDir()) {
            // Removes the previous photo file unless a subclass overrides deleteTakePhoto to
            // return false.
            if (deleteTakePhoto()) {
                FileUtil.deleteDir(takePicFile);
            }
            // The new file is assigned before the permission check, so the grant path in
            // onRequestPermissionsResult launches the camera with this same file.
            takePicFile = PhotographUtil.getTakePhotoFile();
            if (baseCheckPermission(Manifest.permission.CAMERA, CameraCode)) {
                PhotographUtil.getTakePhoto(this, takePicFile, TakePictureCode);
            }
        }
    }

    protected void onOtherChoose(int index) {

    }

    protected void onChoosePicByLocal() {
        PhotographUtil.getLocalPhoto(this, ChooseLocalPicCode);
    }

    protected boolean otherChoose() {
        return false;
    }

    protected String[] otherChooseItem() {
        return null;
    }

    protected boolean deleteTakePhoto() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Empty arrays skip all handling, including the call to super.
        if (permissions.length > 0 && grantResults.length > 0) {
            switch (requestCode) {
                case StorageCode://内存卡读写
                    // A storage grant reopens the choice dialog, which re-checks permission and
                    // then shows.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        showChoosePicDialog();
                    } else {
                        snackShow("无法选择文件，请在设备的设置中开启app的读取存储卡权限");
                    }
                    break;
                case CameraCode:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        PhotographUtil.getTakePhoto(this, takePicFile, TakePictureCode);
                    } else {
                        snackShow("无法打开相机，请在设备的设置中开启app的相机权限");
                    }
                    break;
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the photo path so the camera result can still be matched to its file after the
        // activity is recreated.
        if (takePicFile != null) {
            outState.putString(saveTakePicFile, takePicFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }
        String pic = savedInstanceState.getString(saveTakePicFile);
        // An absent or empty value leaves takePicFile as it is.
        if (!TextUtils.isEmpty(pic)) {
            try {
                takePicFile = new File(pic);
            } catch (Exception e) {
                LogUtil.e("onRestoreInstanceState error:" + e.getMessage());
            }
        }
    }
}
