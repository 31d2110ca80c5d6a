/*
 * Describes an event by id, name and cover so it can be chosen and passed between screens as a
 * Parcelable. writeToParcel and the Parcel constructor both use the order id, name, cover. CREATOR
 * is what the platform calls to rebuild single instances and arrays. It holds the same three
 * identity fields as LottryListDetailBean.LottrydrawActBean.BdActBean, which adds a price.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An event (local activity) that an invitation or lottery can be linked to.
 */
public class InvitationActBean implements Parcelable {

    private int id;
    private String name;
    /**
     * cover is kept as the string it is set to; no address is built from it here.
     */
    private String cover;

    public InvitationActBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    protected InvitationActBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.cover = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.cover);
    }

    public static final Creator<InvitationActBean> CREATOR = new Creator<InvitationActBean>() {
        @Override
        public InvitationActBean createFromParcel(Parcel source) {
            return new InvitationActBean(source);
        }

        @Override
        public InvitationActBean[] newArray(int size) {
            return new InvitationActBean[size];
        }
    };
}
