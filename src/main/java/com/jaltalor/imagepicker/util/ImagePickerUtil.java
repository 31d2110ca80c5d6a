/*
 * Drives an image-picking screen. It finds the activity's grid, folder button, folder label and
 * count label, attaches a PickerAdapter, and connects ScanFolderUtil and ScanImageUtil through
 * callbacks. startScanImage either reloads folders directly or first runs a full image check whose
 * finish callback reloads them. Each folder load applies the default selection, builds the folder
 * popup and loads the current folder's images into the grid; choosing a folder in the popup
 * repeats that image load. The finish button ends the activity with the picked paths in an extra
 * that getChooseFile reads back.
 */
package com.jaltalor.imagepicker.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltalor.common.util.ImageLoaderUtil;
import com.jaltalor.imagepicker.R;
import com.jaltalor.imagepicker.adapter.PickerAdapter;
import com.jaltalor.imagepicker.interfaces.ImageFileErrorListener;
import com.jaltalor.imagepicker.interfaces.ScanImageListener;
import com.jaltalor.imagepicker.model.PickerFolder;
import com.jaltalor.imagepicker.widget.PickerListDirPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImagePickerUtil {

    private TextView pickerFinish;
    private LinearLayout mPickerDir;
    private TextView mPickerDirText;
    private GridView mGirdView;
    private TextView mImageCount;
    private PickerAdapter mAdapter;
    private List<String> defaultSelectImage;
    private PickerListDirPopupWindow popupWindow;
    private ScanFolderUtil scanFolderUtil;
    private ScanImageUtil scanImageUtil;
    private int mScreenHeight;
    private int maxNum = 1;// 图片的最大数量
    private AppCompatActivity activity;
    private ScanImageListener listener;
    private static final String ImagePickerFigure = "ImagePickerFigure";
    /**
     * Static, so the time of the last full check is shared by all instances for the life of the
     * process; zero means no check has run yet.
     */
    private static long scanImageTime;

    public ImagePickerUtil(AppCompatActivity activity, TextView pickerFinish, List<String> defaultSelectImage,
                           int maxNum, ScanImageListener listener, ImageFileErrorListener errorListener) {
        this.activity = activity;
        this.pickerFinish = pickerFinish;
        // Clamps the limit to at least 1, e.g. 0 or -3 becomes 1 while 9 stays 9.
        this.maxNum = Math.max(this.maxNum, maxNum);
        this.listener = listener;
        DisplayMetrics outMetrics = Resources.getSystem().getDisplayMetrics();
        // Whole-display height from system resources, later used to size the folder popup.
        mScreenHeight = outMetrics.heightPixels;
        this.defaultSelectImage = defaultSelectImage;

        this.mAdapter = new PickerAdapter(activity, this.maxNum, new SimpleOnImgClick(), errorListener);

        scanFolderUtil = new ScanFolderUtil();
        scanFolderUtil.onCreate(activity, new FolderCallBack());
        scanImageUtil = new ScanImageUtil();
        scanImageUtil.onCreate(activity, new ImageCallback());
        // initView must run before initData, and the activity's content view must already hold
        // these ids, since initData uses the grid and folder button straight away.
        initView();
        initData();
    }

    /**
     * start scanning image
     */
    public void startScanImage() {
        // The listener hears onStart before either branch runs.
        if (listener != null)
            listener.onStart();
        //if images were checked within the last hour, just load folder data
        if (scanImageTime != 0 && SystemClock.elapsedRealtime() - scanImageTime <= AlarmManager.INTERVAL_HOUR)
            scanFolderUtil.loadFolders();
        else {
            // Reached on the first call or once more than an hour has passed: a check stamped at
            // 1,000,000 ms makes calls up to 4,600,000 ms only reload folders. Here the time is
            // restamped and checkAllImages runs, and its finish callback then loads folders.
            scanImageTime = SystemClock.elapsedRealtime();
            scanImageUtil.checkAllImages();
        }
    }

    public static ArrayList<String> getChooseFile(Intent data) {
        // A null intent gives null; otherwise the paths the finish button stored under
        // ImagePickerFigure.
        return data != null ? data.getStringArrayListExtra(ImagePickerFigure) : null;
    }

    private class ImageCallback extends ScanImageUtil.PickerImageCallback {
        @Override
        public void onPickerImageLoad(Cursor cursor) {
            // Success means the cursor is non-null and has at least one row.
            if (listener != null)
                listener.onFinish(cursor != null && cursor.getCount() > 0);
            mAdapter.swapCursor(cursor);
        }

        @Override
        public void onPickerImageReset() {
            mAdapter.swapCursor(null);
        }

        @Override
        public void onPickerCheckAllFinish() {
            // Folders are loaded only after the full image check ends.
            scanFolderUtil.loadFolders();
        }
    }

    private class FolderCallBack extends ScanFolderUtil.PickerFolderCallback {
        @Override
        public void onPickerFolderLoad(Cursor cursor) {
            // Reapplies defaultSelectImage on every folder load, replacing the adapter's current
            // picks, and sets the finish button from it.
            data2View();
            // A new popup is built on each folder load from this cursor.
            initListDirPopupWindow(cursor);
        }

        @Override
        public void onPickerFolderReset() {
            popupWindow.setData(null);
        }
    }

    private void initView() {
        mGirdView = (GridView) activity.findViewById(R.id.picker_gridView);
        mPickerDir = (LinearLayout) activity.findViewById(R.id.picker_dir);
        mPickerDirText = (TextView) activity.findViewById(R.id.picker_dir_text);
        mImageCount = (TextView) activity.findViewById(R.id.bottom_total_count);
    }

    private void initData() {
        mGirdView.setAdapter(mAdapter);
        if (pickerFinish != null) {
            // Stays disabled until a valid number of images is picked.
            pickerFinish.setEnabled(false);
            pickerFinish.setOnClickListener(new SimpleOnClickListener());
        }
        mPickerDir.setOnClickListener(new SimpleOnClickListener());
    }

    public void setPickerBackground(@DrawableRes int resid) {
        mPickerDir.setBackgroundResource(resid);
    }

    private class SimpleOnImgClick implements PickerAdapter.OnImageClick {
        @Override
        public void onClick(View v) {
            if (pickerFinish == null)
                return;
            // Enabled only for 1 to maxNum picks, e.g. with maxNum 3, 0 picks disables it and 2
            // enables it.
            if (mAdapter.getSelectedImage().size() > 0 && mAdapter.getSelectedImage().size() <= maxNum)
                pickerFinish.setEnabled(true);
            else
                pickerFinish.setEnabled(false);
            pickerFinish.setText("完成");
        }
    }

    private class SimpleOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // One listener type serves both buttons; they are told apart by view id.
            if (view.getId() == mPickerDir.getId())
                chooseBottom();
            else if (pickerFinish != null && view.getId() == pickerFinish.getId()) {
                Intent intent = new Intent();
                // Passes the adapter's live list, in tap order.
                intent.putStringArrayListExtra(ImagePickerFigure, mAdapter.getSelectedImage());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }

    private void data2View() {
        mAdapter.setDefaultSelectImage(defaultSelectImage);
        if (pickerFinish != null) {
            // Same 1..maxNum rule as SimpleOnImgClick, applied to the default list.
            if (defaultSelectImage != null && defaultSelectImage.size() != 0 &&
                    defaultSelectImage.size() <= maxNum)
                pickerFinish.setEnabled(true);
            else
                pickerFinish.setEnabled(false);
            pickerFinish.setText("完成");
        }
    }

    private void initListDirPopupWindow(Cursor cursor) {

        // Full width and 70% of screen height, e.g. a 1920 px display gives 1344 px.
        popupWindow = new PickerListDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (mScreenHeight * 0.7), LayoutInflater.from(activity).inflate(R.layout.layout_picker_list_dir, null));

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Undoes the 0.5 dim set in chooseBottom once the popup closes.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.dimAmount = 0f;
                activity.getWindow().setAttributes(lp);
            }
        });

        popupWindow.setOnImageDirSelected(onImageDirSelected);
        popupWindow.setData(cursor);


        // Loads the folder at the position held by scanFolderUtil, which onImageDirSelected sets.
        cursor.moveToPosition(scanFolderUtil.getCurrentSelection());
        setPickerFolder(PickerFolder.valueOf(cursor));
    }

    private PickerListDirPopupWindow.OnImageDirSelected onImageDirSelected = new PickerListDirPopupWindow.OnImageDirSelected() {
        @Override
        public void selected(int position, PickerFolder folder) {
            // Records the chosen position in scanFolderUtil before loading that folder.
            scanFolderUtil.setStateCurrentSelection(position);
            setPickerFolder(folder);
        }
    };

    private void chooseBottom() {
        // Does nothing until the first folder load has created the popup.
        if (popupWindow == null)
            return;

        popupWindow.setAnimationStyle(R.style.anim_popup_dir);
        popupWindow.showAsDropDown(mPickerDir, 0, 0);

        // 设置背景颜色变暗
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the activity window by half while the popup is open.
        lp.dimAmount = .5f;
        activity.getWindow().setAttributes(lp);
    }

    private void setPickerFolder(PickerFolder folder) {
        // Each folder switch reports a new scan start to the listener.
        if (listener != null)
            listener.onStart();
        scanImageUtil.loadImages(folder);

        // Scrolls the grid back to the top when it has rows.
        if (mAdapter.getCount() > 0)
            mGirdView.setSelection(0);

        // Count label from the folder row, e.g. 42 images shows "42张".
        mImageCount.setText(String.format(Locale.getDefault(), "%1$d张", folder.getMCount()));

        mPickerDirText.setText(folder.getMDisplayName());
        if (popupWindow != null)
            popupWindow.dismiss();

    }


    public static void showImage(Context context, String path, ImageView imageView) {
        // Static so both adapters can load thumbnails through ImageLoaderUtil.getInstance with
        // FIFO type.
        ImageLoaderUtil.getInstance(context, 3, ImageLoaderUtil.Type.FIFO).loadImage(path, imageView);
    }

    /**
     * save state
     */
    public void onSaveInstanceState(Bundle outState) {
        // Only the folder scanner has state to save.
        if (scanFolderUtil != null)
            scanFolderUtil.onSaveInstanceState(outState);
    }

    /**
     * restore state
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        scanFolderUtil.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * release resources
     */
    public void onDestroy() {
        if (scanFolderUtil != null)
            scanFolderUtil.onDestroy();
        if (scanImageUtil != null)
            scanImageUtil.onDestroy();
    }

    public void clearCache(Context context) {
        // Clears the image loader's contents, then asks the runtime for a garbage collection.
        ImageLoaderUtil.getInstance(context).clearAll();
        Runtime.getRuntime().gc();
    }
}
