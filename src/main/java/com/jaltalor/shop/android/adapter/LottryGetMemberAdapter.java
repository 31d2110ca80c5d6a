/*
 * Lists lottery participants and whether they have claimed their prize, built on the shared
 * adapter. getView inflates or reuses a row, caches an ActivityViewHolder in its tag and hands the
 * position to the holder's onGetView. onGetView loads the avatar, joins the available names with a
 * slash and writes the claim status. setCompany stores a flag and refreshes the list.
 */
package com.jaltalor.shop.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltalor.common.adapter.BaseAdapter;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.interfaces.OnViewHolderGet;
import com.jaltalor.shop.android.model.LottrySignedListBean;
import com.jaltalor.shop.android.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 抽奖领奖数据
 */
public class LottryGetMemberAdapter extends BaseAdapter<LottrySignedListBean.LottrySignItem> {
    private boolean isCompany = false;
    /**
     * Kept as its own field so the inner holder can pass it to the image loader.
     */
    private Context mcontext;
    public LottryGetMemberAdapter(Context context) {
        super(context);
        mcontext = context;
    }

    /**
     * notifyDataSetChanged redraws the visible rows after the flag changes.
     */
    public void setCompany(boolean company) {
        isCompany = company;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityViewHolder holder = null;
        if (convertView == null) {
            convertView = inflate(R.layout.listitem_lottry_get_member, parent);

            holder = new ActivityViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ActivityViewHolder) convertView.getTag();

        }
        // Binding runs on every call, for new and recycled rows alike, so each row reflects the
        // item at its current position.
        holder.onGetView(position);
        return convertView;
    }

    public class ActivityViewHolder implements OnViewHolderGet {
        @BindView(R.id.item_detail_name)
        TextView name;
        @BindView(R.id.headimg)
        ImageView headimg;
        @BindView(R.id.item_detail_time)
        TextView time;

        public ActivityViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }

        @Override
        public void onGetView(int position) {
            // getItem belongs to the outer adapter, which this non-static inner holder reaches
            // directly. A null item returns early and leaves the row as it was.
            LottrySignedListBean.LottrySignItem item = getItem(position);
            if (item == null)
                return;
            List<String> strings = new ArrayList<>();
            // getSimpleUser is dereferenced without a check, so each item must carry a user.
            PicassoImageUtil.loadImage(mcontext, FileHttpUtil.getImgUrl(item.getSimpleUser().getHeadImg()), R.drawable.tou, headimg);

            // The full name is added only when it is present.
            if (!TextUtils.isEmpty(item.getSimpleUser().getFullName()))
                strings.add(item.getSimpleUser().getFullName());

            // Example: when both full name and user name are present the row shows
            // fullName/userName. When only one is present, that value appears alone.
            if (!TextUtils.isEmpty(item.getSimpleUser().getUserName())) {
                strings.add(item.getSimpleUser().getUserName());
            }
            if (strings.size() > 0) {
                name.setText(TextUtils.join("/", strings));
            } else {
                // Setting an empty string clears any name left over from a recycled row.
                name.setText("");
            }

            // An acceptState of 1 means claimed. acceptTime is parsed as a long and shown as a
            // date-time followed by 已领取 (claimed), and a non-numeric acceptTime throws
            // NumberFormatException. Any other state shows 未领取 (not claimed).
            if (item.getAcceptState()==1){
                time.setText(String.format(Locale.getDefault(), "%1$s " + "已领取",
                        DateFormatUtil.Instance.getDateYearMinuteTime(Long.parseLong(item.getAcceptTime()))));
            }else {
                time.setText("未领取");
            }
        }
    }
}
