/*
 * Lists account change records, with each row showing an operation label, a signed amount and a
 * time. Two parallel string arrays, loaded from resources, map operation codes to labels.
 * changeArray edits a label in place, and the row holder looks labels up by the same index.
 * getView reuses row views by keeping the holder in the view tag, so views are looked up once per
 * row view and only refilled for each position.
 */
package com.jaltalor.shop.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltalor.common.adapter.BaseAdapter;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.interfaces.OnViewHolderGet;
import com.jaltalor.shop.android.model.ExchangeMainBean;

public class AccountBdqRecordAdapter extends BaseAdapter<ExchangeMainBean.ExchangeItemBean> {

    /**
     * code and desname are parallel: the label for code[i] is desname[i], so both arrays need the
     * same order and the same length.
     */
    private String[] code;
    private String[] desname;

    public AccountBdqRecordAdapter(Context context) {
        super(context);
        Resources res = context.getResources();
        code = res.getStringArray(R.array.paycode);
        desname = res.getStringArray(R.array.paydes);
    }

    /**
     * Replaces the label paired with a code. It does not notify the list, so rows already on
     * screen show the new label only after they are bound again.
     */
    public void changeArray(String code, String mes) {
        int index = 0;
        for (int i = 0; i < this.code.length; i++) {
            if (code.equals(this.code[i])) {
                index = i;
                break;
            }
        }
        this.desname[index] = mes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityViewHolder holder;
        if (convertView == null) {
            convertView = inflate(R.layout.listitem_account_record, parent);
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
        @BindView(R.id.item_detail_info)
        TextView info;
        @BindView(R.id.item_detail_time)
        TextView time;

        public ActivityViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onGetView(int index) {
            ExchangeMainBean.ExchangeItemBean bean = getItem(index);
            if (bean != null) {
                time.setText(bean.getOptTime());
                // The numeric operation type is turned into a string so it can match the code
                // entries; for example, type 3 matches the entry "3".
                name.setText(getString(String.valueOf(bean.getOptType())));
                String hottext = "";
                // Positive amounts show in green with a plus sign. Zero and negative amounts show
                // in black with a minus sign and the absolute value: -12.5 becomes -¥12.5, and 0.0
                // becomes -¥0.0.
                if (bean.getOptAmount() > 0.0D) {
                    hottext = "<font color='#009E00'>+¥" + bean.getOptAmount() + "</font>";
                } else {
                    hottext = "<font color='#000000'>-¥" + Math.abs(bean.getOptAmount()) + "</font>";
                }
                info.setText(Html.fromHtml(hottext));
            }
        }

        private String getString(String code) {
            int index = -1;
            for (int i = 0; i < AccountBdqRecordAdapter.this.code.length; i++) {
                if (code.equals(AccountBdqRecordAdapter.this.code[i])) {
                    index = i;
                    break;
                }
            }
            // A type with no matching code gives an empty label instead of throwing.
            return index >= 0 ? AccountBdqRecordAdapter.this.desname[index] : "";
        }
    }
}
