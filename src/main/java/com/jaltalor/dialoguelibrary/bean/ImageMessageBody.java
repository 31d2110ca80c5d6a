/*
 * Holds an image message's payload: the main image's id and pixel size, an optional thumbnail's id
 * and size, and free extra text. It is carried between Android components as a Parcelable.
 * writeToParcel flattens the seven fields, and CREATOR rebuilds an instance from them through the
 * parcel constructor.
 */
package com.jaltalor.dialoguelibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Image payload: the uploaded image's file id and its size in pixels, plus an optional thumbnail
 * (id and size). The image id stays empty until the upload has finished.
 */
public class ImageMessageBody extends MessageBody implements Parcelable {
    /**
     * 图片ID
     */
    private String imageId;
    private int width;
    private int height;

    /**
     * 缩略图ID
     */
    private String thumbImageId;
    private int thumbWidth;
    private int thumbHeight;

    /**
     * 额外数据
     */
    private String extraData;

    /**
     * Sets only the main image; the thumbnail id and extra data stay null and the thumbnail size
     * stays 0 until their setters run.
     */
    public ImageMessageBody(String imageId, int width, int height) {
        this.imageId = imageId;
        this.width = width;
        this.height = height;
    }

    /**
     * Leaves every field null or 0, to be filled through the setters.
     */
    public ImageMessageBody() {
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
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

    public String getThumbImageId() {
        return thumbImageId;
    }

    public void setThumbImageId(String thumbImageId) {
        this.thumbImageId = thumbImageId;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    public void setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and ints, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in the same order by the parcel constructor.
        dest.writeString(this.imageId);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.thumbImageId);
        dest.writeInt(this.thumbWidth);
        dest.writeInt(this.thumbHeight);
        dest.writeString(this.extraData);
    }

    /**
     * The reads must match the write order: a mismatch, such as swapping width and height in one
     * place, shifts every later value onto the wrong field.
     */
    protected ImageMessageBody(Parcel in) {
        this.imageId = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.thumbImageId = in.readString();
        this.thumbWidth = in.readInt();
        this.thumbHeight = in.readInt();
        this.extraData = in.readString();
    }

    /**
     * Android looks this field up by name when unparceling; createFromParcel hands the parcel to
     * the protected constructor.
     */
    public static final Creator<ImageMessageBody> CREATOR = new Creator<ImageMessageBody>() {
        @Override
        public ImageMessageBody createFromParcel(Parcel source) {
            return new ImageMessageBody(source);
        }

        @Override
        public ImageMessageBody[] newArray(int size) {
            return new ImageMessageBody[size];
        }
    };
}
