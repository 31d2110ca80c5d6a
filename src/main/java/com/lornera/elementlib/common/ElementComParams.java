/*
 * Shared constants: string keys whose values equal their names, numeric codes for network results,
 * request methods, request data modes and message results, string separators with matching regex
 * forms, SOAP call settings and SharedPreferences names. Numeric groups reuse the same small
 * values, so what a code means depends on which field it is compared with.
 */
package com.lornera.elementlib.common;

/**
 * 说明：   常量的配置类
 */
public class ElementComParams {

    /**
     * Each value is the field's own name, so renaming a field leaves the string itself unchanged
     * unless it is edited too.
     */
    public static final String KEY_FLAG = "KEY_FLAG";
    public static final String KEY_NAME = "KEY_NAME";
    public static final String KEY_TYPE = "KEY_TYPE";
    public static final String KEY_INFO = "KEY_INFO";
    public static final String KEY_FROM = "KEY_FROM";
    public static final String KEY_HEAD = "KEY_HEAD";
    public static final String KEY_JSON = "KEY_JSON";
    public static final String KEY_ID = "KEY_ID";
    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_VALUE = "KEY_VALUE";
    public static final String KEY_STATUS = "KEY_STATUS";
    public static final String KEY_OBJECT = "KEY_OBJECT";
    public static final String KEY_MESSAGE = "KEY_MESSAGE";
    public static final String KEY_PIC_URL = "KEY_PIC_URL";
    public static final String KEY_THUMB_URL = "KEY_THUMB_URL";
    public static final String KEY_MOBILE = "KEY_MOBILE";
    public static final String KEY_TEXT = "KEY_TEXT";
    public static final String KEY_TITLE = "KEY_TITLE";

    //网络访问状态信息
    public static final int NET_SUCCESS = 1;
    /**
     * Result codes run 1 to 3.
     */
    public static final int NET_FAILED = 2;
    public static final int TIME_OUT = 3;

    //网络访问方法
    public static final int HTTP_POST = 1;
    /**
     * Method codes run 1 to 9 and overlap other groups, e.g. HTTP_POST and NET_SUCCESS are both 1.
     */
    public static final int HTTP_GET = 2;
    public static final int HTTP_SOAP = 3;
    public static final int HTTP_SOAP_DIRECT = 4;
    public static final int HTTP_SOAP_MAGENTO = 5;
    public static final int HTTP_PUT = 6;
    public static final int HTTP_DELETE = 7;
    public static final int HTTP_POSTWithIMG = 8;
    public static final int HTTP_GET_URL = 9;

    //网络访问方法数据模式
    public static final int HTTP_TYPE_DEFAULT = 0;
    /**
     * Data-mode codes run 0 to 6, with HTTP_TYPE_DEFAULT at 0.
     */
    public static final int HTTP_TYPE_GET_LINE = 1;
    public static final int HTTP_TYPE_GET_MARK = 2;
    public static final int HTTP_TYPE_POST_JSON = 3;
    public static final int HTTP_TYPE_POST_PARAM = 4;
    public static final int HTTP_TYPE_POST_STRING = 5;
    public static final int HTTP_TYPE_POST_NOHEADER = 6;

    //其它
    public static final int LANG_CHINESE = 0;
    public static final int LANG_ENGLISH = 1;

    /**
     * Page size is held as a String, not an int.
     */
    public static final String PAGE_SIZE = "10";

    /**
     * Offset by 100, these codes are 120, 121, 130 and 131, clear of the 0 to 9 codes above.
     */
    public static final int UPLOAD_SUCCESS = 100 + 20;
    public static final int UPLOAD_FAILURE = 100 + 21;
    public static final int GET_DATA_SUCCESS = 100 + 30;
    public static final int GET_DATA_FAILURE = 100 + 31;

    //分割字符串
    public static final String CHAR_SEP_1 = "|";
    /**
     * The REGU_ forms escape | and * for regex methods such as String.split; splitting "a||b" by
     * REGU_SEP_1 gives a, an empty string and b, so text joined with a longer separator must be
     * split with its own pattern.
     */
    public static final String REGU_SEP_1 = "\\|";
    public static final String CHAR_SEP_2 = "||";
    public static final String REGU_SEP_2 = "\\|\\|";
    public static final String CHAR_SEP_3 = "|*|";
    public static final String REGU_SEP_3 = "\\|\\*\\|";

    /**
     * Endpoint, action, method name and namespace for SOAP requests.
     */
    public static final String SOAP_URL = "http://www.shop.example/api/v2_soap/";
    public static final String SOAP_ACTION = "http://tempuri.org/ProcessRequest";
    public static final String SOAP_METHOD_NAME = "ProcessRequest";
    public static final String SOAP_NAMESPACE = "urn:Magento";

    //SharePreference有关的参数
    public static final String SP_NAME_MAIN = "SP_NAME_MAIN";
    /**
     * Key names for SharedPreferences entries, grouped with SP_NAME_MAIN.
     */
    public final static String SP_MAIN_SESSION_ID = "SP_MAIN_SESSION_ID";
    public final static String SP_MAIN_COOKIE = "SP_MAIN_COOKIE";
    public final static String SP_MAIN_SPLASH_URL = "SP_MAIN_SPLASH_URL";
    public final static String SP_MAIN_USERNAME = "SP_MAIN_USERNAME";
    public final static String SP_MAIN_MOBILE = "SP_MAIN_MOBILE";
    public final static String SP_MAIN_PASSWORD = "SP_MAIN_PASSWORD";
    public static final String SP_MAIN_ACCOUNT_JSON = "SP_MAIN_ACCOUNT_JSON";
}
