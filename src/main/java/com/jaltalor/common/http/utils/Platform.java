package com.jaltalor.common.http.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Delivers callbacks on the Android main thread.
 */
public class Platform {

    /**
     * This is an eager singleton. The Handler is bound to the main looper, so it can be created on
     * any thread.
     */
    private static final Platform PLATFORM = new Platform();

    private final Executor mainExecutor = new MainThreadExecutor();

    private Platform() {
    }

    public static Platform get() {
        return PLATFORM;
    }

    /**
     * Executor that posts to a Handler on the main looper.
     */
    public Executor defaultCallbackExecutor() {
        return mainExecutor;
    }

    /**
     * Runs the task on the main thread (always posted, also when called from the main thread).
     */
    public void execute(Runnable runnable) {
        defaultCallbackExecutor().execute(runnable);
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r) {
            // post never runs the task inline; tasks run on later main-loop turns, in posting
            // order.
            handler.post(r);
        }
    }
}
