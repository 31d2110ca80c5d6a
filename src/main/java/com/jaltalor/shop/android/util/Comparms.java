/*
 * Holds app-wide constants on top of those inherited from ElementComParams: preference keys,
 * request codes, response status codes, broadcast action names and photo file paths. The three
 * photo paths are built once from the external storage root when the class loads, so each one
 * names a single fixed file that every use refers to.
 */
package com.jaltalor.shop.android.util;

import android.os.Environment;

import com.lornera.elementlib.common.ElementComParams;

public class Comparms extends ElementComParams {

    /**
     * Preference key; like the other keys here, its value is the same text as its own name, so two
     * constants can only collide if their names do.
     */
    public static final String SP_MAIN_GESTURE_Service = "SP_MAIN_GESTURE_Service";
    /**保存当前登录状态*/
    public static final String SP_MAIN_LOGIN_STATUS = "SP_MAIN_LOGIN_STATUS";
    /**保存当前用户自定义icons*/
    public static final String SP_MAIN_Icons = "SP_MAIN_Icons";
    /**保存当前用户地区信息*/
    public static final String SP_MAIN_Areas = "SP_MAIN_Areas";
    /**保存当前用户生日相关数据*/
    public static final String SP_MAIN_BIRTHDAY_NUMS= "SP_MAIN_BIRTHDAY_NUMS";
    public static final String SP_MAIN_GESTURE_STATUS="SP_MAIN_GESTURE_STATUS";
    public static final String SP_MAIN_GESTURE_NUMS="SP_MAIN_GESTURE_NUMS";
    public static final String SP_MAIN_FIRST_GESTURE_STATUS="SP_MAIN_FIRST_GESTURE_STATUS";

    /**
     * 请求code
     */
    public static final int DoorSearch=0;
    /**
     * Request codes continue the sequence that DoorSearch starts at 0.
     */
    public static final int Del_Edit_Repoter=1;
    public static final int Modify_Part=2;
    public static final int Modify_UserName=3;
    public static final int Modify_UserJob=4;


    /**
     * Status codes mix HTTP-style values (200, 400, 401), a negative value for JSON parsing and a
     * block from 993 to 999.
     */
    public static final int StatusCode_Success = 200;//成功
    public static final int StatusCode_TimeOut = 400;//连接超时
    public static final int StatusCode_ConnectFail = 401;//连接失败
    public static final int StatusCode_JSONException = -2;//JSON解析错误
    public static final int StatusCode_LoginFail = 997;//登录失败
    public static final int StatusCode_NotPost = 996;//不允许提交
    public static final int StatusCode_ParamFail = 995;//参数错误
    public static final int StatusCode_SystemFail = 994;//系统错误
    public static final int StatusCode_FileFail = 993;//文件错误
    public static final int StatusCode_AuthFail = 998;//授权失败
    public static final int StatusCode_TimesOut=999;//超时


    /**
     * 拍照的照片地址
     */
    public static final String takePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/takePhoto.jpg";

    /**
     * 从相册请求代码中获得的照片地址
     */
    public static final String tempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tempPhoto.jpg";

    /**
     * 压缩后的照片地址
     */
    public static final String compressPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tempPhotocompress.jpg";


    public static final String UserfullDate = "UserfullDate";


    /**
     * 启动拍照请求
     */
    public static final int CAMERA_CODE=100;
    /**
     * 启动相册请求
     */
    public static final int ALBUM_CODE=101;
    /**
     * 启动压缩请求
     */
    public static final int ZOOM_CODE=102;

    /**
     * Broadcast action names and an extra key, each again valued as its own name.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "MESSAGE_RECEIVED_ACTION";
    public static final String KEY_Item = "KEY_Item";
    public static final String MESSAGE_UPDATE_LATESTMSGNUMS = "MESSAGE_UPDATE_LATESTMSGNUMS";
    public static final String MESSAGE_UPDATE_RECEIVED_ACTION = "MESSAGE_UPDATE_RECEIVED_ACTION";
    public static final String MESSAGE_GOTOLogin = "MESSAGE_GOTOLogin";
}
