/*
 * Parcelable record that ties its own id to a category id and a shop id, and carries a nested
 * CatInfoTopicCatBean. writeToParcel writes three ints and then the nested object. The Parcel
 * constructor reads them back in that same sequence, and CREATOR uses that constructor to rebuild
 * instances.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CatInfoBean implements Parcelable {
    public static final Creator<CatInfoBean> CREATOR = new Creator<CatInfoBean>() {
        @Override
        public CatInfoBean createFromParcel(Parcel in) {
            return new CatInfoBean(in);
        }

        @Override
        public CatInfoBean[] newArray(int size) {
            return new CatInfoBean[size];
        }
    };
    private int catId;
    private int id;
    private int shopId;
    private CatInfoTopicCatBean topicCat;

    public CatInfoBean() {
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public CatInfoTopicCatBean getTopicCat() {
        return topicCat;
    }

    public void setTopicCat(CatInfoTopicCatBean topicCat) {
        this.topicCat = topicCat;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.catId);
        dest.writeInt(this.id);
        dest.writeInt(this.shopId);
        // The flags are passed through to the nested bean, and a null topicCat is written as a
        // null marker.
        dest.writeParcelable(this.topicCat, flags);
    }

    protected CatInfoBean(Parcel in) {
        this.catId = in.readInt();
        this.id = in.readInt();
        this.shopId = in.readInt();
        // Uses the nested class's own loader so the object can be recreated, and yields null when
        // null was written.
        this.topicCat = in.readParcelable(CatInfoTopicCatBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
