package com.jaltalor.shop.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltalor.common.adapter.BaseAdapter;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.SelectCardImgBean;

import java.util.List;

/**
 * Grid of member card pictures. The screen marks the tapped cell with View.setSelected and keeps
 * its position in the cell's tag; the cell background shows the selected state.
 */
public class GridSeletImgAdapter extends BaseAdapter<SelectCardImgBean.SelectCardImgItemBean> {

    public GridSeletImgAdapter(Context context) {
        super(context);
    }

    public void setImageList(List<SelectCardImgBean.SelectCardImgItemBean> list) {
        setDatas(list);
    }

    /**
     * The pictures shown, in grid order.
     */
    public List<SelectCardImgBean.SelectCardImgItemBean> getList() {
        // Returns the adapter's own list object; changes made through it show only after the next
        // redraw.
        return mList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflate(R.layout.item_card_image, parent);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.item_card_image_image);
        SelectCardImgBean.SelectCardImgItemBean item = getItem(position);
        if (item != null) {
            // Loaded at 160x100dp; a null item leaves the cell's image as it was.
            PicassoImageUtil.loadImage(mContext, FileHttpUtil.getImgUrl(item.getImg()), R.drawable.ic_loading_image_default_m,
                    DisplayUtil.dp2px(160), DisplayUtil.dp2px(100), image);
        }
        return convertView;
    }
}
