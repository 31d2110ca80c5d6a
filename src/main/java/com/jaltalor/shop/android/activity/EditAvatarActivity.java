/*
 * Lets a user pick, crop, compress and upload an avatar image, then either saves it to the
 * signed-in user's profile (type 1) or uses it to complete a new registration followed by a login
 * (type 2). UploadPhoto drives the pipeline: ImageCompressUtil writes the chosen file into a crop
 * file, AvatarCompress uploads that file, and editAvatarUpload stores the returned image id and
 * calls submit, which branches on the launch type. The compressFile and imgId fields persist
 * between attempts so that a retry skips work already done. onChoosePicSuccess clears both fields
 * when a new picture is chosen. The submit button is disabled for each attempt and re-enabled by
 * the failure branches of the upload, compression, registration and edit steps.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.FileUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.dialoguelibrary.interfaces.DialogueCompressListener;
import com.jaltalor.dialoguelibrary.interfaces.EventUploadListener;
import com.jaltalor.dialoguelibrary.util.EncryptUtils;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.ImageCompressUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.EditAvatarParams;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.PhotographUtil;
import com.jaltalor.shop.android.util.UserInfoUtil;
import com.jaltalor.shop.android.http.UrlHelper;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

/**
 * 主要功能:编辑用户头像
 *
 */

public class EditAvatarActivity extends UploadPhotoActivity {

    /**
     * Launch parameters; init finishes the screen unless they are present with type 1 or 2, so
     * later code can rely on one of those two types.
     */
    private EditAvatarParams intentParams;
    /**
     * Compressed copy that is uploaded; it is deleted after each upload attempt, so exists() turns
     * false and a retry falls through to the cached imgId instead.
     */
    private File compressFile;
    /**
     * Server id of the last successfully uploaded image, reused on retry so the same picture is
     * not uploaded twice.
     */
    private String imgId;

    /**
     * A newly chosen picture invalidates both cached results; otherwise a retry would submit the
     * old upload.
     */
    @Override
    protected void onChoosePicSuccess() {
        FileUtil.deleteDir(compressFile);
        compressFile = null;

        if (!TextUtils.isEmpty(imgId))
            imgId = null;
    }

