package com.jaltalor.shop.android.receiver;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.jaltalor.shop.android.Keys;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * Runs alias operations against the push service. Each request carries a sequence number (used
 * in the log) and is answered asynchronously; once setting the alias is confirmed,
 * {@link Keys.SP_KEY#JPush_HasSet_Alias} is stored as true in the default SharedPreferences, so
 * App does not ask again on later starts. A failed request leaves the flag false, so the next
 * start tries again.
 */
public class JPushTagAliasHelper {

    private static final String TAG = "JPushTagAliasHelper";

    /** Action code for "set the alias" (replaces any alias set before). */
    public static final int ACTION_SET = 2;

    /** Sequence of the last request; callers increment it before each handleAction. */
    public static int sequence = 1;

    private static JPushTagAliasHelper instance;

    private final Context context;

    private JPushTagAliasHelper(Context context) {
        // Keeps only the application context, so the singleton never holds an Activity after it
        // closes.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two first calls cannot build two instances; later calls ignore their
     * context argument.
     */
    public static synchronized JPushTagAliasHelper getInstance(Context context) {
        if (instance == null) {
            instance = new JPushTagAliasHelper(context);
        }
        return instance;
    }

    /**
     * Starts the operation described by the bean. Only alias operations with {@link #ACTION_SET}
     * are supported, which is what the app sends; anything else is logged and dropped.
     */
    public void handleAction(final int sequence, TagAliasBean bean) {
        if (bean == null) {
            Log.w(TAG, "handleAction: no TagAliasBean for sequence " + sequence);
            return;
        }
        // Tag requests, and alias actions other than ACTION_SET, end here without a callback, so
        // the flag stays as it was.
        if (!bean.isAliasAction() || bean.getAction() != ACTION_SET) {
            Log.w(TAG, "handleAction: unsupported action " + bean.getAction()
                    + (bean.isAliasAction() ? " on alias" : " on tags"));
            return;
        }
        // The answer comes later on the callback. The parameter sequence is captured, not the
        // static field, so the log names this request even after the counter moves on.
        JPushInterface.setAlias(context, bean.getAlias(), new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                onAliasResult(sequence, responseCode, alias);
            }
        });
    }

    private void onAliasResult(int sequence, int responseCode, String alias) {
        // Only success writes the flag, and nothing here sets it back to false, so a later failure
        // keeps an earlier true.
        if (responseCode == JPushInterface.RESULT_OK) {
            // apply writes to disk in the background; the new value is readable at once.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean(Keys.SP_KEY.JPush_HasSet_Alias, true)
                    .apply();
        } else {
            Log.w(TAG, "request " + sequence + ": setting alias " + alias + " failed, code " + responseCode);
        }
    }

    /** One alias/tag request as App builds it. */
    public static class TagAliasBean {
        private int action;
        private String alias;
        private boolean isAliasAction;

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public boolean isAliasAction() {
            return isAliasAction;
        }

        public void setAliasAction(boolean aliasAction) {
            isAliasAction = aliasAction;
        }

        @Override
        public String toString() {
            return "TagAliasBean{action=" + action + ", alias=" + alias + ", isAliasAction=" + isAliasAction + "}";
        }
    }
}
