/*
 * Storefront-photo step of the shop-info flow: the user picks a cropped photo, which is compressed
 * and uploaded as a file, and the returned image id is then sent with all fields gathered on
 * earlier pages to the info-check endpoint. UploadPhoto keeps two caches so a retry resumes where
 * the last try failed: compressFile holds a compressed image not yet uploaded, and imgId an
 * uploaded image whose form submission did not succeed. Choosing a new picture clears both.
 * Failure paths in the compress, upload and submit callbacks re-enable the submit button.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.jaltalor.common.util.FileUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.dialoguelibrary.interfaces.DialogueCompressListener;
import com.jaltalor.dialoguelibrary.interfaces.EventUploadListener;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.ImageCompressUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.model.EditShopInfoParams;
import com.jaltalor.shop.android.util.PhotographUtil;
import com.jaltalor.shop.android.http.UrlHelper;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

public class EditShopPictureActivity extends UploadPhotoActivity{
    private EditShopInfoParams intentParams;
    /**
     * Server id of the uploaded picture; kept after a failed submit so a retry skips compressing
     * and uploading.
     */
    private String imgId;
    /**
     * Compressed copy waiting for upload; deleted and nulled once the upload returns an id.
     */
    private File compressFile;

    @Override
    protected void init(Bundle savedInstanceState) {
        intentParams=getIntent().getParcelableExtra("EditShopInfo_Params");
        if(intentParams==null){
            toast("参数错误");
            finish();
            return;
        }
        // The base init runs only after the params check passes.
        super.init(savedInstanceState);
    }

    private EventUploadListener shopPictureUpload=new EventUploadListener() {
        @Override
        public <T> void onFinish(T imgId) {
            // A null id means the upload failed; compressFile is kept so the next tap uploads it
            // again without recompressing.
            if(imgId==null){
                hideProgressDialog();
                snackShow("图片上传失败");
                submit.setEnabled(true);
            }else{
                FileUtil.deleteDir(compressFile);
                compressFile=null;
                EditShopPictureActivity.this.imgId=(String)imgId;
                submit(EditShopPictureActivity.this.imgId);
            }
        }
    };

    private void submit(String imgId) {
        Map params = new WeakHashMap<>();
        params.put("id", getUserInfoId());
        params.put("shopName",intentParams.getShopName());
        params.put("proId",intentParams.getProId());
        params.put("cityId",intentParams.getCityId());
        params.put("areaId",intentParams.getAreaId());
        params.put("addr", intentParams.getAddr());
        params.put("lat", intentParams.getLat());
        params.put("lng", intentParams.getLng());
        params.put("openTime", intentParams.getOpenTime());
        params.put("openTimeComent", intentParams.getOpenTimeComent());
        params.put("shopImg", imgId);

        // The progress dialog shown in UploadPhoto stays up through compression and upload and is
        // hidden here once the server answers.
        Post(UrlHelper.BusinessUserInfoCheck, params, (ResponseBean bean) -> {
            hideProgressDialog();
            if (bean.isSuccess()) {
                snackShowFinish("信息提交成功");
                // Posts true under "Event_Upload_ShopInfo" for subscribers elsewhere, then removes
                // the cropped and captured photo files.
                EventBus.getDefault().post(true, "Event_Upload_ShopInfo");
                deleteCropPicFile();
                deleteTakePicFile();
            } else {
                snackShow(bean.getMsg());
                submit.setEnabled(true);
            }
        }, e -> {
            onErrorResponse(e);
            submit.setEnabled(true);
        });
    }

    @Override
    protected CharSequence uploadTitle() {
        return "店铺招牌";
    }

    @Override
    protected CharSequence uploadTips() {
        return "提供店铺门面的照片";
    }

    @Override
    protected int exampleDrawable() {
        return R.drawable.ic_shoppicture;
    }

    @Override
    protected CharSequence uploadDescription() {
        return "请上传清晰的门店招牌信息,招牌要与商家门店名称一致,不要有水印，二维码，地址电话等，不要上传效果图或ps图等非真实图片。";
    }

    @Override
    protected boolean isCrop() {
        return true;
    }

    @Override
    protected int cropWH() {
        return 800;
    }

    /**
     * A newly picked picture invalidates both caches so the next UploadPhoto compresses it from
     * scratch.
     */
    @Override
    protected void onChoosePicSuccess() {
        FileUtil.deleteDir(compressFile);
        compressFile=null;
        if(!TextUtils.isEmpty(imgId)){
            imgId=null;
        }
    }

    @Override
    protected void UploadPhoto(File file) {
        // The button stays disabled until one of the paths below ends; each failure branch turns
        // it back on.
        showProgressDialog("操作中……");
        submit.setEnabled(false);
        // Retry after a failed upload: the compressed file is still on disk.
        if(compressFile!=null&&compressFile.exists()){
            // 图片上传
            FileHttpUtil.uploadFile(UrlHelper.UploadFile,
                    compressFile.getAbsolutePath(),
                    shopPictureUpload);
        }else if(!TextUtils.isEmpty(imgId)){
            // Retry after a failed submit: the picture is already on the server.
            submit(imgId);
        }else{
            // Compresses into a fresh file in the photo directory, and PictureCompress.onSuccess
            // then uploads it; if the directory cannot be made, the button is freed without a
            // message.
            if(PhotographUtil.makeTakePhotoDir()){
                compressFile= PhotographUtil.getTakePhotoFile();
                ImageCompressUtil compressUtil=new ImageCompressUtil(this,file,compressFile,new PictureCompress(), 130, 160, 100, 120);
                compressUtil.start();
            }else {
                hideProgressDialog();
                submit.setEnabled(true);
            }
        }
    }

    private class PictureCompress extends DialogueCompressListener{
        @Override
        public void onStart() {
            // Compression callbacks may arrive after the page has gone; isAlive turns them into
            // no-ops then.
            if(!isAlive()){
                return;
            }
            LogUtil.d("Compress start");
        }

        @Override
        public void onSuccess() {
            if(!isAlive()){
                return;
            }
            // Uploads with the same listener as the retry path, so success and failure are handled
            // in one place.
            LogUtil.d("Compress success");
            // 图片上传
            FileHttpUtil.uploadFile(UrlHelper.UploadFile,
                    compressFile.getAbsolutePath(),
                    shopPictureUpload);
        }

        @Override
        public void onError(Throwable e) {
            if(!isAlive()){
                return;
            }
            snackShow("图片压缩失败");
            hideProgressDialog();
            submit.setEnabled(true);
            LogUtil.d("Compress Error:"+e.getMessage());
        }
    }

    /**
     * Base-class hook run after the finishing snackbar; it opens the upload-success page.
     */
    @Override
    protected void onSnackFinish() {
        AppPageDispatch.startShopInfoUploadSuccess(EditShopPictureActivity.this);
    }

    @Override
    protected CharSequence actionbarTitle() {
        return "店铺信息";
    }
}
