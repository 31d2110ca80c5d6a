/*
 * Holds one key/value entry as a string key, an int value and a remark, next to three constants
 * that hold key name strings, with no logic beyond getters and setters.
 */
package com.jaltalor.shop.android.model;

public class RedEnvelopSetBean {
    public static final String ShopRpActMinBalance = "shopRpActMinBalance";//开启活动最小额度
    public static final String ShopRpActMinStartMoney = "shopRpActMinStartMoney";//开启活动单个红包最小额度
    public static final String ShopRpReceiveDis = "shopRpReceiveDis";//领取红包距离限制值

    private String rKey;
    /**
     * rValue is an int, so the value is always a whole number and an unset entry reads as 0.
     */
    private int rValue;
    private String remark;

    public String getRKey() {
        return rKey;
    }

    public void setRKey(String rKey) {
        this.rKey = rKey;
    }

    public int getRValue() {
        return rValue;
    }

    public void setRValue(int rValue) {
        this.rValue = rValue;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
