/*
 * Provides a fixed number of expression pages, each a grid built from that page's expression list,
 * with grid padding derived from the available height. A height change recomputes the padding,
 * clears the record of built pages and notifies the pager, so getItemPosition reports every
 * existing page as gone and the pager rebuilds it with the new padding. Taps on a grid cell are
 * passed to the registered listener.
 */
package com.jaltalor.dialoguelibrary.adapter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.view.PagerAdapter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.dialoguelibrary.R;
import com.jaltalor.dialoguelibrary.bean.ExpressionBean;
import com.jaltalor.dialoguelibrary.util.ExpressionUtil;

import java.util.List;

public class ExpressionPagerAdapter extends PagerAdapter{

    private Context mContext;
    private int selectorRes;
    private ExpressionClickListener listener;
    /**
     * Positions built since the last height change; a page absent from here is treated as stale.
     */
    private SparseBooleanArray changeArray;

    private int height = 0;
    private int minHeight = DisplayUtil.dp2px(175);
    /**
     * Left, top, right, bottom, in the order setPadding takes them.
     */
    private int[] padding = new int[4];


    public ExpressionPagerAdapter(Context mContext, int mHeight , @DrawableRes int selectorRes){
        this.mContext = mContext;
        this.selectorRes = selectorRes;
        // Heights below the 175dp floor are raised to it, so the padding never drops below its
        // base values.
        height = Math.max(mHeight, minHeight);
        calculatePadding();
        changeArray = new SparseBooleanArray();
    }

    public void onHeightChange(int mHeight){
        height = Math.max(mHeight, minHeight);
        calculatePadding();
        changeArray.clear();
        // Padding is recomputed and the record cleared before notifying, so pages rebuilt during
        // the notify pick up the new values.
        this.notifyDataSetChanged();
    }


    private void calculatePadding(){
        int topPadding = DisplayUtil.dp2px(8);
        int bottomPadding = DisplayUtil.dp2px(20);
        int leftRightPadding = DisplayUtil.dp2px(10);
        int basicPadding = DisplayUtil.dp2px(12);

        // Counting in dp, a height 30 above the floor exceeds the base of 12, so additionPadding
        // is (30-12)/2 = 9, top becomes 8+12+9 = 29 and bottom 20+9 = 29; a difference of 5
        // instead goes wholly to the top, giving 13 and leaving bottom at 20.
        if(height > minHeight){

            int diff = height - minHeight;
            if(diff > basicPadding){
                int additionPadding = (diff - basicPadding)/2 ;
                topPadding += basicPadding;
                topPadding += additionPadding;
                bottomPadding += additionPadding;
            }else {
                int additionPadding = diff ;
                topPadding += additionPadding;
            }

        }

        padding[1] = topPadding;
        padding[3] = bottomPadding;
        padding[0] = leftRightPadding;
        padding[2] = leftRightPadding;


    }


    public void setExpressionClickListener(ExpressionClickListener listener){
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return ExpressionUtil.maxPage;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        View view = LayoutInflater.from(mContext).inflate(R.layout.pageritem_expression, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.expression_itemgridview);
        // A selector of 0 keeps the grid's default selector.
        if(selectorRes != 0){
            gridView.setSelector(selectorRes);
        }
        gridView.setPadding(padding[0], padding[1], padding[2], padding[3]);
        List<ExpressionBean> mList = ExpressionUtil.getExpressionList(position);
        ExpressionAdapter adapter = new ExpressionAdapter(mContext, mList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ExpressionItemClick());
        container.addView(view);
        // The tag holds the position so getItemPosition can look it up in changeArray.
        view.setTag(R.id.tag_express,position);

        changeArray.put(position, true);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object) {
        if(object != null){
           int tagIndex = (int) ((View)object).getTag(R.id.tag_express);
            // Returning POSITION_NONE makes the pager destroy this page and call instantiateItem
            // for it again.
            if(!changeArray.get(tagIndex, false)){
                return POSITION_NONE;
            }
        }
       return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }



    private class ExpressionItemClick implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ExpressionBean msgFaceBean = (ExpressionBean) parent.getItemAtPosition(position);
            // The listener field is read at click time, so a listener set after the pages are
            // built still receives clicks.
            if(msgFaceBean != null && listener != null){
                listener.onClick(msgFaceBean);
            }
        }
    }


    public interface  ExpressionClickListener{
        void onClick(ExpressionBean expressionBean);
    }

}
