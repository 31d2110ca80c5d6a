/*
 * An InputFilter that lets inserted text through only when every character encodes to a single
 * UTF-8 byte, that is, plain ASCII. Otherwise it drops the whole inserted chunk. A lone space is
 * also dropped, though spaces inside a longer chunk pass.
 */
package com.jaltalor.common.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.jaltalor.common.util.ContextUtil;

import java.io.UnsupportedEncodingException;

public class PasswordFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        if (TextUtils.isEmpty(source) || source.equals(" ")) {
            return "";
        }

        if (!isEn(source.toString())) {
            return "";
        }

        return source;
    }

    private boolean isEn(String str) {
        try {
            // "abc" gives 3 bytes for 3 chars and passes; "é" gives 2 bytes for 1 char and is
            // rejected.
            return str.getBytes("UTF-8").length == str.length();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void AddPasswordFilter(EditText editText) {
        ContextUtil.AddFilter(editText, new PasswordFilter());
    }
}
