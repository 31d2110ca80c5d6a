package net.openmob.mobileimsdk.android.core;

import android.os.Handler;
import android.os.Looper;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.event.ChatBaseEvent;
import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;
import net.openmob.mobileimsdk.android.event.MessageQoSEvent;
import net.openmob.mobileimsdk.server.protocal.ErrorCode;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Takes the packets the IM server sends down the link: the answer to a login, chat data from another user (a
 * message sent with QoS gets its receipt back at once), the receipt of a message this client sent, and error
 * replies. Each is reported to the receivers held by {@link ClientCoreSDK}, on the main thread.
 */
public class LocalDataReciever {

    private static final LocalDataReciever instance = new LocalDataReciever();

    private final BlockingQueue<Integer> loginAnswers = new LinkedBlockingQueue<>();
    private Handler handler;

    public static LocalDataReciever getInstance() {
        return instance;
    }

    private LocalDataReciever() {
    }

    /**
     * Forgets earlier login answers before a new login is sent.
     */
    void expectLogin() {
        loginAnswers.clear();
    }

    /**
     * The server's answer to the login just sent; SERVER_UNREACHABLE when it gave none in time.
     */
    int awaitLogin(long timeoutMillis) {
        try {
            Integer code = loginAnswers.poll(timeoutMillis, TimeUnit.MILLISECONDS);
            return code == null ? ErrorCode.SERVER_UNREACHABLE : code;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return ErrorCode.SERVER_UNREACHABLE;
        }
    }

    void handle(JSONObject packet) {
        switch (packet.optString("type")) {
            case "login":
                // This answer only wakes the waiting sendLogin; MobileIMSDK reports the login
                // result through ChatBaseEvent.onLoginMessage, which this stub never calls.
                loginAnswers.offer(packet.optInt("code", ErrorCode.SERVER_UNREACHABLE));
                break;
            case "data":
                String fp = packet.optString("fp");
                // A resent QoS message is reported again here; MobileIMSDK still sends the receipt
                // for a repeat but does not report it twice.
                if (packet.optBoolean("qos")) {
                    receipt(fp);
                }
                String from = packet.optString("from");
                String dataContent = packet.optString("dataContent");
                onMain(() -> {
                    ChatTransDataEvent event = ClientCoreSDK.getInstance().getChatTransDataEvent();
                    if (event != null) {
                        event.onTransBuffer(fp, from, dataContent);
                    }
                });
                break;
            case "ack":
                String acked = packet.optString("fp");
                if (QoS4SendDaemon.getInstance().remove(acked)) {
                    onMain(() -> {
                        MessageQoSEvent event = ClientCoreSDK.getInstance().getMessageQoSEvent();
                        if (event != null) {
                            event.messagesBeReceived(acked);
                        }
                    });
                }
                break;
            case "error":
                int code = packet.optInt("code");
                String msg = packet.optString("msg");
                onMain(() -> {
                    ChatTransDataEvent event = ClientCoreSDK.getInstance().getChatTransDataEvent();
                    if (event != null) {
                        event.onErrorResponse(code, msg);
                    }
                });
                break;
            default:
                break;
        }
    }

    void linkClosed() {
        onMain(() -> {
            ChatBaseEvent event = ClientCoreSDK.getInstance().getChatBaseEvent();
            if (event != null) {
                event.onLinkCloseMessage(ErrorCode.LINK_CLOSED);
            }
        });
    }

    private void receipt(String fp) {
        try {
            JSONObject ack = new JSONObject();
            ack.put("type", "ack");
            ack.put("fp", fp);
            LocalSocketProvider.getInstance().write(ack);
        } catch (Exception e) {
            // The link broke; the server keeps the message unconfirmed.
        }
    }

    private synchronized void onMain(Runnable runnable) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(runnable);
    }
}
