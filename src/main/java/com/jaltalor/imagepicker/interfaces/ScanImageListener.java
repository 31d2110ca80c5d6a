/*
 * Signals when an image scan starts and whether it finished successfully.
 */
package com.jaltalor.imagepicker.interfaces;

public interface ScanImageListener {
    /**
     * 开始扫描
     */
    void onStart();

    /**
     * 扫描完成
     */
    void onFinish(boolean isSuccess);
}
