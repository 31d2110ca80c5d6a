/*
 * Holds one page of applicants for a free-trial offer. count is a separate total, and list holds
 * this page's rows as ReceiveBean objects. The type has no logic of its own. list stays null until
 * set, and count does not depend on its size. Each applicant carries three name fields and an
 * avatar, with signState marking who got a place.
 */
package com.jaltalor.shop.android.model;

import java.util.List;

/**
 * One page of the sign-ups of a free-trial offer.
 */
public class FreeTestReceiveListBean {

    private int count;
    private List<ReceiveBean> list;

    public FreeTestReceiveListBean() {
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
     * One applicant of a free-trial offer.
     */
    public static class ReceiveBean {

        /**
         * nickName, fullName and userName are three separate name fields. The class does not pick
         * between them; each screen chooses which one to show.
         */
        private int id;
        private String nickName;
        private String fullName;
        private String userName;
        /**
         * headImg is kept as the plain string it is set to; nothing here turns it into an address.
         */
        private String headImg;
        /** 2 means the applicant got a place. */
        private int signState;
        /**
         * createTime is a DateTimeBean, unlike the raw long times used in the lottery lists.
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

        public int getSignState() {
            return signState;
        }

        public void setSignState(int signState) {
            this.signState = signState;
        }

        public DateTimeBean getCreateTime() {
            return createTime;
        }

        public void setCreateTime(DateTimeBean createTime) {
            this.createTime = createTime;
        }
    }
}
