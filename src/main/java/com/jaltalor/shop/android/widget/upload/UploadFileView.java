/*
 * A square upload cell that moves through the statuses Start, Uploading, Success and Error. In
 * Start it shows the add prompt, and a click asks the parent UploadFileLayout to pick files.
 * onChooseFile shows a preview or the file name, compresses images when possible and uploads
 * through FileHttpUtil; the upload listener drives the progress overlay and records the returned
 * id. onShowNetImage instead makes the cell an already uploaded network image, with its id taken
 * from the image bean. The delete icon hands the cell to the parent's onRemoveView, and the parent
 * reads getChooseFile, getFileId and isNetFile to collect results.
 */
package com.jaltalor.shop.android.widget.upload;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalor.common.util.FileUtil;
import com.jaltalor.common.util.ImageLoaderUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.common.widget.SquareLayout;
import com.jaltalor.dialoguelibrary.interfaces.DialogueCompressListener;
import com.jaltalor.dialoguelibrary.interfaces.EventUploadListener;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.ImageBean;
import com.jaltalor.shop.android.util.PhotographUtil;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.http.UrlHelper;

import java.io.File;
import java.lang.ref.WeakReference;

public class UploadFileView extends SquareLayout {

    /**
     * Start covers both an empty add cell and a network-image cell, since onShowNetImage leaves
     * status unchanged.
     */
    public static final int Start = 1;
    public static final int Uploading = 2;
    public static final int Success = 3;
    public static final int Error = 4;

    private TextView choose;
    private TextView text;
    private String uploadText = "添加图片";

    private ImageView imageBg;
    private View chooseLayout;
    private View successLayout;
    private View errorText;
    /**
     * Null until onChooseFile accepts a file; the parent uses this to tell local-file cells apart.
     */
    private File chooseFile;
    /**
     * Compressed copy uploaded for images. It is removed when the upload ends, or when the cell is
     * detached while not Uploading.
     */
    private File compressFile;

