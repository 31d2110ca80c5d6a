/*
 * Abstract screen for choosing one photo from the gallery or the camera, optionally cropping it,
 * previewing it and handing it to the subclass's UploadPhoto on submit. Subclasses supply the
 * texts and example image, and may turn on cropping with isCrop, change the crop size with cropWH
 * and react in onChoosePicSuccess. Results arrive in onActivityResult by request code. With
 * cropping on, both the gallery and the camera lead to a crop request, and its output becomes
 * cropPicFile. Without cropping, the picked file is shown directly. The four file fields are saved
 * as path strings so that a recreated activity can still submit or clean up.
 */
package com.jaltalor.shop.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.FileUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.util.PhotographUtil;

import java.io.File;

public abstract class UploadPhotoActivity extends ChoosePhotoActivity {

  /**
   * Request code for the crop step; it shares one switch with the inherited gallery and camera
   * codes, so it must differ from both.
   */
  public static final int CropPictureCode = 3;
  @BindView(R.id.scrollView)
  ScrollView scrollView;
  @BindView(R.id.upload_title)
  TextView title;
  @BindView(R.id.upload_tips)
  TextView tips;
  @BindView(R.id.upload_image)
  RoundedImageView imageView;
  @BindView(R.id.upload_example)
  TextView example;
  @BindView(R.id.upload_description)
  TextView description;
  @BindView(R.id.upload_selectpicture)
  ImageView selectPicture;
  @BindView(R.id.upload_submit)
  public TextView submit;
  /**
   * Camera photo in use; the gallery branch clears it so submit falls through to localPicFile.
   */
  private File takeCurrentFile = null;
  /**
   * Gallery photo in use; it is never deleted, since it is the user's own file.
   */
  private File localPicFile = null;
  /**
   * Accepted crop result, the only file submitted when isCrop() is true.
   */
  private File cropPicFile = null;
  /**
   * Output target given to the crop step; it becomes cropPicFile only if the crop returns a valid
   * image.
   */
  private File cropTempPicFile = null;
  /**
   * Bundle keys used by onSaveInstanceState and onRestoreInstanceState.
   */
  private String saveTakeCurrentFile = "saveTakeCurrentFile";
  private String saveLocalPicFile = "saveLocalPicFile";
  private String saveCropPicFile = "saveCropPicFile";
  private String saveCropTempPicFile = "saveCropTempPicFile";

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_upload_photo;
  }

  @Override protected void init(Bundle savedInstanceState) {
    setActionbarTitle(actionbarTitle());
    title.setText(uploadTitle());
    tips.setText(uploadTips());
    description.setText(uploadDescription());
    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
    float rounded;
    // Avatars get a 150 dp width with a 75 dp radius, half the width; all other subclasses get a
    // 200 dp width with square corners.
    if (this instanceof EditAvatarActivity) {
      layoutParams.width = DisplayUtil.dp2px(150f);
      rounded = DisplayUtil.dp2px(75f);
    } else {
      layoutParams.width = DisplayUtil.dp2px(200f);
      rounded = DisplayUtil.dp2px(0f);
    }

    imageView.setLayoutParams(layoutParams);
    imageView.setCornerRadius(rounded);

    // The example image fills the preview until a picture is chosen.
    PicassoImageUtil.loadImage(this, exampleDrawable(), imageView);
  }

  @OnClick({ R.id.upload_selectpicture, R.id.upload_submit }) public void OnClick(View view) {
    if (isFinishCallBack) {
      return;
    }
    switch (view.getId()) {
      case R.id.upload_selectpicture:
        showChoosePicDialog();
        break;
      case R.id.upload_submit:
        // With cropping on, only the crop result counts. Otherwise the camera file is checked
        // before the gallery file.
        if (isCrop()) {
          if (FileUtil.isImageFile(cropPicFile)) {
            UploadPhoto(cropPicFile);
          } else {
            snackShow("请重新选择图片");
          }
        } else {
          if (FileUtil.isImageFile(takeCurrentFile)) {
            UploadPhoto(takeCurrentFile);
          } else if (FileUtil.isImageFile(localPicFile)) {
            UploadPhoto(localPicFile);
          } else {
            snackShow("请重新选择图片");
          }
        }
        break;
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelling the crop discards the camera copy that fed it; a gallery source is left
    // untouched.
    if (resultCode != RESULT_OK) {
      if (requestCode == CropPictureCode) {
        FileUtil.deleteDir(takeCurrentFile);
        takeCurrentFile = null;
      }
      return;
    }
    switch (requestCode) {
      // picture chosen from the gallery
      case ChooseLocalPicCode:
        if (data != null) {
          // Converts the returned Uri to a filesystem path; an empty path means the picture cannot
          // be opened.
          String filePath = FileUtil.getFileAbsolutePath(this, data.getData());
          if (TextUtils.isEmpty(filePath)) {
            snackShow("无法打开选择的图片");
            return;
          }
          localPicFile = new File(filePath);
          // Drops an earlier camera photo so that submit uses this gallery file.
          deleteTakePicFile();
          if (FileUtil.isImageFile(localPicFile)) {
            if (isCrop()) {
              if (PhotographUtil.makeCropPhotoDir()) {
                cropTempPicFile = PhotographUtil.getCropPhotoFile();
                // The crop output is square, cropWH() by cropWH(), which is 600 by 600 by default.
                PhotographUtil.startPhotoZoom(this, Uri.fromFile(localPicFile),
                    Uri.fromFile(cropTempPicFile), cropWH(), cropWH(), CropPictureCode);
              }
            } else {
              try {
                PicassoImageUtil.loadImage(this, localPicFile, imageView, DisplayUtil.dp2px(200f),
                    DisplayUtil.dp2px(150f));
              } catch (Exception e) {
              }
              // Submit becomes usable only after a picture has been shown.
              submit.setEnabled(true);
              example.setVisibility(View.GONE);
              afterChoosePic();
            }
          } else {
            snackShow("无法打开选择的图片");
          }
        } else {
          snackShow("无法打开选择的图片");
        }
        break;
      // picture taken with the camera
      case TakePictureCode:
        // takePicFile is the inherited camera output. Any previous camera file is deleted before
        // the new path is adopted.
        if (FileUtil.isImageFile(takePicFile)) {
          deleteTakePicFile();
          takeCurrentFile = new File(takePicFile.getAbsolutePath());
          if (isCrop()) {
            if (PhotographUtil.makeCropPhotoDir()) {
              cropTempPicFile = PhotographUtil.getCropPhotoFile();
              PhotographUtil.startPhotoZoom(this, Uri.fromFile(takeCurrentFile),
                  Uri.fromFile(cropTempPicFile), cropWH(), cropWH(), CropPictureCode);
            }
          } else {
            PicassoImageUtil.loadImage(this, takeCurrentFile, imageView, DisplayUtil.dp2px(200f),
                DisplayUtil.dp2px(150f));
            submit.setEnabled(true);
            // Clears the gallery choice so that submit takes the camera file.
            localPicFile = null;
            example.setVisibility(View.GONE);
            afterChoosePic();
          }
        } else {
          snackShow("拍照失败");
        }
        break;
      case CropPictureCode:
        // On a valid crop, the camera source and any previous crop are deleted, and the temporary
        // output becomes the accepted crop.
        if (FileUtil.isImageFile(cropTempPicFile)) {
          FileUtil.deleteDir(takeCurrentFile);
          takeCurrentFile = null;
          FileUtil.deleteDir(cropPicFile);
          cropPicFile = new File(cropTempPicFile.getAbsolutePath());
          PicassoImageUtil.loadImage(this, cropPicFile, imageView, DisplayUtil.dp2px(200f),
              DisplayUtil.dp2px(150f));
          submit.setEnabled(true);
          example.setVisibility(View.GONE);
          afterChoosePic();
        } else {
          snackShow("保存头像失败");
        }
        break;
    }
  }

  /**
   * Runs the subclass hook, then scrolls to the bottom of the form so the submit button shows.
   */
  private void afterChoosePic() {
    onChoosePicSuccess();
    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
  }

  @DrawableRes protected abstract int exampleDrawable();

  protected abstract CharSequence uploadTitle();

  protected abstract CharSequence uploadTips();

  protected abstract CharSequence actionbarTitle();

  protected abstract CharSequence uploadDescription();

  protected abstract void UploadPhoto(File file);

  /**
   * Default is no cropping; subclasses override this to send each picture through the crop step.
   */
  protected boolean isCrop() {
    return false;
  }

  protected int cropWH() {
    return 600;
  }

  /**
   * Empty hook; it runs after every successful pick or crop.
   */
  protected void onChoosePicSuccess() {
  }

  protected void deleteTakePicFile() {
    FileUtil.deleteDir(takeCurrentFile);
    takeCurrentFile = null;
  }

  protected void deleteCropPicFile() {
    FileUtil.deleteDir(cropPicFile);
    cropPicFile = null;
  }

  /**
   * When isAlive() reports the screen is going away, the camera and crop files are deleted.
   * Gallery files are kept.
   */
  @Override protected void onStop() {
    super.onStop();
    if (!isAlive()) {
      deleteTakePicFile();
      deleteCropPicFile();
    }
  }

  /**
   * Only non-null paths are stored; onRestoreInstanceState leaves a field unchanged when its key
   * is missing.
   */
  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState == null) {
      return;
    }

    if (takeCurrentFile != null) {
      outState.putString(saveTakeCurrentFile, takeCurrentFile.getAbsolutePath());
    }
    if (localPicFile != null) {
      outState.putString(saveLocalPicFile, localPicFile.getAbsolutePath());
    }
    if (cropPicFile != null) {
      outState.putString(saveCropPicFile, cropPicFile.getAbsolutePath());
    }
    if (cropTempPicFile != null) {
      outState.putString(saveCropTempPicFile, cropTempPicFile.getAbsolutePath());
    }
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    if (savedInstanceState == null) {
      return;
    }

    // getString returns null for a key that was never saved, and TextUtils.isEmpty treats that the
    // same as an empty string.
    String take = savedInstanceState.getString(saveTakeCurrentFile);
    String local = savedInstanceState.getString(saveLocalPicFile);
    String crop = savedInstanceState.getString(saveCropPicFile);
    String crop_temp = savedInstanceState.getString(saveCropTempPicFile);

    try {
      if (!TextUtils.isEmpty(take)) {
        takeCurrentFile = new File(take);
      }
      if (!TextUtils.isEmpty(local)) {
        localPicFile = new File(local);
      }
      if (!TextUtils.isEmpty(crop)) {
        cropPicFile = new File(crop);
      }
      if (!TextUtils.isEmpty(crop_temp)) {
        cropTempPicFile = new File(crop_temp);
      }
    } catch (Exception e) {
      LogUtil.e("onRestoreInstanceState error:" + e.getMessage());
    }
  }
}
