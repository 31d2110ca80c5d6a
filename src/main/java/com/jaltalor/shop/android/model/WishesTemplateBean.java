/*
 * Holds one wish template as a Parcelable made of an int id and seven strings: hldDate, name,
 * termStart, termEnd, tplBless, coverImg and publishUserName. writeToParcel and the Parcel
 * constructor process the fields in one shared order. Editing one without the other corrupts every
 * later field on read.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WishesTemplateBean implements Parcelable {
    private int id;

    private String hldDate;

    private String name;

    private String termStart;

    private String termEnd;

    /**
     * tplBless has its accessors after CREATOR but is still parceled, sixth in order, between
     * termEnd and coverImg.
     */
    private String tplBless;

    private String coverImg;

    private String publishUserName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHldDate() {
        return hldDate;
    }

    public void setHldDate(String hldDate) {
        this.hldDate = hldDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTermStart() {
        return termStart;
    }

    public void setTermStart(String termStart) {
        this.termStart = termStart;
    }

    public String getTermEnd() {
        return termEnd;
    }

    public void setTermEnd(String termEnd) {
        this.termEnd = termEnd;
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

    public WishesTemplateBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, then hldDate, name, termStart, termEnd, tplBless, coverImg and
        // publishUserName; the Parcel constructor reads the same sequence.
        dest.writeInt(this.id);
        dest.writeString(this.hldDate);
        dest.writeString(this.name);
        dest.writeString(this.termStart);
        dest.writeString(this.termEnd);
        dest.writeString(this.tplBless);
        dest.writeString(this.coverImg);
        dest.writeString(this.publishUserName);
    }

    /**
     * Strings written as null come back as null, so no string field is guaranteed to be non-null
     * after unparceling.
     */
    protected WishesTemplateBean(Parcel in) {
        this.id = in.readInt();
        this.hldDate = in.readString();
        this.name = in.readString();
        this.termStart = in.readString();
        this.termEnd = in.readString();
        this.tplBless = in.readString();
        this.coverImg = in.readString();
        this.publishUserName = in.readString();
    }

    /**
     * Required public static CREATOR through which Android rebuilds instances and arrays of this
     * class.
     */
    public static final Creator<WishesTemplateBean> CREATOR = new Creator<WishesTemplateBean>() {
        @Override
        public WishesTemplateBean createFromParcel(Parcel source) {
            return new WishesTemplateBean(source);
        }

        @Override
        public WishesTemplateBean[] newArray(int size) {
            return new WishesTemplateBean[size];
        }
    };

    public String getTplBless() {
        return tplBless;
    }

    public void setTplBless(String tplBless) {
        this.tplBless = tplBless;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
