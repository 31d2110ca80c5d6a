package net.openmob.mobileimsdk.android;

import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;
import net.openmob.mobileimsdk.android.event.MessageQoSEvent;

/**
 * Stand-in for the IM client core: holds the receivers of incoming chat data and of delivery
 * reports, which the client's parts report to.
 */
public class ClientCoreSDK {

    private static final ClientCoreSDK instance = new ClientCoreSDK();

    private ChatTransDataEvent chatTransDataEvent;
    private MessageQoSEvent messageQoSEvent;

    public static ClientCoreSDK getInstance() {
        return instance;
    }

    private ClientCoreSDK() {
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
