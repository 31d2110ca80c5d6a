/*
 * Keeps the logged-in user in SharedPreferences and in an in-memory cache on the singleton. Saving
 * turns the bean into JSON, encodes its UTF-8 bytes with EncryptUtils' Base64 encoder and commits
 * the result under one key. Reading decodes and parses it back. The cache is replaced only after a
 * successful commit or parse, and is cleared after a successful delete.
 */
package com.jaltalor.shop.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.dialoguelibrary.util.EncryptUtils;
import com.jaltalor.shop.android.model.UserBean;

/**
 * 登录用户信息管理
 */

public enum UserInfoUtil {
    Instance;
    private static final String userKeyName = "user";
    private static final String userSpName = "user_info.xml";
    /**
     * This is the shared cache: getUserInfo returns it without reading storage unless it is null
     * or a reload is requested.
     */
    private UserBean mUserBean = null;

    private SharedPreferences getUserInfoSp(@NonNull Context context) {
        return context.getSharedPreferences(userSpName, Context.MODE_PRIVATE);
    }

    public boolean saveUserInfo(@NonNull Context context, @NonNull UserBean bean) {
        boolean bConvert = false;
        try {
            //数据以base64编码保存
            String userInfo = JSON.toJSONString(bean);
            // commit writes synchronously and reports success, and that result decides whether the
            // cache is updated.
            bConvert = getUserInfoSp(context).edit().putString(UserInfoUtil.userKeyName, EncryptUtils.Base64EncodeToString(userInfo.getBytes("UTF-8"))).commit();

            if (bConvert) {
                mUserBean = bean;
            }

        } catch (Exception e) {
                LogUtil.e("saveUserInfo error:"+e.getMessage());
        }
        return bConvert;
    }

    public boolean deleteUserInfo(@NonNull Context context) {
        boolean bConvert = getUserInfoSp(context).edit().remove(UserInfoUtil.userKeyName).commit();
        if (bConvert) {
            mUserBean = null;
        }
        return bConvert;
    }

    public UserBean getUserInfo(@NonNull Context context, boolean bNew) {
        // bNew forces a reread from storage even when a bean is cached; if parsing throws, the
        // previously cached value is returned unchanged.
        if (mUserBean == null || bNew) {
            try {
                mUserBean = JSON.parseObject(getUserInfoStr(context), UserBean.class);
            } catch (Exception e) {
                LogUtil.e("parse to UserBean error:"+e.getMessage());
            }
        }
        return mUserBean;
    }

    private String getUserInfoStr(@NonNull Context context) {
        // A missing key and a failed decode both return "", which getUserInfo then passes to the
        // JSON parser.
        String result = getUserInfoSp(context).getString(UserInfoUtil.userKeyName, "");

        if (TextUtils.isEmpty(result)) {
            return "";
        } else {
            //解码异常时返回空串
            String decodeStr = "";
            try {
                decodeStr = EncryptUtils.Base64DecodeToString(result);
            } catch (Exception e) {
                LogUtil.e("用户数据异常:"+e.getMessage());
            }
            return decodeStr;
        }
    }
}
