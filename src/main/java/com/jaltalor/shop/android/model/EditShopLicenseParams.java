/*
 * Carries two image identifier strings as a Parcelable, writing licenseImgId then corporateImgId
 * and reading them back in that same order; either may be null, since writeString and readString
 * preserve null.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EditShopLicenseParams implements Parcelable {

    private String licenseImgId;
    private String corporateImgId;

    public String getLicenseImgId() {
        return licenseImgId;
    }

    public void setLicenseImgId(String licenseImgId) {
        this.licenseImgId = licenseImgId;
    }

    public String getCorporateImgId() {
        return corporateImgId;
    }

    public void setCorporateImgId(String corporateImgId) {
        this.corporateImgId = corporateImgId;
    }

    public EditShopLicenseParams() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both values are strings, so swapping these writes without swapping the reads would
        // silently exchange the two IDs rather than fail.
        dest.writeString(this.licenseImgId);
        dest.writeString(this.corporateImgId);
    }

    protected EditShopLicenseParams(Parcel in) {
        this.licenseImgId = in.readString();
        this.corporateImgId = in.readString();
    }

    /**
     * Android finds this field by its exact name when rebuilding the object from a Parcel.
     */
    public static final Creator<EditShopLicenseParams> CREATOR = new Creator<EditShopLicenseParams>() {
        @Override
        public EditShopLicenseParams createFromParcel(Parcel source) {
            return new EditShopLicenseParams(source);
        }

        @Override
        public EditShopLicenseParams[] newArray(int size) {
            return new EditShopLicenseParams[size];
        }
    };
}
