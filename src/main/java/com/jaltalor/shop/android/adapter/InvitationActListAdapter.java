package com.jaltalor.shop.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalor.common.adapter.BaseAdapter;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.InvitationActBean;

import java.util.List;

/**
 * Events an invitation or lottery can be linked to. A tap on a row selects that event (single
 * choice); a tap on the selected row clears the choice.
 */
public class InvitationActListAdapter extends BaseAdapter<InvitationActBean> {

    /** Id of the selected event, or -1. Kept by id so paging and refreshes keep the choice. */
    private int selectId = -1;

    public InvitationActListAdapter(Context context) {
        super(context);
    }

    /**
     * The selected event, or null when none is selected or it is no longer in the list.
     */
    public InvitationActBean getSelect() {
        // With selectId -1 this finds nothing unless an event has id -1.
        for (InvitationActBean bean : mList) {
            if (bean.getId() == selectId) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflate(R.layout.item_invitation_act, parent);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final InvitationActBean item = getItem(position);
        if (item == null) {
            return convertView;
        }
        PicassoImageUtil.loadImage(mContext, FileHttpUtil.getImgUrl(item.getCover()), R.drawable.ic_loading_image_default_m,
                DisplayUtil.dp2px(80), DisplayUtil.dp2px(60), holder.cover);
        holder.name.setText(item.getName());
        // The check is decided by id, so it follows the event when rows move.
        holder.check.setSelected(item.getId() == selectId);
        // Set on every bind so the listener holds the event this view shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: selectId 5, a tap on 5 gives -1, a tap on 7 gives 7.
                selectId = selectId == item.getId() ? -1 : item.getId();
                // All rows are redrawn so the previous check is cleared as well.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView cover;
        TextView name;
        ImageView check;

        ViewHolder(View view) {
            cover = (ImageView) view.findViewById(R.id.item_invitation_act_cover);
            name = (TextView) view.findViewById(R.id.item_invitation_act_name);
            check = (ImageView) view.findViewById(R.id.item_invitation_act_check);
        }
    }
}
