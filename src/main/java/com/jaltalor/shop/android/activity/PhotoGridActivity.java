package com.jaltalor.shop.android.activity;

import android.content.Intent;

import com.jaltalor.common.util.FileUtil;
import com.jaltalor.imagepicker.util.ImagePickerUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.widget.upload.UploadFileLayout;

/**
 * Base of the screens whose pictures go into an UploadFileLayout grid: a gallery pick opens the multi-image chooser
 * for the grid, a shot is added to it, and the grid uploads them.
 */
public abstract class PhotoGridActivity extends ChoosePhotoActivity {

    /**
     * The grid the pictures being chosen go to.
     */
    protected abstract UploadFileLayout photoGrid();

    @Override
    protected void onChoosePicByLocal() {
        UploadFileLayout layout = photoGrid();
        // The chooser gets the grid's current files and the number it can still take.
        AppPageDispatch.startChooseImage(this, layout.getFileList(), layout.getCanChooseNum(), ChooseLocalPicCode);
    }

    /**
     * Each shot gets its own file and stays in the grid until the screen is left.
     */
    @Override
    protected boolean deleteTakePhoto() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; super has already seen them.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ChooseLocalPicCode:
                photoGrid().chooseFileSuccess(ImagePickerUtil.getChooseFile(data));
                break;
            case TakePictureCode:
                // A shot counts only if takePicFile holds an image; otherwise nothing is added and
                // the shot is reported failed.
                if (FileUtil.isImageFile(takePicFile)) {
                    FileUtil.scanMediaFile(this, takePicFile);
                    photoGrid().addFileSuccess(takePicFile.getAbsolutePath());
                } else {
                    snackShow("拍照失败");
                }
                break;
            default:
                break;
        }
    }
}
