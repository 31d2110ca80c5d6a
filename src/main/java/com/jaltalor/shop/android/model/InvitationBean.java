/*
 * Carries one invitation's editable data and moves it through Android Parcels. createByModel seeds
 * a new instance from a template and leaves the remaining fields for setters. writeToParcel and
 * the Parcel constructor handle nine fields in one fixed sequence, with invTime nested as its own
 * Parcelable.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvitationBean implements Parcelable{

    private int id;
    private int userId;
    private String title;
    private DateTimeBean invTime;
    private String addr;
    private int tplId;
    private String coverImg;
    private int actId;
    private String invWordsImg;

    /**
     * Copies only the template's id into tplId, plus coverImg and invWordsImg. For a template with
     * id 7, tplId becomes 7, while id, userId and actId stay 0 and title, invTime and addr stay
     * null. A null model throws NullPointerException at the first getter.
     */
    public static InvitationBean createByModel(InvitationTemplateBean model){
        InvitationBean bean=new InvitationBean();
        bean.setTplId(model.getId());
        bean.setCoverImg(model.getCoverImg());
        bean.setInvWordsImg(model.getInvWordsImg());
        return bean;
    }



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DateTimeBean getInvTime() {
        return invTime;
    }

    public void setInvTime(DateTimeBean invTime) {
        this.invTime = invTime;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getTplId() {
        return tplId;
    }

    public void setTplId(int tplId) {
        this.tplId = tplId;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public int getActId() {
        return actId;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public String getInvWordsImg() {
        return invWordsImg;
    }

    public void setInvWordsImg(String invWordsImg) {
        this.invWordsImg = invWordsImg;
    }

    /**
     * Returns the same static CREATOR instance that the framework uses.
     */
    public static Creator<InvitationBean> getCREATOR() {
        return CREATOR;
    }

    public InvitationBean(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        dest.writeString(this.title);
        // Records invTime's class name along with its contents, so a null invTime comes back as
        // null. For this call to compile, DateTimeBean must implement Parcelable.
        dest.writeParcelable(this.invTime, flags);
        dest.writeString(this.addr);
        dest.writeInt(this.tplId);
        dest.writeString(this.coverImg);
        dest.writeInt(this.actId);
        dest.writeString(this.invWordsImg);
    }

    public static final Creator<InvitationBean> CREATOR = new Creator<InvitationBean>() {
        @Override
        public InvitationBean createFromParcel(Parcel in) {
            return new InvitationBean(in);
        }

        @Override
        public InvitationBean[] newArray(int size) {
            return new InvitationBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    protected InvitationBean(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readInt();
        this.title = in.readString();
        // DateTimeBean's class loader resolves the class name recorded by writeParcelable. This
        // read must stay fourth, between title and addr.
        this.invTime = in.readParcelable(DateTimeBean.class.getClassLoader());
        this.addr = in.readString();
        this.tplId = in.readInt();
        this.coverImg = in.readString();
        this.actId = in.readInt();
        this.invWordsImg = in.readString();
    }
}
