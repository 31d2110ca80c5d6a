package com.jaltalor.dialoguelibrary.interfaces;

import java.io.File;

/**
 * Callbacks of a file download (see FileHttpUtil.downloadFile); they run on the main thread.
 * Only onFinish must be implemented.
 */
public abstract class EventDownLoadListener {

    /**
     * The content type reported by the server and the file type derived from it.
     */
    public void onGetFileType(String contentType, String fileType) {
    }

    /**
     * @param total   total size in bytes
     * @param current bytes received so far
     */
    public void onLoading(long total, long current) {
    }

    /**
     * The downloaded file, or null when the download failed.
     */
    public abstract void onFinish(File file);
}
