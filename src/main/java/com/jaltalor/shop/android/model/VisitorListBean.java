/*
 * Holds one page of shop visits as a count plus a list of visit rows. Each row combines the access
 * channel code and the visit time with the visitor's SimpleUserBean. Nothing is checked or
 * derived.
 */
package com.jaltalor.shop.android.model;

import java.util.List;

/**
 * One page of shop visitors.
 */
public class VisitorListBean {

    /**
     * Stored apart from the list and never checked against its size.
     */
    private int count;
    /**
     * Null until setList is called.
     */
    private List<VisitorItemBean> list;

    public VisitorListBean() {
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<VisitorItemBean> getList() {
        return list;
    }

    public void setList(List<VisitorItemBean> list) {
        this.list = list;
    }

    /**
     * One visit.
     */
    public static class VisitorItemBean {

        /** 100 app, 200 H5, 201 QQ browser, 202 WeChat browser, 300 mini-program, 400 Weibo. */
        private int accessWay;
        /**
         * Visit time as a DateTimeBean; null until set.
         */
        private DateTimeBean createTime;
        /**
         * Visitor's user record; null until set, so callers should check it before reading names
         * or the avatar.
         */
        private SimpleUserBean simpleUser;

        public VisitorItemBean() {
        }

        public int getAccessWay() {
            return accessWay;
        }

        public void setAccessWay(int accessWay) {
            this.accessWay = accessWay;
        }

        public DateTimeBean getCreateTime() {
            return createTime;
        }

        public void setCreateTime(DateTimeBean createTime) {
            this.createTime = createTime;
        }

        public SimpleUserBean getSimpleUser() {
            return simpleUser;
        }

        public void setSimpleUser(SimpleUserBean simpleUser) {
            this.simpleUser = simpleUser;
        }
    }
}
