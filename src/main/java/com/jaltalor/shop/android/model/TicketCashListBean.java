/*
 * Holds one page of voucher orders together with a total for the whole result and a count. Each
 * order row pairs a cash part, given by price, useState and priceUseTime, with a coupon part made
 * of the discount fields and their own use state and time. These are plain holders: the total is
 * not summed from the rows, and no state value is checked or derived here.
 */
package com.jaltalor.shop.android.model;

import java.util.List;

/**
 * One page of voucher orders that turned into cash vouchers, with their total.
 */
public class TicketCashListBean {

    /**
     * Count as set; it is not compared with the length of list.
     */
    private int count;
    /**
     * The total as a String, stored apart from the rows; changing row prices does not update it.
     */
    private String sumPrice;
    /**
     * Null until setList is called.
     */
    private List<TicketCashBean> list;

    public TicketCashListBean() {
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(String sumPrice) {
        this.sumPrice = sumPrice;
    }

    public List<TicketCashBean> getList() {
        return list;
    }

    public void setList(List<TicketCashBean> list) {
        this.list = list;
    }

    /**
     * A voucher order: the coupon part (discount*) and the cash part (price).
     */
    public static class TicketCashBean {

        /** Order id. */
        private int oId;
        /** Voucher id. */
        private int tId;
        /**
         * Voucher title together with the claiming customer's login and nickname, copied into each
         * row.
         */
        private String title;
        private String userName;
        private String nickName;
        /**
         * Cash amount of the order; read it together with useState and priceUseTime.
         */
        private double price;
        /** 0 unused. */
        private int useState;
        /**
         * Moment the cash part was used; may stay null when it was not used, as nothing here
         * requires it.
         */
        private DateTimeBean priceUseTime;
        /**
         * Amount of the coupon part; its usage is tracked separately in discountUseState.
         */
        private double discountPrice;
        /** 0 no minimum spend. */
        private int discountLimitState;
        /**
         * Minimum spend for the coupon part; read it together with discountLimitState, because a 0
         * state means no minimum applies.
         */
        private double discountLimitPrice;
        /** 1 when the coupon part was used. */
        private int discountUseState;
        /**
         * Moment the coupon part was used, paired with discountUseState.
         */
        private DateTimeBean discountUseTime;
        /**
         * Creation moment of the order, as a DateTimeBean like the other times in this row.
         */
        private DateTimeBean createTime;

        public TicketCashBean() {
        }

        /**
         * Getter and setter keep the capital O of the field's odd name; renaming them may change
         * how bean tools map the property.
         */
        public int getOId() {
            return oId;
        }

        public void setOId(int oId) {
            this.oId = oId;
        }

        /**
         * Same naming pattern as getOId, for the voucher id.
         */
        public int getTId() {
            return tId;
        }

        public void setTId(int tId) {
            this.tId = tId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getUseState() {
            return useState;
        }

        public void setUseState(int useState) {
            this.useState = useState;
        }

        public DateTimeBean getPriceUseTime() {
            return priceUseTime;
        }

        public void setPriceUseTime(DateTimeBean priceUseTime) {
            this.priceUseTime = priceUseTime;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public int getDiscountLimitState() {
            return discountLimitState;
        }

        public void setDiscountLimitState(int discountLimitState) {
            this.discountLimitState = discountLimitState;
        }

        public double getDiscountLimitPrice() {
            return discountLimitPrice;
        }

        public void setDiscountLimitPrice(double discountLimitPrice) {
            this.discountLimitPrice = discountLimitPrice;
        }

        public int getDiscountUseState() {
            return discountUseState;
        }

        public void setDiscountUseState(int discountUseState) {
            this.discountUseState = discountUseState;
        }

        public DateTimeBean getDiscountUseTime() {
            return discountUseTime;
        }

        public void setDiscountUseTime(DateTimeBean discountUseTime) {
            this.discountUseTime = discountUseTime;
        }

        public DateTimeBean getCreateTime() {
            return createTime;
        }

        public void setCreateTime(DateTimeBean createTime) {
            this.createTime = createTime;
        }
    }
}
