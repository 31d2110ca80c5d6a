/*
 * Installs a process-wide handler for uncaught exceptions that opens an error screen with the
 * exception message, shows a toast and then kills the process. init must be called first; it
 * supplies the context and saves whatever handler was installed before. The context is held
 * weakly, so the error screen and the toast are skipped once it has been collected.
 */
package com.jaltalor.shop.android;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.jaltalor.common.util.ToastUtil;
import com.jaltalor.shop.android.activity.ErrorActivity;

import java.lang.ref.WeakReference;

public class AppCrashManager implements Thread.UncaughtExceptionHandler {

    /**
     * Eager singleton created when the class loads; the private constructor leaves this as the
     * only instance.
     */
    private static AppCrashManager Instance = new AppCrashManager();
    private WeakReference<Context> mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private AppCrashManager(){}

    public static AppCrashManager getInstance(){
        return Instance;
    }

    public void init(Context mContext) {
        this.mContext = new WeakReference<>(mContext);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The context is replaced before this check, so a repeated init still refreshes it. The
        // early return keeps mDefaultHandler from being set to this object, which would make the
        // handler call itself.
        if (handler == this) {
            return;
        }
        mDefaultHandler = handler;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        //打开异常提示页面。
        if (mContext != null && mContext.get() != null) {
            ErrorActivity.errorMsg = ex.getMessage();
            AppPageDispatch.startError(mContext.get());
        }
        // handleException returns false only for a null throwable, so the saved handler runs only
        // in that case; any non-null exception kills the process. When mDefaultHandler is null,
        // short-circuiting skips handleException, so no toast is shown before the kill.
        if (mDefaultHandler != null && !handleException(ex)) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        ex.printStackTrace();
        new Thread() {
            public void run() {
                // A Toast needs a Looper on the thread that shows it, so this thread prepares one
                // and then loops to process the toast's messages.
                Looper.prepare();
                if (mContext != null && mContext.get() != null)
                    ToastUtil.show(mContext.get(), "程序异常；正准备重启！", Toast.LENGTH_LONG);
                Looper.loop();
            }
        }.start();
        // The 500 ms pause gives the toast thread time to run before the caller kills the process.
        SystemClock.sleep(500);
        return true;
    }
}
