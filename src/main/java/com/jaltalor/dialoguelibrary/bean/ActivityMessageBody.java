package com.jaltalor.dialoguelibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Activity-card payload: the text shown in the bubble, the card type (which screen a tap opens,
 * e.g. 1 a red packet, 350 a free trial, 450 a voucher) and the card data (usually the id of the
 * campaign).
 */
public class ActivityMessageBody extends MessageBody implements Parcelable {
    private String message;

    /**
     * 活动类型
     */
    private int type;

    /**
     * 活动数据
     */
    private String data;

    /**
     * 额外数据
     */
    private String extraData;

    /**
     * extraData is left null by this constructor.
     */
    public ActivityMessageBody(String message, int type, String data) {
        this.message = message;
        this.type = type;
        this.data = data;
    }

    public ActivityMessageBody() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in the same order by the parcel constructor.
        dest.writeString(this.message);
        dest.writeInt(this.type);
        dest.writeString(this.data);
        dest.writeString(this.extraData);
    }

    /**
     * Must read the fields in the order writeToParcel writes them; a new field needs the same
     * position in both methods.
     */
    protected ActivityMessageBody(Parcel in) {
        this.message = in.readString();
        this.type = in.readInt();
        this.data = in.readString();
        this.extraData = in.readString();
    }

    /**
     * Parcelable needs a public static field named CREATOR to rebuild instances from a parcel.
     */
    public static final Creator<ActivityMessageBody> CREATOR = new Creator<ActivityMessageBody>() {
        @Override
        public ActivityMessageBody createFromParcel(Parcel source) {
            return new ActivityMessageBody(source);
        }

        @Override
        public ActivityMessageBody[] newArray(int size) {
            return new ActivityMessageBody[size];
        }
    };
}
