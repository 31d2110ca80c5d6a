/*
 * Holds a count and a list of red envelope receive records, with RpReceiveBean as the record type;
 * both are plain getter and setter holders with no logic. Neither class implements Parcelable,
 * unlike the other list beans here, so these objects cannot be written into a Parcel or Bundle
 * directly.
 */
package com.jaltalor.shop.android.model;

import java.util.List;

public class ShopRpReceiveListBean {
    /**
     * count is held apart from list and nothing keeps it equal to list.size(); list is null until
     * set.
     */
    private int count;

    private List<RpReceiveBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


    public List<RpReceiveBean> getList() {
        return list;
    }

    public void setList(List<RpReceiveBean> list) {
        this.list = list;
    }

    /**
     * Each record keeps its ids as primitive ints, which read 0 when unset, while multiple is a
     * boxed Integer that can be null.
     */
    public static class RpReceiveBean {

        private int actId;
        /**
         * initialMoney and realMoney are separate doubles; no code here derives one from the other
         * or from multiple.
         */
        private double initialMoney;
        /**
         * Unboxing a null multiple into an int, for instance in arithmetic with initialMoney,
         * throws NullPointerException, so check for null first.
         */
        private Integer multiple;
        private int multipleType; //0 普通红包 1幸运金额红包
        private String nickName;
        /**
         * optTime is a DateTimeBean reference and is null until set.
         */
        private DateTimeBean optTime;
        private double realMoney;
        private int rpId;
        private int shopId;
        private String shopImg;
        private String shopName;
        private int userId;

        public int getActId() {
            return actId;
        }

        public void setActId(int actId) {
            this.actId = actId;
        }

        public double getInitialMoney() {
            return initialMoney;
        }

        public void setInitialMoney(double initialMoney) {
            this.initialMoney = initialMoney;
        }

        public Integer getMultiple() {
            return multiple;
        }

        public void setMultiple(Integer multiple) {
            this.multiple = multiple;
        }

        public int getMultipleType() {
            return multipleType;
        }

        public void setMultipleType(int multipleType) {
            this.multipleType = multipleType;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }



        public DateTimeBean getOptTime() {
            return optTime;
        }

        public void setOptTime(DateTimeBean optTime) {
            this.optTime = optTime;
        }

        public double getRealMoney() {
            return realMoney;
        }

        public void setRealMoney(double realMoney) {
            this.realMoney = realMoney;
        }

        public int getRpId() {
            return rpId;
        }

        public void setRpId(int rpId) {
            this.rpId = rpId;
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

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