    private int status = Start;  //状态 Start 等待开始; Uploading 正在上传; Success 上传成功; Error 上传失败
    private boolean isImage = true;
    /**
     * Set only by onShowNetImage and never cleared.
     */
    private boolean isNetFile = false;
    /**
     * Empty while a local upload runs or after it fails. It is set from the server on success, or
     * from the image bean for network cells.
     */
    private String fileId;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only an empty cell starts a pick. Once a file is chosen, status leaves Start;
            // network cells stay in Start, so the flag excludes them.
            if (status == Start && !isNetFile() && parentView != null) {
                parentView.startChooseFile();
            }
        }
    };
    private View.OnClickListener delListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (parentView != null) {
                parentView.onRemoveView(UploadFileView.this);
            }
        }
    };

    private UploadFileProcess progressBar;
    private UploadFileLayout parentView;
    private EventUploadListener uploadListener = new EventUploadListener() {

        @Override
        public <T> void onFinish(T fileId) {
            FileUtil.deleteDir(compressFile);
            chooseLayout.setVisibility(GONE);
            successLayout.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            // A null id marks a failed upload: the cell turns Error and shows the error text.
            // fileId stays empty, so the parent's checkAllUpload returns false. A non-null id must
            // be a String.
            if (fileId != null) {
                UploadFileView.this.fileId = (String) fileId;
                status = Success;
                errorText.setVisibility(GONE);
            } else {
                status = Error;
                errorText.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onLoading(long total, long current) {
            if (progressBar != null && progressBar.getVisibility() == VISIBLE) {
                // Reaching or passing total reports 100, which also covers total 0; otherwise e.g.
                // 512 of 2048 gives 25. Updates are ignored once the bar is hidden.
                if (current >= total) {
                    progressBar.setProgress(100);
                } else {
                    progressBar.setProgress((int) (current * 100.0f / total * 1.0f));
                }
            }
        }
    };
    private Context context;

    private class CompressListener extends DialogueCompressListener {

        /**
         * Callbacks do nothing once the view has been collected.
         */
        private WeakReference<View> view;

        public CompressListener(View view) {
            this.view = new WeakReference<>(view);
        }

        @Override
        public void onStart() {
            if (view == null || view.get() == null) {
                return;
            }
            LogUtil.d("Compress start");
        }

        @Override
        public void onSuccess() {
            if (view == null || view.get() == null) {
                return;
            }
            LogUtil.d("Compress success");
            // Uploads the compressed copy with the same listener as onChooseFile, so progress and
            // result reach this cell.
            FileHttpUtil.uploadFile(UrlHelper.UploadFile, compressFile.getAbsolutePath(), uploadListener);
        }

        @Override
        public void onError(Throwable th) {
            if (view == null || view.get() == null) {
                return;
            }
            LogUtil.d("Compress Error:" + th.getMessage());
            UtilityTool.Logcat("Compress Error" + th.getMessage());
        }
    }

    public UploadFileView(Context context) {
        this(context, null);
    }

    public UploadFileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UploadFileView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            //获取自定义属性和默认值
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.UploadFileView);
            uploadText = mTypedArray.getString(0);
            //回收内存
            mTypedArray.recycle();
        }
        initView();
    }

    private void initView() {
        //选择图片后色状态
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_uploadfile, this, false);
        successLayout = itemView.findViewById(R.id.upload_successLayout);
        imageBg = (ImageView) itemView.findViewById(R.id.upload_imageBg);
        text = (TextView) itemView.findViewById(R.id.upload_text);
        ImageView delImage = (ImageView) itemView.findViewById(R.id.upload_imageDel);
        delImage.setOnClickListener(delListener);
        errorText = itemView.findViewById(R.id.upload_errorText);
        progressBar = (UploadFileProcess) itemView.findViewById(R.id.upload_progressBar);

        chooseLayout = itemView.findViewById(R.id.upload_chooseLayout);
        choose = (TextView) itemView.findViewById(R.id.upload_choose);
        choose.setText(uploadText);

        //添加到父类中
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The whole cell is clickable; clickListener decides whether a click starts a pick.
        setOnClickListener(clickListener);
        addView(itemView, params);

        //初始化状态
        status = Start;
        chooseLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        successLayout.setVisibility(GONE);
    }

    /**
     * 设置上传文本描述
     *
     * @param uploadText
     */
    public void setUploadText(String uploadText) {
        this.uploadText = uploadText;
        if (choose != null) {
            choose.setText(uploadText);
        }
    }

    /**
     * 是否为图片
     */
    public void setImage(boolean image) {
        // Takes effect only for files chosen afterwards.
        isImage = image;
    }

    /**
     * 获取图片状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * 返回文件id fileId
     */
    public String getFileId() {
        return fileId;
    }

    /**
     * 设置remove listener
     */
    public void setParentView(UploadFileLayout parentView) {
        this.parentView = parentView;
    }

    /**
     * 获取选择文件
     */
    @Nullable
    public String getChooseFile() {
        // The parent uses this path to list local files and to spot cells for paths picked again.
        if (chooseFile != null) {
            return chooseFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * 网络图片
     */
    public void onShowNetImage(ImageBean image) {
        // The image's getImg value serves as this cell's id, so getFileIds returns it without an
        // upload.
        fileId = image.getImg();
        isNetFile = true;
        chooseLayout.setVisibility(GONE);
        successLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        errorText.setVisibility(GONE);
        // Loads at the parent's computed cell width so the bitmap fits the grid. Without a parent
        // it uses the cell's own measured width, which is 0 before layout.
        int wh = parentView != null ? parentView.imgWh() : getMeasuredWidth();
        PicassoImageUtil.loadImage(context, image.getImgUrl(), imageBg, wh, wh);
    }

    public boolean isNetFile() {
        return isNetFile;
    }

    /**
     * 选择文件回调
     */
    public void onChooseFile(File file) {
        // Accepts only an existing file, and only on a fresh cell or when the file differs from
        // the one already chosen. Picking the same path again on a busy or finished cell does
        // nothing.
        if (file != null && file.exists() && (status == Start
                || (chooseFile != null && !TextUtils.equals(file.getAbsolutePath(), chooseFile.getAbsolutePath())))) {
            // Clears any earlier id so the parent treats this cell as not uploaded until the new
            // upload succeeds.
            fileId = "";
            chooseFile = new File(file.getAbsolutePath());
            status = Uploading;
            chooseLayout.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            successLayout.setVisibility(VISIBLE);
            if (isImage) {
                text.setVisibility(GONE);
                imageBg.setVisibility(VISIBLE);
                ImageLoaderUtil.getInstance(context, 3, ImageLoaderUtil.Type.FIFO).loadImage(chooseFile.getAbsolutePath(), imageBg);
            } else {
                text.setVisibility(VISIBLE);
                imageBg.setVisibility(GONE);
                text.setText(chooseFile.getName());
            }
            //上传文件
            if (isImage && PhotographUtil.makeCropPhotoDir()) {
                UtilityTool.Logcat("执行这里" + chooseFile.getAbsolutePath());
                compressFile = PhotographUtil.getRootCropPhotoFile();
                UtilityTool.compressImageByPixel(chooseFile.getAbsolutePath(), compressFile.getAbsolutePath());
                FileHttpUtil.uploadFile(UrlHelper.UploadFile, compressFile.getAbsolutePath(), uploadListener);
            } else {
                UtilityTool.Logcat("不压缩直接执行这里");
                FileHttpUtil.uploadFile(UrlHelper.UploadFile, chooseFile.getAbsolutePath(), uploadListener);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes any leftover compressed file when the cell leaves the window; one still uploading (the grid redraws
        // its cells as a picture is added) is removed when its upload ends.
        if (status != Uploading) {
            FileUtil.deleteDir(compressFile);
        }
    }
}
