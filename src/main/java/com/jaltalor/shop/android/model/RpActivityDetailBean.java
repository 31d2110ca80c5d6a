/*
 * Wraps a single ActivityInfoBean under the name actInfo and makes the wrapper Parcelable.
 * writeToParcel stores only that one nested Parcelable, and the Parcel constructor reads it back,
 * so a null actInfo round-trips as null.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RpActivityDetailBean implements Parcelable{

    public static final Creator<RpActivityDetailBean> CREATOR = new Creator<RpActivityDetailBean>() {
        @Override
        public RpActivityDetailBean createFromParcel(Parcel source) {
            return new RpActivityDetailBean(source);
        }

        @Override
        public RpActivityDetailBean[] newArray(int size) {
            return new RpActivityDetailBean[size];
        }
    };

    private ActivityInfoBean actInfo;


    public ActivityInfoBean getActInfo() {
        return actInfo;
    }

    public void setActInfo(ActivityInfoBean actInfo) {
        this.actInfo = actInfo;
    }




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.actInfo, flags);
    }

    public RpActivityDetailBean() {
    }

    protected RpActivityDetailBean(Parcel in) {
        // Passing ActivityInfoBean's class loader lets readParcelable resolve the class name
        // written alongside the object and find its CREATOR.
        this.actInfo = in.readParcelable(ActivityInfoBean.class.getClassLoader());
    }
}
