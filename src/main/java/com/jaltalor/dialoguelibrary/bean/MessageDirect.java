/*
 * Marks whether a message was sent from this side or received.
 */
package com.jaltalor.dialoguelibrary.bean;

public enum MessageDirect {
    /**
     * 发出的消息
     */
    SEND,

    /**
     * 收到的消息
     */
    RECEIVE
}
