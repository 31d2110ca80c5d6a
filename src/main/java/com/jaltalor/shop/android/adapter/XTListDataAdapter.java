/*
 * Feeds a ListView with shop member rows, read from an internal list that callers fill through
 * getViplist. Each row shows an avatar and a nickname with an optional remark. Rows come from the
 * member_item layout and keep their looked-up views in a holder stored as the row tag, so recycled
 * rows reuse them.
 */
package com.jaltalor.shop.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.ShopVipUserBean;

import java.util.ArrayList;
import java.util.List;

public class XTListDataAdapter extends BaseAdapter{

    /**
     * Backing rows; getViplist returns this same list, so editing it changes what getCount and
     * getView report.
     */
    private List<ShopVipUserBean.ShopVipUserItemBean> viplist=new ArrayList<>();

    private View.OnClickListener itemClicklistener;

    private XTListViewHolder holder;

    class XTListViewHolder
    {
        RoundedImageView headimg;
        TextView name;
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
            convertView = View.inflate(AppUtil.getInstance().getCurrentActivity(), R.layout.member_item, null);
            holder = new XTListViewHolder();
            holder.headimg=(RoundedImageView) convertView.findViewById(R.id.headImg);
            holder.name=(TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            // A recycled row brings back the holder stored in its tag, skipping the findViewById
            // calls.
            holder = (XTListViewHolder)convertView.getTag();
        }
        ShopVipUserBean.ShopVipUserItemBean bean=viplist.get(position);

        if(bean.getVipuser()!=null)
        {
            PicassoImageUtil.loadImage(AppUtil.getInstance().getCurrentActivity(),
                    FileHttpUtil.getImgUrl(bean.getVipuser().getHeadImg()),
                    R.drawable.ic_default_avatar,
                    holder.headimg);

            // The remark is appended in full-width parentheses when present; nickname Cat with
            // remark Gold shows Cat（Gold）, and a null remark shows the nickname alone.
            holder.name.setText(bean.getVipuser().getNickName()+(bean.getRemark()==null?"":"（"+bean.getRemark()+"）"));
        }
        return convertView;
    }

    public void setItemClicklistener(View.OnClickListener listener)
    {
        this.itemClicklistener=listener;
    }

    public List<ShopVipUserBean.ShopVipUserItemBean> getViplist() {
        return viplist;
    }

}
