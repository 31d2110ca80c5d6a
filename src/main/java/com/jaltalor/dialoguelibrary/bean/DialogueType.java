/*
 * Tells whether a conversation is one-to-one (Chat) or a group chat.
 */
package com.jaltalor.dialoguelibrary.bean;

public enum DialogueType {
    /**
     * 单聊
     */
    Chat,

    /**
     * 群聊
     */
    GroupChat
}
