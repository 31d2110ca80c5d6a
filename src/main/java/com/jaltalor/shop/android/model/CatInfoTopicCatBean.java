/*
 * Carries a topic category's id and name and lets it travel between Android components as a
 * Parcelable, through writeToParcel and CREATOR.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Topic category referenced by CatInfoBean.
 */
public class CatInfoTopicCatBean implements Parcelable {

    private int id;
    private String name;

    public CatInfoTopicCatBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads in exactly the order writeToParcel writes, id then name. A new field has to be added
     * at the same place in both methods, or later values are read from the wrong position.
     */
    protected CatInfoTopicCatBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    /**
     * Android finds this public static final field by the name CREATOR to rebuild instances from a
     * Parcel, so its name and modifiers must stay as they are.
     */
    public static final Creator<CatInfoTopicCatBean> CREATOR = new Creator<CatInfoTopicCatBean>() {
        @Override
        public CatInfoTopicCatBean createFromParcel(Parcel source) {
            return new CatInfoTopicCatBean(source);
        }

        @Override
        public CatInfoTopicCatBean[] newArray(int size) {
            return new CatInfoTopicCatBean[size];
        }
    };
}
