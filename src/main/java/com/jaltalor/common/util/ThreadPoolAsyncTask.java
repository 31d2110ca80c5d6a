package com.jaltalor.common.util;

import android.os.AsyncTask;

import com.lornera.elementlib.model.ThreadPoolManager;

import java.util.concurrent.Executor;

/**
 * AsyncTask that runs doInBackground on the shared ThreadPoolManager pool, so several tasks run in
 * parallel; onPreExecute, onProgressUpdate and onPostExecute still run on the main thread.
 */
public abstract class ThreadPoolAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Each Runnable is handed to the shared manager's addTask rather than to AsyncTask's own
     * executors.
     */
    private static final Executor POOL = new Executor() {
        @Override
        public void execute(Runnable command) {
            ThreadPoolManager.getInstance().addTask(command);
        }
    };

    /**
     * Starts the task on the shared pool. Must be called on the main thread, once per task.
     */
    @SafeVarargs
    public final void executeThreadPool(Params... params) {
        // AsyncTask throws IllegalStateException if the same task is executed twice.
        executeOnExecutor(POOL, params);
    }
}
