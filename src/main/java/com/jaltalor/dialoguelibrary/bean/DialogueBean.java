/*
 * Models one dialogue message with its type, direction, status, sender, receiver, body and
 * delivery flags, and extends the DBFlow base model. It is Parcelable so it can be passed through
 * an Android Parcel, and the two factories give sending and receiving messages their starting
 * direction and status. Progress, unread and offline are kept only in memory and are not written
 * to the parcel.
 */
package com.jaltalor.dialoguelibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 对话信息
 */

public class DialogueBean extends BaseModel implements Parcelable,Cloneable{

    private long msgId;
    private String msgServerId;
    private MessageType type;
    private MessageDirect direct;
    private MessageStatus status;
    private DialogueContact from;
    private DialogueContact to;
    private MessageBody body;
    private String bodyStr;
    private long msgTime;
    private boolean isAcked;
    private boolean isDelivered;
    private DialogueType dialogueType;

    private String localFileUri;
    private boolean isListened;

    /**
     * 已上传文件、已下载文件的进度百分比
     */
    private transient int progress;

    /**
     * Like progress, these are skipped by writeToParcel, so an object rebuilt from a parcel has
     * unread and offline false.
     */
    private transient boolean unread;
    private transient boolean offline;


    /**
     * Starts a message as created, neither acked nor delivered, of the Chat dialogue type and
     * unread; direction stays null until set.
     */
    public DialogueBean(MessageType type) {
        this.type = type;
        status = MessageStatus.CREATE;
        isAcked = false;
        isDelivered = false;
        dialogueType = DialogueType.Chat;
        progress = 0;
        unread = true;
        offline = false;

    }

    /**
     * A sending message starts in CREATE status, which the constructor had already set.
     */
    public static DialogueBean createSendMessage(MessageType type) {
        DialogueBean message = new DialogueBean(type);
        message.setDirect(MessageDirect.SEND);
        message.setStatus(MessageStatus.CREATE);
        return message;
    }

    /**
     * A received message starts with RECEIVE direction and SUCCESS status rather than CREATE.
     */
    public static DialogueBean createReceiveMessage(MessageType type) {
        DialogueBean message = new DialogueBean(type);
        message.setDirect(MessageDirect.RECEIVE);
        message.setStatus(MessageStatus.SUCCESS);
        return message;
    }


    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setDirect(MessageDirect direct) {
        this.direct = direct;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public DialogueContact getFrom() {
        return from;
    }

    public void setFrom(DialogueContact from) {
        this.from = from;
    }

    public DialogueContact getTo() {
        return to;
    }

    public void setTo(DialogueContact to) {
        this.to = to;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setBody(MessageBody body) {
        this.body = body;
    }

    public String getBodyStr() {
        return bodyStr;
    }

    public void setBodyStr(String bodyStr) {
        this.bodyStr = bodyStr;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getMsgServerId() {
        return msgServerId;
    }

    public void setMsgServerId(String msgServerId) {
        this.msgServerId = msgServerId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public boolean isAcked() {
        return isAcked;
    }

    public void setAcked(boolean acked) {
        isAcked = acked;
    }

    public boolean isDelivered() {
        return isDelivered;
    }

    public void setDelivered(boolean delivered) {
        isDelivered = delivered;
    }

    public DialogueType getDialogueType() {
        return dialogueType;
    }

    public void setDialogueType(DialogueType dialogueType) {
        this.dialogueType = dialogueType;
    }



    public String getLocalFileUri() {
        return localFileUri;
    }

    public void setLocalFileUri(String localFileUri) {
        this.localFileUri = localFileUri;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public boolean isListened() {
        return isListened;
    }

    public void setListened(boolean listened) {
        isListened = listened;
    }

    /**
     * Leaves every field at its Java default, so type, direction, status and dialogueType are null
     * and unread is false, unlike the typed constructor.
     */
    public DialogueBean(){

    }

    /**
     * Object.clone gives a shallow copy, so the from, to and body objects are shared with the
     * original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor must read back in exactly
     * the same order; a new field has to be added at the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.msgId);
        dest.writeString(this.msgServerId);
        // Enums travel as their ordinal with -1 for null, and the reader indexes values() with it,
        // so both sides need the same enum constant order.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.direct == null ? -1 : this.direct.ordinal());
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        // Contacts and body are written as nested Parcelables, which allows null and records each
        // one's class.
        dest.writeParcelable(this.from, flags);
        dest.writeParcelable(this.to, flags);
        dest.writeParcelable(this.body, flags);
        dest.writeString(this.bodyStr);
        dest.writeLong(this.msgTime);
        // Booleans go as one byte, 1 for true and 0 for false; the reader treats any non-zero byte
        // as true.
        dest.writeByte(this.isAcked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDelivered ? (byte) 1 : (byte) 0);
        dest.writeInt(this.dialogueType != null ? this.dialogueType.ordinal() : -1);
        dest.writeString(this.localFileUri);
        dest.writeByte(this.isListened ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel field by field and calls no other constructor, so status and
     * dialogueType come only from the parcel.
     */
    protected DialogueBean(Parcel in) {
        this.msgId = in.readLong();
        this.msgServerId = in.readString();
        int tmpType = in.readInt();
        // A written ordinal of 2 becomes MessageType.values()[2], while -1 becomes null.
        this.type = tmpType == -1 ? null : MessageType.values()[tmpType];
        int tmpDirect = in.readInt();
        this.direct = tmpDirect == -1 ? null : MessageDirect.values()[tmpDirect];
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : MessageStatus.values()[tmpStatus];
        // Each nested object is read with its own class loader so the parcel can resolve its
        // class.
        this.from = in.readParcelable(DialogueContact.class.getClassLoader());
        this.to = in.readParcelable(DialogueContact.class.getClassLoader());
        this.body = in.readParcelable(MessageBody.class.getClassLoader());
        this.bodyStr = in.readString();
        this.msgTime = in.readLong();
        this.isAcked = in.readByte() != 0;
        this.isDelivered = in.readByte() != 0;
        int tmpDialogueType = in.readInt();
        this.dialogueType = tmpDialogueType == -1 ? null : DialogueType.values()[tmpDialogueType];
        this.localFileUri = in.readString();
        this.isListened = in.readByte() != 0;
    }

    /**
     * Android uses this creator to rebuild DialogueBean objects and arrays when reading them from
     * a parcel.
     */
    public static final Creator<DialogueBean> CREATOR = new Creator<DialogueBean>() {
        @Override
        public DialogueBean createFromParcel(Parcel source) {
            return new DialogueBean(source);
        }

        @Override
        public DialogueBean[] newArray(int size) {
            return new DialogueBean[size];
        }
    };
}
