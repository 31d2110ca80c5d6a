package com.jaltalor.common.http.exception;

/**
 * Reported instead of the network error when the device has no connection at all.
 */
public class NoConnectionException extends Exception {

    public NoConnectionException() {
        // Carries only this fixed message, with no cause.
        super("no network connection");
    }
}
