package net.openmob.mobileimsdk.android.event;

/**
 * The state of the link to the IM server.
 */
public interface ChatBaseEvent {
    /**
     * The link of a logged-in user was closed (by the server or a broken connection), with the reason code.
     */
    void onLinkCloseMessage(int errorCode);
}
