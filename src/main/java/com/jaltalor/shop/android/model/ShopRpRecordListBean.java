/*
 * Carries a page of red envelope records as a count, a curTime value and a list of RpRecordBean,
 * all Parcelable. Unlike ShopRpActivityListBean, this class writes curTime before the list, and
 * its Parcel constructor follows that same order, so the two list beans' parcel layouts are not
 * interchangeable. RpRecordBean sits at the bottom of a three-level chain, ActivityInfoBean then
 * RpActivityBean then RpRecordBean, and each level appends its fields after its parent's.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShopRpRecordListBean implements Parcelable{

    public static final Creator<ShopRpRecordListBean> CREATOR = new Creator<ShopRpRecordListBean>() {
        @Override
        public ShopRpRecordListBean createFromParcel(Parcel source) {
            return new ShopRpRecordListBean(source);
        }

        @Override
        public ShopRpRecordListBean[] newArray(int size) {
            return new ShopRpRecordListBean[size];
        }
    };

    private int count;
    private DateTimeBean curTime;

    private List<RpRecordBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public DateTimeBean getCurTime() {
        return curTime;
    }

    public void setCurTime(DateTimeBean curTime) {
        this.curTime = curTime;
    }

    public List<RpRecordBean> getList() {
        return list;
    }

    public void setList(List<RpRecordBean> list) {
        this.list = list;
    }



    public ShopRpRecordListBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeParcelable(this.curTime, flags);
        dest.writeTypedList(this.list);
    }

    protected ShopRpRecordListBean(Parcel in) {
        this.count = in.readInt();
        this.curTime = in.readParcelable(DateTimeBean.class.getClassLoader());
        // A null list is restored as null; elements come back through RpRecordBean.CREATOR, so
        // each one passes through the full three-level constructor chain.
        this.list = in.createTypedArrayList(RpRecordBean.CREATOR);
    }

    public static class RpRecordBean extends ShopRpActivityListBean.RpActivityBean implements Parcelable {


        public static final Creator<RpRecordBean> CREATOR = new Creator<RpRecordBean>() {
            @Override
            public RpRecordBean createFromParcel(Parcel source) {
                return new RpRecordBean(source);
            }

            @Override
            public RpRecordBean[] newArray(int size) {
                return new RpRecordBean[size];
            }
        };

        /**
         * optList nests batch records inside each record; they are written with writeTypedList and
         * read back through RedEnvelopBatchBean.CREATOR.
         */
        private List<RedEnvelopBatchBean> optList;


        public List<RedEnvelopBatchBean> getOptList() {
            return optList;
        }

        public void setOptList(List<RedEnvelopBatchBean> optList) {
            this.optList = optList;
        }

        public RpRecordBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // super.writeToParcel emits the ActivityInfoBean and RpActivityBean parts first, and
            // the constructor's super(in) consumes them first, so optList is the last item in this
            // record's data.
            super.writeToParcel(dest, flags);
            dest.writeTypedList(this.optList);
        }

        protected RpRecordBean(Parcel in) {
            super(in);
            this.optList = in.createTypedArrayList(RedEnvelopBatchBean.CREATOR);
        }


    }
}
