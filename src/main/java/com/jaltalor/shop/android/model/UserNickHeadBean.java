/*
 * Plain holder for the identity of a chat partner, with a numeric user id, a chat id, a display
 * name, an avatar, a shop name and a user type code. No value is validated or derived.
 */
package com.jaltalor.shop.android.model;

/**
 * Nickname and avatar of a chat partner, looked up by IM id or user id.
 */
public class UserNickHeadBean {

    /**
     * Numeric id, distinct from the string imId; either one can identify the partner.
     */
    private int userId;
    private String imId;
    private String nickName;
    private String headImg;
    /**
     * Shop name, relevant when userType marks a merchant.
     */
    private String shopName;
    /** 3 customer, 2 merchant; other values are official accounts. */
    private int userType;

    public UserNickHeadBean() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
