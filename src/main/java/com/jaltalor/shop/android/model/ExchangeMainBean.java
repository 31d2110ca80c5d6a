/*
 * Models an int count beside a list of ExchangeItemBean entries. Each entry is a flat record of
 * ids, two doubles, a time string, integer codes, a remark and a name. Both levels implement
 * Parcelable. The outer writeToParcel hands each entry to ExchangeItemBean.writeToParcel through
 * writeTypedList, and the outer Parcel constructor rebuilds the entries through
 * ExchangeItemBean.CREATOR. count is never computed from list, so the two can disagree and still
 * round-trip unchanged.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Wraps a count and a list of entries. Both the count and the list are parcelled.
 */
public class ExchangeMainBean implements Parcelable {

    /**
     * Independent of list.size(): a bean with count 25 and three entries parcels and unparcels as
     * exactly 25 and three.
     */
    private int count;
    /**
     * A null list comes back null and an empty one comes back empty, because writeTypedList writes
     * -1 or 0 as the size and createTypedArrayList follows it.
     */
    private List<ExchangeItemBean> list;

    public ExchangeMainBean() {
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ExchangeItemBean> getList() {
        return list;
    }

    public void setList(List<ExchangeItemBean> list) {
        this.list = list;
    }

    /**
     * Static, so entries can be created and parcelled without an outer instance; its CREATOR is
     * what the outer Parcel constructor passes to createTypedArrayList.
     */
    public static class ExchangeItemBean implements Parcelable {

        private int accId;
        private int userId;
        private double balance;
        private double optAmount;
        /**
         * Kept as a raw String, unlike the DateTimeBean times used by the other beans here; no
         * parsing happens in this class.
         */
        private String optTime;
        private int optType;
        private int accType;
        private String remark;
        private int sub;
        private String userName;

        public ExchangeItemBean() {
        }

        public int getAccId() {
            return accId;
        }

        public void setAccId(int accId) {
            this.accId = accId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public double getOptAmount() {
            return optAmount;
        }

        public void setOptAmount(double optAmount) {
            this.optAmount = optAmount;
        }

        public String getOptTime() {
            return optTime;
        }

        public void setOptTime(String optTime) {
            this.optTime = optTime;
        }

        public int getOptType() {
            return optType;
        }

        public void setOptType(int optType) {
            this.optType = optType;
        }

        public int getAccType() {
            return accType;
        }

        public void setAccType(int accType) {
            this.accType = accType;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getSub() {
            return sub;
        }

        public void setSub(int sub) {
            this.sub = sub;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // These ten writes fix the entry layout, and the Parcel constructor reads them in the
            // same sequence; an added field must go in at the same spot in both.
            dest.writeInt(this.accId);
            dest.writeInt(this.userId);
            // writeDouble keeps the exact bits, so balance and optAmount round-trip without
            // rounding.
            dest.writeDouble(this.balance);
            dest.writeDouble(this.optAmount);
            dest.writeString(this.optTime);
            dest.writeInt(this.optType);
            dest.writeInt(this.accType);
            dest.writeString(this.remark);
            dest.writeInt(this.sub);
            dest.writeString(this.userName);
        }

        protected ExchangeItemBean(Parcel in) {
            this.accId = in.readInt();
            this.userId = in.readInt();
            this.balance = in.readDouble();
            this.optAmount = in.readDouble();
            this.optTime = in.readString();
            this.optType = in.readInt();
            this.accType = in.readInt();
            this.remark = in.readString();
            this.sub = in.readInt();
            this.userName = in.readString();
        }

        /**
         * The outer bean refers to this field directly, and Android finds it by name; both break
         * if it is renamed.
         */
        public static final Creator<ExchangeItemBean> CREATOR = new Creator<ExchangeItemBean>() {
            @Override
            public ExchangeItemBean createFromParcel(Parcel source) {
                return new ExchangeItemBean(source);
            }

            @Override
            public ExchangeItemBean[] newArray(int size) {
                return new ExchangeItemBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        // Zero: the count and the entries' ints, doubles and strings carry no file descriptors.
        return 0;
    }

    /**
     * Writes count followed by the list of entries.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        // For two entries this writes the size 2, then two entry records, each with a presence
        // marker ahead of its ten fields.
        dest.writeTypedList(this.list);
    }

    /**
     * Matches the int and typed list written above.
     */
    protected ExchangeMainBean(Parcel in) {
        this.count = in.readInt();
        // Builds an ArrayList sized from the stored size, calling ExchangeItemBean.CREATOR per
        // entry; this read must stay after the int read of count.
        this.list = in.createTypedArrayList(ExchangeItemBean.CREATOR);
    }

    /**
     * Android looks this field up by name when rebuilding the bean; createFromParcel simply
     * delegates to the protected constructor.
     */
    public static final Creator<ExchangeMainBean> CREATOR = new Creator<ExchangeMainBean>() {
        @Override
        public ExchangeMainBean createFromParcel(Parcel source) {
            return new ExchangeMainBean(source);
        }

        @Override
        public ExchangeMainBean[] newArray(int size) {
            return new ExchangeMainBean[size];
        }
    };
}
