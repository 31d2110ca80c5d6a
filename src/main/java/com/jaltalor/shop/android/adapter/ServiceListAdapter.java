package com.jaltalor.shop.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalor.common.adapter.BaseAdapter;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.UserBean;

import java.util.List;

/**
 * Customer-service staff of the shop, each with an on/off switch. Flipping a switch only reports
 * to the {@link SwitchChangedListener}; the row keeps its stored state until the screen confirms
 * the change with {@link #changeState(UserBean)} or redraws the list.
 */
public class ServiceListAdapter extends BaseAdapter<UserBean> {

    /**
     * Told when the user flips the switch of a staff member.
     */
    public interface SwitchChangedListener {
        void onStateChanged(UserBean userBean, boolean isChecked);
    }

    /**
     * This may be null. A flip then reaches nobody, and the bean keeps its stored state.
     */
    private SwitchChangedListener switchListener;

    public ServiceListAdapter(Context context, List<UserBean> list) {
        super(context, list);
    }

    public void setSwitchListener(SwitchChangedListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * Flips the stored on/off state of the staff member after the server accepted the switch.
     */
    public void changeState(UserBean bean) {
        // A null bean is ignored, and the list is not redrawn.
        if (bean == null) {
            return;
        }
        // Only 1 counts as on. So 1 becomes 0, and any other value, 0 or otherwise, becomes 1.
        bean.setKfState(bean.getKfState() == 1 ? 0 : 1);
        // The redraw rebinds every switch from the stored state.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflate(R.layout.item_service_list, parent);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The bean is final because the switch listener below captures it. Each bind sets a new
        // listener, so a recycled row reports its current bean.
        final UserBean item = getItem(position);
        if (item == null) {
            return convertView;
        }
        PicassoImageUtil.loadImage(mContext, FileHttpUtil.getImgUrl(item.getHeadImg()), R.drawable.ic_default_avatar, holder.head);
        // The nickname is shown when it is non-empty. Otherwise the user name is shown, which also
        // fills the phone field.
        holder.name.setText(TextUtils.isEmpty(item.getNickName()) ? item.getUserName() : item.getNickName());
        holder.phone.setText(item.getUserName());
        // The listener is detached while the stored state is shown, so binding a row never counts
        // as a user action.
        holder.state.setOnCheckedChangeListener(null);
        // Only kfState 1 shows the switch as on.
        holder.state.setChecked(item.getKfState() == 1);
        holder.state.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (switchListener != null) {
                    switchListener.onStateChanged(item, isChecked);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView head;
        TextView name;
        TextView phone;
        CompoundButton state;

        ViewHolder(View view) {
            head = (ImageView) view.findViewById(R.id.item_service_list_head);
            name = (TextView) view.findViewById(R.id.item_service_list_name);
            phone = (TextView) view.findViewById(R.id.item_service_list_phone);
            state = (CompoundButton) view.findViewById(R.id.item_service_list_switch);
        }
    }
}
