/*
 * Carries one red envelope batch record and lets it be passed as a Parcelable. writeToParcel
 * flattens the fields one by one into a Parcel, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in exactly the same sequence. Parcel stores no field names, so
 * the two sequences must stay in lockstep or every later value is read at the wrong offset. The
 * public no-argument constructor and the setters build instances directly, and the getters return
 * the fields without any checks.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RedEnvelopBatchBean implements  Parcelable {

    /**
     * CREATOR is the static field Android looks up when unparceling, for example when a typed list
     * of this class is rebuilt with createTypedArrayList; createFromParcel delegates to the Parcel
     * constructor and newArray only allocates an empty array.
     */
    public static final Creator<RedEnvelopBatchBean> CREATOR = new Creator<RedEnvelopBatchBean>() {
        @Override
        public RedEnvelopBatchBean createFromParcel(Parcel source) {
            return new RedEnvelopBatchBean(source);
        }

        @Override
        public RedEnvelopBatchBean[] newArray(int size) {
            return new RedEnvelopBatchBean[size];
        }
    };

    private DateTimeBean hoTime;
    private String name;
    private int num;
    private int rpActId;
    private int rpBhId;
    private int timeFlag;
    private int lnkFlag;
    private String lnkImg;
    private Integer lnkType;
    private Integer lnkTopicType;
    private Integer LnkInt;
    private String lnkStr;
    private double rpMoney;
    private int refundRpNum;
    private DateTimeBean payTime;
    private double totalFee;

    public DateTimeBean getHoTime() {
        return hoTime;
    }

    public void setHoTime(DateTimeBean hoTime) {
        this.hoTime = hoTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getRpActId() {
        return rpActId;
    }

    public void setRpActId(int rpActId) {
        this.rpActId = rpActId;
    }

    public int getRpBhId() {
        return rpBhId;
    }

    public void setRpBhId(int rpBhId) {
        this.rpBhId = rpBhId;
    }

    public int getTimeFlag() {
        return timeFlag;
    }

    public void setTimeFlag(int timeFlag) {
        this.timeFlag = timeFlag;
    }

    public int getLnkFlag() {
        return lnkFlag;
    }

    public void setLnkFlag(int lnkFlag) {
        this.lnkFlag = lnkFlag;
    }

    public String getLnkImg() {
        return lnkImg;
    }

    public void setLnkImg(String lnkImg) {
        this.lnkImg = lnkImg;
    }

    public Integer getLnkType() {
        return lnkType;
    }

    public void setLnkType(Integer lnkType) {
        this.lnkType = lnkType;
    }

    public Integer getLnkTopicType() {
        return lnkTopicType;
    }

    public void setLnkTopicType(Integer lnkTopicType) {
        this.lnkTopicType = lnkTopicType;
    }

    public Integer getLnkInt() {
        return LnkInt;
    }

    public void setLnkInt(Integer LnkInt) {
        this.LnkInt = LnkInt;
    }

    public String getLnkStr() {
        return lnkStr;
    }

    public void setLnkStr(String lnkStr) {
        this.lnkStr = lnkStr;
    }

    public double getRpMoney() {
        return rpMoney;
    }

    public void setRpMoney(double rpMoney) {
        this.rpMoney = rpMoney;
    }

    public int getRefundRpNum() {
        return refundRpNum;
    }

    public void setRefundRpNum(int refundRpNum) {
        this.refundRpNum = refundRpNum;
    }

    public DateTimeBean getPayTime() {
        return payTime;
    }

    public void setPayTime(DateTimeBean payTime) {
        this.payTime = payTime;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public RedEnvelopBatchBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the concrete class name before the object, and a null hoTime is
        // written as a null marker so the read side gets null back.
        dest.writeParcelable(this.hoTime, flags);
        dest.writeString(this.name);
        dest.writeInt(this.num);
        dest.writeInt(this.rpActId);
        dest.writeInt(this.rpBhId);
        dest.writeInt(this.timeFlag);
        dest.writeInt(this.lnkFlag);
        dest.writeString(this.lnkImg);
        // The three boxed Integer fields go through writeValue, which tags the type and keeps null
        // distinct from 0; writeInt here would throw on a null.
        dest.writeValue(this.lnkType);
        dest.writeValue(this.lnkTopicType);
        dest.writeValue(this.LnkInt);
        dest.writeString(this.lnkStr);
        dest.writeDouble(this.rpMoney);
        dest.writeInt(this.refundRpNum);
        dest.writeParcelable(this.payTime, flags);
        dest.writeDouble(this.totalFee);
    }

    protected RedEnvelopBatchBean(Parcel in) {
        // Reads mirror the write order field for field: hoTime, name, the five ints, lnkImg, the
        // three Integer values, lnkStr, rpMoney, refundRpNum, payTime, totalFee. A new field has
        // to be inserted at the same position in both methods.
        this.hoTime = in.readParcelable(DateTimeBean.class.getClassLoader());
        this.name = in.readString();
        this.num = in.readInt();
        this.rpActId = in.readInt();
        this.rpBhId = in.readInt();
        this.timeFlag = in.readInt();
        this.lnkFlag = in.readInt();
        this.lnkImg = in.readString();
        // readValue returns Object, hence the cast; a value written as null comes back as null and
        // the cast passes it through unchanged.
        this.lnkType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.lnkTopicType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.LnkInt = (Integer) in.readValue(Integer.class.getClassLoader());
        this.lnkStr = in.readString();
        this.rpMoney = in.readDouble();
        this.refundRpNum = in.readInt();
        this.payTime = in.readParcelable(DateTimeBean.class.getClassLoader());
        this.totalFee = in.readDouble();
    }
}
