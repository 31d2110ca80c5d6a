/*
 * Describes a template with an id and four strings and flattens them into a Parcel as one int and
 * four strings. InvitationBean.createByModel reads its id, coverImg and invWordsImg to seed a new
 * invitation; tplImg and name are not carried over there.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvitationTemplateBean implements Parcelable{

    private int id;
    private String tplImg;
    private String name;
    private String coverImg;
    private String invWordsImg;

    public String getTplImg() {
        return tplImg;
    }

    public void setTplImg(String tplImg) {
        this.tplImg = tplImg;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getInvWordsImg() {
        return invWordsImg;
    }

    public void setInvWordsImg(String invWordsImg) {
        this.invWordsImg = invWordsImg;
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

    public InvitationTemplateBean(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is id, tplImg, name, coverImg, invWordsImg. The four strings share one
        // type, so a swap here or in the constructor fails silently and exchanges values; for
        // example, name would land in tplImg.
        dest.writeInt(this.id);
        dest.writeString(this.tplImg);
        dest.writeString(this.name);
        dest.writeString(this.coverImg);
        dest.writeString(this.invWordsImg);
    }

    public static final Creator<InvitationTemplateBean> CREATOR = new Creator<InvitationTemplateBean>() {
        @Override
        public InvitationTemplateBean createFromParcel(Parcel in) {
            return new InvitationTemplateBean(in);
        }

        @Override
        public InvitationTemplateBean[] newArray(int size) {
            return new InvitationTemplateBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    protected InvitationTemplateBean(Parcel in) {
        this.id = in.readInt();
        this.tplImg = in.readString();
        this.name = in.readString();
        this.coverImg = in.readString();
        this.invWordsImg = in.readString();
    }
}
