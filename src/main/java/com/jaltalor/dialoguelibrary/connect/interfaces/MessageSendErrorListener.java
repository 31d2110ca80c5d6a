package com.jaltalor.dialoguelibrary.connect.interfaces;

import net.openmob.mobileimsdk.server.protocal.Protocal;

/**
 * Told when a chat message could not be handed to the IM server.
 */
public interface MessageSendErrorListener {
    /**
     * The message (its fingerprint is {@code p.getFp()}) and the failure code.
     */
    void onMessageSendError(Protocal p, Integer code);
}
