/*
 * Holds a server reply as code, msg, info, flag and the request URL. It parses the info string on
 * demand with fastjson into JSON objects, arrays or typed values. A reply counts as success when
 * its code is "0000" or its flag is 1.
 */
package com.jaltalor.shop.android.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 封装响应数据的类
 */
public class ResponseBean {

    public static final String SuccessCode = "0000";

    private String code;
    private String msg;
    /**
     * Overwritten with the request URL by RequestStringCallBack after parsing.
     */
    private String url;
    /**
     * Raw JSON text; each parse method parses it again on every call, so results are not cached.
     */
    private String info;
    /**
     * Stays 0 when the reply has no flag field.
     */
    private int flag;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public boolean isSuccess() {
        // Either test suffices: code "8888" with flag 1 is a success, and so is code "0000" with
        // flag 0.
        return (code != null && !TextUtils.isEmpty(code) && TextUtils.equals(code, SuccessCode)) || (flag == 1);
    }

    /**
     * info转换成JSONObject
     * @return
     */
    public JSONObject parseInfoToObject() {
        return JSON.parseObject(info);
    }

    /**
     * info转换成JSONArray
     * @return
     */
    public JSONArray parseInfoToArray() {
        return JSON.parseArray(info);
    }

    /**
     * 某个属性的值转换成某个类
     * @param key
     * @param cls
     * @param <T>
     * @return
     */
    public <T> List<T> parseInfoKeyToArray(String key, Class<T> cls) {
        JSONObject object = parseInfoToObject();
        // The key's value is read back as JSON text and parsed again, so it may be a nested array
        // or a string holding one.
        String jsonString = object.getString(key);
        return JSON.parseArray(jsonString, cls);
    }

    /**
     * info转换成某个类
     * @param cls
     * @param <T>
     * @return
     */
    public <T> T parseInfoToObject(Class<T> cls) {
        return JSON.parseObject(info,cls);
    }

    /**
     * 某个属性的值转换成某个类
     * @param key
     * @param cls
     * @param <T>
     * @return
     */
    public <T> T parseInfoKeyToObject(String key, Class<T> cls) {
        JSONObject object = parseInfoToObject();
        String jsonString = object.getString(key);
        return JSON.parseObject(jsonString, cls);
    }

    /**
     * info转换成某个类
     * @param cls
     * @param <T>
     * @return
     */
    public <T> List<T> parseInfoToArray(Class<T> cls) {
        return JSON.parseArray(info, cls);
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
