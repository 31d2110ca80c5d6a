/*
 * Fills a grid of lottery entrants' avatars from the shared BaseAdapter list, which setList
 * replaces. Each cell looks up its image view on every bind. It falls back to the default avatar
 * when the entry or its user is missing.
 */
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
import com.jaltalor.shop.android.model.LottrySignedListBean;

import java.util.List;

/**
 * Grid of the avatars of a lottery's entrants.
 */
public class GridMoldelAdapter extends BaseAdapter<LottrySignedListBean.LottrySignItem> {

    public GridMoldelAdapter(Context context) {
        super(context);
    }

    public void setList(List<LottrySignedListBean.LottrySignItem> list) {
        // Goes through BaseAdapter's setDatas, which owns the list and its refresh.
        setDatas(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflate(R.layout.item_lottry_member_grid, parent);
        }
        // Looked up on every call, since no holder is kept in the tag.
        ImageView head = (ImageView) convertView.findViewById(R.id.item_lottry_member_grid_head);
        LottrySignedListBean.LottrySignItem item = getItem(position);
        if (item != null && item.getSimpleUser() != null) {
            // Avatars are requested at 30 x 30 dp to match the grid cell.
            PicassoImageUtil.loadImage(mContext, FileHttpUtil.getImgUrl(item.getSimpleUser().getHeadImg()),
                    R.drawable.ic_default_avatar, DisplayUtil.dp2px(30), DisplayUtil.dp2px(30), head);
        } else {
            // Set explicitly so a recycled cell does not keep the previous entrant's avatar.
            head.setImageResource(R.drawable.ic_default_avatar);
        }
        return convertView;
    }
}
