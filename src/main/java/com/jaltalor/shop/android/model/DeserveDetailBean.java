/*
 * Holds one item's detail record as plain getters and setters: strings, two doubles, integer
 * codes, two DateTimeBean times and an ImageBean list. It is also a Parcelable that Android can
 * pass between components. writeToParcel and the Parcel constructor must visit the nineteen fields
 * in the same order and with the same types, because a Parcel carries values without names.
 * CREATOR is how the platform reaches that constructor. Nothing here checks or derives values, so
 * each field round-trips exactly as it was set, nulls included.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DeserveDetailBean implements Parcelable {

    private String content;
    private double costPrice;
    private String cover;
    private DateTimeBean publishTime;
    private double currPrice;
    private int id;
    private int salesState;
    private int salesType;
    private int state;
    private String title;
    private String unit;

    /**
     * Held as one String, separate from the ImageBean list contentFootImgList; nothing here splits
     * it.
     */
    private String imgs;
    private String profile;
    private DateTimeBean timeEnd;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public double getCurrPrice() {
        return currPrice;
    }

    public void setCurrPrice(double currPrice) {
        this.currPrice = currPrice;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public DateTimeBean getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(DateTimeBean publishTime) {
        this.publishTime = publishTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSalesState() {
        return salesState;
    }

    public void setSalesState(int salesState) {
        this.salesState = salesState;
    }

    public int getSalesType() {
        return salesType;
    }

    public void setSalesType(int salesType) {
        this.salesType = salesType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    /**
     * Declared among the accessors but parcelled as the fifteenth value, right after timeEnd; only
     * the order of the write and read calls shapes the Parcel layout, not the order of
     * declarations.
     */
    private String contentEdit;

    public String getContentEdit() {
        return contentEdit;
    }

    public void setContentEdit(String contentEdit) {
        this.contentEdit = contentEdit;
    }

    /**
     * Null and empty stay distinct across a Parcel: writeTypedList writes -1 for null, which
     * createTypedArrayList turns back into null, while an empty list comes back as an empty
     * ArrayList.
     */
    private List<ImageBean> contentFootImgList;

    public List<ImageBean> getContentFootImgList() {
        return contentFootImgList;
    }

    public void setContentFootImgList(List<ImageBean> contentFootImgList) {
        this.contentFootImgList = contentFootImgList;
    }

    public DateTimeBean getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(DateTimeBean timeEnd) {
        this.timeEnd = timeEnd;
    }

    private int disPos;

    public int getDisPos() {
        return disPos;
    }

    public void setDisPos(int disPos) {
        this.disPos = disPos;
    }

    private int moneyUnit;
    private int goodsUnit;

    public int getMoneyUnit() {
        return moneyUnit;
    }

    public void setMoneyUnit(int moneyUnit) {
        this.moneyUnit = moneyUnit;
    }

    public int getGoodsUnit() {
        return goodsUnit;
    }

    public void setGoodsUnit(int goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    /**
     * Needed because the Parcel constructor is declared, which removes the implicit no-argument
     * constructor.
     */
    public DeserveDetailBean() {
    }

    @Override
    public int describeContents() {
        // Zero means this bean reports no file descriptors among its written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and type of these writes are the wire format; a new field must go in at the
        // same position here and in the Parcel constructor. Swapping costPrice and cover on one
        // side only would make readDouble consume string data and shift every later read.
        dest.writeString(this.content);
        dest.writeDouble(this.costPrice);
        dest.writeString(this.cover);
        // writeParcelable stores the runtime class name before the object, or a null marker, so a
        // null publishTime reads back as null.
        dest.writeParcelable(this.publishTime, flags);
        dest.writeDouble(this.currPrice);
        dest.writeInt(this.id);
        dest.writeInt(this.salesState);
        dest.writeInt(this.salesType);
        dest.writeInt(this.state);
        dest.writeString(this.title);
        dest.writeString(this.unit);
        dest.writeString(this.imgs);
        dest.writeString(this.profile);
        dest.writeParcelable(this.timeEnd, flags);
        dest.writeString(this.contentEdit);
        // Writes the list size, then each ImageBean through its own writeToParcel.
        dest.writeTypedList(this.contentFootImgList);
        dest.writeInt(this.disPos);
        dest.writeInt(this.moneyUnit);
        dest.writeInt(this.goodsUnit);
    }

    protected DeserveDetailBean(Parcel in) {
        this.content = in.readString();
        this.costPrice = in.readDouble();
        this.cover = in.readString();
        // The DateTimeBean loader lets Parcel resolve the class name that writeParcelable stored
        // and find that class's CREATOR.
        this.publishTime = in.readParcelable(DateTimeBean.class.getClassLoader());
        this.currPrice = in.readDouble();
        this.id = in.readInt();
        this.salesState = in.readInt();
        this.salesType = in.readInt();
        this.state = in.readInt();
        this.title = in.readString();
        this.unit = in.readString();
        this.imgs = in.readString();
        this.profile = in.readString();
        this.timeEnd = in.readParcelable(DateTimeBean.class.getClassLoader());
        this.contentEdit = in.readString();
        // ImageBean.CREATOR is given directly, since writeTypedList stored no class names for the
        // elements.
        this.contentFootImgList = in.createTypedArrayList(ImageBean.CREATOR);
        this.disPos = in.readInt();
        this.moneyUnit = in.readInt();
        this.goodsUnit = in.readInt();
    }

    /**
     * Android looks up this public static field by the exact name CREATOR when rebuilding the
     * bean, so renaming it breaks unparcelling.
     */
    public static final Creator<DeserveDetailBean> CREATOR = new Creator<DeserveDetailBean>() {
        @Override
        public DeserveDetailBean createFromParcel(Parcel source) {
            return new DeserveDetailBean(source);
        }

        @Override
        public DeserveDetailBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcel fills when reading
            // arrays of this type.
            return new DeserveDetailBean[size];
        }
    };
}
