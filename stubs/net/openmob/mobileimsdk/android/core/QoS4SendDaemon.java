package net.openmob.mobileimsdk.android.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.event.MessageQoSEvent;
import net.openmob.mobileimsdk.server.protocal.Protocal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in QoS tracker: keeps each message sent with QoS while it waits for its acknowledgement.
 * This build has no IM server, so no acknowledgement ever arrives: {@link #ACK_TIMEOUT_MS} after a
 * message was sent it is reported once, together with any other overdue ones, through
 * {@link MessageQoSEvent#messagesLost} on the main thread.
 */
public class QoS4SendDaemon {

    /** How long a message may wait for its acknowledgement. */
    public static final long ACK_TIMEOUT_MS = 3000;

    private static final QoS4SendDaemon instance = new QoS4SendDaemon();

    private final Map<String, Protocal> pending = new LinkedHashMap<>();
    private final Map<String, Long> sentTimes = new LinkedHashMap<>();
    private Handler handler;

    public static QoS4SendDaemon getInstance() {
        return instance;
    }

    private QoS4SendDaemon() {
    }

    public synchronized void put(Protocal p) {
        if (p == null || p.getFp() == null) {
            return;
        }
        pending.put(p.getFp(), p);
        sentTimes.put(p.getFp(), SystemClock.uptimeMillis());
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(this::checkLost, ACK_TIMEOUT_MS);
    }

    private void checkLost() {
        ArrayList<Protocal> lost = new ArrayList<>();
        long now = SystemClock.uptimeMillis();
        synchronized (this) {
            for (Map.Entry<String, Long> entry : new ArrayList<>(sentTimes.entrySet())) {
                if (now - entry.getValue() >= ACK_TIMEOUT_MS) {
                    lost.add(pending.remove(entry.getKey()));
                    sentTimes.remove(entry.getKey());
                }
            }
        }
        MessageQoSEvent event = ClientCoreSDK.getInstance().getMessageQoSEvent();
        if (!lost.isEmpty() && event != null) {
            event.messagesLost(lost);
        }
    }
}
