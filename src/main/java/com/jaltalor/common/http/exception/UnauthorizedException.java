package com.jaltalor.common.http.exception;

/**
 * The server answered with HTTP 401.
 */
public class UnauthorizedException extends Exception {

    public UnauthorizedException() {
        // Carries only this fixed message; no status code is stored.
        super("unauthorized (HTTP 401)");
    }
}
