/*
 * Carries a page of red envelope activities as a count, a list of RpActivityBean entries and a
 * curTime value, all Parcelable. The outer writeToParcel writes count, then the list, then
 * curTime, and the Parcel constructor reads in that same order. Each RpActivityBean extends
 * ActivityInfoBean, so its parcel data is the parent's part followed by its own fields;
 * ShopRpRecordListBean.RpRecordBean extends RpActivityBean again and appends more after that.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShopRpActivityListBean implements Parcelable{

    public static final Creator<ShopRpActivityListBean> CREATOR = new Creator<ShopRpActivityListBean>() {
        @Override
        public ShopRpActivityListBean createFromParcel(Parcel source) {
            return new ShopRpActivityListBean(source);
        }

        @Override
        public ShopRpActivityListBean[] newArray(int size) {
            return new ShopRpActivityListBean[size];
        }
    };

    private int count;
    private List<RpActivityBean> list;
    private DateTimeBean curTime;//当前时间

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<RpActivityBean> getList() {
        return list;
    }

    public void setList(List<RpActivityBean> list) {
        this.list = list;
    }

    public DateTimeBean getCurTime() {
        return curTime;
    }

    public void setCurTime(DateTimeBean curTime) {
        this.curTime = curTime;
    }



    public ShopRpActivityListBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeTypedList(this.list);
        dest.writeParcelable(this.curTime, flags);
    }

    protected ShopRpActivityListBean(Parcel in) {
        this.count = in.readInt();
        // Elements are rebuilt with RpActivityBean.CREATOR, so each one comes back as an
        // RpActivityBean; a list written as null is restored as null.
        this.list = in.createTypedArrayList(RpActivityBean.CREATOR);
        this.curTime = in.readParcelable(DateTimeBean.class.getClassLoader());
    }

    /**
     * Adds actType, rpCount, receiveFrequency, refund and rpFinishTime to the inherited
     * ActivityInfoBean state and extends the parent's parcel layout rather than replacing it.
     */
    public static class RpActivityBean extends ActivityInfoBean implements Parcelable {

        /**
         * Declaring its own CREATOR makes unparceling by this class build an RpActivityBean and
         * run the full subclass constructor rather than only the parent's.
         */
        public static final Creator<RpActivityBean> CREATOR = new Creator<RpActivityBean>() {
            @Override
            public RpActivityBean createFromParcel(Parcel source) {
                return new RpActivityBean(source);
            }

            @Override
            public RpActivityBean[] newArray(int size) {
                return new RpActivityBean[size];
            }
        };
        private int actType;
        private Integer rpCount;
        private Integer receiveFrequency;
        private double refund;
        private DateTimeBean rpFinishTime;


        public int getActType() {
            return actType;
        }

        public void setActType(int actType) {
            this.actType = actType;
        }

        public Integer getRpCount() {
            return rpCount;
        }

        public void setRpCount(Integer rpCount) {
            this.rpCount = rpCount;
        }



        public Integer getReceiveFrequency() {
            return receiveFrequency;
        }

        public void setReceiveFrequency(Integer receiveFrequency) {
            this.receiveFrequency = receiveFrequency;
        }

        public double getRefund() {
            return refund;
        }

        public void setRefund(double refund) {
            this.refund = refund;
        }

        public DateTimeBean getRpFinishTime() {
            return rpFinishTime;
        }

        public void setRpFinishTime(DateTimeBean rpFinishTime) {
            this.rpFinishTime = rpFinishTime;
        }


        public RpActivityBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parent's part is written first, and the Parcel constructor calls super(in)
            // first, so the parent and child parts stay aligned; reordering either side shifts
            // every later read.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.actType);
            // rpCount and receiveFrequency are nullable Integers and go through writeValue so null
            // survives the round trip; actType and refund are primitives and read back exactly as
            // written.
            dest.writeValue(this.rpCount);
            dest.writeValue(this.receiveFrequency);
            dest.writeDouble(this.refund);
            dest.writeParcelable(this.rpFinishTime, flags);
        }

        protected RpActivityBean(Parcel in) {
            super(in);
            this.actType = in.readInt();
            this.rpCount = (Integer) in.readValue(Integer.class.getClassLoader());
            this.receiveFrequency = (Integer) in.readValue(Integer.class.getClassLoader());
            this.refund = in.readDouble();
            this.rpFinishTime = in.readParcelable(DateTimeBean.class.getClassLoader());
        }


    }
}
