/*
 * Carries the parameters for a verification-code check: a phone number, an int type and a
 * password. It is Parcelable so it can be handed between components. The type must be given at
 * construction, and setType can change it later. The parcel layout is string, int, string, and
 * writeToParcel and the Parcel constructor must keep that order.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckVerifyCodeParams implements Parcelable {
    private String phone;
    private int type;
    /**
     * The three constants 1, 2 and 3 are the values intended for type, but neither the constructor
     * nor setType checks that the value is one of them.
     */
    public static final int RegisterType = 1;
    public static final int ForgetType = 2;
    public static final int ModifyType = 3;

    public CheckVerifyCodeParams(int type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Although declared below the accessors, password is the third value in the parcel, written
     * after type.
     */
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public static final Creator<CheckVerifyCodeParams> CREATOR = new Creator<CheckVerifyCodeParams>() {
        @Override
        public CheckVerifyCodeParams createFromParcel(Parcel in) {
            return new CheckVerifyCodeParams(in);
        }

        @Override
        public CheckVerifyCodeParams[] newArray(int size) {
            return new CheckVerifyCodeParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(phone);
        parcel.writeInt(type);
        parcel.writeString(password);
    }

    /**
     * Mirrors writeToParcel exactly; a reordered read would put the phone string into password.
     */
    protected CheckVerifyCodeParams(Parcel in) {
        this.phone = in.readString();
        this.type = in.readInt();
        this.password = in.readString();
    }
}
