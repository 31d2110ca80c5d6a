/*
 * Holds one activity's summary, shop fields, money amounts and counters, plus start and end
 * DateTimeBean times, and makes it Parcelable. Five fields use boxed Integer or Double so they can
 * hold null; these are parcelled with writeValue and readValue, which carry a type tag. All other
 * fields are primitives, Strings or Parcelables written with typed calls. writeToParcel and the
 * Parcel constructor must list fields in the same order and with the same kinds of call.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityInfoBean implements Parcelable {

    private int actId;
    private String actName;
    private String actQrImg;
    private int actState;
    private int curState;
    /**
     * Boxed, so null means no value; code that unboxes it into an int throws NullPointerException
     * when it is null. The same holds for maxRp, orderFullMultiple, orderMultiple and rpLessMoney.
     */
    private Integer dayMaxRp;
    private double fixedMoney;
    private double lat;
    private double lng;
    private double maxMoney;
    private Integer maxRp;
    private double minMoney;
    private int openNum;
    private int orderFulNum;
    private double orderFullMoney;
    private Integer orderFullMultiple;
    private Integer orderMultiple;
    private int orderNum;
    private int peopleNum;
    private int rpType;
    private double sent;
    private int shopId;
    private String shopImg;
    private String shopName;
    private int takenTimes;
    private DateTimeBean timeEnd;
    private DateTimeBean timeStart;
    private double total;
    private Double rpLessMoney;

    public int getActId() {
        return actId;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getActQrImg() {
        return actQrImg;
    }

    public void setActQrImg(String actQrImg) {
        this.actQrImg = actQrImg;
    }

    public int getActState() {
        return actState;
    }

    public void setActState(int actState) {
        this.actState = actState;
    }

    public int getCurState() {
        return curState;
    }

    public void setCurState(int curState) {
        this.curState = curState;
    }

    /**
     * May return null; check for null before using it as an int.
     */
    public Integer getDayMaxRp() {
        return dayMaxRp;
    }

    public void setDayMaxRp(Integer dayMaxRp) {
        this.dayMaxRp = dayMaxRp;
    }

    public double getFixedMoney() {
        return fixedMoney;
    }

    public void setFixedMoney(double fixedMoney) {
        this.fixedMoney = fixedMoney;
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

    public double getMaxMoney() {
        return maxMoney;
    }

    public void setMaxMoney(double maxMoney) {
        this.maxMoney = maxMoney;
    }

    public Integer getMaxRp() {
        return maxRp;
    }

    public void setMaxRp(Integer maxRp) {
        this.maxRp = maxRp;
    }

    public double getMinMoney() {
        return minMoney;
    }

    public void setMinMoney(double minMoney) {
        this.minMoney = minMoney;
    }

    public int getOpenNum() {
        return openNum;
    }

    public void setOpenNum(int openNum) {
        this.openNum = openNum;
    }

    public int getOrderFulNum() {
        return orderFulNum;
    }

    public void setOrderFulNum(int orderFulNum) {
        this.orderFulNum = orderFulNum;
    }

    public double getOrderFullMoney() {
        return orderFullMoney;
    }

    public void setOrderFullMoney(double orderFullMoney) {
        this.orderFullMoney = orderFullMoney;
    }

    public Integer getOrderFullMultiple() {
        return orderFullMultiple;
    }

    public void setOrderFullMultiple(Integer orderFullMultiple) {
        this.orderFullMultiple = orderFullMultiple;
    }

    public Integer getOrderMultiple() {
        return orderMultiple;
    }

    public void setOrderMultiple(Integer orderMultiple) {
        this.orderMultiple = orderMultiple;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public int getRpType() {
        return rpType;
    }

    public void setRpType(int rpType) {
        this.rpType = rpType;
    }

    public double getSent() {
        return sent;
    }

    public void setSent(double sent) {
        this.sent = sent;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getTakenTimes() {
        return takenTimes;
    }

    public void setTakenTimes(int takenTimes) {
        this.takenTimes = takenTimes;
    }

    public DateTimeBean getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(DateTimeBean timeEnd) {
        this.timeEnd = timeEnd;
    }

    public DateTimeBean getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(DateTimeBean timeStart) {
        this.timeStart = timeStart;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public Double getRpLessMoney() {
        return rpLessMoney;
    }

    public void setRpLessMoney(Double rpLessMoney) {
        this.rpLessMoney = rpLessMoney;
    }

    /**
     * Empty constructor; primitives start at 0 or 0.0, while strings, times and the five boxed
     * fields start as null.
     */
    public ActivityInfoBean() {
    }

    /**
     * Returns 0: no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 29 fields in a fixed order that the Parcel constructor repeats exactly; nothing in
     * the parcel names the fields, so reordering only one side misreads every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.actId);
        dest.writeString(this.actName);
        dest.writeString(this.actQrImg);
        dest.writeInt(this.actState);
        dest.writeInt(this.curState);
        // writeValue writes a type tag and then the value, or only a null tag; for example
        // dayMaxRp 5 becomes an Integer tag and 5, while null becomes a null tag and reads back as
        // null.
        dest.writeValue(this.dayMaxRp);
        // Primitive doubles go out as raw 8-byte values with no tag, so they must be read with
        // readDouble at the same position.
        dest.writeDouble(this.fixedMoney);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeDouble(this.maxMoney);
        dest.writeValue(this.maxRp);
        dest.writeDouble(this.minMoney);
        dest.writeInt(this.openNum);
        dest.writeInt(this.orderFulNum);
        dest.writeDouble(this.orderFullMoney);
        dest.writeValue(this.orderFullMultiple);
        dest.writeValue(this.orderMultiple);
        dest.writeInt(this.orderNum);
        dest.writeInt(this.peopleNum);
        dest.writeInt(this.rpType);
        dest.writeDouble(this.sent);
        dest.writeInt(this.shopId);
        dest.writeString(this.shopImg);
        dest.writeString(this.shopName);
        dest.writeInt(this.takenTimes);
        // timeEnd is written before timeStart, the reverse of their field order; the constructor
        // reads them in the same reversed order.
        dest.writeParcelable(this.timeEnd, flags);
        dest.writeParcelable(this.timeStart, flags);
        dest.writeDouble(this.total);
        // rpLessMoney is a Double, so readValue returns a Double here; the cast on the read side
        // must match the boxed type written.
        dest.writeValue(this.rpLessMoney);
    }

    /**
     * Called by CREATOR; mirrors writeToParcel call for call, pairing readInt with writeInt,
     * readString with writeString, readValue with writeValue and readParcelable with
     * writeParcelable.
     */
    protected ActivityInfoBean(Parcel in) {
        this.actId = in.readInt();
        this.actName = in.readString();
        this.actQrImg = in.readString();
        this.actState = in.readInt();
        this.curState = in.readInt();
        // The type tag, not the class loader, decides what readValue builds for a boxed number;
        // the result is cast to Integer and stays null when a null tag was written.
        this.dayMaxRp = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fixedMoney = in.readDouble();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.maxMoney = in.readDouble();
        this.maxRp = (Integer) in.readValue(Integer.class.getClassLoader());
        this.minMoney = in.readDouble();
        this.openNum = in.readInt();
        this.orderFulNum = in.readInt();
        this.orderFullMoney = in.readDouble();
        this.orderFullMultiple = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderMultiple = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderNum = in.readInt();
        this.peopleNum = in.readInt();
        this.rpType = in.readInt();
        this.sent = in.readDouble();
        this.shopId = in.readInt();
        this.shopImg = in.readString();
        this.shopName = in.readString();
        this.takenTimes = in.readInt();
        // DateTimeBean's class loader resolves the stored class name and its CREATOR; a null
        // marker yields a null time.
        this.timeEnd = in.readParcelable(DateTimeBean.class.getClassLoader());
        this.timeStart = in.readParcelable(DateTimeBean.class.getClassLoader());
        this.total = in.readDouble();
        this.rpLessMoney = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Public static CREATOR that Android uses to rebuild the bean from a Parcel; createFromParcel
     * delegates to the protected constructor.
     */
    public static final Creator<ActivityInfoBean> CREATOR = new Creator<ActivityInfoBean>() {
        @Override
        public ActivityInfoBean createFromParcel(Parcel source) {
            return new ActivityInfoBean(source);
        }

        @Override
        public ActivityInfoBean[] newArray(int size) {
            // Array of the requested size, every slot null.
            return new ActivityInfoBean[size];
        }
    };
}
