package com.jaltalor.shop.android.model;

/**
 * The logged-in merchant account as returned by login / user info calls.
 * UserInfoUtil stores it with fastjson and parses it back, so every field has a getter and setter.
 */
public class UserBean {

    /**
     * Account id. The shop's own id is shopId, which FormUtil.shopParams sends as "shopId".
     */
    private int id;
    private int shopId;
    private String imId;
    /** Login name, which is the phone number. */
    private String userName;
    private String nickName;
    private String fullName;
    private String headImg;
    private String shopName;
    private String shopImg;
    private String address;
    private String openTime;
    private String openTimeComent;
    /** Shop category id; parentTypeId is its parent category. */
    private int category;
    private int parentTypeId;
    /** Verification: 0 none, 1 info sent, 2 licence sent, 3 both in review, 4/5/6 partly rejected, 7 verified. */
    private int checkState;
    /** 1 or 2 full rights, 3 staff without admin rights; null when unknown. */
    private Integer workStatus;
    /** End of the software subscription (trial or paid). */
    private DateTimeBean ableTimeEnd;
    /** 1 while the shop is on the free trial (MainActivity reads it so). */
    private int freeAbleFlag;
    /** In the customer-service staff list (getKfList): 1 when the staff member takes chats. */
    private int kfState;

    /**
     * fastjson needs this no-argument constructor to rebuild the stored account.
     */
    public UserBean() {
    }

    /**
     * fastjson maps keys through these getters and setters. Renaming one changes the stored key,
     * so an account saved before comes back with that field at its default.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getParentTypeId() {
        return parentTypeId;
    }

    public void setParentTypeId(int parentTypeId) {
        this.parentTypeId = parentTypeId;
    }

    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    /**
     * May return null, unlike the int getters around it.
     */
    public Integer getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(Integer workStatus) {
        this.workStatus = workStatus;
    }

    public DateTimeBean getAbleTimeEnd() {
        return ableTimeEnd;
    }

    public void setAbleTimeEnd(DateTimeBean ableTimeEnd) {
        this.ableTimeEnd = ableTimeEnd;
    }

    public int getFreeAbleFlag() {
        return freeAbleFlag;
    }

    public void setFreeAbleFlag(int freeAbleFlag) {
        this.freeAbleFlag = freeAbleFlag;
    }

    public int getKfState() {
        return kfState;
    }

    public void setKfState(int kfState) {
        this.kfState = kfState;
    }
}
