/*
 * Binds each red packet campaign bean to a row of item_red_activity for a list view. getView
 * reuses a recycled row through the ViewHolder stored in its tag, or inflates a new one, then
 * fills in the name, kind, period, amounts and claim count from the bean at that position.
 * getTypeText maps the campaign kind code to its label and is package-visible, so RedRecordAdapter
 * shows the same labels.
 */
package com.jaltalor.shop.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltalor.common.adapter.BaseAdapter;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.ShopRpActivityListBean;
import com.jaltalor.shop.android.util.DateFormatUtil;

import java.util.List;
import java.util.Locale;

/**
 * Rows of the red packet campaign list: name, kind, period, amounts and the payment state.
 */
public class RedActivityAdapter extends BaseAdapter<ShopRpActivityListBean.RpActivityBean> {

    public RedActivityAdapter(Context context, List<ShopRpActivityListBean.RpActivityBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the list has no row to recycle, so the layout is inflated and
        // its holder is kept in the tag; a recycled row already carries that holder.
        if (convertView == null) {
            convertView = inflate(R.layout.item_red_activity, parent);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ShopRpActivityListBean.RpActivityBean item = getItem(position);
        // A null bean leaves the row unbound and returns it as it is.
        if (item == null) {
            return convertView;
        }
        holder.name.setText(item.getActName());
        holder.type.setText(getTypeText(item.getActType()));
        holder.time.setText(String.format(Locale.getDefault(), "%1$s - %2$s",
                DateFormatUtil.Instance.getDateYearTime(item.getTimeStart()),
                DateFormatUtil.Instance.getDateYearTime(item.getTimeEnd())));
        // Sent comes before total here, while RedRecordAdapter puts the total first; both amounts
        // go through StringUtil.getDecimalString.
        holder.money.setText(String.format(Locale.getDefault(), "已发%1$s元 / 共%2$s元",
                StringUtil.getDecimalString(item.getSent()), StringUtil.getDecimalString(item.getTotal())));
        // The %1$d pattern takes a whole number, so a claim count of 5 shows as "5人领取".
        holder.people.setText(String.format(Locale.getDefault(), "%1$d人领取", item.getOpenNum()));
        // actState 0: created but not paid yet, as in RedActivityDetailActivity.
        holder.state.setVisibility(item.getActState() == 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * actType 100 is a shop (precise) red packet, 101 a map red packet.
     */
    static String getTypeText(int actType) {
        // Only codes 100 and 101 have their own label; any other code, for example 102, falls
        // through to the generic "红包".
        switch (actType) {
            case 100:
                return "店铺精准红包";
            case 101:
                return "地图红包";
            default:
                return "红包";
        }
    }

    private static class ViewHolder {
        TextView name;
        TextView type;
        TextView state;
        TextView time;
        TextView money;
        TextView people;

        /**
         * Looks up each row view once, when the row is inflated, so rebinding a recycled row needs
         * no further findViewById calls.
         */
        ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.item_red_activity_name);
            type = (TextView) view.findViewById(R.id.item_red_activity_type);
            state = (TextView) view.findViewById(R.id.item_red_activity_state);
            time = (TextView) view.findViewById(R.id.item_red_activity_time);
            money = (TextView) view.findViewById(R.id.item_red_activity_money);
            people = (TextView) view.findViewById(R.id.item_red_activity_people);
        }
    }
}
