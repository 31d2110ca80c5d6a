/*
 * Lists lottery sign-ups on top of the shared adapter, using the same holder-in-tag pattern as the
 * claim list but a different row layout. For each position the holder joins the nickname and user
 * name and shows the sign-up time with a 已报名 (signed up) suffix. It shows a won label only for
 * state 1. setCompany stores a flag and redraws the list.
 */
package com.jaltalor.shop.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltalor.common.adapter.BaseAdapter;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.interfaces.OnViewHolderGet;
import com.jaltalor.shop.android.model.LottrySignedListBean;
import com.jaltalor.shop.android.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 抽奖报名数据
 */
public class LottrySignedAdapter extends BaseAdapter<LottrySignedListBean.LottrySignItem> {
    private boolean isCompany = false;

    public LottrySignedAdapter(Context context) {
        super(context);
    }

    public void setCompany(boolean company) {
        isCompany = company;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityViewHolder holder = null;
        if (convertView == null) {
            // New rows use the activity-detail layout and get their holder cached in the tag.
            convertView = inflate(R.layout.listitem_activity_detail, parent);

            holder = new ActivityViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ActivityViewHolder) convertView.getTag();

        }
        // Rebinds on every call, so recycled rows pick up the item at their new position.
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

        public ActivityViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }

        @Override
        public void onGetView(int position) {
            LottrySignedListBean.LottrySignItem item = getItem(position);
            if (item == null)
                return;
            List<String> strings = new ArrayList<>();
            // Names are collected in order, nickname first and then user name, and empty or null
            // values are skipped. For example, a user with only a user name shows that name with
            // no slash.
            if (!TextUtils.isEmpty(item.getSimpleUser().getNickName()))
                strings.add(item.getSimpleUser().getNickName());
            if (!TextUtils.isEmpty(item.getSimpleUser().getUserName()))
                strings.add(item.getSimpleUser().getUserName());
            if (strings.size() > 0) {
                name.setText(TextUtils.join("/", strings));
            } else {
                // The empty text overwrites any name left over from a recycled row.
                name.setText("");
            }

            // createTime goes through the shared year-to-minute formatter and gets the 已报名 suffix,
            // so each item must carry a user and a creation time.
            time.setText(String.format(Locale.getDefault(), "%1$s " + "已报名",
                    DateFormatUtil.Instance.getDateYearMinuteTime(item.getCreateTime())));
            // State 1 shows the info label reading 已中奖 (won). Every other state hides the label.
            info.setVisibility(item.getState()==1? View.VISIBLE: View.GONE);
            info.setText(item.getState()==1? "已中奖" :"未中奖");
        }
    }
}
