/*
 * Fills list rows for deserve items: a cover image, a state label, a sold-out badge, the title, a
 * sales-type tag and a price with its unit. The state label depends on both the adapter-wide
 * curState and the item's own state. Price and tag visibility depend on the item's price and sales
 * type.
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
import com.jaltalor.shop.android.model.DeserveDataBean;

public class DeserveDataAdapter extends BaseAdapter<DeserveDataBean> {

    /**
     * One value applies to every row. setCurState only stores it, so rows change on the next
     * getView call.
     */
    private int curState = 1;   //1 表示草稿 2表示已发布 3表示已下架

    public DeserveDataAdapter(Context context) {
        super(context);
    }

    public DeserveDataAdapter(Context context, int state) {
        super(context);
        this.curState = state;
    }

    public void setCurState(int curState) {
        this.curState = curState;
    }

    /**
     * Reuses the holder from a recycled view's tag. Each visibility below is set again on every
     * bind, because a recycled row keeps whatever the previous item left.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeserveViewHolder viewHolder;
        if (null == convertView) {
            convertView = inflate(R.layout.listitem_deserve, parent);
            viewHolder = new DeserveViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DeserveViewHolder) convertView.getTag();
        }

        DeserveDataBean item = getItem(position);
        if (null != item) {
            // Requests the cover image at 150 by 100 dp.
            PicassoImageUtil.loadImage(mContext, FileHttpUtil.getImgUrl(item.getCover()), viewHolder.image,
                    DisplayUtil.dp2px(150), DisplayUtil.dp2px(100));

            // This default label stays when curState is none of 1 to 3, or when curState is 1 and
            // the item state is outside 1 to 5.
            String stateString = "草稿";
            boolean isPublished = false;
            switch (curState) {
                case 1:  //草稿 已删除
                    switch (item.getState()) {
                        case 1:
                            stateString = "草稿";
                            break;
                        case 2:
                            stateString = "审核中";
                            break;
                        case 3:
                            stateString = "待上架";
                            break;
                        case 4:
                            stateString = "未通过";
                            break;
                        case 5:
                            stateString = "已删除";
                            break;
                    }
                    break;
                case 2: //已发布
                    stateString = "已发布";
                    isPublished = true;
                    break;
                case 3:  //已下架
                    stateString = "已下架";
                    break;
            }
            viewHolder.state.setText(stateString);
            // Published rows hide the state label. Only published rows can show the sold-out
            // badge, and only when sales_state is 2.
            viewHolder.state.setVisibility(isPublished ? View.GONE : View.VISIBLE);
            viewHolder.sellOut.setVisibility(isPublished && item.getSales_state() == 2 ? View.VISIBLE : View.GONE);

            viewHolder.title.setText(item.getTitle());
            // A negative price hides price, unit and the tag strip. Zero or more first resets tag
            // strip, tag and price to visible, because the branches below may hide them.
            if (item.getCurr_price() >= 0) {

                viewHolder.tagLayout.setVisibility(View.VISIBLE);
                viewHolder.tag.setVisibility(View.VISIBLE);
                viewHolder.price.setVisibility(View.VISIBLE);
                // Type 3 uses INVISIBLE rather than GONE, so the tag and price keep their space in
                // the row. An unknown type removes the whole tag layout.
                switch (item.getSales_type()) {  // 1 好货;  2 好价;  3 资讯, 标签和现价不显示
                    case 1:
                        viewHolder.tag.setText("好货");
                        viewHolder.tag.setBackgroundResource(R.drawable.bg_green_circle);
                        break;
                    case 2:
                        viewHolder.tag.setText("好价");
                        viewHolder.tag.setBackgroundResource(R.drawable.bg_orange_circle);
                        break;
                    case 3://隐藏
                        viewHolder.tag.setText("资讯");
                        viewHolder.tag.setBackgroundResource(R.drawable.bg_orange_circle);
                        viewHolder.tag.setVisibility(View.INVISIBLE);
                        viewHolder.price.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        viewHolder.tagLayout.setVisibility(View.GONE);
                        break;
                }

                // Example: curr_price 0 with sales_type 1 shows the green 好货 tag and the 免费 label,
                // with the unit hidden. A positive curr_price is formatted by
                // StringUtil.getDecimalString and followed by the item's unit.
                if (item.getCurr_price() == 0) {
                    viewHolder.price.setText("免费");
                    viewHolder.unit.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.price.setText(StringUtil.getDecimalString(item.getCurr_price()));
                    viewHolder.unit.setText(item.getUnit());
                    viewHolder.unit.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.price.setVisibility(View.GONE);
                viewHolder.unit.setVisibility(View.GONE);
                viewHolder.tagLayout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * ButterKnife.bind fills these fields from their BindView ids. bottomLine is made visible
     * once, when the holder is created, and is not touched per bind.
     */
    class DeserveViewHolder {

        @BindView(R.id.deserveItem_image)
        ImageView image;

        @BindView(R.id.deserveItem_state)
        TextView state;

        @BindView(R.id.deserveItem_sellout)
        ImageView sellOut;

        @BindView(R.id.deserveItem_title)
        TextView title;

        @BindView(R.id.deserveItem_tagLayout)
        View tagLayout;

        @BindView(R.id.deserveItem_tag)
        TextView tag;

        @BindView(R.id.deserveItem_price)
        TextView price;

        @BindView(R.id.deserveItem_unit)
        TextView unit;

        @BindView(R.id.deserveItem_bottom_line)
        View bottomLine;

        public DeserveViewHolder(View view) {
            ButterKnife.bind(this, view);
            bottomLine.setVisibility(View.VISIBLE);
        }
    }
}
