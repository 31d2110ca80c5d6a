/*
 * Wraps one long, time, and parcels it as exactly one long. writeToParcel writes it and the Parcel
 * constructor reads it back.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HldDateBean implements Parcelable{
    private long time;

    public HldDateBean(){}

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
    }

    public static final Creator<HldDateBean> CREATOR = new Creator<HldDateBean>() {
        @Override
        public HldDateBean createFromParcel(Parcel in) {
            return new HldDateBean(in);
        }

        @Override
        public HldDateBean[] newArray(int size) {
            return new HldDateBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Reading anything other than a single long here would fall out of step with writeToParcel.
     */
    protected HldDateBean(Parcel in) {
        time = in.readLong();
    }
}
