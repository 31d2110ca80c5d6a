/*
 * Holds one page of withdrawal requests as a count plus a list, and makes each request parcelable
 * so it can be handed to another screen. The request's Parcel constructor reads back exactly what
 * writeToParcel wrote, in the same order: int, double, string, two ints, then two strings. Status
 * and payout codes are stored as given; nothing here interprets them.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of withdrawal requests.
 */
public class TxRecordListIBean {

    /**
     * Stored apart from the list and never checked against its size.
     */
    private int count;
    /**
     * Null until setList is called.
     */
    private List<TxRecordListItemIBean> list;

    public TxRecordListIBean() {
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<TxRecordListItemIBean> getList() {
        return list;
    }

    public void setList(List<TxRecordListItemIBean> list) {
        this.list = list;
    }

    /**
     * One withdrawal request.
     */
    public static class TxRecordListItemIBean implements Parcelable {

        /**
         * Order id of the request.
         */
        private int orderId;
        /**
         * Amount of the request as a double, written with writeDouble and read with readDouble.
         */
        private double totalFee;
        /**
         * Creation time as a plain String, unlike the DateTimeBean times in other beans.
         */
        private String createTime;
        /** 100 ordered, 110 settled, 200 failed. */
        private int payStatus;
        /** Payout type chosen in SelTxTypeDialog. */
        private int sourceType;
        /** Payout account and holder name, separated by "/". */
        private String source;
        /**
         * Free text attached to the request; may be null, which writeString and readString carry
         * through.
         */
        private String remark;

        public TxRecordListItemIBean() {
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public double getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(double totalFee) {
            this.totalFee = totalFee;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public int getSourceType() {
            return sourceType;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Read order: orderId, totalFee, createTime, payStatus, sourceType, source, remark. It
         * must stay identical to writeToParcel, or values end up in the wrong fields.
         */
        protected TxRecordListItemIBean(Parcel in) {
            this.orderId = in.readInt();
            this.totalFee = in.readDouble();
            this.createTime = in.readString();
            this.payStatus = in.readInt();
            this.sourceType = in.readInt();
            this.source = in.readString();
            this.remark = in.readString();
        }

        @Override
        public int describeContents() {
            // 0 because no field is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Keep this order in step with the Parcel constructor.
            dest.writeInt(this.orderId);
            dest.writeDouble(this.totalFee);
            dest.writeString(this.createTime);
            dest.writeInt(this.payStatus);
            dest.writeInt(this.sourceType);
            dest.writeString(this.source);
            dest.writeString(this.remark);
        }

        /**
         * Android uses this CREATOR field to rebuild requests and arrays of them from a Parcel.
         */
        public static final Creator<TxRecordListItemIBean> CREATOR = new Creator<TxRecordListItemIBean>() {
            @Override
            public TxRecordListItemIBean createFromParcel(Parcel source) {
                return new TxRecordListItemIBean(source);
            }

            @Override
            public TxRecordListItemIBean[] newArray(int size) {
                return new TxRecordListItemIBean[size];
            }
        };
    }
}
