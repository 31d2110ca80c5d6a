/*
 * Wraps a single int, drawActId, and parcels it as one int. The shown class has no accessors, so
 * within it the value is set only by the Parcel constructor.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LottryNewBean implements Parcelable{

    private int drawActId;


    protected LottryNewBean(Parcel in) {
        drawActId=in.readInt();
    }

    public LottryNewBean(){}

    public static final Creator<LottryNewBean> CREATOR = new Creator<LottryNewBean>() {
        @Override
        public LottryNewBean createFromParcel(Parcel in) {
            return new LottryNewBean(in);
        }

        @Override
        public LottryNewBean[] newArray(int size) {
            return new LottryNewBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only drawActId; the Parcel constructor must read exactly one int in return.
        dest.writeInt(drawActId);
    }
}
