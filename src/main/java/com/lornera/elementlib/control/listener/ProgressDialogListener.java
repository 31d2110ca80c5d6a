package com.lornera.elementlib.control.listener;

/**
 * Shows and hides the progress dialog of a running request.
 */
public interface ProgressDialogListener {
    /**
     * message is the text shown while the request runs.
     */
    void show(String message);

    /**
     * Hides what show(String) opened.
     */
    void dismiss();
}