    @Override
    protected void UploadPhoto(File file) {
        showProgressDialog("操作中……");
        submit.setEnabled(false);

        // Order matters: a leftover compressed file is uploaded first, then a cached id is
        // submitted directly, and only otherwise is the image compressed from scratch.
        if (compressFile != null && compressFile.exists()) {
            FileHttpUtil.uploadFile(UrlHelper.UploadFile, compressFile.getAbsolutePath(), editAvatarUpload);

        } else if (!TextUtils.isEmpty(imgId)) {
            submit(imgId);//已压缩图片且上传到服务器
        } else if (PhotographUtil.makeCropPhotoDir()) {
            // The destination is assigned before compression starts, because
            // AvatarCompress.onSuccess reads this field to find the file to upload.
            compressFile = PhotographUtil.getCropPhotoFile();

            new ImageCompressUtil(this, file, compressFile, new AvatarCompress(),
                    100L, 120L, 80L, 100L).start();
        } else {
            // Reached only when the crop directory cannot be created; the button is re-enabled so
            // the user can try again.
            submit.setEnabled(true);
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        intentParams = getIntent().getParcelableExtra("EditAvatar_Params");

        // Any type other than 1 or 2 is rejected here, which keeps submit's switch exhaustive.
        if (intentParams == null ||
                (intentParams.getType() != 1 && intentParams.getType() != 2)) {
            snackShow("参数错误");
            finish();
            return;
        }

        // Only the edit flow has an existing avatar to preview; when one exists, the example image
        // is hidden in its place.
        if (intentParams.getType() == 1) {
            UserBean bean = getUserInfo();
        /*加载用户头像*/
            if (!TextUtils.isEmpty(bean.getHeadImg())) {
                PicassoImageUtil.loadImage(this,
                        FileHttpUtil.getImgUrl(bean.getHeadImg()),
                        R.drawable.ic_default_avatar, DisplayUtil.dp2px(200f), DisplayUtil.dp2px(150f), imageView);
                example.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null response counts as a failed upload; otherwise the response is treated as the image id
     * string.
     */
    private EventUploadListener editAvatarUpload = new EventUploadListener() {
        @Override
        public <T> void onFinish(T response) {
            // The file is deleted whether or not the upload succeeded; on failure imgId stays
            // empty, so the next attempt compresses again.
            FileUtil.deleteDir(compressFile);

            if (response == null) {
                hideProgressDialog();
                snackShow("图片上传失败");
                submit.setEnabled(true);
            } else {
                imgId = (String) response;

                submit(imgId);
            }
        }
    };

    /**
     * Bridges compression to upload; only success continues the chain, and errors restore the
     * button and close the progress dialog.
     */
    private class AvatarCompress extends DialogueCompressListener {

        @Override
        public void onStart() {
            LogUtil.d("Compress start");
        }

        @Override
        public void onSuccess() {
            LogUtil.d("Compress success");

            FileHttpUtil.uploadFile(UrlHelper.UploadFile, compressFile.getAbsolutePath(), editAvatarUpload);
        }

        @Override
        public void onError(Throwable e) {
            snackShow("图片压缩失败");
            hideProgressDialog();
            submit.setEnabled(true);
            LogUtil.d("Compress Error:" + e.getMessage());
        }
    }


    /**
     * Routes the uploaded image id to profile editing (type 1) or registration (type 2).
     */
    private void submit(String imgId) {
        switch (intentParams.getType()) {
            case 1:
                startEdit(imgId);
                break;
            case 2:
                startRegister(imgId);
                break;
        }
    }

    /**
     * Sends the phone number as the user name together with the encrypted password, nickname, real
     * name and new image id.
     */
    private void startRegister(String imgId) {
        showProgressDialog("操作中……", false);

        Map<String, String> params = new WeakHashMap<>();
        params.put("userName", intentParams.getPhone());
        params.put("password", EncryptUtils.EncryptPassword(intentParams.getPassword()));
        params.put("nickName", intentParams.getNickName());
        params.put("fullName", intentParams.getRealName());
        params.put("headImg", imgId);

        // A successful registration immediately triggers login() with the same phone and password,
        // so the user does not have to sign in again.
        Post(UrlHelper.UserRegister, params, bean -> {
            if (bean.isSuccess()) {
                snackShow("注册成功");

                deleteCropPicFile();

                EventBus.getDefault().post(true, "Event_RegisterSuccess");

                login();
            } else {
                hideProgressDialog();

                snackShow(bean.getMsg());

                submit.setEnabled(true);
            }
        }, e -> {
            onErrorResponse(e);
            submit.setEnabled(true);
        });
    }

    /**
     * Logs in with the phone and encrypted password, using the device UUID as token; it is called
     * only after a successful registration.
     */
    private void login() {
        showProgressDialog("登录中……");

        Map<String, String> params = new WeakHashMap<>();
        params.put("userName", intentParams.getPhone());
        params.put("password", EncryptUtils.EncryptPassword(intentParams.getPassword()));
        params.put("token", PhoneInfoUtil.getUuid(this));

        Post(UrlHelper.UserLogin, params, bean -> {
            hideProgressDialog();

            if (bean.isSuccess()) {
                UserBean userBean = bean.parseInfoToObject(UserBean.class);

                // Returns before finish() because snackShowFinish already handles closing in this
                // case.
                if (userBean == null) {
                    snackShowFinish("登录失败,请重试");
                    return;
                }

                LogUtil.d("userBean:" + JSON.toJSONString(userBean));

                // The login events and the navigation to the main page happen only if the user
                // info was stored.
                if (UserInfoUtil.Instance.saveUserInfo(this, userBean)) {
                    updateUserContactInfo(userBean);

                    EventBus.getDefault().post(getHttpTag(), "Event_Login");

                    snackShow("登录成功");

                    AppPageDispatch.startMainPage(this);
                } else {
                    snackShowFinish("无法保存用户信息，请稍后重试");
                }
            } else {
                snackShowFinish(bean.getMsg() + " 登录失败,请重试");
            }

            // Every branch that reaches this point closes this screen, whether the login succeeded
            // or failed.
            finish();
        }, e -> snackShowFinish("登录失败,请重试"));
    }

    /**
     * The progress dialog shown in UploadPhoto stays open until this request answers.
     */
    private void startEdit(String imgId) {

        Map<String, Object> params = new WeakHashMap<>();

        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("headImg", imgId);

        Post(UrlHelper.UserInfoModify, params, bean -> {
            hideProgressDialog();

            if (bean.isSuccess()) {
                UserBean userBean = bean.parseInfoToObject(UserBean.class);

                deleteCropPicFile();

                // Broadcasts the updated user so that other screens can refresh the avatar.
                EventBus.getDefault().post(userBean, "Event_Update_UserInfo");

                snackShowFinish("修改成功");
            } else {
                snackShow(bean.getMsg());
                submit.setEnabled(true);
            }
        }, e -> {
            onErrorResponse(e);
            submit.setEnabled(true);
        });

    }

    /**
     * The registration flow has no logged-in user yet, so user errors are passed to the base class
     * only when editing.
     */
    @Override
    protected void onUserError(boolean flag) {
        if (intentParams.getType() == 1)
            super.onUserError(flag);
    }

    @Override
    protected CharSequence actionbarTitle() {
        return "头像";
    }

    @Override
    protected int exampleDrawable() {
        return R.drawable.ic_editavatar;
    }

    /**
     * Cropping is always enabled for avatars, which is why the compressed output goes to the crop
     * photo file.
     */
    @Override
    protected boolean isCrop() {
        return true;
    }

    @Override
    protected CharSequence uploadDescription() {
        return "头像图片需为本人真实照片，建议拍照时面带微笑，和蔼可亲，着装大方得体";
    }

    @Override
    protected CharSequence uploadTips() {
        return "让客户找到你";
    }

    @Override
    protected CharSequence uploadTitle() {
        return "我的头像";
    }

}
