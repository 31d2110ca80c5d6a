/*
 * Mutable holder for one limit entry: an id, a name, a key, an int dCompany, a message, an int
 * value and a remark. It is not Parcelable. Every field can be set individually, and one
 * convenience constructor fills three of them at once.
 */
package com.jaltalor.shop.android.model;

public class DayLimitBean {

    public DayLimitBean() {

    }

    /**
     * Sets only dCompany, dMsg and dValue. id stays 0, and dName, dKey and remark stay null until
     * their setters are called.
     */
    public DayLimitBean(int dCompany, String dMsg, int dValue) {
        this.dCompany = dCompany;
        this.dMsg = dMsg;
        this.dValue = dValue;
    }

    private int id;
    private String dName;
    private String dKey;
    private int dCompany;
    private String dMsg;
    private int dValue;
    private String remark;

    /**
     * The accessors spell the prefix as an upper-case D, as in getDCompany for the field dCompany.
     */
    public int getDCompany() {
        return dCompany;
    }

    public void setDCompany(int dCompany) {
        this.dCompany = dCompany;
    }

    public String getDKey() {
        return dKey;
    }

    public void setDKey(String dKey) {
        this.dKey = dKey;
    }

    public String getDMsg() {
        return dMsg;
    }

    public void setDMsg(String dMsg) {
        this.dMsg = dMsg;
    }

    public String getDName() {
        return dName;
    }

    public void setDName(String dName) {
        this.dName = dName;
    }

    public int getDValue() {
        return dValue;
    }

    public void setDValue(int dValue) {
        this.dValue = dValue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
