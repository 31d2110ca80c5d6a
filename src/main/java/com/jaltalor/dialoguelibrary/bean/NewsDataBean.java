package com.jaltalor.dialoguelibrary.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 消息列表 — one conversation row of the message list (table newsMsg): the contact talked with,
 * the last message's preview text and time, and the unread count. A row belongs to the logged-in
 * user given by userId and userType; contact, userId and userType together are its key.
 */
public class NewsDataBean extends BaseModel {

    /**
     * Stored only by its userId (column contact_userId).
     */
    private DialogueContact contact;
    private String content;
    private long timestamp;
    /**
     * Count of unread messages in this conversation; 0 when all have been read.
     */
    private int unread;
    /**
     * Together with userType, this is the logged-in user who owns the row. Rows of different
     * logins can share a contact, so lists must filter by both.
     */
    private int userId;
    private int userType;

    /**
     * DBFlow needs a no-argument constructor to build instances from rows.
     */
    public NewsDataBean() {
    }

    public DialogueContact getContact() {
        return contact;
    }

    public void setContact(DialogueContact contact) {
        this.contact = contact;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
