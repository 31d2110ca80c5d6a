/*
 * Text message body holding the message string and optional extra data, passed between Android
 * components as a Parcelable.
 */
package com.jaltalor.dialoguelibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TextMessageBody extends MessageBody implements Parcelable {
    private String message;

    /**
     * 额外数据
     */
    private String extraData;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }


    public TextMessageBody() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order, message then extraData. The Parcel constructor must
        // read them back in that same order, or each value lands in the wrong field.
        dest.writeString(this.message);
        dest.writeString(this.extraData);
    }

    protected TextMessageBody(Parcel in) {
        this.message = in.readString();
        this.extraData = in.readString();
    }

    /**
     * Android's Parcel machinery looks up this static CREATOR to rebuild instances through the
     * Parcel constructor and to make typed arrays.
     */
    public static final Creator<TextMessageBody> CREATOR = new Creator<TextMessageBody>() {
        @Override
        public TextMessageBody createFromParcel(Parcel source) {
            return new TextMessageBody(source);
        }

        @Override
        public TextMessageBody[] newArray(int size) {
            return new TextMessageBody[size];
        }
    };
}
