package com.jaltalor.dialoguelibrary.bean;

/**
 * Send state of a message as reported by the server.
 */
public enum MessageStatus {
    SUCCESS,  // 发送到服务器成功
    FAIL,  // 发送到服务器失败
    INPROGRESS,  // 正在发送文件消息
    CREATE  // 消息已创建,未知成功失败
}
