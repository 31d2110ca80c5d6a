package net.openmob.mobileimsdk.android;

import net.openmob.mobileimsdk.android.core.LocalSocketProvider;
import net.openmob.mobileimsdk.android.core.QoS4SendDaemon;
import net.openmob.mobileimsdk.android.event.ChatBaseEvent;
import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;
import net.openmob.mobileimsdk.android.event.MessageQoSEvent;

/**
 * The IM client core: holds the receivers of the link's state, of incoming chat data and of delivery reports, which
 * the client's parts report to on the main thread.
 */
public class ClientCoreSDK {

    private static final ClientCoreSDK instance = new ClientCoreSDK();

    private ChatBaseEvent chatBaseEvent;
    private ChatTransDataEvent chatTransDataEvent;
    private MessageQoSEvent messageQoSEvent;

    public static ClientCoreSDK getInstance() {
        return instance;
    }

    private ClientCoreSDK() {
    }

    /**
     * Closes the link and forgets the messages waiting for a receipt, as the end of the app's process does.
     */
    public void release() {
        // MobileIMSDK's release also stops its keep-alive, relogin and receive-side QoS daemons;
        // this stub stops only these two.
        LocalSocketProvider.getInstance().close();
        QoS4SendDaemon.getInstance().clear();
    }

    public ChatBaseEvent getChatBaseEvent() {
        return chatBaseEvent;
    }

    public void setChatBaseEvent(ChatBaseEvent chatBaseEvent) {
        this.chatBaseEvent = chatBaseEvent;
    }

    public ChatTransDataEvent getChatTransDataEvent() {
        return chatTransDataEvent;
    }

    public void setChatTransDataEvent(ChatTransDataEvent chatTransDataEvent) {
        this.chatTransDataEvent = chatTransDataEvent;
    }

    public MessageQoSEvent getMessageQoSEvent() {
        return messageQoSEvent;
    }

    public void setMessageQoSEvent(MessageQoSEvent messageQoSEvent) {
        this.messageQoSEvent = messageQoSEvent;
    }
}
