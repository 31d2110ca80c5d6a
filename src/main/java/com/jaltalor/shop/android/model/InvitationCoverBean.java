/*
 * Holds a cover id and image string and parcels them as one int followed by one string. copy
 * builds a fresh instance with the same two values.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvitationCoverBean implements Parcelable{

    private int id;
    private String img;

    /**
     * Strings are immutable, so sharing the img reference means a later setImg on either instance
     * leaves the other unchanged. A null model throws NullPointerException.
     */
    public static InvitationCoverBean copy(InvitationCoverBean model){
        InvitationCoverBean bean=new InvitationCoverBean();
        bean.setId(model.getId());
        bean.setImg(model.getImg());
        return bean;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public InvitationCoverBean(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.img);
    }

    public static final Creator<InvitationCoverBean> CREATOR = new Creator<InvitationCoverBean>() {
        @Override
        public InvitationCoverBean createFromParcel(Parcel in) {
            return new InvitationCoverBean(in);
        }

        @Override
        public InvitationCoverBean[] newArray(int size) {
            return new InvitationCoverBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Reads the int, then the string, matching writeToParcel.
     */
    protected InvitationCoverBean(Parcel in) {
        this.id = in.readInt();
        this.img = in.readString();
    }
}
