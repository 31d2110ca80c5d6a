/*
 * Holds one sign-up record, covering payment, refund and sign-in states with their times, a price,
 * and the registrant's names. It can be passed between Android components as a Parcelable. A
 * Parcel stores bare values with no field names, so writeToParcel and the Parcel constructor must
 * handle all eighteen fields in the same order and with matching types. CREATOR is the hook the
 * framework uses to rebuild an instance from that layout. The four time fields are DateTimeBean
 * objects, so they travel as nested Parcelables rather than as raw longs.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivitySignedBean implements Parcelable {

    private int aId;
    /**
     * The DateTimeBean fields can be null, for example after the no-arg constructor. Null is still
     * parcelable because writeParcelable writes a null marker, and readParcelable turns that
     * marker back into null.
     */
    private DateTimeBean createTime;
    private int handRefundState;
    private int id;
    private String nickName;
    private int payState;
    private DateTimeBean payTime;
    private double price;
    private int refundState;
    private DateTimeBean refundTime;
    private int signIn;
    private int signState;
    private int userId;
    private String userName;
    private DateTimeBean signInTime;

    private String fullName;           // 报名者
    private String compName;           // 公司名称
    private String jobName;            // 职务

    public int getaId() {
        return aId;
    }

    public void setaId(int aId) {
        this.aId = aId;
    }

    public DateTimeBean getCreateTime() {
        return createTime;
    }

    public void setCreateTime(DateTimeBean createTime) {
        this.createTime = createTime;
    }

    public int getHandRefundState() {
        return handRefundState;
    }

    public void setHandRefundState(int handRefundState) {
        this.handRefundState = handRefundState;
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

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public DateTimeBean getPayTime() {
        return payTime;
    }

    public void setPayTime(DateTimeBean payTime) {
        this.payTime = payTime;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getRefundState() {
        return refundState;
    }

    public void setRefundState(int refundState) {
        this.refundState = refundState;
    }

    public DateTimeBean getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(DateTimeBean refundTime) {
        this.refundTime = refundTime;
    }

    public int getSignIn() {
        return signIn;
    }

    public void setSignIn(int signIn) {
        this.signIn = signIn;
    }

    public int getSignState() {
        return signState;
    }

    public void setSignState(int signState) {
        this.signState = signState;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public DateTimeBean getSignInTime() {
        return signInTime;
    }

    public void setSignInTime(DateTimeBean signInTime) {
        this.signInTime = signInTime;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    /**
     * Android finds this static field by its name when unmarshalling. createFromParcel hands the
     * Parcel to the protected constructor. newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<ActivitySignedBean> CREATOR = new Creator<ActivitySignedBean>() {
        @Override
        public ActivitySignedBean createFromParcel(Parcel in) {
            return new ActivitySignedBean(in);
        }

        @Override
        public ActivitySignedBean[] newArray(int size) {
            return new ActivitySignedBean[size];
        }
    };

    /**
     * Leaves every int at 0, price at 0.0 and every reference null until the setters fill them in.
     */
    public ActivitySignedBean() {

    }

    /**
     * The write order here is the contract the Parcel constructor reads back. A new field must be
     * added at the same position in both places, or every later read shifts and silently gets
     * another field's value. The flags value i is passed on unchanged to each nested DateTimeBean.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(aId);
        parcel.writeParcelable(createTime, i);
        parcel.writeInt(handRefundState);
        parcel.writeInt(id);
        parcel.writeString(nickName);
        parcel.writeInt(payState);
        parcel.writeParcelable(payTime, i);
        parcel.writeDouble(price);
        parcel.writeInt(refundState);
        parcel.writeParcelable(refundTime, i);
        parcel.writeInt(signIn);
        parcel.writeInt(signState);
        parcel.writeInt(userId);
        parcel.writeString(userName);
        parcel.writeParcelable(signInTime, i);
        parcel.writeString(fullName);
        parcel.writeString(compName);
        parcel.writeString(jobName);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes. DateTimeBean's class loader is supplied so
     * readParcelable can resolve the nested class by the name stored in the parcel.
     */
    protected ActivitySignedBean(Parcel in) {
        aId = in.readInt();
        createTime = in.readParcelable(DateTimeBean.class.getClassLoader());
        handRefundState = in.readInt();
        id = in.readInt();
        nickName = in.readString();
        payState = in.readInt();
        payTime = in.readParcelable(DateTimeBean.class.getClassLoader());
        price = in.readDouble();
        refundState = in.readInt();
        refundTime = in.readParcelable(DateTimeBean.class.getClassLoader());
        signIn = in.readInt();
        signState = in.readInt();
        userId = in.readInt();
        userName = in.readString();
        signInTime = in.readParcelable(DateTimeBean.class.getClassLoader());
        fullName = in.readString();
        compName = in.readString();
        jobName = in.readString();
    }
}
