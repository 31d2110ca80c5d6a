/*
 * Binds one row per free-trial applicant in a ListView, reusing a ViewHolder kept in the row's
 * tag. The name line joins up to two non-empty parts: the full name, or the nickname when that is
 * empty, then the user name. The state and sign-up time come straight from the bean.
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
import com.jaltalor.shop.android.model.FreeTestReceiveListBean;
import com.jaltalor.shop.android.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Applicants of a free-trial offer: avatar, "full name/phone", state and time. A tap on a row is handled by the
 * screen (call or copy the contact).
 */
public class FreeTestReceiveListAdapter extends BaseAdapter<FreeTestReceiveListBean.ReceiveBean> {

    public FreeTestReceiveListAdapter(Context context, List<FreeTestReceiveListBean.ReceiveBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflation and view lookups happen only for new rows; recycled rows reuse the tagged
            // holder.
            convertView = inflate(R.layout.item_free_test_receive, parent);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FreeTestReceiveListBean.ReceiveBean item = getItem(position);
        if (item == null) {
            return convertView;
        }
        // This loader call passes no target size; the default avatar shows until the picture loads
        // or when it fails.
        PicassoImageUtil.loadImage(mContext, FileHttpUtil.getImgUrl(item.getHeadImg()), R.drawable.ic_default_avatar, holder.head);
        // Same text as the copy dialog of the screen: the non-empty parts joined by "/".
        List<String> names = new ArrayList<>();
        // The full name wins over the nickname. Only one of the two is ever used.
        if (!TextUtils.isEmpty(item.getFullName())) {
            names.add(item.getFullName());
        } else if (!TextUtils.isEmpty(item.getNickName())) {
            names.add(item.getNickName());
        }
        if (!TextUtils.isEmpty(item.getUserName())) {
            names.add(item.getUserName());
        }
        // Example: with an empty full name, a nickname of "Kit" and an empty user name, the text
        // is just "Kit". With every part empty, it is an empty string.
        holder.name.setText(TextUtils.join("/", names));
        // signState 2 means the applicant got a place.
        holder.state.setText(item.getSignState() == 2 ? "报名成功" : "已报名");
        // Uses the sign-time format of the shared date formatter, not the year-and-time one used
        // elsewhere in these lists.
        holder.time.setText(DateFormatUtil.Instance.getSignTime(item.getCreateTime()));
        return convertView;
    }

    private static class ViewHolder {
        ImageView head;
        TextView name;
        TextView state;
        TextView time;

        ViewHolder(View view) {
            head = (ImageView) view.findViewById(R.id.item_free_test_receive_head);
            name = (TextView) view.findViewById(R.id.item_free_test_receive_name);
            state = (TextView) view.findViewById(R.id.item_free_test_receive_state);
            time = (TextView) view.findViewById(R.id.item_free_test_receive_time);
        }
    }
}
