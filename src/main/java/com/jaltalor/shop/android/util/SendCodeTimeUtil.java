/*
 * Enforces a 60-second wait between code sends by keeping the last phone and send time in
 * SharedPreferences under two fixed keys. savePhoneTime writes them, getIntervalTime reads them,
 * and reset clears them.
 */
package com.jaltalor.shop.android.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

public class SendCodeTimeUtil {

    //只保留上一次请求的手机号码和时间；返回负值表示上一次发送的是其他号码
    public static long getIntervalTime(SharedPreferences sharedPreferences, String phone){
        if(sharedPreferences==null||TextUtils.isEmpty(phone)){
            return 0;
        }
        String lastSendCodePhone = sharedPreferences.getString("LastSendCodePhone","");
        long lastSendCodeTime = sharedPreferences.getLong("LastSendCodeTime",0);
        // Seconds left are 60 minus the whole elapsed seconds: a send 15.5 s ago gives 60 - 15 =
        // 45, or -45 for a different phone. No record, a non-positive interval or 60 s or more all
        // give 0.
        if(lastSendCodeTime>0){
            long intervalTime = DateFormatUtil.Instance.currentTimeMillis()-lastSendCodeTime;
            if(intervalTime<=0){
                return 0;
            }
            if(intervalTime>=60*1000){
                return 0;
            }
            if(TextUtils.equals(phone,lastSendCodePhone)){
                return 60-intervalTime/1000;
            }else{
                return -(60-intervalTime/1000);
            }
        }
        return 0;
    }

    public static boolean savePhoneTime(SharedPreferences sharedPreferences, String phone){
        if(TextUtils.isEmpty(phone)){
            return false;
        }
        SharedPreferences.Editor editor =sharedPreferences.edit();
        // commit writes synchronously and returns whether it succeeded, whereas reset uses apply.
        return editor.putString("LastSendCodePhone",phone)
                .putLong("LastSendCodeTime",DateFormatUtil.Instance.currentTimeMillis())
                .commit();
    }

    public static void reset(SharedPreferences sharedPreferences){
        sharedPreferences.edit()
                .remove("LastSendCodePhone")
                .remove("LastSendCodeTime")
                .apply();
    }
}
