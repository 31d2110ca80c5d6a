package com.jaltalor.shop.android.model;

/**
 * Code and web address for the big-screen lottery draw.
 */
public class BigScreenBean {

    private String code;
    /**
     * Fields stay null when they are not set.
     */
    private String url;

    public BigScreenBean() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
