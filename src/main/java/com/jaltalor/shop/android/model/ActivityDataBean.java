/*
 * Holds one activity record made of flat fields, nested DateTimeBean times and a list of ImageBean
 * entries, exposed through plain getters and setters. It implements Parcelable so the record can
 * be written to and rebuilt from an Android Parcel. writeToParcel flattens every field in a fixed
 * sequence, and the protected Parcel constructor, reached through CREATOR, reads them back in that
 * same sequence. Nested times and images rely on DateTimeBean and ImageBean being Parcelable
 * themselves. The write list and the read list share no code, so they stay in step only by hand.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ActivityDataBean implements Parcelable {

    /**
     * Primitive fields start at 0 or 0.0 and can never be null; String, DateTimeBean and List
     * fields start as null and may stay null, which the parcel code tolerates.
     */
    private int count;
    private String cover;
    private String createHeadImg;
    private int createId;
    private String createName;
    /**
     * Each DateTimeBean field is an object reference; setters store the given instance, so callers
     * sharing it see each other's changes.
     */
    private DateTimeBean createTime;
    private int createType;
    private double dis;
    private int disPos;
    private DateTimeBean endTime;
    private int id;
    private double lat;
    private double lng;
    private String name;
    private String placeName;
    private double price;
    private int refundType;
    private int shopCategory;
    private int shopParentCategory;
    private DateTimeBean signEndTime;
    private int signEndType;
    private int signType;
    private DateTimeBean startTime;
    private int state;
    private String contentEdit;
    private String content;
    /**
     * The getter hands out this same list, so edits made through it change this bean.
     */
    private List<ImageBean> bdActImgList;
    private String labels;
    private String curSignState;
    private String curUseState;
    private int delFlag;
    private String cityCode;
    private int orderId;
    private int curOrderSucNum;
    private int listDetailFlag;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCreateHeadImg() {
        return createHeadImg;
    }

    public void setCreateHeadImg(String createHeadImg) {
        this.createHeadImg = createHeadImg;
    }

    public int getCreateId() {
        return createId;
    }

    public void setCreateId(int createId) {
        this.createId = createId;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public DateTimeBean getCreateTime() {
        return createTime;
    }

    public void setCreateTime(DateTimeBean createTime) {
        this.createTime = createTime;
    }

    public int getCreateType() {
        return createType;
    }

    public void setCreateType(int createType) {
        this.createType = createType;
    }

    public double getDis() {
        return dis;
    }

    public void setDis(double dis) {
        this.dis = dis;
    }

    public int getDisPos() {
        return disPos;
    }

    public void setDisPos(int disPos) {
        this.disPos = disPos;
    }

    public DateTimeBean getEndTime() {
        return endTime;
    }

    public void setEndTime(DateTimeBean endTime) {
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getRefundType() {
        return refundType;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public int getShopCategory() {
        return shopCategory;
    }

    public void setShopCategory(int shopCategory) {
        this.shopCategory = shopCategory;
    }

    public int getShopParentCategory() {
        return shopParentCategory;
    }

    public void setShopParentCategory(int shopParentCategory) {
        this.shopParentCategory = shopParentCategory;
    }

    public DateTimeBean getSignEndTime() {
        return signEndTime;
    }

    public void setSignEndTime(DateTimeBean signEndTime) {
        this.signEndTime = signEndTime;
    }

    public int getSignEndType() {
        return signEndType;
    }

    public void setSignEndType(int signEndType) {
        this.signEndType = signEndType;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public DateTimeBean getStartTime() {
        return startTime;
    }

    public void setStartTime(DateTimeBean startTime) {
        this.startTime = startTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getContentEdit() {
        return contentEdit;
    }

    public void setContentEdit(String contentEdit) {
        this.contentEdit = contentEdit;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ImageBean> getBdActImgList() {
        return bdActImgList;
    }

    /**
     * Stores the caller's list itself, not a copy; a null list is accepted and parcels as null.
     */
    public void setBdActImgList(List<ImageBean> bdActImgList) {
        this.bdActImgList = bdActImgList;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getCurSignState() {
        return curSignState;
    }

    public void setCurSignState(String curSignState) {
        this.curSignState = curSignState;
    }

    public String getCurUseState() {
        return curUseState;
    }

    public void setCurUseState(String curUseState) {
        this.curUseState = curUseState;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getCurOrderSucNum() {
        return curOrderSucNum;
    }

    public void setCurOrderSucNum(int curOrderSucNum) {
        this.curOrderSucNum = curOrderSucNum;
    }

    public int getListDetailFlag() {
        return listDetailFlag;
    }

    public void setListDetailFlag(int listDetailFlag) {
        this.listDetailFlag = listDetailFlag;
    }

    /**
     * Empty constructor; every field keeps its default until a setter fills it, so getters on an
     * unfilled bean return 0, 0.0 or null.
     */
    public ActivityDataBean() {
    }

    /**
     * Returns 0 because no field holds a file descriptor that Android would need to flag
     * specially.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 35 fields in one fixed sequence; the Parcel constructor must read the same types
     * at the same positions, since a Parcel carries no field names and one slip shifts every later
     * value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: count 3 then a null cover go out as int 3 and a null string marker; the
        // constructor reads the int first, then readString yields null.
        dest.writeInt(this.count);
        dest.writeString(this.cover);
        dest.writeString(this.createHeadImg);
        dest.writeInt(this.createId);
        dest.writeString(this.createName);
        // writeParcelable records the object's class name before its contents, or a null marker
        // when the time is null, so a missing createTime reads back as null.
        dest.writeParcelable(this.createTime, flags);
        dest.writeInt(this.createType);
        dest.writeDouble(this.dis);
        dest.writeInt(this.disPos);
        // startTime and endTime are written here, right after disPos, unlike their field order;
        // the constructor reads them at this same point, so moving either line alone would swap or
        // corrupt values.
        dest.writeParcelable(this.startTime, flags);
        dest.writeParcelable(this.endTime, flags);
        dest.writeInt(this.id);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.name);
        dest.writeString(this.placeName);
        dest.writeDouble(this.price);
        dest.writeInt(this.refundType);
        dest.writeInt(this.shopCategory);
        dest.writeInt(this.shopParentCategory);
        dest.writeParcelable(this.signEndTime, flags);
        dest.writeInt(this.signEndType);
        dest.writeInt(this.signType);
        dest.writeInt(this.state);
        dest.writeString(this.contentEdit);
        dest.writeString(this.content);
        // writeTypedList writes the element count and then each ImageBean's own parcel data
        // without class names; a null list is written as count -1.
        dest.writeTypedList(this.bdActImgList);
        dest.writeString(this.labels);
        dest.writeString(this.curSignState);
        dest.writeString(this.curUseState);
        dest.writeInt(this.delFlag);
        dest.writeString(this.cityCode);
        dest.writeInt(this.orderId);
        dest.writeInt(this.curOrderSucNum);
        dest.writeInt(this.listDetailFlag);
    }

    /**
     * Called by CREATOR; mirrors writeToParcel line for line. When adding a field, insert its
     * write and its read at the same relative position in both methods.
     */
    protected ActivityDataBean(Parcel in) {
        this.count = in.readInt();
        this.cover = in.readString();
        this.createHeadImg = in.readString();
        this.createId = in.readInt();
        this.createName = in.readString();
        // DateTimeBean's class loader lets readParcelable resolve the class name written earlier
        // and find that class's CREATOR; a null marker yields null.
        this.createTime = in.readParcelable(DateTimeBean.class.getClassLoader());
        this.createType = in.readInt();
        this.dis = in.readDouble();
        this.disPos = in.readInt();
        this.startTime = in.readParcelable(DateTimeBean.class.getClassLoader());
        this.endTime = in.readParcelable(DateTimeBean.class.getClassLoader());
        this.id = in.readInt();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.name = in.readString();
        this.placeName = in.readString();
        this.price = in.readDouble();
        this.refundType = in.readInt();
        this.shopCategory = in.readInt();
        this.shopParentCategory = in.readInt();
        this.signEndTime = in.readParcelable(DateTimeBean.class.getClassLoader());
        this.signEndType = in.readInt();
        this.signType = in.readInt();
        this.state = in.readInt();
        this.contentEdit = in.readString();
        this.content = in.readString();
        // createTypedArrayList rebuilds each element with ImageBean.CREATOR, because
        // writeTypedList stored no class names; a stored count of -1 gives null instead of an
        // empty list.
        this.bdActImgList = in.createTypedArrayList(ImageBean.CREATOR);
        this.labels = in.readString();
        this.curSignState = in.readString();
        this.curUseState = in.readString();
        this.delFlag = in.readInt();
        this.cityCode = in.readString();
        this.orderId = in.readInt();
        this.curOrderSucNum = in.readInt();
        this.listDetailFlag = in.readInt();
    }

    /**
     * Android locates this public static CREATOR field to rebuild the bean, including when
     * ActivityDetailBean calls readParcelable.
     */
    public static final Creator<ActivityDataBean> CREATOR = new Creator<ActivityDataBean>() {
        @Override
        public ActivityDataBean createFromParcel(Parcel source) {
            return new ActivityDataBean(source);
        }

        @Override
        public ActivityDataBean[] newArray(int size) {
            // Returns an array of the given size filled with nulls, for Parcel code that reads
            // arrays of this type.
            return new ActivityDataBean[size];
        }
    };
}
