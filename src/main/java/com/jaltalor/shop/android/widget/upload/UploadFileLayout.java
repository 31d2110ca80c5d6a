/*
 * Arranges upload cells in rows of lineNum inside this vertical layout, with at most maxNum cells,
 * and keeps their order in fileViews. The list changes on picker results (chooseFileSuccess),
 * finished adds (addFileSuccess, showNetImage) and deletions (onRemoveView). Each change to its
 * membership is followed by reDrawView, which rebuilds the rows from the list. A trailing empty
 * cell serves as the add button while room is left, and clicking it reaches startChooseFile.
 * getFileList, getFileIds and checkAllUpload read the cells to collect local paths, ids and
 * whether every upload has finished.
 */
package com.jaltalor.shop.android.widget.upload;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.ImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadFileLayout extends LinearLayout {

    private Context context;
    /**
     * Cells per row; reDrawView and imgWh divide by it.
     */
    private int lineNum = 4;
    /**
     * Limit on cells, the empty add cell included; reDrawView trims the list to it.
     */
    private int maxNum = 8;
    private String uploadText = "添加图片";
    private ArrayList<UploadFileView> fileViews;
    private EventObjectListener chooseFileListener;

    public UploadFileLayout(Context context) {
        this(context, null);
    }

    public UploadFileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        this.context = context;
        fileViews = new ArrayList<>();
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            //获取自定义属性和默认值
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.UploadFileLayout);
            // getString gives null when the attribute is absent, and addUploadView then keeps the
            // cell's own default text.
            uploadText = mTypedArray.getString(2);
            lineNum = mTypedArray.getInt(0, 4);
            maxNum = mTypedArray.getInt(1, 8);
            //回收内存
            mTypedArray.recycle();
        }
        addUploadView();
        reDrawView();
    }

    /**
     * 添加上传布局
     */
    private void addUploadView() {
        UploadFileView uploadView = new UploadFileView(context);
        if (!TextUtils.isEmpty(uploadText)) {
            uploadView.setUploadText(uploadText);
        }

        uploadView.setParentView(this);
        addUploadChildView(uploadView);
    }

    /**
     * 返回当前布局中还可以加入的图片个数
     *
     * @return
     */
    public int getCanChooseNum() {
        // Only network cells are subtracted because chooseFileSuccess keeps them and rebuilds
        // local cells from the whole new selection; e.g. maxNum 8 with 2 network images gives 6.
        return maxNum - getNetFileNum();
    }

    /**
     * 计算children中图片高度
     */
    public int imgWh() {
        int widthInBuild = 0;
        try {
            // Margins count as zero when the params are null or not MarginLayoutParams; the
            // exception is swallowed.
            ViewGroup.MarginLayoutParams p = (MarginLayoutParams) getLayoutParams();
            widthInBuild = p.leftMargin + p.rightMargin;
        } catch (Exception e) {

        }
        // E.g. a measured width of 1080, lineNum 4, no padding or margins and dp2px(5) giving 15
        // yield (1080 - 60) / 4 = 255. Before measurement the width is 0, so the result is not
        // positive.
        return (getMeasuredWidth() - lineNum * DisplayUtil.dp2px(5) - getPaddingLeft() - getPaddingRight() - widthInBuild) / lineNum;
    }

    /**
     * 获取网络图片个数
     */
    private int getNetFileNum() {
        int num = 0;
        for (UploadFileView item : fileViews) {
            if (item.isNetFile()) {
                num++;
            }
        }
        return num;
    }

    /**
     * 设置start选择事件监听
     */
    public void setChooseFileListener(EventObjectListener chooseFileListener) {
        this.chooseFileListener = chooseFileListener;
    }

    /**
     * 开始选择文件事件
     */
    public void startChooseFile() {
        if (chooseFileListener != null) {
            chooseFileListener.onFinish(true);
        }
    }

    /**
     * 添加至children 中
     */
    private void addUploadChildView(UploadFileView uploadView) {
        // Width 0 with weight 1 splits a row evenly. Only the list changes here; the view shows
        // after reDrawView.
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        uploadView.setLayoutParams(params);
        fileViews.add(uploadView);
    }

    /**
     * 重新刷新该View
     */
    private void reDrawView() {
        //清空当前View视图
        for (int i = 0; i < fileViews.size(); i++) {
            // A view can have only one parent, so each cell is detached from its old row before
            // the rows are rebuilt.
            while (fileViews.get(i).getParent() != null) {
                ((ViewGroup) fileViews.get(i).getParent()).removeView(fileViews.get(i));
            }
        }
        removeAllViews();

        int count = fileViews.size();
        int itemNum = Math.min(count, maxNum);
        //超过最大数
        if (count > maxNum) {
            // Trims from the end, e.g. after addOnlyOneFileSuccess lowers maxNum to 1.
            for (int i = count - 1; i >= maxNum; i--) {
                fileViews.remove(i);
            }
        }
        LogUtil.d("reDrawView, count:" + count);

        //计算需要添加的layout个数
        int lineCount = itemNum / lineNum + (itemNum % lineNum > 0 ? 1 : 0);

        // Rows are itemNum / lineNum rounded up: 6 cells with lineNum 4 give 2 rows. The second
        // row holds cells 4 and 5, padded by two weighted Spaces so its cells keep full-row width.
        for (int j = 0; j < lineCount; j++) {
            //创建一个layout
            LinearLayout viewGroup = new LinearLayout(context);
            viewGroup.setOrientation(LinearLayout.HORIZONTAL);
            viewGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //布局添加至该layout中
            for (int i = 0; i < lineNum; i++) {
                int index = j * lineNum + i;
                if (index >= itemNum) {
                    Space space = new Space(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.weight = 1;
                    space.setLayoutParams(params);
                    viewGroup.addView(space);
                    continue;
                }
                viewGroup.addView(fileViews.get(index));
            }
            //将该layout添加到LinearLayout中
            addView(viewGroup);
        }
    }

    /**
     * 选择文件成功
     *
     * @param files
     */
    public void chooseFileSuccess(List<String> files) {
        if (files != null && files.size() > 0) {
            // Paths picked before, taken ahead of the clear so reselected files can reuse their
            // cells.
            ArrayList<String> fileList = getFileList();
            //copy当前数据
            ArrayList<UploadFileView> currentViews = (ArrayList<UploadFileView>) fileViews.clone();
            fileViews.clear();
            //添加网络图片
            int netNum = 0;
            // Network cells are kept and moved to the front; unselected local cells and the old
            // add cell are dropped.
            for (UploadFileView item : currentViews) {
                if (item.isNetFile()) {
                    netNum++;
                    addUploadChildView(item);
                }
            }
            //这次添加图片的个数与当前图片个数加在一起需要小于等于最大图片数
            int addSize = Math.min(files.size(), maxNum - netNum);
            for (int i = 0; i < addSize; i++) {
                String chooseUrl = files.get(i);
                // A reselected path keeps its cell, with its id or running upload, instead of
                // uploading again.
                if (fileList.contains(chooseUrl)) {
                    for (UploadFileView item : currentViews) {
                        if (!item.isNetFile() && TextUtils.equals(chooseUrl, item.getChooseFile())) {
                            addUploadChildView(item);
                            break;
                        }
                    }
                } else {
                    //添加一个上传进度后开始上传任务
                    addUploadView();
                    fileViews.get(fileViews.size() - 1).onChooseFile(new File(chooseUrl));
                }
            }

            // A grid filled to maxNum gets no add cell.
            if (fileViews.size() < maxNum) {
                addUploadView();
            }

            //清空数据
            currentViews.clear();
            //刷新布局
            reDrawView();
        }
    }

    /**
     * 添加文件成功,多个
     *
     * @param files
     */
    public void addFileSuccess(List<String> files) {
        if (files != null && files.size() > 0) {
            for (String item : files) {
                addFileSuccess(item);
            }
        }
    }

    /**
     * 添加文件成功，单个
     *
     * @param file
     */
    public void addFileSuccess(String file) {
        // Fills the last cell, which is the add cell while room is left; the list must not be
        // empty. onChooseFile ignores a missing file, or the same path on a cell that has left
        // Start.
        fileViews.get(fileViews.size() - 1).onChooseFile(new File(file));
        // When full, no cell is added and the filled cell updates itself, so no redraw is needed.
        if (fileViews.size() < maxNum) {
            addUploadView();
            reDrawView();
        }
    }

    /**
     * 添加唯一文件成功
     */
    public void addOnlyOneFileSuccess(String file) {
        fileViews.get(fileViews.size() - 1).onChooseFile(new File(file));
        // Limits the grid to one cell from now on; onRemoveView restores an add cell when that
        // cell is removed.
        maxNum = 1;
        if (fileViews.size() < maxNum) {
            addUploadView();
            reDrawView();
        }
    }

    /**
     * 显示网络图片, 多个
     *
     * @param images
     */
    public void showNetImage(List<ImageBean> images) {
        if (images != null && images.size() > 0) {
            for (ImageBean item : images) {
                showNetImage(item);
            }
        }
    }

    /**
     * 显示网络图片, 单个
     *
     * @param image
     */
    public void showNetImage(ImageBean image) {
        // The last cell becomes a network image, and an add cell follows while room is left.
        fileViews.get(fileViews.size() - 1).onShowNetImage(image);
        if (fileViews.size() < maxNum) {
            addUploadView();
            reDrawView();
        }
    }

    /**
     * 获取文件地址，不包括已上传成功的网络图片
     *
     * @return 文件list
     */
    public ArrayList<String> getFileList() {
        ArrayList<String> result = new ArrayList<>();
        for (UploadFileView item : fileViews) {
            if (!TextUtils.isEmpty(item.getChooseFile())) {
                result.add(item.getChooseFile());
            }
        }
        return result;
    }

    /**
     * 获取文件id
     *
     * @return
     */
    public ArrayList<String> getFileIds() {
        ArrayList<String> result = new ArrayList<>();
        for (UploadFileView item : fileViews) {
            // Skips the empty add cell, then cells with no id yet. A local file's id stays empty
            // until its upload succeeds; a network cell's id comes from onShowNetImage.
            if (TextUtils.isEmpty(item.getChooseFile()) && !item.isNetFile()) {
                continue;
            }

            if (TextUtils.isEmpty(item.getFileId())) {
                continue;
            }

            result.add(item.getFileId());
        }
        return result;
    }

    /**
     * 校验所有图片是否上传成功
     *
     * @return
     */
    public boolean checkAllUpload() {
        for (UploadFileView item : fileViews) {
            // A local file without an id is still uploading or has failed. Network cells and the
            // add cell are ignored, and an empty list passes.
            if (!TextUtils.isEmpty(item.getChooseFile()) && TextUtils.isEmpty(item.getFileId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 删除图片回调
     */
    public void onRemoveView(UploadFileView uploadView) {
        if (fileViews.contains(uploadView)) {
            fileViews.remove(uploadView);
        }
        //由最大值的的时候变为最大值-1时，需要添加上传
        if (getFileList().size() + getNetFileNum() == (maxNum - 1)) {
            // Filled cells reach maxNum - 1 only if the grid was full, with no add cell, before
            // this deletion. With maxNum 8, deleting one of 8 leaves 7, and an add cell is
            // appended.
            addUploadView();
        }
        reDrawView();
    }
}
