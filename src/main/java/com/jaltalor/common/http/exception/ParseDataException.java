package com.jaltalor.common.http.exception;

/**
 * The response arrived but its body could not be read or parsed.
 */
public class ParseDataException extends Exception {

    public ParseDataException() {
        // Carries only this fixed message, with no cause attached.
        super("response could not be parsed");
    }
}
