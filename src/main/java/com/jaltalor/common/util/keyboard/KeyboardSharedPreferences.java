package com.jaltalor.common.util.keyboard;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persists the last measured soft keyboard height.
 */
public class KeyboardSharedPreferences {

    private static final String FILE_NAME = "keyboard.common";
    private static final String KEY_KEYBOARD_HEIGHT = "sp.key.keyboard.height";

    private static SharedPreferences sp(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Saves the height in px; returns whether it was written.
     */
    public static boolean save(Context context, int keyboardHeight) {
        // commit writes synchronously, which is what makes its boolean result available.
        return sp(context).edit().putInt(KEY_KEYBOARD_HEIGHT, keyboardHeight).commit();
    }

    /**
     * The saved height in px, or defaultHeight when none was saved.
     */
    public static int get(Context context, int defaultHeight) {
        // Reads the same key that save writes.
        return sp(context).getInt(KEY_KEYBOARD_HEIGHT, defaultHeight);
    }
}
