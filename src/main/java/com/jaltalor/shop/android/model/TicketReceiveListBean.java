/*
 * Holds one page of voucher claims as a count plus a list of claim rows. Each row carries the
 * claiming customer's names and avatar, whether the voucher was used, and when it was claimed. No
 * value is validated or derived.
 */
package com.jaltalor.shop.android.model;

import java.util.List;

/**
 * One page of the customers who claimed a voucher.
 */
public class TicketReceiveListBean {

    /**
     * Set on its own and never checked against the list size.
     */
    private int count;
    /**
     * Null until setList is called.
     */
    private List<ReceiveBean> list;

    public TicketReceiveListBean() {
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ReceiveBean> getList() {
        return list;
    }

    public void setList(List<ReceiveBean> list) {
        this.list = list;
    }

    /**
     * One claim of a voucher.
     */
    public static class ReceiveBean {

        /**
         * Id of this claim row.
         */
        private int id;
        private String nickName;
        private String fullName;
        /**
         * Customer's login name, kept next to the display names nickName and fullName.
         */
        private String userName;
        private String headImg;
        /** 0 unused. */
        private int useState;
        /**
         * Claim time as a DateTimeBean; null until set.
         */
        private DateTimeBean createTime;

        public ReceiveBean() {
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

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public int getUseState() {
            return useState;
        }

        public void setUseState(int useState) {
            this.useState = useState;
        }

        public DateTimeBean getCreateTime() {
            return createTime;
        }

        public void setCreateTime(DateTimeBean createTime) {
            this.createTime = createTime;
        }
    }
}
