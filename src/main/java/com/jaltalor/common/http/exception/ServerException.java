package com.jaltalor.common.http.exception;

/**
 * The server answered with HTTP 500.
 */
public class ServerException extends Exception {

    public ServerException() {
        // Carries only this fixed message; no status code is stored.
        super("server error (HTTP 500)");
    }
}
