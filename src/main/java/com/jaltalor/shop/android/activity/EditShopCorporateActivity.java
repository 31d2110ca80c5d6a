/*
 * Uploads a second shop-qualification photo and submits it together with the license image id
 * carried in from the previous step. UploadPhoto either uploads the file and waits for the
 * listener or, when an id is cached from an earlier upload, submits directly; picking a new photo
 * clears that cache so it is uploaded again. A successful submit opens the success page, posts an
 * event and closes the page.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.jaltalor.dialoguelibrary.interfaces.EventUploadListener;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.model.EditShopLicenseParams;
import com.jaltalor.shop.android.http.UrlHelper;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

public class EditShopCorporateActivity extends UploadPhotoActivity {

    private EditShopLicenseParams intentParams;
    private String imgId;
    /**
     * A null result means the upload failed and re-enables submit; a non-null one is taken as the
     * uploaded image id, cached in imgId and submitted.
     */
    private EventUploadListener editShopCorporateUpload = new EventUploadListener() {
        @Override
        public <T> void onFinish(T data) {
            if (data == null) {
                hideProgressDialog();
                snackShow("图片上传失败");
                submit.setEnabled(true);
            } else {
                imgId = (String) data;
                submit(imgId);
            }
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        // Params are checked before super.init, so the page closes without setting up the upload
        // screen when they are missing.
        intentParams = getIntent().getParcelableExtra("EditShopLicense_Params");
        if (intentParams == null) {
            toast("参数错误");
            finish();
            return;
        }
        super.init(savedInstanceState);
    }

    @Override
    protected void onChoosePicSuccess() {
        // A new picture invalidates the cached id, forcing the next UploadPhoto to upload it.
        imgId = null;
    }

    @Override
    protected void UploadPhoto(File file) {
        showProgressDialog("操作中……");
        // Stays disabled until a failure path re-enables it, blocking a second submission while
        // one is pending.
        submit.setEnabled(false);
        if (TextUtils.isEmpty(imgId)) {
            String url = UrlHelper.UploadFile;
            FileHttpUtil.uploadFile(url, file.getAbsolutePath(), editShopCorporateUpload);
        } else {
            submit(imgId);
        }
    }

    private void submit(String imgId) {
        Map<String, Object> map = new WeakHashMap<>();
        map.put("id", getUserInfoId());
        map.put("businessLicImg", intentParams.getLicenseImgId());
        map.put("legalIdImg", imgId);
        // On success the page closes; a failed response or a network error re-enables submit, and
        // a retry reuses the cached imgId without uploading again.
        Post(UrlHelper.BusinessUserQualCheck, map, (ResponseBean bean) -> {
            hideProgressDialog();
            if (bean.isSuccess()) {
                snackShow("资质信息提交成功");
                AppPageDispatch.startShopQualificationUploadSuccess(this);
                EventBus.getDefault().post(true, "Event_Upload_ShopLicense");
                finish();
            } else {
                submit.setEnabled(true);
            }
        }, error -> {
            onErrorResponse(error);
            submit.setEnabled(true);
        });
    }

    //文案说明部分
    @Override
    protected CharSequence actionbarTitle() {
        return "店铺资质";
    }

    @Override
    protected CharSequence uploadTitle() {
        return "管理员身份认证";
    }

    @Override
    protected CharSequence uploadDescription() {
        return "由管理员手持身份证完成拍照，身份证上的所有信息清晰可见，必须能看清身份证号。管理员五官清晰可见，内容真实有效，不得做任何修改。";
    }

    @Override
    protected CharSequence uploadTips() {
        return "提供手持身份证的照片";
    }

    @Override
    protected int exampleDrawable() {
        return R.drawable.ic_shopcorporate;
    }
}
