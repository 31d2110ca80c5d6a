/*
 * Binds each red packet record bean to a row of item_red_record, using the same recycle-or-inflate
 * path through a tagged ViewHolder as RedActivityAdapter. It borrows that adapter's getTypeText,
 * so both lists label campaign kinds alike. Besides the name, kind and period, a row shows the
 * total and sent amounts, a refund line only when something came back, and the finish time when
 * one is set.
 */
package com.jaltalor.shop.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltalor.common.adapter.BaseAdapter;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.ShopRpRecordListBean;
import com.jaltalor.shop.android.util.DateFormatUtil;

import java.util.List;
import java.util.Locale;

/**
 * Rows of the red packet record list: name, kind, period, paid and sent amounts, the refund and
 * when the campaign finished.
 */
public class RedRecordAdapter extends BaseAdapter<ShopRpRecordListBean.RpRecordBean> {

    public RedRecordAdapter(Context context, List<ShopRpRecordListBean.RpRecordBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflate(R.layout.item_red_record, parent);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ShopRpRecordListBean.RpRecordBean item = getItem(position);
        if (item == null) {
            return convertView;
        }
        holder.name.setText(item.getActName());
        // Kind labels come from RedActivityAdapter.getTypeText, so a code of 101 reads "地图红包" in
        // both lists.
        holder.type.setText(RedActivityAdapter.getTypeText(item.getActType()));
        holder.time.setText(String.format(Locale.getDefault(), "%1$s - %2$s",
                DateFormatUtil.Instance.getDateYearTime(item.getTimeStart()),
                DateFormatUtil.Instance.getDateYearTime(item.getTimeEnd())));
        // The total comes first and the sent amount second, the reverse of the campaign list.
        holder.money.setText(String.format(Locale.getDefault(), "共%1$s元  已发%2$s元",
                StringUtil.getDecimalString(item.getTotal()), StringUtil.getDecimalString(item.getSent())));
        // The refund view is hidden for a refund of zero or less and shown otherwise. Both
        // branches set the visibility because a recycled row may still carry the other state.
        if (item.getRefund() > 0) {
            holder.refund.setVisibility(View.VISIBLE);
            holder.refund.setText(String.format(Locale.getDefault(), "退回%1$s元", StringUtil.getDecimalString(item.getRefund())));
        } else {
            holder.refund.setVisibility(View.GONE);
        }
        // A null finish time gives empty text rather than a half-filled "结束于" line, and it still
        // overwrites whatever a recycled row showed before.
        holder.finish.setText(item.getRpFinishTime() == null ? ""
                : String.format(Locale.getDefault(), "结束于%1$s", DateFormatUtil.Instance.getSignYearTime(item.getRpFinishTime())));
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView type;
        TextView time;
        TextView money;
        TextView refund;
        TextView finish;

        /**
         * Looks up each row view once, when the row is inflated, so later binds only set text and
         * visibility.
         */
        ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.item_red_record_name);
            type = (TextView) view.findViewById(R.id.item_red_record_type);
            time = (TextView) view.findViewById(R.id.item_red_record_time);
            money = (TextView) view.findViewById(R.id.item_red_record_money);
            refund = (TextView) view.findViewById(R.id.item_red_record_refund);
            finish = (TextView) view.findViewById(R.id.item_red_record_finish);
        }
    }
}
