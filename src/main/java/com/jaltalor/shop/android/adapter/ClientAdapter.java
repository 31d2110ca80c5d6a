/*
 * Shows customers in an expandable list of up to three groups: official accounts, clients being
 * served, and clients already served. A group whose list is empty is hidden. The three lists keep
 * fixed keys 0, 1 and 2 in sparseArray. Every accessor first calls getGroupCount and then maps the
 * visible group position back to one of those keys. Because of this, getChildrenCount, getGroup,
 * getChild and getChildType must all use the same mapping. Callers replace a group's contents
 * through the refresh and clear methods, and each of them ends with notifyDataSetChanged. Child
 * rows use one of two layouts, chosen by child type.
 */
package com.jaltalor.shop.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.ClientDataBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClientAdapter extends BaseExpandableListAdapter {

    /**
     * View type values returned by getChildType. getChildTypeCount reports 2 to match them, and
     * only the official group's children use 0.
     */
    private static final int childOfficial = 0;   //官方号列表
    private static final int childService = 1;    //服务中和已服务

    /**
     * Titles in the fixed order official, servicing, serviced, which matches sparseArray keys 0, 1
     * and 2. getChildView compares a group's title with the last entry to find the serviced group.
     * Arrays.asList makes this list fixed-size, so entries cannot be added or removed.
     */
    public static final List<String> groupNames = Arrays.asList("本地赞的官方号", "正在服务的客户","已服务的客户");

    private Context mContext;

    /**
     * These lists are only ever cleared and refilled in place, never reassigned, because
     * sparseArray holds these same references. Assigning a new list to a field would leave
     * sparseArray pointing at the old one.
     */
    private List<ClientDataBean> officialList;
    private List<ClientDataBean> servicingList;
    private List<ClientDataBean> servicedList;
    /**
     * Maps a fixed group key (0 official, 1 servicing, 2 serviced) to its list. Accessors index it
     * directly once a visible position has been turned into a key.
     */
    private SparseArray<List<ClientDataBean>> sparseArray;

    public ClientAdapter(Context mContext) {
        this.mContext = mContext;
        this.officialList = ClientDataBean.getOfficialList();
        this.servicingList = new ArrayList<>();
        this.servicedList = new ArrayList<>();

        sparseArray = new SparseArray<>();
        sparseArray.put(0, officialList);
        sparseArray.put(1, servicingList);
        sparseArray.put(2, servicedList);
    }

    /**
     * Replaces the official rows with the given items, and a null argument just empties the group.
     * Empty groups are not shown, so this can add or remove a whole group. notifyDataSetChanged
     * makes the list re-query counts and positions.
     */
    public void refreshOfficialData(List<ClientDataBean> list) {
        this.officialList.clear();
        if (null != list)
            this.officialList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearOfficialData() {
        this.officialList.clear();
        notifyDataSetChanged();
    }

    /**
     * Uses the same clear-then-fill contract as refreshOfficialData, for the servicing group.
     */
    public void refreshServicingData(List<ClientDataBean> list) {
        this.servicingList.clear();
        if (null != list)
            this.servicingList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearServicinglData() {
        this.servicingList.clear();
        notifyDataSetChanged();
    }

    /**
     * Uses the same clear-then-fill contract for the serviced group.
     */
    public void refreshServicedData(List<ClientDataBean> list) {
        this.servicedList.clear();
        if (null != list)
            this.servicedList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearServicedData() {
        this.servicedList.clear();
        notifyDataSetChanged();
    }

    /**
     * Counts only non-empty lists, so the result is 0 to 3. Every other accessor branches on it to
     * map a visible position back to a list.
     */
    @Override
    public int getGroupCount() {
        int count = 0;
        if (null != officialList && officialList.size() > 0) count += 1;
        if (null != servicingList && servicingList.size() > 0) count += 1;
        if (null != servicedList && servicedList.size() > 0) count += 1;
        return count;
    }

    /**
     * Returns the size of the list behind a visible position, using the same mapping as getGroup
     * and getChild. If these methods drift apart, titles and rows will no longer match.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        switch (getGroupCount()) {
            case 3:   //3个分组
                // All three groups are shown, so the visible position equals the sparseArray key.
                return sparseArray.get(groupPosition).size();

            case 2:   //2个分组
                // Official is shown and one other group is hidden, so position 1 is whichever of
                // servicing or serviced is non-empty. For example, official with 4 items,
                // servicing empty and serviced with 2 gives a count of 2, and position 1 returns
                // 2.
                if (null != officialList && officialList.size() > 0) {
                    switch (groupPosition) {
                        case 0:
                            return officialList.size();

                        case 1:
                            if (null != servicingList && servicingList.size() > 0)
                                return servicingList.size();
                            return servicedList.size();
                        default:
                            return sparseArray.get(groupPosition).size();
                    }
                } else {
                    // Two groups without official means servicing and serviced are both non-empty.
                    // Each position therefore shifts up one key: position 0 reads key 1, and
                    // position 1 reads key 2.
                    return sparseArray.get(groupPosition + 1).size();
                }

            case 1:   //1个分组
                // With a single group, it is the first non-empty list in key order.
                if (null != officialList && officialList.size() > 0) {
                    return officialList.size();
                } else if (null != servicingList && servicingList.size() > 0) {
                    return servicingList.size();
                }
                return servicedList.size();

            default:
                return 0;
        }
    }

    /**
     * Returns the title for a visible position through the same position-to-key mapping. It
     * returns null when every list is empty.
     */
    @Override
    public String getGroup(int groupPosition) {
        switch (getGroupCount()) {
            case 3:
                return groupNames.get(groupPosition);

            case 2:
                if (null != officialList && officialList.size() > 0) {
                    switch (groupPosition) {
                        case 0:
                            return groupNames.get(0);
                        case 1:
                            if (null != servicingList && servicingList.size() > 0)
                                return groupNames.get(1);
                            return groupNames.get(2);
                        default:
                            return groupNames.get(groupPosition);
                    }
                } else {
                    return groupNames.get(groupPosition + 1);
                }

            case 1:
                if (null != officialList && officialList.size() > 0) {
                    return groupNames.get(0);
                } else if (null != servicingList && servicingList.size() > 0) {
                    return groupNames.get(1);
                }
                return groupNames.get(2);

            default:
                return null;
        }
    }

    /**
     * The id is the visible position, so the same id can refer to a different group after a list
     * empties or fills.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Resolves the row through the same mapping as getChildrenCount. childPosition must be below
     * that count, or List.get throws.
     */
    @Override
    public ClientDataBean getChild(int groupPosition, int childPosition) {
        switch (getGroupCount()) {
            case 3:
                return sparseArray.get(groupPosition).get(childPosition);

            case 2:
                if (null != officialList && officialList.size() > 0) {
                    switch (groupPosition) {
                        case 0:
                            return officialList.get(childPosition);
                        case 1:
                            if (null != servicingList && servicingList.size() > 0)
                                return servicingList.get(childPosition);
                            return servicedList.get(childPosition);
                        default:
                            return sparseArray.get(groupPosition).get(childPosition);
                    }
                } else {
                    return sparseArray.get(groupPosition + 1).get(childPosition);
                }

            case 1:
                if (null != officialList && officialList.size() > 0) {
                    return officialList.get(childPosition);
                } else if (null != servicingList && servicingList.size() > 0) {
                    return servicingList.get(childPosition);
                }
                return servicedList.get(childPosition);

            default:
                return null;
        }
    }

    /**
     * Every child id is 0, and hasStableIds reports false, so ids do not identify rows.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Inflates and tags a view only when no recycled view is passed. Otherwise it reuses the
     * holder stored in the recycled view's tag.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_client_group, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        String title = getGroup(groupPosition);
        if (!TextUtils.isEmpty(title)) {
            groupViewHolder.titleText.setText(title);
        }
        return convertView;
    }

    /**
     * There are two child layouts, official and service. The list only recycles a convertView into
     * a row of the same type, so the layout picked at inflation stays valid when reused.
     */
    @Override
    public int getChildTypeCount() {
        return 2;
    }

    /**
     * Returns childOfficial only for the official group, which, when shown, is always at visible
     * position 0. Every other visible group uses childService.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        switch (getGroupCount()) {
            case 3:
                return groupPosition == 0 ? 0 : 1;

            case 2:
                if (null != officialList && officialList.size() > 0) {
                    switch (groupPosition) {
                        case 0:
                            return 0;

                        case 1:
                            return 1;

                        default:
                            return 1;
                    }
                } else {
                    return 1;
                }

            // With one group, the official list decides the type, and servicing and serviced both
            // fall through to childService.
            case 1:
                if (null != officialList && officialList.size() > 0) {
                    return childOfficial;
                } else if (null != servicingList && servicingList.size() > 0) {
                    return childService;
                }
                return childService;

            default:
                return 0;
        }
    }

    /**
     * Picks the layout by child type when inflating. It then sets the name for both types:
     * official rows add content text and a local image resource, and service rows load a remote
     * avatar.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            if (getChildType(groupPosition, childPosition) == childOfficial) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_client_official, parent, false);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_client_service, parent, false);
            }
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        ClientDataBean item = getChild(groupPosition, childPosition);
        if (null != item) {

            childViewHolder.clientName.setText(item.getNick_name());

            if (getChildType(groupPosition, childPosition) == childOfficial) {
                childViewHolder.clientContent.setText(item.getContent());
                PicassoImageUtil.loadImage(mContext, item.getOfficialResId(), childViewHolder.clientImage);
            } else {
                // Builds the avatar URL from head_img and loads it at 50 by 50 dp, with
                // ic_default_avatar as the placeholder.
                PicassoImageUtil.loadImage(mContext, FileHttpUtil.getImgUrl(item.getHead_img()),
                        R.drawable.ic_default_avatar, DisplayUtil.dp2px(50), DisplayUtil.dp2px(50), childViewHolder.clientImage);
                // Rows of the serviced group, found by matching the last groupNames entry, are
                // faded to 30 percent. The else branch restores full alpha, because a recycled
                // view may still carry the fade from a serviced row.
                if(TextUtils.equals(getGroup(groupPosition), groupNames.get(groupNames.size() - 1))){
                    childViewHolder.clientImage.setAlpha(0.3f);
                    childViewHolder.clientName.setAlpha(0.3f);
                }else{
                    childViewHolder.clientImage.setAlpha(1.0f);
                    childViewHolder.clientName.setAlpha(1.0f);
                }
            }
            // Hides the divider under a group's last child and shows it otherwise, since recycled
            // views keep their earlier visibility.
            if (isLastChild)
                childViewHolder.childLine.setVisibility(View.GONE);
            else
                childViewHolder.childLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the title view so getGroupView does not search the hierarchy on every bind.
     */
    class GroupViewHolder {

        TextView titleText;

        public GroupViewHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.item_client_group_title);
        }
    }

    /**
     * One holder serves both child layouts. findViewById returns null for any id a layout lacks.
     */
    class ChildViewHolder {

        View rootView;

        ImageView clientImage;
        TextView clientName;
        TextView clientContent;

        ImageView childShield;
        View childLine;

        public ChildViewHolder(View view) {
            rootView = view;
            clientImage = (ImageView) view.findViewById(R.id.item_client_child_image);
            clientName = (TextView) view.findViewById(R.id.item_client_child_name);
            clientContent = (TextView) view.findViewById(R.id.item_client_child_content);

            childShield = (ImageView) view.findViewById(R.id.item_client_child_shield);
            childLine = view.findViewById(R.id.item_client_child_line);
        }

    }
}
