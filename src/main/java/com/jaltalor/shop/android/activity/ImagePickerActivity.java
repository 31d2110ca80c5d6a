/*
 * Lets the user pick up to a given number of images, handing scanning and selection to
 * ImagePickerUtil with the action-bar text view as its done button. The limit and any preselected
 * paths arrive as the Max_Params and Data_Params intent extras, and the scan listener shows a
 * progress dialog until the scan ends.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltalor.imagepicker.interfaces.ScanImageListener;
import com.jaltalor.imagepicker.util.ImagePickerUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;

import java.util.ArrayList;

public class ImagePickerActivity extends JaltaLorBaseActivity {

    @BindView(R.id.actionbar_right)
    TextView actionbarRight;

    private ImagePickerUtil imagePickerUtil;
    /**
     * Stays 1 when the caller passes no Max_Params extra.
     */
    private int maxNum = 1;

    @Override
    protected void init(Bundle savedInstanceState) {
        actionbarRight.setText("完成");
        setActionbarTitle("选择图片");

        maxNum = getIntent().getIntExtra("Max_Params", maxNum);
        // A limit of 0 or less closes the screen before imagePickerUtil is built, which is why the
        // save and destroy callbacks check it for null.
        if (maxNum <= 0) {
            toast("不可选择图片");
            finish();
            return;
        }

        ArrayList<String> paths = getIntent().getStringArrayListExtra("Data_Params");
        imagePickerUtil = new ImagePickerUtil(this, actionbarRight, paths, maxNum, listener, message -> snackShow(message));
        imagePickerUtil.setPickerBackground(R.drawable.bg_item_ripple_transparent);
        imagePickerUtil.onRestoreInstanceState(savedInstanceState);
        imagePickerUtil.startScanImage();
    }

    /**
     * Assigned at construction, so it is already set when init passes it to ImagePickerUtil.
     */
    private ScanImageListener listener = new ScanImageListener() {
        @Override
        public void onStart() {
            showProgressDialog("扫描图片中……", false);
        }

        @Override
        public void onFinish(boolean hasImages) {
            hideProgressDialog();
            if (!hasImages) {
                snackShow("没有扫描到图片！");
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imagePickerUtil != null) {
            imagePickerUtil.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imagePickerUtil != null) {
            imagePickerUtil.onDestroy();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_picker;
    }
}
