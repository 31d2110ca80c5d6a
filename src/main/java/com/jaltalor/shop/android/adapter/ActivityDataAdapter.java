/*
 * Shows activity rows with a cover image, a title, a state label, a sold-out marker and a price.
 * The list-wide mode in curState decides whether each item's own state is shown or a fixed label
 * is used, and whether the marker can appear. getView reuses row views through the holder in the
 * view tag, and every row field is set again on each bind so that reused rows carry nothing over.
 */
package com.jaltalor.shop.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltalor.common.adapter.BaseAdapter;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.interfaces.OnViewHolderGet;
import com.jaltalor.shop.android.model.ActivityDataBean;

/**
 * 活动数据item展示的adapter
 */
public class ActivityDataAdapter extends BaseAdapter<ActivityDataBean> {

    /**
     * The mode for the whole list, defaulting to 11. In mode 11 each item's own state is shown;
     * modes 12 and 13 show a fixed label instead, and any other value shows the draft label.
     */
    private int curState = 11;

    public ActivityDataAdapter(Context context) {
        super(context);
    }

    public ActivityDataAdapter(Context context, int state) {
        super(context);
        this.curState = state;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityViewHolder holder;
        if (convertView == null) {
            convertView = inflate(R.layout.listitem_activity, parent);
            holder = new ActivityViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ActivityViewHolder) convertView.getTag();
        }
        holder.onGetView(position);
        return convertView;
    }

    public class ActivityViewHolder implements OnViewHolderGet {

        @BindView(R.id.activityItem_image)
        ImageView image;
        @BindView(R.id.activityItem_state)
        TextView state;
        @BindView(R.id.activityItem_signOut)
        ImageView signOut;
        @BindView(R.id.activityItem_title)
        TextView title;
        @BindView(R.id.activityItem_tagLayout)
        View tagLayout;
        @BindView(R.id.activityItem_tag)
        TextView tag;
        @BindView(R.id.activityItem_price)
        TextView price;
        @BindView(R.id.activityItem_unit)
        TextView unit;

        public ActivityViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onGetView(int position) {
            ActivityDataBean data = getItem(position);
            if (data != null) {
                boolean isHide = false;
                String stateText = "草稿";
                switch (curState) {
                    case 11:
                        // States 1, 2, 3, 4 and 6 have their own labels; any other value, such as
                        // 5 or 0, falls to the deleted label.
                        switch (data.getState()) {
                            case 1:
                                stateText = "草稿";
                                break;
                            case 2:
                                stateText = "审核中";
                                break;
                            case 3:
                                stateText = "已发布";
                                break;
                            case 4:
                                stateText = "未通过";
                                break;
                            case 6:
                                stateText = "已下架";
                                break;
                            default:
                                stateText = "已删除";
                                break;
                        }
                        break;
                    case 12:
                        stateText = "已发布";
                        // In mode 12 the state label is hidden, and this flag also enables the
                        // sold-out marker below.
                        isHide = true;
                        break;
                    case 13:
                        stateText = "已下架";
                        break;
                }

                state.setText(stateText);
                state.setVisibility(isHide ? View.GONE : View.VISIBLE);

                // The marker shows only in mode 12 once successful orders reach the count. For
                // example, a count of 20 with 20 or more orders makes it visible, while 19 hides
                // it.
                signOut.setVisibility(isHide && data.getCurOrderSucNum() >= data.getCount() ? View.VISIBLE : View.GONE);

                // The cover is loaded at a fixed 150 × 100 dp target size, converted to pixels.
                PicassoImageUtil.loadImage(mContext, FileHttpUtil.getImgUrl(data.getCover()), image, DisplayUtil.dp2px(150), DisplayUtil.dp2px(100));

                title.setText(data.getName());

                // Price is made visible first, because a reused row may have had it hidden by the
                // default case.
                price.setVisibility(View.VISIBLE);
                // Sign type 1 shows a free label and type 2 shows AA; both hide the unit but keep
                // its space. Type 3 shows the formatted price with the unit. Any other type hides
                // the price completely.
                switch (data.getSignType()) {
                    case 1:
                        price.setText("免费");
                        unit.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        price.setText("AA");
                        unit.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        price.setText(StringUtil.getDecimalString(data.getPrice()));
                        unit.setVisibility(View.VISIBLE);
                        break;
                    default:
                        price.setVisibility(View.GONE);
                        unit.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        }
    }
}
