/*
 * Backs a three-column image grid with a media cursor and keeps the ordered list of picked file
 * paths. Each bound cell is sized square, loaded through ImagePickerUtil.showImage and marked from
 * mSelectedImage. A tap toggles that path in the list. It refuses new picks past maxNum, showing a
 * dialog, and refuses files that fail FileUtil.isImageFile, reporting them to errorListener. After
 * every tap, whether or not anything changed, the OnImageClick callback runs so the owner can
 * refresh its finish button. The list is exposed live through getSelectedImage and replaced
 * wholesale by setDefaultSelectImage.
 */
package com.jaltalor.imagepicker.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.FileUtil;
import com.jaltalor.imagepicker.R;
import com.jaltalor.imagepicker.interfaces.ImageFileErrorListener;
import com.jaltalor.imagepicker.model.PickerImage;
import com.jaltalor.imagepicker.util.ImagePickerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PickerAdapter extends CursorAdapter {

    private int maxNum = 1;
    private Activity activity;
    private int imageWh;
    private OnImageClick onImageClick;
    private ArrayList<String> mSelectedImage = new ArrayList<>();
    private ImageFileErrorListener errorListener;

    public PickerAdapter(Activity context, int max, OnImageClick onImageClick, ImageFileErrorListener errorListener) {
        // Starts with no cursor and autoRequery off; rows arrive later through swapCursor.
        super(context, null, false);
        this.activity = context;
        this.maxNum = max;
        this.onImageClick = onImageClick;
        int screenWidth = DisplayUtil.getScreenWidth();
        // Cell edge is the screen width minus 6dp of spacing, split three ways; if dp2px(6) gives
        // 18 on a 1080 px screen, each cell is (1080 - 18) / 3 = 354 px.
        imageWh = (screenWidth - DisplayUtil.dp2px(6)) / 3;
        this.errorListener = errorListener;
    }

    public ArrayList<String> getSelectedImage() {
        // Returns the adapter's own list, not a copy, so the caller sees later taps and anything
        // it changes in the list changes the grid's selection.
        return mSelectedImage;
    }

    public void setDefaultSelectImage(List<String> defaultSelectImage) {
        if (mSelectedImage == null) {
            mSelectedImage = new ArrayList<>();
        }
        // Replaces rather than merges: earlier picks are dropped, and a null argument leaves the
        // selection empty.
        mSelectedImage.clear();
        if (defaultSelectImage != null) {
            mSelectedImage.addAll(defaultSelectImage);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.layout_picker_grid_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // A holder is rebuilt with findViewById on every bind; only the row's path is read from
        // the cursor.
        convert(new PickerHolder(view), PickerImage.valueOf(cursor).getPath());

    }

    public void convert(PickerHolder holder, final String path) {
        /**
         * 设置imageView的高度
         */
        ViewGroup.LayoutParams lp = holder.mImageView.getLayoutParams();
        lp.width = imageWh;
        lp.height = imageWh;

        holder.mImageView.setLayoutParams(lp);
        // The overlay gets the same params so it covers exactly the image square.
        holder.filter.setLayoutParams(lp);
        ImagePickerUtil.showImage(activity, path, holder.mImageView);

        if (mSelectedImage.contains(path)) {
            holder.mSelect.setImageResource(R.drawable.picker_image_selected);
            holder.filter.setVisibility(View.VISIBLE);
        } else {
            holder.mSelect.setImageResource(R.drawable.picker_image_unselected);
            holder.filter.setVisibility(View.GONE);
        }

        // Views are recycled, so the listener is replaced on each bind to capture this row's path
        // and views.
        holder.mImageView.setOnClickListener(new ImageClick(holder.filter, holder.mSelect, path));
    }

    public interface OnImageClick {
        void onClick(View view);
    }

    private class ImageClick implements View.OnClickListener {
        private View filter;
        private ImageView mSelect;
        private String imagePath;

        public ImageClick(View filter, ImageView mSelect, String imagePath) {
            super();
            this.filter = filter;
            this.mSelect = mSelect;
            this.imagePath = imagePath;
        }

        @Override
        public void onClick(View view) {
            if (mSelectedImage.contains(imagePath)) {
                // Deselecting is always allowed, even when the limit has been reached.
                mSelectedImage.remove(imagePath);
                mSelect.setImageResource(R.drawable.picker_image_unselected);
                filter.setVisibility(View.GONE);
            } else {
                // 判断数量是否超过最大数量
                if (maxNum > mSelectedImage.size()) {
                    // Reached only below the limit, e.g. with maxNum 9 and 8 picks; at 9 picks the
                    // else branch shows the dialog instead. The file must still pass isImageFile
                    // before it is added.
                    if (FileUtil.isImageFile(new File(imagePath))) {
                        // Appending at size() keeps the list in tap order, which is the order
                        // handed back to the caller.
                        mSelectedImage.add(mSelectedImage.size(), imagePath);
                        mSelect.setImageResource(R.drawable.picker_image_selected);
                        filter.setVisibility(View.VISIBLE);
                    } else if (errorListener != null) {
                        // A path failing the check is reported as missing if it does not exist,
                        // otherwise as damaged; with no listener the tap changes nothing.
                        if(!new File(imagePath).exists()) {
                            errorListener.onImageFileError("该图片不存在！");
                        }else{
                            errorListener.onImageFileError("该图片已损坏！");
                        }
                    }
                } else
                    showMaxDialog();
            }
            // Runs after every tap, including refused ones, so the owner recounts from the list.
            if (onImageClick != null) {
                onImageClick.onClick(view);
            }
        }
    }

    private void showMaxDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        // The message states the limit, e.g. maxNum 9 puts 9 into the text, formatted in the
        // default locale.
        builder.setMessage(String.format(Locale.getDefault(), "最多可选择%1$d张图片", maxNum));
        builder.setPositiveButton("确定", null);
        ContextUtil.safeShowDialog(builder.create(), activity);
    }

    private class PickerHolder {
        ImageView mImageView;
        ImageView mSelect;
        View filter;

        public PickerHolder(View view) {
            mImageView = (ImageView) view.findViewById(R.id.id_item_image);
            mSelect = (ImageView) view.findViewById(R.id.id_item_select);
            filter = view.findViewById(R.id.id_item_image_filter);
        }
    }
}
