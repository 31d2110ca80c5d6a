package com.jaltalor.dialoguelibrary.bean;

/**
 * The JSON envelope of a chat message as sent over IM: {timestamp, type, data}, where type is
 * "text", "image", "voice" or "activity" and data the message body.
 */
public class CreateMessageBean {
    /**
     * Fixed at construction, with no setter; type and data stay null until set.
     */
    private long timestamp;
    private String type;
    /**
     * Declared as the MessageBody base type; the caller picks the concrete body, and type names
     * it.
     */
    private MessageBody data;

    public CreateMessageBean(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MessageBody getData() {
        return data;
    }

    public void setData(MessageBody data) {
        this.data = data;
    }
}
