/*
 * Video message body carrying the duration in seconds, a video id, remote and local thumbnail
 * locations, a thumbnail secret, the file size and extra data. One constructor takes a local
 * thumbnail path and the file size. The other takes a remote id and a thumbnail URL. All seven
 * fields travel through a Parcel in one fixed order.
 */
package com.jaltalor.dialoguelibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoMessageBody extends MessageBody implements Parcelable {
    /**
     * 视频时长，单位s
     */
    private int length = 0;
    /**
     * 视频ID
     */
    private String videoId;

    /**
     * 视频首帧的网络访问地址
     */
    private String thumbnailUrl;

    /**
     * 视频首帧 本地地址
     */
    private String localThumb;

    /**
     * 视频首帧的密文
     */
    private String thumbnailSecret = null;

    /**
     * Held as a long, so sizes beyond the int limit of about 2.1 billion bytes still fit.
     */
    private long file_length = 0;

    /**
     * 额外数据
     */
    private String extraData;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public void setLocalThumb(String localThumb) {
        this.localThumb = localThumb;
    }

    public String getThumbnailSecret() {
        return thumbnailSecret;
    }

    public void setThumbnailSecret(String thumbnailSecret) {
        this.thumbnailSecret = thumbnailSecret;
    }

    public long getFile_length() {
        return file_length;
    }

    public void setFile_length(long file_length) {
        this.file_length = file_length;
    }

    /**
     * 视频消息体构造器
     *
     * @param thumbnailFilePath 本地缩略图路径
     * @param length            视频时长
     * @param file_length       视频文件大小
     */
    public VideoMessageBody(String thumbnailFilePath, int length, long file_length) {
        // videoId and thumbnailUrl stay null here; only the local thumbnail, the duration and the
        // size are set.
        this.localThumb = thumbnailFilePath;
        this.length = length;
        this.file_length = file_length;
    }

    /**
     * 视频消息体构造器
     *
     * @param remoteUrl    视频ID
     * @param thumbnailUrl 视频缩略图远程路径
     * @param length       视频时长
     */
    public VideoMessageBody(String remoteUrl, String thumbnailUrl, int length) {
        // The remoteUrl argument is stored as videoId. localThumb and file_length keep their
        // defaults of null and 0.
        this.videoId = remoteUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.length = length;
    }


    public VideoMessageBody() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is length, videoId, thumbnailUrl, localThumb, thumbnailSecret, file_length,
        // extraData, and it must match the Parcel constructor exactly.
        dest.writeInt(this.length);
        dest.writeString(this.videoId);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.localThumb);
        dest.writeString(this.thumbnailSecret);
        dest.writeLong(this.file_length);
        dest.writeString(this.extraData);
    }

    /**
     * Reads in the order writeToParcel writes. Each readInt and readLong must line up with its
     * writeInt and writeLong, or every later field shifts.
     */
    protected VideoMessageBody(Parcel in) {
        this.length = in.readInt();
        this.videoId = in.readString();
        this.thumbnailUrl = in.readString();
        this.localThumb = in.readString();
        this.thumbnailSecret = in.readString();
        this.file_length = in.readLong();
        this.extraData = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel rebuild instances through the protected Parcel constructor and create typed
     * arrays.
     */
    public static final Creator<VideoMessageBody> CREATOR = new Creator<VideoMessageBody>() {
        @Override
        public VideoMessageBody createFromParcel(Parcel source) {
            return new VideoMessageBody(source);
        }

        @Override
        public VideoMessageBody[] newArray(int size) {
            return new VideoMessageBody[size];
        }
    };
}
