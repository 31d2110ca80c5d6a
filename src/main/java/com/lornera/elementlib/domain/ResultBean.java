package com.lornera.elementlib.domain;

/**
 * The answer to a request: HTTP status code (-1 when there was no answer), the raw reply text and
 * the reply parsed into the request's parse class (null when not parsed).
 */
public class ResultBean {
    private int statusCode;
    private String json;
    private Object object;

    /**
     * statusCode -1 means there was no answer, and json then holds the error message. object is
     * set only for a parsed 200 reply.
     */
    public ResultBean(int statusCode, String json, Object object) {
        this.statusCode = statusCode;
        this.json = json;
        this.object = object;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getJson() {
        return json;
    }

    public Object getObject() {
        return object;
    }
}
