/*
 * Short user record that can be parcelled on its own and is also nested inside other parcelable
 * beans, such as the shop member entry. Its writeToParcel and Parcel constructor must walk the six
 * fields in one shared order: the int id first, then the five strings.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Short user record the server nests as "simpleUser"/"vipuser" in visitor, lottery and member lists.
 */
public class SimpleUserBean implements Parcelable {

    /**
     * Numeric user id, distinct from the string imId used for chat.
     */
    private int id;
    /** Login name, which is the phone number. */
    private String userName;
    private String nickName;
    private String fullName;
    private String headImg;
    private String imId;

    public SimpleUserBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    /**
     * Mirrors writeToParcel: id, userName, nickName, fullName, headImg, imId. Adding a field means
     * adding it at the same position on both sides.
     */
    protected SimpleUserBean(Parcel in) {
        this.id = in.readInt();
        this.userName = in.readString();
        this.nickName = in.readString();
        this.fullName = in.readString();
        this.headImg = in.readString();
        this.imId = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor exactly, or every following string lands in the
        // wrong field.
        dest.writeInt(this.id);
        dest.writeString(this.userName);
        dest.writeString(this.nickName);
        dest.writeString(this.fullName);
        dest.writeString(this.headImg);
        dest.writeString(this.imId);
    }

    /**
     * Android finds this field by its name CREATOR when unparcelling, including when the record is
     * nested through readParcelable.
     */
    public static final Creator<SimpleUserBean> CREATOR = new Creator<SimpleUserBean>() {
        @Override
        public SimpleUserBean createFromParcel(Parcel source) {
            return new SimpleUserBean(source);
        }

        @Override
        public SimpleUserBean[] newArray(int size) {
            return new SimpleUserBean[size];
        }
    };
}
