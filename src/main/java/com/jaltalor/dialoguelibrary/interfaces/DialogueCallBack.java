package com.jaltalor.dialoguelibrary.interfaces;

/**
 * Progress of a message file transfer.
 */
public interface DialogueCallBack {
    /**
     * @param progress percent done, 0 to 100
     * @param status   optional status text, may be null
     */
    void onProgress(int progress, String status);

    /**
     * Called when the transfer is complete.
     */
    void onSuccess();
}
