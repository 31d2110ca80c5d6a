/*
 * Shows a read-only preview of a lottery draft that arrives as a serialized bean under
 * "KEY_OBJECT". The preview holds the prize image, one inflated row per award, the draw
 * description and text, and the shop's avatar and name. Pressing test_submit calls saveNewAct. If
 * a local image has no server ID yet, saveNewAct first goes through uploadFile, then the
 * FileCompress compression callbacks, then the upload listener. That listener stores the returned
 * ID in imgId and calls saveNewAct again, which then posts the form to the save endpoint. On
 * success it broadcasts three EventBus tags and finishes. cropPicFile, compressFile and imgId are
 * shared state across this chain.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.util.FileUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.common.widget.RatioImageView;
import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.dialoguelibrary.interfaces.DialogueCompressListener;
import com.jaltalor.dialoguelibrary.interfaces.EventUploadListener;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.ImageCompressUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.LottryInfoPreViewBean;
import com.jaltalor.shop.android.model.LottryNewBean;
import com.jaltalor.shop.android.util.PhotographUtil;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.http.UrlHelper;
import com.google.gson.Gson;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

/**
 * 抽奖发送预览界面
 */
public class LottryPushPreviewActivity extends ChoosePhotoActivity {

    @BindView(R.id.image)
    RatioImageView image;
    @BindView(R.id.lottry_content)
    LinearLayout lottry_content;
    @BindView(R.id.openLottry_tv)
    TextView openLottry_tv;


    @BindView(R.id.offerimg)
    RoundedImageView offerimg;
    @BindView(R.id.offerName)
    TextView offerName;
    @BindView(R.id.lottry_info)
    TextView lottry_info;
    @BindView(R.id.test_submit)
    TextView test_submit;
    /**
     * Read once in init. The save path indexes getList().get(0), so it needs at least one award
     * item.
     */
    private LottryInfoPreViewBean preBean;

    //本地Bitmap文件
    private File cropPicFile;
    //压缩后的的Bitmap文件.
    private File compressFile;
    /**
     * This is null while a local image still needs uploading; once it is non-empty, saveNewAct
     * skips the upload branch.
     */
    private String imgId;

