/*
 * Validates user-entered fields with regexes and length rules. Each check returns false for null
 * or empty input, and matches() requires the whole string to fit the pattern.
 */
package com.jaltalor.shop.android.util;

import android.text.TextUtils;

import com.jaltalor.common.widget.EmoJiFilter;
import com.jaltalor.shop.android.widget.NameLengthFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckUtil {
    public static boolean isMobileNO(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        // Eleven digits, starting with 1 and then a digit from 3 to 9. For example, 13812345678
        // passes and 12812345678 fails.
        Pattern pattern = Pattern.compile("1[3-9][0-9]{9}");
        Matcher matcher = pattern.matcher(mobile);
        return matcher.matches();
    }

    public static boolean isPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        // 因为不能使用emoji字符，所以加了这个判断
        if (EmoJiFilter.isEmoJi(password)) {
            return false;
        }
        // Any 6 to 18 characters except line terminators, which . does not match.
        Pattern pattern = Pattern.compile(".{6,18}");
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    public static boolean isNickname(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            return false;
        }
        if (EmoJiFilter.isEmoJi(nickname)) {
            return false;
        }
        int chineseCount = NameLengthFilter.getChineseCount(nickname);
        // The weighted length is the string length plus getChineseCount's result, and it must fall
        // in 4 to 16 inclusive.
        chineseCount += nickname.length();
        return chineseCount >= 4 && chineseCount <= 16;
    }


    public static boolean isRealName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Only 2 to 10 characters from the class's range pass. Letters, digits or spaces fail.
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]{2,10}");
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }

    public static boolean isCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        // Accepts 4 to 8 ASCII digits only.
        Pattern pattern = Pattern.compile("[0-9]{4,8}");
        Matcher matcher = pattern.matcher(code);
        return matcher.matches();
    }
}
