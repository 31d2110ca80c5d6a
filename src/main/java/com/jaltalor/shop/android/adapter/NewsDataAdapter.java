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
import com.jaltalor.dialoguelibrary.bean.DialogueContact;
import com.jaltalor.dialoguelibrary.bean.NewsDataBean;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.DateTimeBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.NewsListComparator;
import com.jaltalor.shop.android.widget.SideSlipListView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The conversation list of the message tab, newest first. Rows are matched by the contact's IM
 * user id. Each row is laid out for SideSlipListView: content as wide as the list, then a delete
 * panel that hands the row's bean to the delete listener.
 * <p>
 * Changes that keep the row count (new message text, unread count, contact info) are not
 * announced here: NewsFragment redraws the list itself once scrolling has stopped. A change of the
 * row count is announced at once, since ListView checks the count on every layout.
 */
public class NewsDataAdapter extends BaseAdapter<NewsDataBean> {

    private final SideSlipListView listView;
    private final NewsListComparator comparator = new NewsListComparator();
    /** IM user ids whose service window has run out. */
    private final Set<String> timeOutUsers = new HashSet<>();
    private EventObjectListener deleteListener;

    public NewsDataAdapter(Context context, List<NewsDataBean> list, SideSlipListView listView) {
        super(context, list);
        this.listView = listView;
    }

    public void setDeleteListener(EventObjectListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Puts the conversation in the list, replacing the row of the same contact, and keeps the list
     * sorted newest first.
     *
     * @return true when a new conversation was added, false when an existing row was replaced
     */
    public boolean addData(NewsDataBean bean) {
        // Rows are matched by the contact's user id, so beans without a contact are refused.
        if (bean == null || bean.getContact() == null) {
            return false;
        }
        // The index is taken before sorting; it only tells whether a row existed.
        int index = indexOf(bean.getContact().getUserId());
        if (index >= 0) {
            mList.set(index, bean);
        } else {
            mList.add(bean);
        }
        // A replaced row can move too, since its new message may be newer.
        Collections.sort(mList, comparator);
        // Only a new row changes the count; a replacement is redrawn by NewsFragment.
        if (index < 0) {
            notifyDataSetChanged();
        }
        return index < 0;
    }

    /**
     * Removes the conversation with this contact.
     */
    public void deleteContact(DialogueContact contact) {
        if (contact == null) {
            return;
        }
        boolean removed = false;
        // Every row of the contact is removed, not just the first.
        Iterator<NewsDataBean> iterator = mList.iterator();
        while (iterator.hasNext()) {
            NewsDataBean bean = iterator.next();
            if (bean.getContact() != null && TextUtils.equals(bean.getContact().getUserId(), contact.getUserId())) {
                iterator.remove();
                removed = true;
            }
        }
        // No notify when nothing was removed, since the count is the same.
        if (removed) {
            notifyDataSetChanged();
        }
    }

    /**
     * Shows the new nickname / avatar of a contact on its conversation row.
     */
    public void refreshContact(DialogueContact contact) {
        // Only the first row with this user id is updated.
        int index = contact == null ? -1 : indexOf(contact.getUserId());
        if (index >= 0) {
            mList.get(index).setContact(contact);
        }
    }

    /**
     * Clears the unread count of the conversation with this contact.
     *
     * @return the conversation row, or null when the contact has none
     */
    public NewsDataBean setBeanNoUnRead(DialogueContact contact) {
        int index = contact == null ? -1 : indexOf(contact.getUserId());
        if (index < 0) {
            return null;
        }
        NewsDataBean bean = mList.get(index);
        // Changed in place; the row count stays the same, so nothing is announced.
        bean.setUnread(0);
        return bean;
    }

    /**
     * Sets the IM user ids whose service window has run out; their rows get a mark.
     */
    public void setTimeOutUser(List<String> userIds) {
        // The set is replaced as a whole; null clears every mark.
        timeOutUsers.clear();
        if (userIds != null) {
            timeOutUsers.addAll(userIds);
        }
    }

    /**
     * First row whose contact has this user id, or -1. TextUtils.equals also matches two null ids.
     */
    private int indexOf(String contactUserId) {
        for (int i = 0; i < mList.size(); i++) {
            DialogueContact contact = mList.get(i).getContact();
            if (contact != null && TextUtils.equals(contact.getUserId(), contactUserId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflate(R.layout.item_news_data, parent);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // SideSlipListView slides the row by the panel width, so the content is as wide as the list.
        int width = listView != null && listView.getWidth() > 0 ? listView.getWidth() : DisplayUtil.getScreenWidth();
        // Set only on a change, so binding does not request a layout every time.
        if (holder.content.getLayoutParams().width != width) {
            holder.content.getLayoutParams().width = width;
            holder.content.requestLayout();
        }
        // A recycled row may still be slid open.
        convertView.scrollTo(0, 0);

        final NewsDataBean item = getItem(position);
        if (item == null) {
            return convertView;
        }
        DialogueContact contact = item.getContact();
        // Contact type 3 with an icon id uses that icon. Everything else loads the avatar; a null
        // contact passes a null picture id.
        if (contact != null && contact.getContactType() == 3 && contact.getOfficialResId() > 0) {
            // Official accounts use a fixed icon.
            holder.head.setImageResource(contact.getOfficialResId());
        } else {
            PicassoImageUtil.loadImage(mContext, FileHttpUtil.getImgUrl(contact == null ? null : contact.getPicId()),
                    R.drawable.ic_default_avatar, DisplayUtil.dp2px(48), DisplayUtil.dp2px(48), holder.head);
        }
        String name = "";
        if (contact != null) {
            // Nickname first, then shop name, else an empty name.
            name = !TextUtils.isEmpty(contact.getNickName()) ? contact.getNickName()
                    : (TextUtils.isEmpty(contact.getShopName()) ? "" : contact.getShopName());
        }
        holder.name.setText(name);
        holder.message.setText(item.getContent());
        DateTimeBean time = new DateTimeBean();
        time.setTime(item.getTimestamp());
        // A timestamp of 0 or below shows no time.
        holder.time.setText(item.getTimestamp() > 0 ? DateFormatUtil.Instance.getDataItemTime(time) : "");
        if (item.getUnread() > 0) {
            holder.unread.setVisibility(View.VISIBLE);
            // Counts above 99 show "99+", e.g. 150 gives "99+".
            holder.unread.setText(item.getUnread() > 99 ? "99+" : String.valueOf(item.getUnread()));
        } else {
            holder.unread.setVisibility(View.GONE);
        }
        // The mark is set for a user id in the timed-out set and cleared otherwise, so recycled
        // rows stay correct.
        holder.timeOut.setVisibility(contact != null && timeOutUsers.contains(contact.getUserId()) ? View.VISIBLE : View.GONE);
        // Set on every bind to hold this row's bean. The listener field is read at tap time, so
        // one set later still works.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onFinish(item);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        View content;
        ImageView head;
        TextView unread;
        TextView name;
        TextView time;
        TextView message;
        TextView timeOut;
        TextView delete;

        ViewHolder(View view) {
            content = view.findViewById(R.id.item_news_data_content);
            head = (ImageView) view.findViewById(R.id.item_news_data_head);
            unread = (TextView) view.findViewById(R.id.item_news_data_unread);
            name = (TextView) view.findViewById(R.id.item_news_data_name);
            time = (TextView) view.findViewById(R.id.item_news_data_time);
            message = (TextView) view.findViewById(R.id.item_news_data_message);
            timeOut = (TextView) view.findViewById(R.id.item_news_data_timeout);
            delete = (TextView) view.findViewById(R.id.item_news_data_delete);
        }
    }
}
