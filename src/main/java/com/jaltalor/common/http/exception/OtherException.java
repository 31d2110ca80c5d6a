package com.jaltalor.common.http.exception;

/**
 * Any other unsuccessful HTTP status; the status code is kept in {@link #getCode()}.
 */
public class OtherException extends Exception {

    /**
     * The code is 0 until setCode is called; getMessage then ends in " 0".
     */
    private int code;

    public OtherException() {
        super("unexpected HTTP status");
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return super.getMessage() + " " + code;
    }
}
