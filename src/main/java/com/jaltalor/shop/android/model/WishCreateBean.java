/*
 * Holds one created wish as a Parcelable of three int ids followed by five strings, so it can be
 * passed between Android components. writeToParcel and the Parcel constructor handle the fields in
 * the same order (id, userId, tplId, bless, coverImg, publishUserName, date, Name) and must be
 * changed together.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WishCreateBean implements Parcelable {
    private int id;

    private int userId;

    private int tplId;

    private String bless;

    private String coverImg;

    private String publishUserName;

    private String date;

    /**
     * The field name is capitalized; getName and setName read and write it.
     */
    private String Name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTplId() {
        return tplId;
    }

    public void setTplId(int tplId) {
        this.tplId = tplId;
    }

    public String getBless() {
        return bless;
    }

    public void setBless(String bless) {
        this.bless = bless;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getPublishUserName() {
        return publishUserName;
    }

    public void setPublishUserName(String publishUserName) {
        this.publishUserName = publishUserName;
    }

    public WishCreateBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints come first, then strings; the constructor below must read them in this same
        // sequence, or values land in the wrong fields.
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        dest.writeInt(this.tplId);
        dest.writeString(this.bless);
        dest.writeString(this.coverImg);
        dest.writeString(this.publishUserName);
        dest.writeString(this.date);
        dest.writeString(this.Name);
    }

    protected WishCreateBean(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readInt();
        this.tplId = in.readInt();
        this.bless = in.readString();
        this.coverImg = in.readString();
        this.publishUserName = in.readString();
        this.date = in.readString();
        // Name is the last value in the parcel, so any new field appended here must also be
        // appended at the end of writeToParcel.
        this.Name = in.readString();
    }

    /**
     * Android unparcels through this public static CREATOR; without it the class cannot be read
     * back from a Bundle or Intent.
     */
    public static final Creator<WishCreateBean> CREATOR = new Creator<WishCreateBean>() {
        @Override
        public WishCreateBean createFromParcel(Parcel source) {
            return new WishCreateBean(source);
        }

        @Override
        public WishCreateBean[] newArray(int size) {
            return new WishCreateBean[size];
        }
    };

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
