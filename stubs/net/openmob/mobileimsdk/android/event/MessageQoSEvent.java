package net.openmob.mobileimsdk.android.event;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import java.util.ArrayList;

/**
 * Delivery reports for messages sent with QoS.
 */
public interface MessageQoSEvent {
    /**
     * The messages were never acknowledged by the receiving side.
     */
    void messagesLost(ArrayList<Protocal> lostMessages);

    /**
     * The message with this fingerprint was acknowledged.
     */
    void messagesBeReceived(String fp);
}
