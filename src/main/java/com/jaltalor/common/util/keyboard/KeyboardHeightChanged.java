/*
 * Callback that receives a newly measured soft keyboard height in pixels.
 */
package com.jaltalor.common.util.keyboard;

public interface KeyboardHeightChanged {
    void refreshHeight(int keyboardHeight);
}
