/*
 * Shows one chat image full screen with zoom, taking the message from the intent. A local copy is
 * shown if it exists. Otherwise a placeholder appears while the file downloads, and the listener
 * displays the result. showImage records the shown path, which gates the long-press save dialog;
 * SaveTask copies that file into the picture folder on a thread pool. A tap closes the screen, and
 * finish recycles the view.
 */
package com.jaltalor.shop.android.activity;

import android.app.Dialog;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.FileUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.common.util.ThreadPoolAsyncTask;
import com.jaltalor.dialoguelibrary.bean.DialogueBean;
import com.jaltalor.dialoguelibrary.bean.ImageMessageBody;
import com.jaltalor.dialoguelibrary.interfaces.EventDownLoadListener;
import com.jaltalor.dialoguelibrary.util.DialogueUtil;
import com.jaltalor.dialoguelibrary.util.MessageFileUtil;
import com.jaltalor.shop.android.Keys;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.util.DialogueActionUtil;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.lang.ref.WeakReference;

public class ScaleImageActivity extends JaltaLorBaseActivity {

    @BindView(R.id.scaleimage)
    SubsamplingScaleImageView imageView;

    private DialogueBean bean;

    /**
     * Set only after a file passes the image check, so an empty value means there is nothing to
     * save yet.
     */
    private String showFilePath;

