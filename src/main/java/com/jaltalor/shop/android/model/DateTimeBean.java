/*
 * Wraps a single long time value so other beans can carry it as a nested Parcelable. The parcel
 * holds just that one long. An instance made with the no-arg constructor has time 0 until setTime
 * is called.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DateTimeBean  implements Parcelable {
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public static final Creator<DateTimeBean> CREATOR = new Creator<DateTimeBean>() {
        @Override
        public DateTimeBean createFromParcel(Parcel in) {
            return new DateTimeBean(in);
        }

        @Override
        public DateTimeBean[] newArray(int size) {
            return new DateTimeBean[size];
        }
    };

    public DateTimeBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the long value only, and the Parcel constructor reads that same single long back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(time);
    }

    protected DateTimeBean(Parcel in) {
        time = in.readLong();
    }
}
