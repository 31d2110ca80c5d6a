/*
 * Extends BaseParserBean with a single data field of type UserNickHeadBean, read and replaced
 * through its accessors.
 */
package com.jaltalor.shop.android.model;

public class UserBeanByImIdParser extends BaseParserBean {
    private UserNickHeadBean data;

    public UserNickHeadBean getData() {
        return data;
    }

    public void setData(UserNickHeadBean data) {
        this.data = data;
    }
}
