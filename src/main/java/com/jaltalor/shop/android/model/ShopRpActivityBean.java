/*
 * Wraps one ActivityInfoBean under the name act and makes the wrapper Parcelable, with the same
 * single-field parcel layout as RpActivityDetailBean.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopRpActivityBean implements Parcelable {

    public static final Creator<ShopRpActivityBean> CREATOR = new Creator<ShopRpActivityBean>() {
        @Override
        public ShopRpActivityBean createFromParcel(Parcel in) {
            return new ShopRpActivityBean(in);
        }

        @Override
        public ShopRpActivityBean[] newArray(int size) {
            return new ShopRpActivityBean[size];
        }
    };
    private ActivityInfoBean act;

    public ShopRpActivityBean() {
    }

    public ActivityInfoBean getAct() {
        return act;
    }

    public void setAct(ActivityInfoBean act) {
        this.act = act;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only act is written, as a nested Parcelable with its class name; the Parcel constructor
        // reads exactly that one value back, and a null act comes back as null.
        dest.writeParcelable(this.act, flags);
    }

    protected ShopRpActivityBean(Parcel in) {
        this.act = in.readParcelable(ActivityInfoBean.class.getClassLoader());
    }

}
