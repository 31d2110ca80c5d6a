package com.lornera.elementlib.control.listener;

/**
 * Result of a ServerDataManager request: the status code (-1 on failure), the parsed object (or
 * null) and the raw response text. Like {@link DataCallbackListener}, plus the raw text.
 */
public interface DataCallback {
    /**
     * data has to be cast by the receiver, and json holds whatever text the answer carried.
     */
    void processData(int statusCode, Object data, String json);
}
