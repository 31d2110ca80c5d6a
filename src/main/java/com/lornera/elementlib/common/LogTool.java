package com.lornera.elementlib.common;

import android.util.Log;

/**
 * Error logging of the element library.
 */
public class LogTool {

    /**
     * Logs the exception with its stack trace under the tag.
     */
    public static void e(String tag, Exception e) {
        // A null exception, or one without a message, is logged with the text "null".
        Log.e(tag, e == null ? "null" : String.valueOf(e.getMessage()), e);
    }
}
