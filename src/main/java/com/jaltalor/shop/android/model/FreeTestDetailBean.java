/*
 * Pairs an int flag with one FreeTestListBean.FreeTestBean and parcels both, the int first and
 * then the nested bean through writeParcelable, so a null act survives as null.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FreeTestDetailBean implements Parcelable {

    private int signAble;
    private FreeTestListBean.FreeTestBean act;

    public int getSignAble() {
        return signAble;
    }

    public void setSignAble(int signAble) {
        this.signAble = signAble;
    }

    public FreeTestListBean.FreeTestBean getAct() {
        return act;
    }

    public void setAct(FreeTestListBean.FreeTestBean act) {
        this.act = act;
    }

    public FreeTestDetailBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.signAble);
        dest.writeParcelable(this.act, flags);
    }

    protected FreeTestDetailBean(Parcel in) {
        this.signAble = in.readInt();
        // The FreeTestBean class loader lets Parcel resolve the class name written by
        // writeParcelable and reach FreeTestBean.CREATOR, which rebuilds the full nested record,
        // image list included.
        this.act = in.readParcelable(FreeTestListBean.FreeTestBean.class.getClassLoader());
    }

    /**
     * Android finds this field by name; createFromParcel just runs the protected Parcel
     * constructor.
     */
    public static final Creator<FreeTestDetailBean> CREATOR = new Creator<FreeTestDetailBean>() {
        @Override
        public FreeTestDetailBean createFromParcel(Parcel source) {
            return new FreeTestDetailBean(source);
        }

        @Override
        public FreeTestDetailBean[] newArray(int size) {
            return new FreeTestDetailBean[size];
        }
    };
}
