/*
 * Holds the values of one red envelope activity as a plain mutable record: each private field has
 * exactly one getter and one setter, with no validation, derived values or side effects. Nothing
 * ties fields together, so setting total never changes receivedAmount or count, and callers must
 * keep such values consistent themselves. Unlike several other model classes here it does not
 * implement Parcelable, so it cannot be put into a Parcel or Bundle as is.
 */
package com.jaltalor.shop.android.model;

public class RedEnvelopActivityBean {
    /**
     * Primitive int and double fields start at 0 on a new instance, so an unset count or amount
     * reads as 0 and cannot be told apart from a real zero.
     */
    private int count;

    private double rpMinAmount;
    private int receiveFrequency;
    private int receivePeople;
    private double receivedAmount;
    /**
     * The two DateTimeBean fields are references and stay null until set, so callers reading
     * rpActEnd or rpActStart must allow for null.
     */
    private DateTimeBean rpActEnd;
    private int rpActId;
    private DateTimeBean rpActStart;
    private String shopImg;
    /**
     * source and the lnkType, lnkTopicType and LnkInt fields are boxed Integer, so unlike the int
     * flags they can hold null; unboxing a null returned by getSource or the like into an int
     * throws NullPointerException.
     */
    private Integer source;
    private String sourceName;

    private int timeFlag;
    private String actImg;
    private int showAdFlag;
    private int lnkFlag;
    private String lnkImg;
    private Integer lnkType;
    private Integer lnkTopicType;
    /**
     * The field name starts with a capital L while its accessors are getLnkInt and setLnkInt, so
     * anything that maps by field name sees LnkInt, whereas anything that goes by accessor names
     * sees lnkInt.
     */
    private Integer LnkInt;
    private String lnkStr;
    private String name;
    private double total;

    private int state;
    private int started;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getRpMinAmount() {
        return rpMinAmount;
    }

    public void setRpMinAmount(double rpMinAmount) {
        this.rpMinAmount = rpMinAmount;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public int getReceiveFrequency() {
        return receiveFrequency;
    }

    public void setReceiveFrequency(int receiveFrequency) {
        this.receiveFrequency = receiveFrequency;
    }

    public int getReceivePeople() {
        return receivePeople;
    }

    public void setReceivePeople(int receivePeople) {
        this.receivePeople = receivePeople;
    }

    public double getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(double receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public DateTimeBean getRpActEnd() {
        return rpActEnd;
    }

    public void setRpActEnd(DateTimeBean rpActEnd) {
        this.rpActEnd = rpActEnd;
    }



    public int getRpActId() {
        return rpActId;
    }

    public void setRpActId(int rpActId) {
        this.rpActId = rpActId;
    }

    public DateTimeBean getRpActStart() {
        return rpActStart;
    }

    public void setRpActStart(DateTimeBean rpActStart) {
        this.rpActStart = rpActStart;
    }


    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int getStarted() {
        return started;
    }

    public void setStarted(int started) {
        this.started = started;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public int getTimeFlag() {
        return timeFlag;
    }

    public void setTimeFlag(int timeFlag) {
        this.timeFlag = timeFlag;
    }

    public String getActImg() {
        return actImg;
    }

    public void setActImg(String actImg) {
        this.actImg = actImg;
    }

    public int getShowAdFlag() {
        return showAdFlag;
    }

    public void setShowAdFlag(int showAdFlag) {
        this.showAdFlag = showAdFlag;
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
}
