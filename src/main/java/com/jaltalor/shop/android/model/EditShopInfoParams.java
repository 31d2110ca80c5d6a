/*
 * Collects shop details screen by screen and hands them on as a Parcelable, so each screen fills
 * its part and passes the same object along. writeToParcel and the protected Parcel constructor
 * serialize the nine fields in one fixed order of strings, ints and doubles. CREATOR rebuilds the
 * object from that stream. The region ids and the coordinates are primitives, so an unset value
 * reads as 0 rather than null.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Shop information collected page by page (name, address, location, hours) before it is
 * submitted from EditShopPictureActivity.
 */
public class EditShopInfoParams implements Parcelable {

    private String shopName;
    /**
     * proId, cityId and areaId stay 0 until set, because int fields have no null.
     */
    private int proId;
    private int cityId;
    private int areaId;
    private String addr;
    /**
     * lat and lng stay 0.0 until a location is set.
     */
    private double lat;
    private double lng;
    private String openTime;
    /** Free text note on the opening hours. */
    private String openTimeComent;

    public EditShopInfoParams() {
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getProId() {
        return proId;
    }

    public void setProId(int proId) {
        this.proId = proId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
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

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getOpenTimeComent() {
        return openTimeComent;
    }

    public void setOpenTimeComent(String openTimeComent) {
        this.openTimeComent = openTimeComent;
    }

    /**
     * Field order here must match writeToParcel exactly: shopName, proId, cityId, areaId, addr,
     * lat, lng, openTime, openTimeComent. A mismatch shifts every read that follows it.
     */
    protected EditShopInfoParams(Parcel in) {
        this.shopName = in.readString();
        this.proId = in.readInt();
        this.cityId = in.readInt();
        this.areaId = in.readInt();
        this.addr = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.openTime = in.readString();
        this.openTimeComent = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shopName);
        dest.writeInt(this.proId);
        dest.writeInt(this.cityId);
        dest.writeInt(this.areaId);
        dest.writeString(this.addr);
        // writeDouble stores the full 64-bit value, so coordinates come back unchanged after a
        // round trip.
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.openTime);
        dest.writeString(this.openTimeComent);
    }

    public static final Creator<EditShopInfoParams> CREATOR = new Creator<EditShopInfoParams>() {
        @Override
        public EditShopInfoParams createFromParcel(Parcel source) {
            return new EditShopInfoParams(source);
        }

        @Override
        public EditShopInfoParams[] newArray(int size) {
            return new EditShopInfoParams[size];
        }
    };
}
