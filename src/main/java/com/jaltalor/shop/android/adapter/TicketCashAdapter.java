/*
 * Binds each cash voucher bean to a row of item_ticket_cash, reusing rows through a ViewHolder
 * kept in the view tag. A row shows the cash amount, a title with a generic fallback, the
 * customer, and either the claim time or the use time depending on the use state.
 */
package com.jaltalor.shop.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltalor.common.adapter.BaseAdapter;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.TicketCashListBean;
import com.jaltalor.shop.android.util.DateFormatUtil;

import java.util.List;
import java.util.Locale;

/**
 * Rows of the cash voucher list: cash amount, voucher title, customer, use state and time.
 */
public class TicketCashAdapter extends BaseAdapter<TicketCashListBean.TicketCashBean> {

    public TicketCashAdapter(Context context, List<TicketCashListBean.TicketCashBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflate(R.layout.item_ticket_cash, parent);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TicketCashListBean.TicketCashBean item = getItem(position);
        if (item == null) {
            return convertView;
        }
        holder.price.setText(String.format(Locale.getDefault(), "¥%1$s", StringUtil.getDecimalString(item.getPrice())));
        // An empty or null title falls back to the generic "现金券".
        holder.title.setText(TextUtils.isEmpty(item.getTitle()) ? "现金券" : item.getTitle());
        // The nickname is preferred; without one, the user name is shown after passing through
        // StringUtil.emptyIfNull.
        holder.user.setText(TextUtils.isEmpty(item.getNickName()) ? StringUtil.emptyIfNull(item.getUserName()) : item.getNickName());
        // useState 0 counts as unused and shows the claim time; any other value counts as used and
        // shows the use time. If the chosen time is null, the time text is left empty, which still
        // overwrites a recycled row.
        if (item.getUseState() == 0) {
            holder.state.setText("未使用");
            holder.time.setText(item.getCreateTime() == null ? ""
                    : String.format(Locale.getDefault(), "领取时间：%1$s", DateFormatUtil.Instance.getSignYearTime(item.getCreateTime())));
        } else {
            holder.state.setText("已使用");
            holder.time.setText(item.getPriceUseTime() == null ? ""
                    : String.format(Locale.getDefault(), "使用时间：%1$s", DateFormatUtil.Instance.getSignYearTime(item.getPriceUseTime())));
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView price;
        TextView title;
        TextView user;
        TextView state;
        TextView time;

        /**
         * Looks up each row view once, when the row is inflated, so rebinding a recycled row needs
         * no further findViewById calls.
         */
        ViewHolder(View view) {
            price = (TextView) view.findViewById(R.id.item_ticket_cash_price);
            title = (TextView) view.findViewById(R.id.item_ticket_cash_title);
            user = (TextView) view.findViewById(R.id.item_ticket_cash_user);
            state = (TextView) view.findViewById(R.id.item_ticket_cash_state);
            time = (TextView) view.findViewById(R.id.item_ticket_cash_time);
        }
    }
}
