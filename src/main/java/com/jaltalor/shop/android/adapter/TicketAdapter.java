/*
 * Binds each voucher bean to a row of item_ticket, reusing rows through a ViewHolder kept in the
 * view tag. A row shows the face value, the spending threshold, the title, the cost of claiming,
 * the issued, claimed and used counters, the use period and an expiry mark. Each part is formatted
 * with the default locale, and every amount goes through StringUtil.getDecimalString.
 */
package com.jaltalor.shop.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltalor.common.adapter.BaseAdapter;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.TicketListBean;
import com.jaltalor.shop.android.util.DateFormatUtil;

import java.util.List;
import java.util.Locale;

/**
 * Rows of the voucher list: face value, title, spending limit, claim price, counters and the use
 * period. Expired vouchers get a mark.
 */
public class TicketAdapter extends BaseAdapter<TicketListBean.TicketBean> {

    public TicketAdapter(Context context, List<TicketListBean.TicketBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflate(R.layout.item_ticket, parent);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TicketListBean.TicketBean item = getItem(position);
        // A null bean leaves the row unbound and returns it as it is.
        if (item == null) {
            return convertView;
        }
        holder.faceValue.setText(String.format(Locale.getDefault(), "¥%1$s", StringUtil.getDecimalString(item.getTicketPrice())));
        // No threshold is shown when useLimitType is 0 or when the limit price is null, so a typed
        // limit without a price still reads "无消费限制". Otherwise the limit amount goes into "满…元使用".
        holder.limit.setText(item.getUseLimitType() == 0 || item.getUseLimitPrice() == null ? "无消费限制"
                : String.format(Locale.getDefault(), "满%1$s元使用", StringUtil.getDecimalString(item.getUseLimitPrice())));
        holder.title.setText(item.getTitle());
        // signType 0 is a free claim; otherwise the customer pays the price to claim it.
        holder.price.setText(item.getSignType() == 0 || item.getPrice() == null ? "免费领取"
                : String.format(Locale.getDefault(), "¥%1$s领取", StringUtil.getDecimalString(item.getPrice())));
        // The counters are total issued, claimed and used: 100, 40 and 12 give "共100张  已领40
        // 已使用12". The %d patterns take whole numbers.
        holder.count.setText(String.format(Locale.getDefault(), "共%1$d张  已领%2$d  已使用%3$d",
                item.getTicketSum(), item.getSignSucNum(), item.getSignUsedNum()));
        // The period uses the use window, from getUseTimeStart to getUseTimeEnd, not the claim
        // window, with both ends formatted by getDateYearTime.
        holder.time.setText(String.format(Locale.getDefault(), "使用时间：%1$s - %2$s",
                DateFormatUtil.Instance.getDateYearTime(item.getUseTimeStart()),
                DateFormatUtil.Instance.getDateYearTime(item.getUseTimeEnd())));
        // expireFlag 2 means the use period is over.
        holder.expired.setVisibility(item.getExpireFlag() == 2 ? View.VISIBLE : View.GONE);
        // Every view gets a value or a visibility on each bind, so a recycled row never shows the
        // previous voucher's mark or texts.
        return convertView;
    }

    private static class ViewHolder {
        TextView faceValue;
        TextView limit;
        TextView title;
        TextView price;
        TextView count;
        TextView time;
        TextView expired;

        /**
         * Looks up each row view once, when the row is inflated, so later binds only set text and
         * visibility.
         */
        ViewHolder(View view) {
            faceValue = (TextView) view.findViewById(R.id.item_ticket_face_value);
            limit = (TextView) view.findViewById(R.id.item_ticket_limit);
            title = (TextView) view.findViewById(R.id.item_ticket_title);
            price = (TextView) view.findViewById(R.id.item_ticket_price);
            count = (TextView) view.findViewById(R.id.item_ticket_count);
            time = (TextView) view.findViewById(R.id.item_ticket_time);
            expired = (TextView) view.findViewById(R.id.item_ticket_expired);
        }
    }
}
