package com.jaltalor.dialoguelibrary.bean;

/**
 * Message kinds; CMD is a pass-through used in private chats.
 */
public enum MessageType {
    /**
     * 文本消息
     */
    TEXT,

    /**
     * 图片消息
     */
    IMAGE,

    /**
     * 视频消息
     */
    VIDEO,

    /**
     * 地址消息
     */
    LOCATION,

    /**
     * 语音消息
     */
    VOICE,

    /**
     * 附件消息
     */
    FILE,

    /**
     * 透传消息(私聊)
     */
    CMD,

    /**
     * 用户活动消息
     */
    ACTIVITY
}
