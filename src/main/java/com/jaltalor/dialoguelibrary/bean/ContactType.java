package com.jaltalor.dialoguelibrary.bean;

/**
 * 对话联系人类型
 */

public class ContactType {
    /**
     * 对话--用户
     */
    public static final int UserType = 1;
    /**
     * 对话--商家
     */
    public static final int ShopType = 2;
    /**
     * 对话--官方
     */
    public static final int OfficialType = 3;
}
