/*
 * Shows lottery entries in a list by extending the shared adapter and reading items from its
 * mList. getView inflates or reuses a row and its holder, then loads the entry's image with a
 * prize placeholder. It builds a prize title from the award names and sets a status label from the
 * entry's state.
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
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.LottryListBean;

public class LottryDataAdapter extends BaseAdapter<LottryListBean.LottryListItemBean> {

    /**
     * Defaults to 1 when the single-argument constructor is used. The two-argument constructor and
     * setCurState replace it.
     */
    private int curState = 1;

    public LottryDataAdapter(Context context) {
        super(context);
    }

    public LottryDataAdapter(Context context, int curState) {
        super(context);
        this.curState = curState;
    }

    @Override
    public LottryListBean.LottryListItemBean getItem(int position) {
        // Reads straight from the inherited list, so position must be a valid index.
        return mList.get(position);
    }

    public void setCurState(int curState) {
        this.curState = curState;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LottryViewHolder viewHolder = null;
        // A fresh row gets a new holder cached in its tag, and recycled rows reuse the cached
        // holder. bottomLine is made visible only when the holder is created.
        if (convertView == null) {
            convertView = inflate(R.layout.listitem_lottry, parent);
            viewHolder = new LottryViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LottryViewHolder) convertView.getTag();
        }
        //初始化UI
        LottryListBean.LottryListItemBean data = getItem(position);
        PicassoImageUtil.loadImage(mContext, FileHttpUtil.getImgUrl(data.getImg()), R.drawable.prize, viewHolder.image);
        String title = "奖品：";
        // Each award name is appended followed by a slash. For example, awards A and B give
        // 奖品：A/B/, and the substring on the next step drops the final character to leave 奖品：A/B.
        for(LottryListBean.LottryListItemBean.AwardListItemBean item:data.getAwardList()){
            title = title+item.getName()+"/";
        }
        title = title.substring(0,title.length()-1);

        viewHolder.title.setText(title);
        // State 1 shows 待开奖 (awaiting draw), 2 shows 已下架 (taken down) and 3 shows 已开奖 (drawn). Any
        // other value leaves the label's previous text unchanged.
        switch (data.getState()) {
            case 1:
                viewHolder.lottryItem_price.setText("待开奖");
                break;
            case 2:
                viewHolder.lottryItem_price.setText("已下架");
                break;
            case 3:
                viewHolder.lottryItem_price.setText("已开奖");
                break;
        }
        return convertView;
    }



    /**
     * The constructor makes bottomLine visible once for each inflated row.
     */
    class LottryViewHolder {
        @BindView(R.id.lottryItem_image)
        ImageView image;
        @BindView(R.id.lottryItem_state)
        TextView state;
        @BindView(R.id.lottryItem_sellout)
        ImageView sellOut;
        @BindView(R.id.lottryItem_title)
        TextView title;
        @BindView(R.id.lottryItem_tagLayout)
        View tagLayout;
        @BindView(R.id.lottryItem_price)
        TextView lottryItem_price;
        @BindView(R.id.lottryItem_bottom_line)
        View bottomLine;

        public LottryViewHolder(View view) {
            ButterKnife.bind(this, view);
            bottomLine.setVisibility(View.VISIBLE);
        }
    }

}
