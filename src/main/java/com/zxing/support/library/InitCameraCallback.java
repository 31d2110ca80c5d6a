/*
 * Callback that reports, as one boolean, whether camera initialization succeeded.
 */
package com.zxing.support.library;

/**
 * Description 初始化摄像头回调
 */
public interface InitCameraCallback {
    void isInitSuccess(boolean isInitSuccess);
}
