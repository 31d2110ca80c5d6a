package com.jaltalor.common.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.jaltalor.common.util.ContextUtil;

/**
 * Input filter that drops emoji (and other pictographic symbols) from typed or pasted text and
 * keeps the rest.
 */
public class EmoJiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Stays null until the first emoji, so text without emoji allocates nothing.
        StringBuilder kept = null;
        int i = start;
        while (i < end) {
            // Reads whole code points so a surrogate pair is judged as one character.
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            if (isEmojiCodePoint(codePoint)) {
                if (kept == null) {
                    // Copies everything before the first emoji once; later kept characters are
                    // appended.
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                // The end is capped because a pair's second half may lie past end.
                kept.append(source, i, Math.min(i + count, end));
            }
            i += count;
        }
        // null keeps the source unchanged.
        return kept;
    }

    /**
     * Installs a new EmoJiFilter after the field's existing filters.
     */
    public static void AddEmoJiFilter(EditText editText) {
        ContextUtil.AddFilter(editText, new EmoJiFilter());
    }

    /**
     * True when the text contains an emoji.
     */
    public static boolean isEmoJi(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (isEmojiCodePoint(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    /**
     * Also drops © and ® and the joiner and selector pieces, so no halves of combined emoji
     * remain.
     */
    private static boolean isEmojiCodePoint(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)      // mahjong .. symbols and pictographs ext-A
                || (cp >= 0x2600 && cp <= 0x27BF)     // misc symbols, dingbats
                || (cp >= 0x2300 && cp <= 0x23FF)     // misc technical (watch, hourglass, ...)
                || (cp >= 0x2B00 && cp <= 0x2BFF)     // arrows and stars
                || (cp >= 0xFE00 && cp <= 0xFE0F)     // variation selectors
                || cp == 0x200D                       // zero width joiner
                || cp == 0x20E3                       // keycap
                || (cp >= 0xE0020 && cp <= 0xE007F)   // tag characters of flag sequences
                || cp == 0x00A9 || cp == 0x00AE || cp == 0x203C || cp == 0x2049 || cp == 0x2122
                || cp == 0x2139 || (cp >= 0x2194 && cp <= 0x21AA) || cp == 0x3030 || cp == 0x303D
                || cp == 0x3297 || cp == 0x3299
                || (cp >= 0xD800 && cp <= 0xDFFF);    // lone surrogate halves
    }
}
