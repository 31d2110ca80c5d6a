/*
 * Wraps one ActivityDataBean, one ActivitySignedBean and two order counts, and parcels them in the
 * order curOrderNum, curUserOrderNum, act, order. The Parcel constructor reads in that same order,
 * so the two lists must change together.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityDetailBean implements Parcelable {

    private int curOrderNum;
    private int curUserOrderNum;
    private ActivityDataBean act;
    private ActivitySignedBean order;

    public int getCurOrderNum() {
        return curOrderNum;
    }

    public void setCurOrderNum(int curOrderNum) {
        this.curOrderNum = curOrderNum;
    }

    public int getCurUserOrderNum() {
        return curUserOrderNum;
    }

    public void setCurUserOrderNum(int curUserOrderNum) {
        this.curUserOrderNum = curUserOrderNum;
    }

    public ActivityDataBean getAct() {
        return act;
    }

    public void setAct(ActivityDataBean act) {
        this.act = act;
    }

    public ActivitySignedBean getOrder() {
        return order;
    }

    public void setOrder(ActivitySignedBean order) {
        this.order = order;
    }

    public ActivityDetailBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.curOrderNum);
        dest.writeInt(this.curUserOrderNum);
        // Each nested bean is written with its class name, or a null marker when unset, so a
        // detail without an order reads back with order null.
        dest.writeParcelable(this.act, flags);
        dest.writeParcelable(this.order, flags);
    }

    protected ActivityDetailBean(Parcel in) {
        this.curOrderNum = in.readInt();
        this.curUserOrderNum = in.readInt();
        // Passing ActivityDataBean's class loader lets readParcelable find its CREATOR, which then
        // runs that bean's own Parcel constructor.
        this.act = in.readParcelable(ActivityDataBean.class.getClassLoader());
        this.order = in.readParcelable(ActivitySignedBean.class.getClassLoader());
    }

    public static final Creator<ActivityDetailBean> CREATOR = new Creator<ActivityDetailBean>() {
        @Override
        public ActivityDetailBean createFromParcel(Parcel source) {
            return new ActivityDetailBean(source);
        }

        @Override
        public ActivityDetailBean[] newArray(int size) {
            // Array of nulls of the requested size.
            return new ActivityDetailBean[size];
        }
    };
}
