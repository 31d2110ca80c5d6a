/*
 * Holds one page of lottery entrants. count is reported separately from list, and each row pairs
 * an entrant's win state and handout status with a SimpleUserBean. The type has no logic and no
 * serialization code. list and the object fields stay null until they are set.
 */
package com.jaltalor.shop.android.model;

import java.util.List;

/**
 * One page of lottery entrants.
 */
public class LottrySignedListBean {

    private int count;
    private List<LottrySignItem> list;

    public LottrySignedListBean() {
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<LottrySignItem> getList() {
        return list;
    }

    public void setList(List<LottrySignItem> list) {
        this.list = list;
    }

    /**
     * One entrant of a lottery.
     */
    public static class LottrySignItem {

        private int id;
        /** 1 won. */
        private int state;
        /**
         * createTime is a long, but acceptTime in the same row is a String holding milliseconds.
         * Comparing or formatting them therefore needs a parse first, for example Long.parseLong
         * on acceptTime.
         */
        private long createTime;
        /** 1 once the prize has been handed out. */
        private int acceptState;
        /** Time in milliseconds, sent as a string. */
        private String acceptTime;
        /**
         * simpleUser stays null until it is set.
         */
        private SimpleUserBean simpleUser;

        public LottrySignItem() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getAcceptState() {
            return acceptState;
        }

        public void setAcceptState(int acceptState) {
            this.acceptState = acceptState;
        }

        public String getAcceptTime() {
            return acceptTime;
        }

        public void setAcceptTime(String acceptTime) {
            this.acceptTime = acceptTime;
        }

        public SimpleUserBean getSimpleUser() {
            return simpleUser;
        }

        public void setSimpleUser(SimpleUserBean simpleUser) {
            this.simpleUser = simpleUser;
        }
    }
}
