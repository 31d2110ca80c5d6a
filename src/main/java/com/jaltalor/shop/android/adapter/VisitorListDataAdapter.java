/*
 * Feeds a ListView with visitor records held in an internal list that callers fill through
 * getViplist. getView inflates visitor_item rows against the current activity and caches their
 * child views in a holder kept as the row tag. It fills avatar, nickname and chat area from the
 * visitor's user data, or from defaults when that data is absent. It then builds a time line from
 * the creation time and the access channel.
 */
package com.jaltalor.shop.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.VisitorListBean;
import com.jaltalor.shop.android.util.UtilityTool;

import java.util.ArrayList;
import java.util.List;

public class VisitorListDataAdapter extends BaseAdapter{

    /**
     * Backing rows; getViplist hands out this same list, so editing it changes what getCount and
     * getView see.
     */
    private List<VisitorListBean.VisitorItemBean> viplist=new ArrayList<>();

    private View.OnClickListener itemClicklistener;

    private VisitorListViewHolder holder;

    class VisitorListViewHolder
    {
        RoundedImageView headimg;
        TextView name;
        TextView time;
        LinearLayout chatlay;
    }

    @Override
    public int getCount() {
        return viplist.size();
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
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getInstance().getCurrentActivity(), R.layout.visitor_item, null);
            holder = new VisitorListViewHolder();
            holder.headimg=(RoundedImageView) convertView.findViewById(R.id.headImg);
            holder.name=(TextView) convertView.findViewById(R.id.name);
            holder.time=(TextView) convertView.findViewById(R.id.time);
            holder.chatlay=(LinearLayout)convertView.findViewById(R.id.chatlay);
            // The tag lets the else branch get back the cached views when a row is recycled.
            convertView.setTag(holder);
        } else {
            holder = (VisitorListViewHolder)convertView.getTag();
        }
        VisitorListBean.VisitorItemBean bean=viplist.get(position);

        if(bean.getSimpleUser()!=null)
        {
            PicassoImageUtil.loadImage(AppUtil.getInstance().getCurrentActivity(),
                    FileHttpUtil.getImgUrl(bean.getSimpleUser().getHeadImg()),
                    R.drawable.ic_default_avatar,
                    holder.headimg);

            holder.name.setText(bean.getSimpleUser().getNickName());
            // INVISIBLE, not GONE, keeps the chat area's space so rows stay aligned.
            if(UtilityTool.isNotNull(bean.getSimpleUser().getImId())) {
                holder.chatlay.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.chatlay.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            // Defaults are set explicitly because a recycled row may still show another visitor's
            // avatar, name and chat area; the name becomes the label meaning visitor.
            holder.headimg.setImageResource(R.drawable.ic_default_avatar);
            holder.name.setText("访客");
            holder.chatlay.setVisibility(View.INVISIBLE);
        }

        String date1 = UtilityTool.getDefineDayDateString(System.currentTimeMillis(),"yyyy-MM-dd");
        // getCreateTime must be non-null. Both dates are cut to the day, so the check below tells
        // whether the visit was today.
        String date2= UtilityTool.getDefineDayDateString(bean.getCreateTime().getTime(),"yyyy-MM-dd");
        String text="";
        // A code not listed leaves text empty, so only the time is shown.
        switch (bean.getAccessWay())
        {
            case 100:
                text="通过app访问";
                break;
            case 200:
                text="通过H5访问";
                break;
            case 201:
                text="通过QQ浏览器访问";
                break;
            case 202:
                text="通过微信浏览器访问";
                break;
            case 300:
                text="通过微信小程序访问";
                break;
            case 400:
                text="通过微博访问";
                break;
        }
        // A visit today at 09:05 with code 200 shows 09:05 and two spaces before the H5 label; a
        // visit on an earlier day shows month/day instead, such as 03/14.
        if(date1.equals(date2))
        {
            holder.time.setText(UtilityTool.getDefineDayDateString(bean.getCreateTime().getTime(),"HH:mm  ").concat(text));
        }
        else
        {
            holder.time.setText(UtilityTool.getDefineDayDateString(bean.getCreateTime().getTime(),"MM/dd  ").concat(text));
        }
        return convertView;
    }

    public void setItemClicklistener(View.OnClickListener listener)
    {
        this.itemClicklistener=listener;
    }

    public List<VisitorListBean.VisitorItemBean> getViplist() {
        return viplist;
    }

}
