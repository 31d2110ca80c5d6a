/*
 * Feeds a grid of visitor avatars from a list handed in through setVisitors, showing at most the
 * first twelve entries. Until setVisitors supplies a list, getCount reports 0, so the grid asks
 * for no cells. getView reuses a recycled cell's holder through the view tag, then loads each
 * visitor's head image or falls back to the default avatar.
 */
package com.jaltalor.shop.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.VisitorListBean;
import com.jaltalor.shop.android.util.UtilityTool;

import java.util.List;

public class GridMoldelKehuAdapter extends BaseAdapter {

    private String[] models = new String[]{"厂区地图", "一卡通", "考勤查询", "门卫查询","更多"};
    private Context context;
    private List<VisitorListBean.VisitorItemBean> visitors;

    public GridMoldelKehuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (visitors!=null){
            UtilityTool.Logcat(visitors.size()+"数量");
            // Caps the count at 12. A list of 20 visitors yields 12 cells and a list of 5 yields
            // 5, so positions past the twelfth are never requested.
            return visitors.size()<=12?visitors.size():12;
        }


        return 0;
    }


    @Override
    public Object getItem(int position) {
        return null;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        // A null convertView means no recycled cell is available, so a new one is inflated and its
        // holder is stored in the tag. Otherwise the stored holder is reused, which avoids
        // repeating the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.visitor_grid_item, null);
            holder = new GridViewHolder();
            holder.imagemodel = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        // Visitors without a simple user get the default avatar set directly. Setting it
        // explicitly also replaces any image left in a recycled cell.
        if (visitors.get(position).getSimpleUser()!=null){
            // The head image is resized to 30dp square, with the default avatar as the
            // placeholder.
            PicassoImageUtil.loadImage(context,
                    FileHttpUtil.getImgUrl(visitors.get(position).getSimpleUser().getHeadImg()),
                    R.drawable.ic_default_avatar,
                    DisplayUtil.dp2px(30),
                    DisplayUtil.dp2px(30),
                    holder.imagemodel);
        }else {
            holder.imagemodel.setImageResource(R.drawable.ic_default_avatar);
        }
        return convertView;
    }

    class GridViewHolder {
        ImageView imagemodel;
        TextView name;
    }

    /**
     * Stores the caller's list reference without copying it. getCount and getView read it on their
     * next pass.
     */
    public void setVisitors(List<VisitorListBean.VisitorItemBean> visitors) {
        this.visitors = visitors;
    }
}
