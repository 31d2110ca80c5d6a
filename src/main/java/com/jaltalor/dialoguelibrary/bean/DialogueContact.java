/*
 * Holds one chat contact, stored as a DBFlow model row through BaseModel and passed between
 * Android components as a Parcelable. DialogueBean_Table links messages to it through userId.
 * writeToParcel and the Parcel constructor must handle the eight fields in the same order and with
 * the same types, or values shift into the wrong fields.
 */
package com.jaltalor.dialoguelibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DialogueContact extends BaseModel implements Parcelable {

    /**
     * Key used by DialogueBean_Table for the from_userId and to_userId foreign keys and for the
     * contact lookups in its loadFromCursor.
     */
    private String userId;  //目前就利用这个区分所有
    private int id;

    private String nickName;
    private String picId;
    private int contactType;
    private int officialResId;
    private String shopName;
    private int shopId;

    /**
     * Builds a new instance field by field, so later setters on the copy leave the source
     * untouched; the argument must not be null.
     */
    public static DialogueContact createClone(DialogueContact dialogueContact) {
        DialogueContact contact = new DialogueContact();
        contact.setUserId(dialogueContact.getUserId());
        contact.setId(dialogueContact.getId());
        contact.setContactType(dialogueContact.getContactType());
        contact.setNickName(dialogueContact.getNickName());
        contact.setPicId(dialogueContact.getPicId());
        contact.setOfficialResId(dialogueContact.getOfficialResId());
        contact.setShopName(dialogueContact.getShopName());
        contact.setShopId(dialogueContact.getShopId());
        return contact;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public int getOfficialResId() {
        return officialResId;
    }

    public void setOfficialResId(int officialResId) {
        this.officialResId = officialResId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public DialogueContact() {

    }


    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeInt(this.id);
        dest.writeString(this.nickName);
        dest.writeString(this.picId);
        dest.writeInt(this.contactType);
        dest.writeInt(this.officialResId);
        dest.writeString(this.shopName);
        dest.writeInt(this.shopId);
    }

    @SuppressWarnings("all")
    protected DialogueContact(Parcel in) {
        // Reads the fields in exactly the order writeToParcel wrote them; any new field must be
        // added at the same position in both methods.
        this.userId = in.readString();
        this.id = in.readInt();
        this.nickName = in.readString();
        this.picId = in.readString();
        this.contactType = in.readInt();
        this.officialResId = in.readInt();
        this.shopName = in.readString();
        this.shopId = in.readInt();
    }

    /**
     * Parcelable requires this: Android calls createFromParcel to rebuild a contact and newArray
     * to allocate arrays of them.
     */
    public static final Creator<DialogueContact> CREATOR = new Creator<DialogueContact>() {
        @Override
        public DialogueContact createFromParcel(Parcel source) {
            return new DialogueContact(source);
        }

        @Override
        public DialogueContact[] newArray(int size) {
            return new DialogueContact[size];
        }
    };
}
