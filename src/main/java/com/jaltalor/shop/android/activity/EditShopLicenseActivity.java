package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.jaltalor.dialoguelibrary.interfaces.EventUploadListener;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.http.UrlHelper;
import com.jaltalor.shop.android.model.EditShopLicenseParams;

import java.io.File;

import org.simple.eventbus.Subscriber;

/**
 * First step of the shop qualifications: a photo of the business licence is uploaded, and its file id goes on to
 * EditShopCorporateActivity (manager holding an ID card), which submits both ids.
 */
public class EditShopLicenseActivity extends UploadPhotoActivity {

    /**
     * Id of the uploaded licence photo. It is cleared whenever a new picture is chosen, so it
     * always matches the current picture.
     */
    private String imgId;

    /**
     * The upload answers the file id, or null / an "error…" text when it failed.
     */
    private EventUploadListener licenseUpload = new EventUploadListener() {
        @Override
        public <T> void onFinish(T data) {
            // The upload can answer after the page has closed; in that case nothing is touched.
            if (!isAlive()) {
                return;
            }
            hideProgressDialog();
            String id = data == null ? null : String.valueOf(data);
            // Both null and an answer starting with "error" count as a failed upload.
            if (TextUtils.isEmpty(id) || id.startsWith("error")) {
                snackShow("图片上传失败");
                // The button comes back on both outcomes, so a failed upload can be retried.
                submit.setEnabled(true);
            } else {
                imgId = id;
                submit.setEnabled(true);
                // A successful upload moves on to the next step straight away.
                next(imgId);
            }
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        submit.setText("下一步");
    }

    @Override
    protected void onChoosePicSuccess() {
        // A new picture has to be uploaded again.
        imgId = null;
    }

    @Override
    protected void UploadPhoto(File file) {
        // A picture already uploaded (the user came back from the next step) is not sent twice.
        if (!TextUtils.isEmpty(imgId)) {
            next(imgId);
            return;
        }
        showProgressDialog("上传中……");
        submit.setEnabled(false);
        FileHttpUtil.uploadFile(UrlHelper.UploadFile, file.getAbsolutePath(), licenseUpload);
    }

    private void next(String licenseImgId) {
        EditShopLicenseParams params = new EditShopLicenseParams();
        params.setLicenseImgId(licenseImgId);
        AppPageDispatch.startEditShopCorporate(this, params);
    }

    /**
     * EditShopCorporateActivity posts this once both photos are submitted; this step is then done.
     */
    @Subscriber(tag = "Event_Upload_ShopLicense")
    private void onUploadShopLicense(boolean isSuccess) {
        // After a failed submission this page stays, so the user can come back to it.
        if (isSuccess) {
            finish();
        }
    }

    @Override
    protected CharSequence actionbarTitle() {
        return "店铺资质";
    }

    @Override
    protected CharSequence uploadTitle() {
        return "营业执照";
    }

    @Override
    protected CharSequence uploadTips() {
        return "提供营业执照的照片";
    }

    @Override
    protected CharSequence uploadDescription() {
        return "请上传营业执照正本或副本的清晰照片，四角完整，文字、注册号和公章清晰可见，不得遮挡或修改。执照上的名称需与店铺一致。";
    }

    @Override
    protected int exampleDrawable() {
        return R.drawable.h7_example_license;
    }
}
