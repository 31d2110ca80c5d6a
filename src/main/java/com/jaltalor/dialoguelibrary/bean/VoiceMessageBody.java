/*
 * Voice message body holding a voice id, its length in seconds and optional extra data, passed
 * between components as a Parcelable.
 */
package com.jaltalor.dialoguelibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VoiceMessageBody extends MessageBody implements Parcelable {
    /**
     * 语音长度，单位秒
     */
    private int length = 0;

    /**
     * 语音ID
     */
    private String voiceId;

    /**
     * 额外数据
     */
    private String extraData;

    /**
     * Sets the id and the length only; extraData stays null until setExtraData is called.
     */
    public VoiceMessageBody(String voiceId, int length) {
        super();
        this.voiceId = voiceId;
        this.length = length;
    }

    /**
     * 设置语音长度，单位s
     */
    public void setLength(int length) {
        this.length = length;
    }

    /**
     * 获取语音长度，单位s
     */
    public int getLength() {
        return length;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public VoiceMessageBody() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as length, voiceId, extraData. The Parcel constructor reads in the same order,
        // so any new field must be added to both at the same position.
        dest.writeInt(this.length);
        dest.writeString(this.voiceId);
        dest.writeString(this.extraData);
    }

    protected VoiceMessageBody(Parcel in) {
        this.length = in.readInt();
        this.voiceId = in.readString();
        this.extraData = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this to rebuild a body from a parcel through the protected constructor, or to
     * create typed arrays of it.
     */
    public static final Creator<VoiceMessageBody> CREATOR = new Creator<VoiceMessageBody>() {
        @Override
        public VoiceMessageBody createFromParcel(Parcel source) {
            return new VoiceMessageBody(source);
        }

        @Override
        public VoiceMessageBody[] newArray(int size) {
            return new VoiceMessageBody[size];
        }
    };
}
