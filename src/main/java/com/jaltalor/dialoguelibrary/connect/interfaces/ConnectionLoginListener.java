package com.jaltalor.dialoguelibrary.connect.interfaces;

/**
 * Login and link state of the chat connection, as reported by {@code ConnectionManager}.
 */
public interface ConnectionLoginListener {
    /**
     * The answer to a login of this IM user id; 0 means success, any other code a failure.
     */
    void onLoginMessage(String dwUserId, int dwErrorCode);

    /**
     * An established connection was closed, with the reason code.
     */
    void onLinkCloseMessage(int dwErrorCode);
}
