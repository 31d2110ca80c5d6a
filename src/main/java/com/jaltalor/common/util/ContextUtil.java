package com.jaltalor.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Context-related helpers: preferences, app info, lifecycle checks, dialogs, input filters and the
 * soft keyboard.
 */
public class ContextUtil {

    public static SharedPreferences getDefaultSp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * True while the activity can still show UI: not null, not finishing, not destroyed.
     */
    public static boolean isAlive(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17; below that only isFinishing is checked.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    /**
     * True while the fragment is added to a live activity.
     */
    public static boolean isAlive(Fragment fragment) {
        // getActivity is null once detached, and isAlive(null) is false.
        return fragment != null && fragment.isAdded() && isAlive(fragment.getActivity());
    }

    /**
     * Name of the process with this pid, read from /proc/pid/cmdline; null when unreadable.
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + pid + "/cmdline"), "UTF-8"));
            // cmdline has no line break, so one readLine takes the whole content, NULs included.
            String line = reader.readLine();
            if (line == null) {
                return null;
            }
            // The arguments are separated by NUL characters; the name is the first one.
            int end = line.indexOf('\0');
            // trim also drops NULs and blanks at the ends, since it strips every char up to ' '.
            String name = (end >= 0 ? line.substring(0, end) : line).trim();
            // An empty cmdline gives null rather than "".
            return name.isEmpty() ? null : name;
        } catch (Exception e) {
            // Any failure, such as a pid that no longer exists, gives null.
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * versionCode of this app, 0 when unknown.
     */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * versionName of this app, "" when unknown.
     */
    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0: only the basic package fields are filled.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Shows the dialog unless the activity is gone or it is already showing.
     */
    public static void safeShowDialog(Dialog dialog, Activity activity) {
        // Showing on a finished activity's window throws BadTokenException; the isShowing check
        // keeps a second call from doing anything.
        if (dialog != null && !dialog.isShowing() && isAlive(activity)) {
            dialog.show();
        }
    }

    /**
     * Dismisses the dialog when it is showing and the activity is still alive.
     */
    public static void safeDismissDialog(Dialog dialog, Activity activity) {
        // When the activity is gone the dialog is left as it is; dismissing a window no longer
        // attached throws.
        if (dialog != null && dialog.isShowing() && isAlive(activity)) {
            dialog.dismiss();
        }
    }

    /**
     * Appends a filter to the ones the field already has.
     */
    public static void AddFilter(EditText editText, InputFilter filter) {
        InputFilter[] old = editText.getFilters();
        // copyOf keeps the old filters in order and leaves one null slot at the end, filled next.
        // Adding the same filter twice gives two entries.
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }

    /**
     * Replaces the field's length limit with max(maxLength, currentLength), so text that is
     * already longer than the usual limit can still be shown and edited; other filters stay.
     */
    public static void ResetLengthFilter(EditText editText, int maxLength, int currentLength) {
        List<InputFilter> filters = new ArrayList<>();
        for (InputFilter filter : editText.getFilters()) {
            // Every LengthFilter is dropped, so exactly one remains afterwards.
            if (!(filter instanceof InputFilter.LengthFilter)) {
                filters.add(filter);
            }
        }
        // E.g. maxLength 20 with 35 chars present gives a limit of 35; with 12 present, 20.
        filters.add(new InputFilter.LengthFilter(Math.max(maxLength, currentLength)));
        editText.setFilters(filters.toArray(new InputFilter[0]));
    }

    /**
     * Hides the soft keyboard of the activity's focused view (or its window).
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With no focused view the decor view still carries the window token.
            focus = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * Focuses the view and shows the soft keyboard for it.
     */
    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Focus first: the keyboard is only shown for a focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a request the system may ignore.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