    /**
     * Created on the first long press and reused after that.
     */
    private Dialog saveImageDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_scaleimage;
    }

    @Override
    protected boolean isFullActivity() {
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // 获取消息体
        bean = getIntent().getParcelableExtra("Dialogue_Msg");

        if (bean == null) {
            toast("参数错误");
            finish();
            return;
        }

        // 设置监听
        imageView.setOnClickListener(v -> finish());

        // Returning true consumes the long press, so it does not also trigger the click that
        // closes the screen.
        imageView.setOnLongClickListener( v -> {
            if(!TextUtils.isEmpty(showFilePath)){
                showSaveImage();
            }
            return true;
        });

        // 判断是否为已经下载过的文件
        String filePath = bean.getLocalFileUri();

        String dialoguePath = DialogueUtil.getImageFilePathByUser(Keys.DIR.Dialogue_Dir,
                String.valueOf(getUserInfoId()), "image");
        // The body is cast without a check, so the message must carry an ImageMessageBody.
        String imageName = DialogueUtil.getRandomImageFileName(((ImageMessageBody) bean.getBody()).getImageId());

        if (TextUtils.isEmpty(filePath)) {
            File file = new File(dialoguePath, imageName);
            filePath = file.getAbsolutePath();
        }

        if (new File(filePath).exists()) {
            imageView.setEnabled(true);
            showImage(filePath);
        } else {
            // Disabled while downloading, so taps and long presses do nothing until onFinish
            // enables the view again.
            imageView.setEnabled(false);
            imageView.setImage(ImageSource.resource(R.drawable.ic_loading_image_default_m));
            MessageFileUtil.downloadFile(bean, dialoguePath, imageName, new ScaleDownloadListener());
        }
    }

    private class ScaleDownloadListener extends EventDownLoadListener {
        @Override
        public void onLoading(long countLength, long loadedLength) {
            // Logs progress as a fraction, e.g. 512 of 2048 bytes gives 0.25.
            LogUtil.d("Downloading:" + StringUtil.getTwoDecimalString(
                    (loadedLength * 1.0f) / (countLength * 1.0f)));
        }

        @Override
        public void onFinish(File file) {
            // imageView is nulled in finish, so this check keeps a late download from drawing on a
            // closed screen.
            if (bean != null && imageView != null) {
                // 如果返回值为空，那么就说明下载失败了
                if (file == null) {
                    snackShow("图片下载失败");
                } else {
                    imageView.setEnabled(true);

                    // 如果下载成功, 然后修改绑定的图片文件
                    String newImageNewFilePath = file.getAbsolutePath();

                    showImage(newImageNewFilePath);
                }
            }
        }

        @Override
        public void onGetFileType(String s, String s1) {

        }

    }

    /**
     * 显示图片在界面上
     */
    private void showImage(String filePath){

        // A non-image file is rejected before showFilePath is updated, so an earlier valid path
        // stays in place.
        if(!FileUtil.isImageFile(new File(filePath))) {
            snackShow("图片文件信息错误！");
            return;
        }

        showFilePath = filePath;

        imageView.setMinimumScaleType(3);

        int[] wh = DisplayUtil.getImageWH(filePath);
        // 当宽度等于屏幕宽度时，根据屏幕尺寸选择显示区域
        float minScale = (float) DisplayUtil.getScreenWidth() / (float) wh[0];

        imageView.setMinScale(minScale);
        imageView.setMaxScale(minScale * 2);

        // 当高度超出屏幕时,使用居顶显示，否则默认居中显示
        if(wh[1] * minScale > DisplayUtil.getScreenHeight()){
            imageView.setImage(ImageSource.uri(filePath), new ImageViewState(minScale, new PointF(0, 0), 0));
        }else{
            imageView.setImage(ImageSource.uri(filePath));
        }
    }

    /**
     * 显示保存图片弹框
     */
    private void showSaveImage(){

        if(saveImageDialog == null){
            // 创建弹出框
            saveImageDialog = DialogueActionUtil.createActionDialog(this,new String[]{"保存到手机"},new EventObjectListener() {
                @Override
                public<T> void onFinish(T integer) {
                    ContextUtil.safeDismissDialog(saveImageDialog,ScaleImageActivity.this);
                    // Index 0 is the only action, "保存到手机". Null or any other value just closes the
                    // dialog.
                    if(integer!=null && (Integer)integer==0){
                        new SaveTask(ScaleImageActivity.this).executeThreadPool();
                    }
                }
            });
        }

        ContextUtil.safeShowDialog(saveImageDialog,this);
    }

    /**
     * super.finish runs first, then the view is recycled and nulled, which the download callback
     * checks. If imageView is already null, a repeat call skips this.
     */
    @Override
    public void finish() {
        super.finish();
        if(imageView != null) {
            imageView.recycle();
            imageView = null;
        }
    }

    /**
     * 保存图片异步任务
     */
    private static class SaveTask extends ThreadPoolAsyncTask<String,String,Boolean>{

        private WeakReference<ScaleImageActivity> reference;
        private File saveFile;

        public SaveTask(ScaleImageActivity activity){
            reference = new WeakReference<>(activity);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            if(reference == null)
                return false;

            ScaleImageActivity activity = reference.get();
            if(activity == null || TextUtils.isEmpty(activity.showFilePath)){
                return false;
            }

            // 复制文件到指定路径
            String type = FileUtil.getFileSuffixByPath(activity.showFilePath);
            if(TextUtils.isEmpty(type)){
                type = "jpg";
            }

            String saveFileName = DialogueUtil.getRandomImageFileName() + "." + type;
            saveFile = new File(Keys.DIR.Pic_Save_Dir,saveFileName);

            boolean res = true;

            // Missing parent folders are created first. If that fails, the copy is skipped and
            // false is returned.
            if(!saveFile.getParentFile().exists()){
                res = saveFile.getParentFile().mkdirs();
            }

            return res && FileUtil.copyFile(new File(activity.showFilePath),saveFile);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if(reference == null)
                return;

            ScaleImageActivity activity = reference.get();
            if(activity == null)
                return;

            // Success needs both the copy result and the file on disk. The success message appears
            // only while the activity is alive.
            if(aBoolean && saveFile.exists()) {
                if (activity.isAlive()){
                    activity.snackShow("图片已保存至" + saveFile.getAbsolutePath() + "文件夹");
                }
            }else {
                activity.snackShow("图片保存失败");
            }
        }

    }

}
