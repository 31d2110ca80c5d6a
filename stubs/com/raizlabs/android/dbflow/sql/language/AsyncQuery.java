// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.sql.language;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs statements one after another, in the order given, on one background thread. A failure
 * is logged; the caller is not told.
 */
public class AsyncQuery<T> {

    private static final String TAG = "AsyncQuery";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "DBFlow Transaction Queue");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Where<T> query;

    AsyncQuery(Where<T> query) {
        this.query = query;
    }

    public void execute() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    query.execute();
                } catch (RuntimeException e) {
                    Log.e(TAG, "Asynchronous statement failed", e);
                }
            }
        });
    }
}
