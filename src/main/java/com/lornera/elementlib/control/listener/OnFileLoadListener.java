package com.lornera.elementlib.control.listener;

/**
 * Result of a file (image) load; index and tag identify the request.
 */
public interface OnFileLoadListener {
    /**
     * @param file the loaded content (a Bitmap for images)
     */
    void onFileLoad(int index, String tag, Object file);

    /**
     * Reports a failed load with the same index and tag as the request.
     */
    void onError(int index, String tag);
}
