/*
 * Carries one page of shop members as a total count plus a list of member entries, and lets each
 * entry travel between Android components inside a Parcel. An entry's writeToParcel and its Parcel
 * constructor handle the same seven fields in the same order, and the member's user record is
 * nested as a SimpleUserBean parcelable. Nothing here validates or computes a value, so every
 * field stays as it was set.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of shop members.
 */
public class ShopVipUserBean {

    /**
     * The count is stored apart from the list and is never checked against list.size(); it stays 0
     * until setCount is called.
     */
    private int count;
    /**
     * Stays null until setList is called, so a caller iterating over it must be ready for null.
     */
    private List<ShopVipUserItemBean> list;

    public ShopVipUserBean() {
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ShopVipUserItemBean> getList() {
        return list;
    }

    public void setList(List<ShopVipUserItemBean> list) {
        this.list = list;
    }

    /**
     * One member of the shop's membership programme.
     */
    public static class ShopVipUserItemBean implements Parcelable {

        private int id;
        /** 3 means the membership was given for free. */
        private int type;
        /**
         * Start and end of the membership are plain strings; nothing in this class parses or
         * compares them.
         */
        private String allAbleTimeStart;
        private String allAbleTimeEnd;
        /** Total fee paid, in yuan. */
        private String allPrice;
        private String remark;
        /**
         * Nested user record, written and read as a Parcelable, so SimpleUserBean's own field
         * order applies inside it.
         */
        private SimpleUserBean vipuser;

        public ShopVipUserItemBean() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAllAbleTimeStart() {
            return allAbleTimeStart;
        }

        public void setAllAbleTimeStart(String allAbleTimeStart) {
            this.allAbleTimeStart = allAbleTimeStart;
        }

        public String getAllAbleTimeEnd() {
            return allAbleTimeEnd;
        }

        public void setAllAbleTimeEnd(String allAbleTimeEnd) {
            this.allAbleTimeEnd = allAbleTimeEnd;
        }

        public String getAllPrice() {
            return allPrice;
        }

        public void setAllPrice(String allPrice) {
            this.allPrice = allPrice;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public SimpleUserBean getVipuser() {
            return vipuser;
        }

        public void setVipuser(SimpleUserBean vipuser) {
            this.vipuser = vipuser;
        }

        /**
         * Reads in exactly the order writeToParcel writes: two ints, four strings, then the nested
         * parcelable. Changing the order on one side but not the other shifts every later field.
         * The SimpleUserBean class loader is passed so the nested object can be created.
         */
        protected ShopVipUserItemBean(Parcel in) {
            this.id = in.readInt();
            this.type = in.readInt();
            this.allAbleTimeStart = in.readString();
            this.allAbleTimeEnd = in.readString();
            this.allPrice = in.readString();
            this.remark = in.readString();
            this.vipuser = in.readParcelable(SimpleUserBean.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            // 0 because none of the fields holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Keep this order in step with the Parcel constructor above.
            dest.writeInt(this.id);
            dest.writeInt(this.type);
            dest.writeString(this.allAbleTimeStart);
            dest.writeString(this.allAbleTimeEnd);
            dest.writeString(this.allPrice);
            dest.writeString(this.remark);
            dest.writeParcelable(this.vipuser, flags);
        }

        /**
         * Android looks up this static field by the name CREATOR to rebuild entries from a Parcel;
         * newArray provides typed arrays of the requested size.
         */
        public static final Creator<ShopVipUserItemBean> CREATOR = new Creator<ShopVipUserItemBean>() {
            @Override
            public ShopVipUserItemBean createFromParcel(Parcel source) {
                return new ShopVipUserItemBean(source);
            }

            @Override
            public ShopVipUserItemBean[] newArray(int size) {
                return new ShopVipUserItemBean[size];
            }
        };
    }
}
