package net.openmob.mobileimsdk.android.event;

/**
 * Receives chat data pushed by the IM server and server-side error replies.
 */
public interface ChatTransDataEvent {
    /**
     * A message arrived: its fingerprint, the sender's IM user id and the message content.
     */
    void onTransBuffer(String fp, String fromUserId, String dataContent);

    void onErrorResponse(int errorCode, String errorMsg);
}
