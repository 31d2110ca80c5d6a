/*
 * Carries the avatar screen's inputs between Android components by writing its five fields into a
 * Parcel and reading them back in the same order. Parcel values carry no names, so the protected
 * Parcel constructor and writeToParcel must list the fields in identical order and with identical
 * types. CREATOR is the entry point the platform calls to rebuild single objects and arrays. Which
 * of phone, password, nickName and realName are used depends on type.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parameters handed to EditAvatarActivity.
 * type 1 edits the avatar of the logged-in user; type 2 finishes a registration with phone, password,
 * nickname and real name.
 */
public class EditAvatarParams implements Parcelable {

    private int type;
    private String phone;
    private String password;
    private String nickName;
    private String realName;

    public EditAvatarParams() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Reads in exactly the order writeToParcel writes: the int type first, then phone, password,
     * nickName and realName. A new field has to go at the same position in both methods, or every
     * later read shifts.
     */
    protected EditAvatarParams(Parcel in) {
        this.type = in.readInt();
        this.phone = in.readString();
        this.password = in.readString();
        this.nickName = in.readString();
        this.realName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of the string fields may be null, because Parcel.writeString and readString carry
        // null through unchanged.
        dest.writeInt(this.type);
        dest.writeString(this.phone);
        dest.writeString(this.password);
        dest.writeString(this.nickName);
        dest.writeString(this.realName);
    }

    public static final Creator<EditAvatarParams> CREATOR = new Creator<EditAvatarParams>() {
        @Override
        public EditAvatarParams createFromParcel(Parcel source) {
            return new EditAvatarParams(source);
        }

        @Override
        public EditAvatarParams[] newArray(int size) {
            return new EditAvatarParams[size];
        }
    };
}
