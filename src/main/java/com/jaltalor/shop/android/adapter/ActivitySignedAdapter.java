/*
 * Lists sign-ups for an activity. Each row joins the person's names, and in company mode their
 * company and job as well, adds the sign-up time with a state label, and toggles a sign-in marker.
 * setCompany switches the mode for the whole list and redraws it. Rows are reused through the
 * holder stored in each view tag.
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
import com.jaltalor.shop.android.model.ActivitySignedBean;
import com.jaltalor.shop.android.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 活动报名详情item显示的adapter
 */
public class ActivitySignedAdapter extends BaseAdapter<ActivitySignedBean> {

    private boolean isCompany = false;

    public ActivitySignedAdapter(Context context) {
        super(context);
    }

    /**
     * Redraws the list at once, so visible rows pick up or drop the company and job parts.
     */
    public void setCompany(boolean isCompany) {
        this.isCompany = isCompany;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityViewHolder holder;
        if (convertView == null) {
            convertView = inflate(R.layout.listitem_activity_detail, parent);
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
        public void onGetView(int position) {
            ActivitySignedBean bean = getItem(position);
            if (bean != null) {
                // Only non-empty parts are kept, in a fixed order: full name, user name, then
                // company and job in company mode. For example, the parts "Li", "li01" and "Acme"
                // give "Li/li01/Acme", and an empty user name is skipped with no double slash.
                List<String> names = new ArrayList<>();
                if (!TextUtils.isEmpty(bean.getFullName())) {
                    names.add(bean.getFullName());
                }
                if (!TextUtils.isEmpty(bean.getUserName())) {
                    names.add(bean.getUserName());
                }
                if (ActivitySignedAdapter.this.isCompany) {
                    if (!TextUtils.isEmpty(bean.getCompName())) {
                        names.add(bean.getCompName());
                    }
                    if (!TextUtils.isEmpty(bean.getJobName())) {
                        names.add(bean.getJobName());
                    }
                }
                if (names.size() > 0) {
                    name.setText(TextUtils.join("/", names));
                } else {
                    // An empty result clears the text, so a reused row does not keep the previous
                    // name.
                    name.setText("");
                }

                // Only sign state 1 gives the success label; every other value shows the
                // registered-but-unpaid label.
                String states = "已报名，未支付";
                if (bean.getSignState() == 1) {
                    states = "报名成功";
                }
                // The text is the formatted creation time, a space, then the state label. The
                // label is joined into the format string itself, so it must not contain a % sign.
                time.setText(String.format(Locale.getDefault(), "%1$s " + states,DateFormatUtil.Instance.getSignTime(bean.getCreateTime())));

                // The info view appears only when signIn is 1; any other value hides it and frees
                // its space.
                info.setVisibility(bean.getSignIn() == 1 ? View.VISIBLE : View.GONE);
            }
        }
    }
}
