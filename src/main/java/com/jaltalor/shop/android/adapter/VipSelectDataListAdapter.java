package com.jaltalor.shop.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalor.common.adapter.BaseAdapter;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.VipSelectedBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Campaigns that can be linked to the member card. A tap on a row toggles it (multiple choice).
 * The choice is kept as the row positions written as strings, which the screen also fills with the
 * campaigns that are already linked.
 */
public class VipSelectDataListAdapter extends BaseAdapter<VipSelectedBean.VipSelectedLinkItemBean> {

    /**
     * Selection is kept by position, not by item, so if the list is replaced or reordered the same
     * positions stay selected and now point at other campaigns.
     */
    private final List<String> selectPositions = new ArrayList<>();

    public VipSelectDataListAdapter(Context context) {
        super(context);
    }

    /**
     * The selected row positions as strings; the list is live, so additions show on the next
     * redraw.
     */
    public List<String> getList() {
        return selectPositions;
    }

    /**
     * The selected campaigns in list order, each once.
     */
    public List<VipSelectedBean.VipSelectedLinkItemBean> getSelect() {
        List<VipSelectedBean.VipSelectedLinkItemBean> result = new ArrayList<>();
        // The loop walks the list rather than the stored positions, so the result follows list
        // order. A position stored twice still yields its campaign once, and positions past the
        // end are ignored.
        for (int i = 0; i < mList.size(); i++) {
            if (isSelected(i)) {
                result.add(mList.get(i));
            }
        }
        return result;
    }

    private boolean isSelected(int position) {
        // This is string equality, so a position only matches when it is stored exactly as
        // String.valueOf gives it, e.g. "3".
        return selectPositions.contains(String.valueOf(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflate(R.layout.item_vip_select_data, parent);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VipSelectedBean.VipSelectedLinkItemBean item = getItem(position);
        if (item == null) {
            return convertView;
        }
        VipFLDataAdapter.bindLinkItem(mContext, item, holder.cover, holder.title, holder.type, holder.price);
        holder.check.setSelected(isSelected(position));
        // The listener is set on every bind because a recycled row still carries the listener of
        // the position it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = String.valueOf(position);
                if (selectPositions.contains(key)) {
                    // Removes every copy, as the screen may have added a position twice.
                    selectPositions.removeAll(Collections.singleton(key));
                } else {
                    selectPositions.add(key);
                }
                // The redraw makes every visible check mark follow the changed selection.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView cover;
        TextView title;
        TextView type;
        TextView price;
        ImageView check;

        ViewHolder(View view) {
            cover = (ImageView) view.findViewById(R.id.item_vip_select_data_cover);
            title = (TextView) view.findViewById(R.id.item_vip_select_data_title);
            type = (TextView) view.findViewById(R.id.item_vip_select_data_type);
            price = (TextView) view.findViewById(R.id.item_vip_select_data_price);
            check = (ImageView) view.findViewById(R.id.item_vip_select_data_check);
        }
    }
}