    @OnClick({R.id.test_submit})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.test_submit:
                saveNewAct();
                break;
        }
    }

    /**
     * 初始化界面
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("发布前预览");
        preBean = (LottryInfoPreViewBean) getIntent().getSerializableExtra("KEY_OBJECT");
        // A local image path takes precedence over an existing image ID: imgId is then null, so
        // submitting uploads the file first.
        if (UtilityTool.isNotNull(preBean.getImagepath())){
            cropPicFile = new File(preBean.getImagepath());
            if (FileUtil.isImageFile(cropPicFile)) {
                PicassoImageUtil.loadImage(this, cropPicFile, R.drawable.prize, image);
                imgId = null;
            } else {
                snackShow("选择图片失败");
            }
        } else
        if (UtilityTool.isNotNull(preBean.getImageid())){//是新id
            // With no local path, the image comes from the server by its ID, and that ID is sent
            // as-is on save with no upload.
            PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(preBean.getImageid()), R.drawable.prize, image);
            imgId = preBean.getImageid();
        }

        // One row per award. For example, an item with title T, name N and count 3 shows "T：", "N"
        // and "数量：3".
        for (int i = 0; i < preBean.getList().size(); i++) {
            View v = View.inflate(this, R.layout.listitem_lottry_pre, null);
            TextView lottry_title = (TextView) v.findViewById(R.id.lottry_title);
            TextView lottry_name = (TextView) v.findViewById(R.id.lottry_name);
            TextView lottry_num = (TextView) v.findViewById(R.id.lottry_num);

            lottry_title.setText(preBean.getList().get(i).getTitle() + "：");
            lottry_name.setText(preBean.getList().get(i).getName());
            lottry_num.setText("数量：" + preBean.getList().get(i).getCount());
            lottry_content.addView(v);
        }
        openLottry_tv.setText(preBean.getDrawDes());

        PicassoImageUtil.loadImage(this,FileHttpUtil.getImgUrl(getUserInfo().getShopImg()), R.drawable.tou,offerimg);
        offerName.setText(getUserInfo().getShopName());
        lottry_info.setText(preBean.getLottryInfo());

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lottry_preview;
    }


    /**
     * 保存
     */
    private void saveNewAct() {
        // Upload branch: the method returns here, and the upload listener calls it again once
        // imgId is set, so the second pass goes on to the request.
        if (cropPicFile != null && TextUtils.isEmpty(imgId)) {
            uploadFile();
            return;
        }
        showProgressDialog("操作中……", false);
        // Disabled while the request runs to block a second submit; it is re-enabled on failure
        // so the user can retry.
        test_submit.setEnabled(false);
        showProgressDialog("加载中……");
        Map<String, Object> map = new WeakHashMap<>();
        map.put("shopId", getUserInfo().getShopId());
        map.put("userId", getUserInfoId());
        // The device UUID from PhoneInfoUtil is sent as the token field.
        map.put("token", PhoneInfoUtil.getUuid(this));
        if (UtilityTool.isNotNull(imgId)) {
            map.put("img", imgId);
        }
        map.put("drawType", preBean.getDrawType());
        // For draw type "0", seconds are appended to the stored time, so a value ending "18:30" is
        // sent as "18:30:00".
        if ("0".equals(preBean.getDrawType())){
            map.put("drawTime", preBean.getDrawTime() + ":00");
        }
        // linkId is sent only for draw type "1", and only when it is nonzero.
        if ("1".equals(preBean.getDrawType())&&!(preBean.getLinkid()==0)){
            map.put("linkId", preBean.getLinkid());
        }
        map.put("content", preBean.getLottryInfo());
        map.put("state", 1);
        // The first award item's did is sent as id only when it is positive; otherwise the key is
        // left out of the map.
        if (preBean.getList().get(0).getDid()>0)
        map.put("id", preBean.getList().get(0).getDid());
        Gson g = new Gson();
        // The award list is sent as one JSON string built by Gson, not as separate form fields.
        map.put("awardListStr", g.toJson(preBean.getList()));
        Post(UrlHelper.saveNewAct, map, bean -> {
            hideProgressDialog();
            if (bean.isSuccess()) {
                LottryNewBean preInfo = bean.parseInfoToObject(LottryNewBean.class);
                // All three tags carry the first award's did as the payload, so subscribers
                // receive the same value.
                EventBus.getDefault().post(preBean.getList().get(0).getDid(), "Event_Refresh_LottryActivity");
                EventBus.getDefault().post(preBean.getList().get(0).getDid(), "Event_Finish_LottryActivity");
                EventBus.getDefault().post(preBean.getList().get(0).getDid(), "Event_Refresh_LottryTest");
                finish();
            } else {
                test_submit.setEnabled(true);
                showGetDataErrorDialog(bean.getMsg());
            }
        }, error -> {
            // The error callback checks isAlive before touching dialogs or the button, since the
            // activity may already be gone.
            if (isAlive()) {
                if (progressIsShow()) {
                    hideProgressDialog();
                }
                test_submit.setEnabled(true);
                showGetDataErrorDialog(getErrorMsg(error));
            }
        });
    }


    /**
     * 上传图片文件.
     */
    private void uploadFile() {
        // The dialog is hidden on each failure path below; after a successful upload, saveNewAct
        // takes over the progress display.
        showProgressDialog("上传图片中……", false);
        // An existing compressed file is uploaded directly and compression is skipped; the
        // listener deletes the file after each upload attempt.
        if (compressFile != null && compressFile.exists()) {
            FileHttpUtil.uploadFile(UrlHelper.UploadFile, compressFile.getAbsolutePath(), uploadFile);
        } else {
            // If the crop directory cannot be created, the dialog is closed and nothing else
            // happens.
            if (PhotographUtil.makeCropPhotoDir()) {
                compressFile = PhotographUtil.getCropPhotoFile();
                //开始压缩
                new ImageCompressUtil(this, cropPicFile, compressFile, new FileCompress(),
                        100, 120, 80, 100).start();
            } else {
                hideProgressDialog();
            }
        }
    }

    /**
     * Receives the uploaded file's ID, or null on failure. The compressed file is deleted in both
     * cases.
     */
    private EventUploadListener uploadFile = new EventUploadListener() {

        public <T> void onFinish(T t) {
            FileUtil.deleteDir(compressFile);
            if (t == null) {
                hideProgressDialog();
                snackShow("图片上传失败");
            } else {
                // The result is cast to String and stored, so the call that follows takes the
                // request path instead of uploading again.
                imgId = (String) t;
                saveNewAct();
            }
        }

    };

    /**
     * These compression callbacks continue the save chain: success starts the upload with the same
     * listener that uploadFile uses.
     */
    private class FileCompress extends DialogueCompressListener {

        public FileCompress() {
            super();
        }

        @Override
        public void onStart() {
            LogUtil.d("Compress start");
        }

        @Override
        public void onSuccess() {
            LogUtil.d("Compress success");
            // This relies on compressFile having been assigned in uploadFile before compression
            // started.
            FileHttpUtil.uploadFile(UrlHelper.UploadFile, compressFile.getAbsolutePath(), uploadFile);
        }

        @Override
        public void onError(Throwable e) {
            snackShow("图片压缩失败");
            hideProgressDialog();
            LogUtil.d("Compress Error:" + e.getMessage());
        }

    }

}
