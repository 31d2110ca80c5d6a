// Plain stand-in for the JPush SDK (cn.jiguang.sdk:jpush, not served; the real one ships JNI libraries
// and talks to the push servers). No network: it only keeps its init/debug state and checks and
// confirms alias requests locally, so no push message will ever arrive.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.Charset;

/** Entry point of the push service as the app calls it: debug mode, init and setting the alias. */
public final class JPushInterface {

    /** Result code: the operation was accepted. */
    public static final int RESULT_OK = 0;
    /** Result code: the service was not initialised with {@link #init(Context)} first. */
    public static final int ERROR_NOT_INITIALIZED = 6001;
    /** Result code: the alias is empty or contains characters other than letters, digits, _ - @ # and Chinese. */
    public static final int ERROR_INVALID_ALIAS = 6003;
    /** Result code: the alias is longer than {@link #MAX_ALIAS_BYTES} bytes in UTF-8. */
    public static final int ERROR_ALIAS_TOO_LONG = 6005;

    /** Longest accepted alias, in UTF-8 bytes. */
    public static final int MAX_ALIAS_BYTES = 40;

    private static final String TAG = "JPushInterface";

    private static volatile boolean debugMode;
    private static volatile boolean initialized;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    /** Marks the service as initialised; nothing is started because there is no push server here. */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        initialized = true;
        if (debugMode) {
            Log.d(TAG, "push stand-in initialised; no messages will be received");
        }
    }

    /**
     * Checks the alias and answers the callback on the main thread: {@link #RESULT_OK} when it is
     * well formed and init was called, otherwise one of the ERROR_ codes.
     */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        final int code = checkAlias(alias);
        if (debugMode) {
            Log.d(TAG, "setAlias(" + alias + ") -> " + code);
        }
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, alias, null);
            }
        });
    }

    private static int checkAlias(String alias) {
        if (!initialized) {
            return ERROR_NOT_INITIALIZED;
        }
        if (TextUtils.isEmpty(alias) || !alias.matches("[\\w\\-@#\\u4e00-\\u9fa5]+")) {
            return ERROR_INVALID_ALIAS;
        }
        if (alias.getBytes(Charset.forName("UTF-8")).length > MAX_ALIAS_BYTES) {
            return ERROR_ALIAS_TOO_LONG;
        }
        return RESULT_OK;
    }
}
