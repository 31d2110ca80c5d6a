/*
 * Binds each voucher claim to a row of item_ticket_receive, reusing rows through a ViewHolder kept
 * in the view tag. A row shows the avatar, loaded from the image URL built by FileHttpUtil with a
 * default avatar, a combined name line, whether the voucher was used, and the claim time.
 */
package com.jaltalor.shop.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalor.common.adapter.BaseAdapter;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.TicketReceiveListBean;
import com.jaltalor.shop.android.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Customers who claimed a voucher: avatar, "full name/phone", state and time. A tap on a row is handled by the
 * screen (call or copy the contact).
 */
public class TicketReceiveListAdapter extends BaseAdapter<TicketReceiveListBean.ReceiveBean> {

    public TicketReceiveListAdapter(Context context, List<TicketReceiveListBean.ReceiveBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflate(R.layout.item_ticket_receive, parent);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TicketReceiveListBean.ReceiveBean item = getItem(position);
        if (item == null) {
            return convertView;
        }
        // The default avatar drawable is passed to the loader for rows whose image is missing or
        // still loading.
        PicassoImageUtil.loadImage(mContext, FileHttpUtil.getImgUrl(item.getHeadImg()), R.drawable.ic_default_avatar, holder.head);
        // Same text as the copy dialog of the screen: the non-empty parts joined by "/".
        List<String> names = new ArrayList<>();
        // The full name wins over the nickname, and the user name is added after whichever of them
        // was found. With an empty full name, nickname "Lin" and user name "u1" the text is
        // "Lin/u1"; with all three empty it is empty.
        if (!TextUtils.isEmpty(item.getFullName())) {
            names.add(item.getFullName());
        } else if (!TextUtils.isEmpty(item.getNickName())) {
            names.add(item.getNickName());
        }
        if (!TextUtils.isEmpty(item.getUserName())) {
            names.add(item.getUserName());
        }
        holder.name.setText(TextUtils.join("/", names));
        // useState 0 means the voucher is not used yet.
        holder.state.setText(item.getUseState() == 0 ? "未使用" : "已使用");
        // The claim time goes through getSignTime, unlike the getSignYearTime used by the cash
        // voucher list.
        holder.time.setText(DateFormatUtil.Instance.getSignTime(item.getCreateTime()));
        return convertView;
    }

    private static class ViewHolder {
        ImageView head;
        TextView name;
        TextView state;
        TextView time;

        /**
         * Looks up each row view once, when the row is inflated, so later binds only set the image
         * and texts.
         */
        ViewHolder(View view) {
            head = (ImageView) view.findViewById(R.id.item_ticket_receive_head);
            name = (TextView) view.findViewById(R.id.item_ticket_receive_name);
            state = (TextView) view.findViewById(R.id.item_ticket_receive_state);
            time = (TextView) view.findViewById(R.id.item_ticket_receive_time);
        }
    }
}
