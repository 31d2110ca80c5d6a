/*
 * Renders invitation rows by overriding the layout and bind hooks of the shared list adapter. Each
 * bind creates a fresh InvitationHolder that looks up the row's views. It then fills in the cover
 * image, the invitation-words image, the title, the formatted time and the address from the item
 * at that position.
 */
package com.jaltalor.shop.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltalor.common.adapter.BaseAdapter;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.InvitationBean;
import com.jaltalor.shop.android.util.DateFormatUtil;

/**
 * 邀请请帖
 */
public class InvitationListAdapter extends BaseAdapter<InvitationBean> {

    public InvitationListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listitem_invitation;
    }

    @Override
    protected void onBindView(View convertView, int position) {
        // A new holder is built on every bind rather than cached in the row's tag, so the view
        // lookups repeat each time the row is bound.
        InvitationHolder holder = new InvitationHolder(convertView);
        InvitationBean item = getItem(position);
        // Null items are skipped, leaving the row's views untouched.
        if (item != null) {
            // Both images load resized to 88dp square with the same loading placeholder.
            PicassoImageUtil.loadImage(mContext, FileHttpUtil.getImgUrl(item.getCoverImg()), R.drawable.ic_loading_image_default_m, DisplayUtil.dp2px(88), DisplayUtil.dp2px(88), holder.image);
            PicassoImageUtil.loadImage(mContext, FileHttpUtil.getImgUrl(item.getInvWordsImg()), R.drawable.ic_loading_image_default_m, DisplayUtil.dp2px(88), DisplayUtil.dp2px(88), holder.logoimg);
            holder.title.setText(item.getTitle());
            // The getTime value of the invitation time goes through the shared year-to-minute
            // formatter, so getInvTime must not be null here.
            holder.date.setText(DateFormatUtil.Instance.chinaYearMinuteFormat.format(item.getInvTime().getTime()));
            holder.address.setText(item.getAddr());
        }
    }

    /**
     * Holds the row's views. The fields are filled by the binding class when the constructor calls
     * ButterKnife.bind.
     */
    class InvitationHolder {
        @BindView(R.id.img)
        ImageView image;
        @BindView(R.id.logoimg)
        ImageView logoimg;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.address)
        TextView address;

        public InvitationHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
