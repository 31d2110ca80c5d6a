/*
 * Fills a grid of feature cells with each item's image resource and title, widening every image to
 * a width fixed at construction, and recycles views through a holder kept in the view's tag.
 */
package com.jaltalor.dialoguelibrary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalor.common.adapter.BaseAdapter;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.dialoguelibrary.R;
import com.jaltalor.dialoguelibrary.bean.FeaturesBean;

import java.util.List;

public class FeaturesAdapter extends BaseAdapter<FeaturesBean> {

    private int imgWidth;

    public FeaturesAdapter(Context mContext, List<FeaturesBean> mList,int imgWidth) {
        super(mContext, mList);
        this.imgWidth = imgWidth;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExpressionViewHolder holder = null;
        // The holder, and with it the image sizing, is created only when a cell is inflated;
        // recycled views reuse the one in their tag.
        if (convertView == null) {
            convertView = inflate(R.layout.griditem_features, parent);
            holder = new ExpressionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ExpressionViewHolder) convertView.getTag();
        }

        FeaturesBean bean = getItem(position);
        if(bean != null){
            holder.image.setImageResource(bean.getResId());
            holder.title.setText(bean.getTitle());
        }


        return convertView;
    }


    class ExpressionViewHolder {
        ImageView image;
        TextView title;

        public ExpressionViewHolder(View view){
            image = (ImageView) view.findViewById(R.id.item_image);

            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.width = imgWidth;
            image.setLayoutParams(params);

            // Equal padding on all sides leaves a 28dp-wide image area: with imgWidth 60px and
            // 28dp equal to 28px, each side gets (60-28)/2 = 16px; a width at or below 28dp adds
            // no padding.
            int imgPadding = (imgWidth - DisplayUtil.dp2px(28))/2;
            if(imgPadding > 0){
                image.setPadding(imgPadding, imgPadding, imgPadding, imgPadding);
            }

            title = (TextView) view.findViewById(R.id.item_title);
        }
    }
}
