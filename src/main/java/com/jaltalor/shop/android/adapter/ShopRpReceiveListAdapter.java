/*
 * Binds each red packet receipt to a row of item_rp_receive, showing the nickname, claim time,
 * received amount and, where it applies, the doubling state. getView recycles rows through a
 * tagged ViewHolder. It asks showMultiple whether doubling is shown at all, so a subclass can turn
 * off both the icon and the text for red packets that cannot be doubled.
 */
package com.jaltalor.shop.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalor.common.adapter.BaseAdapter;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.ShopRpReceiveListBean;
import com.jaltalor.shop.android.util.DateFormatUtil;

import java.util.List;
import java.util.Locale;

/**
 * Who received a shop red packet: nickname, time, amount and whether it was doubled.
 */
public class ShopRpReceiveListAdapter extends BaseAdapter<ShopRpReceiveListBean.RpReceiveBean> {

    public ShopRpReceiveListAdapter(Context context, List<ShopRpReceiveListBean.RpReceiveBean> list) {
        super(context, list);
    }

    /**
     * Whether rows show the doubling state; only shop red packets can be doubled.
     */
    protected boolean showMultiple() {
        // Returning true shows doubling whenever multipleType is non-zero. An override that
        // returns false sends every row into the hidden branch of getView.
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflate(R.layout.item_rp_receive, parent);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ShopRpReceiveListBean.RpReceiveBean item = getItem(position);
        if (item == null) {
            return convertView;
        }
        holder.name.setText(item.getNickName());
        holder.time.setText(DateFormatUtil.Instance.getSignYearTime(item.getOptTime()));
        // The amount shown is the real amount received, which for a doubled packet already
        // includes the multiplier; the initial amount only appears in the doubling text.
        holder.money.setText(String.format(Locale.getDefault(), "%1$s元", StringUtil.getDecimalString(item.getRealMoney())));
        // multipleType 0 is a plain red packet, anything else has been doubled.
        boolean doubled = showMultiple() && item.getMultipleType() != 0;
        holder.multipleIcon.setVisibility(doubled ? View.VISIBLE : View.GONE);
        // There are three cases. A doubled packet with a factor above 1, for example 3, shows
        // "已翻3倍" with the initial amount in brackets. A doubled packet with a null factor, or a
        // factor of 1 or less, shows plain "已翻倍". A packet that was not doubled hides the text.
        // Each branch sets the visibility, so a recycled row never keeps another row's state.
        if (doubled && item.getMultiple() != null && item.getMultiple() > 1) {
            holder.multiple.setVisibility(View.VISIBLE);
            holder.multiple.setText(String.format(Locale.getDefault(), "已翻%1$d倍（原%2$s元）",
                    item.getMultiple(), StringUtil.getDecimalString(item.getInitialMoney())));
        } else if (doubled) {
            holder.multiple.setVisibility(View.VISIBLE);
            holder.multiple.setText("已翻倍");
        } else {
            holder.multiple.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView time;
        TextView money;
        TextView multiple;
        ImageView multipleIcon;

        /**
         * Looks up each row view once, when the row is inflated, so rebinding a recycled row needs
         * no further findViewById calls.
         */
        ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.item_rp_receive_name);
            time = (TextView) view.findViewById(R.id.item_rp_receive_time);
            money = (TextView) view.findViewById(R.id.item_rp_receive_money);
            multiple = (TextView) view.findViewById(R.id.item_rp_receive_multiple);
            multipleIcon = (ImageView) view.findViewById(R.id.item_rp_receive_multiple_icon);
        }
    }
}
