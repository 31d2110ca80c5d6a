/*
 * Shows the invitation cover library as a grid with a single-choice mark. The choice is one
 * position in selectPosition. Each cell's click listener toggles it and redraws the whole grid, so
 * the old mark clears and the new one appears. getSelect reads the chosen bean by that position.
 * setDatas resets it first, so a new list never inherits a mark.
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
import com.jaltalor.shop.android.model.InvitationCoverBean;

import java.util.List;

/**
 * Grid of the invitation cover library. A tap selects a cover (single choice); a tap on the
 * selected cover clears the choice.
 */
public class InvitationCoverAdapter extends BaseAdapter<InvitationCoverBean> {

    /** Position of the selected cover, or -1. setDatas clears it. */
    private int selectPosition = -1;

    public InvitationCoverAdapter(Context context) {
        super(context);
    }

    /**
     * The selected cover, or null.
     */
    public InvitationCoverBean getSelect() {
        // The bean is read by position, so the result follows whatever list is currently held.
        return selectPosition < 0 ? null : getItem(selectPosition);
    }

    @Override
    public void setDatas(List<InvitationCoverBean> list) {
        // Reset before the list is replaced, so the cover now at the old index does not show as
        // chosen.
        selectPosition = -1;
        super.setDatas(list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflate(R.layout.item_invitation_cover, parent);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        InvitationCoverBean item = getItem(position);
        if (item == null) {
            return convertView;
        }
        PicassoImageUtil.loadImage(mContext, FileHttpUtil.getImgUrl(item.getImg()), R.drawable.ic_loading_image_default_m,
                DisplayUtil.dp2px(110), DisplayUtil.dp2px(110), holder.image);
        // Recomputed on every bind, so a recycled cell drops a mark from its previous position.
        holder.check.setSelected(position == selectPosition);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the marked cell again clears the choice. Tapping another cell moves the
                // choice there.
                selectPosition = selectPosition == position ? -1 : position;
                // A full redraw is needed because the previously marked cell must also rebind to
                // lose its mark.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView image;
        ImageView check;

        ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.item_invitation_cover_image);
            check = (ImageView) view.findViewById(R.id.item_invitation_cover_check);
        }
    }
}
