package com.jaltalor.shop.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalor.common.adapter.BaseAdapter;
import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.VipSelectedBean;

import java.util.Locale;

/**
 * Campaigns linked to the member card as member welfare. Each row is laid out for
 * SideSlipListView: the content is as wide as the list and a delete panel follows on its right;
 * a tap on the panel hands the row's bean to the delete listener.
 */
public class VipFLDataAdapter extends BaseAdapter<VipSelectedBean.VipSelectedLinkItemBean> {

    /**
     * This may be null, and a tap on the delete panel then does nothing.
     */
    private EventObjectListener deleteListener;

    /**
     * No list is given here, so the rows come from whatever data the base adapter is given later.
     */
    public VipFLDataAdapter(Context context) {
        super(context);
    }

    public void setDeleteListener(EventObjectListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflate(R.layout.item_vip_fl_data, parent);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // SideSlipListView slides the row by the panel width, so the content is as wide as the list.
        int width = parent.getWidth() > 0 ? parent.getWidth() : DisplayUtil.getScreenWidth();
        // Before the first layout the parent width is 0, so the screen width is used instead. The
        // layout is only requested when the width actually changes, which avoids a layout pass on
        // every bind.
        if (holder.content.getLayoutParams().width != width) {
            holder.content.getLayoutParams().width = width;
            holder.content.requestLayout();
        }
        // A recycled row may still be slid open.
        convertView.scrollTo(0, 0);

        final VipSelectedBean.VipSelectedLinkItemBean item = getItem(position);
        // The width and scroll are reset before this check, so even a row left unbound is reset.
        if (item == null) {
            return convertView;
        }
        bindLinkItem(mContext, item, holder.cover, holder.title, holder.type, holder.price);
        // The click listener is replaced on every bind. The captured final bean is therefore
        // always the row currently shown, never the one a recycled view held before.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    // The listener receives the bean itself, not its position.
                    deleteListener.onFinish(item);
                }
            }
        });
        return convertView;
    }

    /**
     * Shows cover, title, kind and price of a linked campaign; shared with VipSelectDataListAdapter.
     */
    static void bindLinkItem(Context context, VipSelectedBean.VipSelectedLinkItemBean item, ImageView cover,
                             TextView title, TextView type, TextView price) {
        // The cover is loaded at 80 by 60 dp, with a placeholder until it arrives.
        PicassoImageUtil.loadImage(context, FileHttpUtil.getImgUrl(item.getCover()), R.drawable.ic_loading_image_default_m,
                DisplayUtil.dp2px(80), DisplayUtil.dp2px(60), cover);
        title.setText(item.getTitle());
        type.setText(getTypeText(item.getType()));
        // A current price of zero or less shows 免费. Otherwise the unit is appended after "/" only
        // when it is non-empty. For example, a price with unit 份 reads ¥, then the formatted
        // price, then /份.
        if (item.getCurrPrice() > 0) {
            price.setText(String.format(Locale.getDefault(), "¥%1$s%2$s", StringUtil.getDecimalString(item.getCurrPrice()),
                    TextUtils.isEmpty(item.getUnit()) ? "" : "/" + item.getUnit()));
        } else {
            price.setText("免费");
        }
    }

    /**
     * Campaign kinds as used by VipCardAddFLActivity: 1/2 deal post, 3 free trial, 4 voucher,
     * 7 local event.
     */
    static String getTypeText(int type) {
        // Codes 1 and 2 share a label. Any unknown code gives empty text, so the kind field shows
        // nothing.
        switch (type) {
            case 1:
            case 2:
                return "本地优选";
            case 3:
                return "免费试";
            case 4:
                return "本地券";
            case 7:
                return "本地活动";
            default:
                return "";
        }
    }

    private static class ViewHolder {
        View content;
        ImageView cover;
        TextView title;
        TextView type;
        TextView price;
        TextView delete;

        ViewHolder(View view) {
            content = view.findViewById(R.id.item_vip_fl_data_content);
            cover = (ImageView) view.findViewById(R.id.item_vip_fl_data_cover);
            title = (TextView) view.findViewById(R.id.item_vip_fl_data_title);
            type = (TextView) view.findViewById(R.id.item_vip_fl_data_type);
            price = (TextView) view.findViewById(R.id.item_vip_fl_data_price);
            delete = (TextView) view.findViewById(R.id.item_vip_fl_data_delete);
        }
    }
}
