/*
 * Carries a finished image address and its pixel size as a Parcelable, so a list of them can be
 * passed to another screen. Unlike ImageBean, it stores the address itself rather than a file id
 * and does no conversion. The three fields are written and read in the fixed order imgUrl, width,
 * height, and CREATOR rebuilds each instance.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image address with its pixel size, handed to ScaleImageListActivity.
 */
public class ImageInfoBean implements Parcelable {

    private String imgUrl;
    private int width;
    private int height;

    public ImageInfoBean() {
    }

    /**
     * Sets only the address; width and height stay 0.
     */
    public ImageInfoBean(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Must read in the same order writeToParcel writes: imgUrl, then width, then height.
     */
    protected ImageInfoBean(Parcel in) {
        this.imgUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgUrl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    public static final Creator<ImageInfoBean> CREATOR = new Creator<ImageInfoBean>() {
        @Override
        public ImageInfoBean createFromParcel(Parcel source) {
            return new ImageInfoBean(source);
        }

        @Override
        public ImageInfoBean[] newArray(int size) {
            return new ImageInfoBean[size];
        }
    };
}
