/*
 * Input filter and helpers that measure text width with each ideograph in U+4E00 to U+9FA5 counted
 * as two units and every other char as one. filter rejects or trims typed input so the field's
 * total width stays within the maximum. getStrByMax cuts a string to the longest prefix whose
 * width fits the same kind of limit.
 */
package com.jaltalor.shop.android.widget;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能描述: 根据汉字和字符计算前端显示宽度
 */

public class NameLengthFilter implements InputFilter {
  private int mMax;

  public NameLengthFilter(int max) {
    mMax =max;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    // 获取之前的字符长度
    int dindex = getChineseCount(dest.toString()) + dest.toString().length();
    // 判断之前字符长度是否已经超过最大值
    if (dindex >= mMax) {
      return "";
    }
    // 通过上面判断后source进行截取
    int sindex = getChineseCount(source.toString()) + source.toString().length();//新增字符长度

    int nindex = dindex + sindex;//新拼接字符串的长度
    // 判断新拼接的长度是否超过最大值
    if (nindex > mMax) {
      // 进行截取, 取其中一部分
      String str = "";
      // Grows a prefix one char at a time until it would overflow. With mMax 10, existing width 7
      // and source "ab中", prefix "ab" totals 9 but "ab中" totals 11, so "ab" is returned.
      for (int i = 1; i <= source.toString().length(); i++) {
        str = source.toString().substring(0, i);
        int a = str.length() + getChineseCount(str);
        if (a + dindex > mMax) {
          str = source.toString().substring(0, i - 1);
          break;
        }
      }
      // 返回截取部分
      return str;
    }
    return source;
  }

  /**
   * 用正则表达式确定汉字的个数
   *
   * @param str str
   * @return int
   */
  public static int getChineseCount(CharSequence str) {
    Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]");
    Matcher matcher = pattern.matcher(str);
    int count = 0;
    while (matcher.find()) {
      // The pattern has no capture groups, so groupCount() is 0 and each match adds exactly one.
      for (int i = 0; i <= matcher.groupCount(); i++) {
        count++;
      }
    }
    return count;
  }

  /**
   * 根据最大字符来截取字符串，一个汉字算2个字符
   * @param name name
   * @param max max
   * @return CharSequence
   */
  public static CharSequence getStrByMax(CharSequence name, int max) {
    if (name == null || name.length() + getChineseCount(name) <= max) {
      return name;
    }

    // Starts at max/2 chars, which can never exceed max at two units each, then grows until the
    // width reaches or passes max. For "中中a" with max 3, 1 char gives width 2 and 2 chars give 4;
    // since 4 is not 3, one char is returned.
    int len = max / 2;
    StringBuilder result = new StringBuilder(name.subSequence(0, len));
    int endLen = (result.length() + getChineseCount(result));

    while (endLen < max) {
      len++;
      result = new StringBuilder(name.subSequence(0, len));
      endLen = (result.length() + getChineseCount(result));
    }

    if (endLen == max) {
      return result;
    } else {
      return name.subSequence(0, len - 1);
    }
  }
}
