/*
 * Fills each cell of an expression grid with the drawable whose resource field name matches the
 * item's image name, found by reflection on the generated drawable class, and recycles views
 * through a holder kept in the view's tag.
 */
package com.jaltalor.dialoguelibrary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltalor.common.adapter.BaseAdapter;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.dialoguelibrary.R;
import com.jaltalor.dialoguelibrary.bean.ExpressionBean;

import java.lang.reflect.Field;
import java.util.List;

public class ExpressionAdapter extends BaseAdapter<ExpressionBean>{

    public ExpressionAdapter(Context mContext, List<ExpressionBean> mList) {
        super(mContext, mList);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExpressionViewHolder holder = null;
        // A new view gets a holder built once and stored in its tag, while a recycled view reuses
        // that holder, so findViewById runs only on inflation.
        if (convertView == null) {
            convertView = inflate(R.layout.griditem_expression, parent);
            holder = new ExpressionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ExpressionViewHolder) convertView.getTag();
        }

        ExpressionBean bean = getItem(position);
        if(bean != null){
            int resId = 0;
            try {
                // Any failure, such as no drawable with that name or a null name, is caught and
                // logged, leaving resId at 0.
                Field field = R.drawable.class.getDeclaredField(bean.getImageName());
                resId = field.getInt(R.drawable.class);
            } catch (Exception e) {
                LogUtil.e("Exception:"+e.getMessage());
            }

            // Zero means the lookup failed, so the cell shows a black color resource instead of an
            // image.
            if(resId != 0){
                holder.image.setImageResource(resId);
            }else {
                holder.image.setImageResource(R.color.black);
            }

        }




        return convertView;
    }


    class ExpressionViewHolder {
        ImageView image;

        public ExpressionViewHolder(View view){
            image = (ImageView) view.findViewById(R.id.expression_itemimage);
        }

    }
}
