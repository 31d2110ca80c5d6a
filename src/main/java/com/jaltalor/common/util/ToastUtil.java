/*
 * Shows a toast on the main thread, posting it through a main-looper Handler when called from
 * another thread.
 */
package com.jaltalor.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts with the application context, from any thread.
 */
public class ToastUtil {

    /**
     * Created at class load with the main looper, so it can be used from any thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG; a null context or empty text shows
     *                 nothing
     */
    public static void show(Context context, final CharSequence text, final int duration) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        // The application context keeps the toast from holding on to an activity; the passed
        // context is used when it has none.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, text, duration).show();
                }
            });
        }
    }
}
