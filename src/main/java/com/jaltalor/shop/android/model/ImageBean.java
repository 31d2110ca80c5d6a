/*
 * Represents one uploaded image by its file id, with an optional pixel size. It builds a download
 * address from that id on demand and can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor write and read img, width and height in that order, and
 * CREATOR rebuilds instances for the platform.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltalor.dialoguelibrary.util.FileHttpUtil;

/**
 * An uploaded image referred to by its file id (img), with its size when the server knows it.
 */
public class ImageBean implements Parcelable {

    private String img;
    private int width;
    private int height;

    public ImageBean() {
    }

    /**
     * Sets only the file id; width and height stay 0.
     */
    public ImageBean(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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
     * Download address of the image.
     */
    public String getImgUrl() {
        // The address is rebuilt from img through FileHttpUtil on every call. Nothing is cached,
        // so the result always follows the current img.
        return FileHttpUtil.getImgUrl(img);
    }

    protected ImageBean(Parcel in) {
        this.img = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.img);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel source) {
            return new ImageBean(source);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
