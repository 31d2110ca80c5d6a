package com.jaltalor.shop.android.model;

/**
 * Server clock snapshot: the server time and the device uptime when it was read.
 */
public class SystemTimeBean {

    private long systemTime;
    /**
     * Both readings belong to the same instant; updating one without the other breaks any time
     * derived from the pair.
     */
    private long elapsedRealTime;

    public SystemTimeBean() {
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public long getElapsedRealTime() {
        return elapsedRealTime;
    }

    public void setElapsedRealTime(long elapsedRealTime) {
        this.elapsedRealTime = elapsedRealTime;
    }
}
