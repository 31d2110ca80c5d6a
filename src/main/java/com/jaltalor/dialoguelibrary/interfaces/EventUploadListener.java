package com.jaltalor.dialoguelibrary.interfaces;

/**
 * Callbacks of a file upload (see FileHttpUtil.uploadFile); they run on the main thread. Only
 * onFinish must be implemented.
 */
public abstract class EventUploadListener {

    /**
     * @param total   total size in bytes
     * @param current bytes sent so far
     */
    public void onLoading(long total, long current) {
    }

    /**
     * The result of the upload: the server's file id (a String), or null when it failed.
     */
    public abstract <T> void onFinish(T result);
}
