package com.jaltalor.shop.android.model;

/**
 * Common head of the IM-host replies parsed by OkHttpClientManager: a code and a message text.
 */
public class BaseParserBean {

    /**
     * The code is a string, so compare it with equals.
     */
    private String code;
    private String text;

    public BaseParserBean() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
