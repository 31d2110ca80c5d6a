/*
 * Carries a list of VIP-selected items with a separate count, and parcels both so the set can
 * travel between Android components. VipSelectedBean writes its list with writeTypedList and
 * rebuilds it through the item class's CREATOR. Each item parcels its twelve fields in one fixed
 * order. linkListCount is stored and parceled as its own value and is not computed from the list,
 * so the two can differ.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VipSelectedBean implements Parcelable {
    /**
     * May be null; writeTypedList records that case, and createTypedArrayList then returns null
     * rather than an empty list.
     */
    private List<VipSelectedLinkItemBean> linkList;

    /**
     * Kept independently of linkList.size(); nothing here updates it when the list changes.
     */
    private int linkListCount;

    public VipSelectedBean() {
    }

    protected VipSelectedBean(Parcel in) {
        // The list must be read before the count because writeToParcel writes it first.
        linkList = in.createTypedArrayList(VipSelectedLinkItemBean.CREATOR);
        linkListCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written with its own writeToParcel, and null elements are recorded so
        // they come back as null entries.
        dest.writeTypedList(linkList);
        dest.writeInt(linkListCount);
    }

    public static final Creator<VipSelectedBean> CREATOR = new Creator<VipSelectedBean>() {
        @Override
        public VipSelectedBean createFromParcel(Parcel in) {
            return new VipSelectedBean(in);
        }

        @Override
        public VipSelectedBean[] newArray(int size) {
            return new VipSelectedBean[size];
        }
    };

    public List<VipSelectedLinkItemBean> getLinkList() {
        return linkList;
    }

    public void setLinkList(List<VipSelectedLinkItemBean> linkList) {
        this.linkList = linkList;
    }

    public int getLinkListCount() {
        return linkListCount;
    }

    public void setLinkListCount(int linkListCount) {
        this.linkListCount = linkListCount;
    }

    /**
     * One selectable item. costPrice is an int but currPrice is a double, so the two prices are
     * parceled with writeInt and writeDouble respectively.
     */
    public static class VipSelectedLinkItemBean implements Parcelable {
        private int costPrice;

        private int type;

        private double currPrice;

        private int id;

        private int salesType;

        private String unit;

        private String title;

        private String cover;

        private String shopName;

        private String profile;

        private int salesState;

        private int vipActId;

        public VipSelectedLinkItemBean() {
        }

        // Copies only the id and title
        public static VipSelectedLinkItemBean copy(VipSelectedLinkItemBean item) {
            // The new item keeps defaults for the other ten fields: 0 for the ints, 0.0 for
            // currPrice and null for the strings. A null item throws NullPointerException at the
            // first getter.
            VipSelectedLinkItemBean itemBean = new VipSelectedLinkItemBean();

            itemBean.setId(item.getId());

            itemBean.setTitle(item.getTitle());
            return itemBean;
        }

        /**
         * Reads in writeToParcel order: int, int, double, two ints, five strings, two ints.
         * Changing one side without the other shifts all later fields.
         */
        protected VipSelectedLinkItemBean(Parcel in) {
            costPrice = in.readInt();
            type = in.readInt();
            currPrice = in.readDouble();
            id = in.readInt();
            salesType = in.readInt();
            unit = in.readString();
            title = in.readString();
            cover = in.readString();
            shopName = in.readString();
            profile = in.readString();
            salesState = in.readInt();
            vipActId = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Mirrors the Parcel constructor order exactly; vipActId is the last value written and
            // read.
            dest.writeInt(costPrice);
            dest.writeInt(type);
            dest.writeDouble(currPrice);
            dest.writeInt(id);
            dest.writeInt(salesType);
            dest.writeString(unit);
            dest.writeString(title);
            dest.writeString(cover);
            dest.writeString(shopName);
            dest.writeString(profile);
            dest.writeInt(salesState);
            dest.writeInt(vipActId);
        }

        /**
         * createTypedArrayList in VipSelectedBean uses this CREATOR to build each list element.
         */
        public static final Creator<VipSelectedLinkItemBean> CREATOR = new Creator<VipSelectedLinkItemBean>() {
            @Override
            public VipSelectedLinkItemBean createFromParcel(Parcel in) {
                return new VipSelectedLinkItemBean(in);
            }

            @Override
            public VipSelectedLinkItemBean[] newArray(int size) {
                return new VipSelectedLinkItemBean[size];
            }
        };

        public int getCostPrice() {
            return costPrice;
        }

        public void setCostPrice(int costPrice) {
            this.costPrice = costPrice;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public double getCurrPrice() {
            return currPrice;
        }

        public void setCurrPrice(double currPrice) {
            this.currPrice = currPrice;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSalesType() {
            return salesType;
        }

        public void setSalesType(int salesType) {
            this.salesType = salesType;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getProfile() {
            return profile;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }

        public int getSalesState() {
            return salesState;
        }

        public void setSalesState(int salesState) {
            this.salesState = salesState;
        }

        public int getVipActId() {
            return vipActId;
        }

        public void setVipActId(int vipActId) {
            this.vipActId = vipActId;
        }
    }
}
