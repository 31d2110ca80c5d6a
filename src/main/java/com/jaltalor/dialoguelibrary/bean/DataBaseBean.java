/*
 * Holds the message database's version number and name as shared constants.
 */
package com.jaltalor.dialoguelibrary.bean;

/**
 * 数据库信息
 */

public class DataBaseBean {

    /**
     * 数据库版本号
     */
    public static final int DataBaseVersion = 1;


    /**
     * 数据库名称
     */
    public static final String DataBaseName = "DialogueMsg";

    public DataBaseBean() {
    }
}
