/*
 * Callbacks for keyboard shown, with its height, and keyboard hidden.
 */
package com.jaltalor.shop.android.interfaces;

public interface KeyboardChangedListener {
    void onKeyboardShown(int keyboardHeight);
    void onKeyboardHidden();
}
