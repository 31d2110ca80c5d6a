/*
 * Lists withdrawal records, with each row showing a fixed label, the amount, the creation time and
 * a colored status. getView reuses row views through the holder kept in the view tag, and the
 * holder fills every field again for each position.
 */
package com.jaltalor.shop.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltalor.common.adapter.BaseAdapter;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.interfaces.OnViewHolderGet;
import com.jaltalor.shop.android.model.TxRecordListIBean;

public class AccountSqRecordAdapter extends BaseAdapter<TxRecordListIBean.TxRecordListItemIBean> {

    public AccountSqRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityViewHolder holder;
        if (convertView == null) {
            convertView = inflate(R.layout.listitem_account_sqrecord, parent);
            holder = new ActivityViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ActivityViewHolder) convertView.getTag();
        }
        holder.onGetView(position);
        return convertView;
    }

    public class ActivityViewHolder implements OnViewHolderGet {

        @BindView(R.id.item_detail_name)
        TextView name;
        @BindView(R.id.item_detail_money)
        TextView money;
        @BindView(R.id.item_detail_time)
        TextView time;
        @BindView(R.id.item_detail_status)
        TextView status;

        public ActivityViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onGetView(int index) {
            TxRecordListIBean.TxRecordListItemIBean bean = getItem(index);
            if (bean != null) {
                // The name is the same fixed label on every row; only the other three fields come
                // from the record.
                name.setText("提现");
                // The total fee is shown through String.valueOf, with no currency sign or
                // rounding.
                money.setText(String.valueOf(bean.getTotalFee()));
                time.setText(bean.getCreateTime());

                String hottext = "";
                // Only statuses 100, 110 and 200 pick a colored label. Any other status leaves
                // hottext empty, which blanks the status view and also clears any text left from a
                // reused row.
                switch (bean.getPayStatus()) {
                    case 100:
                        hottext = "<font color='#009E00'>下单，未结算</font>";
                        break;
                    case 110:
                        hottext = "<font color='#000000'>已结算，订单完结</font>";
                        break;
                    case 200:
                        hottext = "<font color='#FD822E'>结算失败</font>";
                        break;
                }
                status.setText(Html.fromHtml(hottext));
            }
        }
    }
}
