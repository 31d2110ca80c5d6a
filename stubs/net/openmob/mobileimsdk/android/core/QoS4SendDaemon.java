package net.openmob.mobileimsdk.android.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.event.MessageQoSEvent;
import net.openmob.mobileimsdk.server.protocal.Protocal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps each message sent with QoS until the server's receipt for it arrives. A message without a receipt
 * {@link #ACK_TIMEOUT_MS} after it was written is written again, up to {@link #MAX_RETRIES} times; after that it is
 * reported, together with any other overdue ones, through {@link MessageQoSEvent#messagesLost} on the main thread.
 */
public class QoS4SendDaemon {

    /** How long a message may wait for its receipt. */
    public static final long ACK_TIMEOUT_MS = 3000;
    /** How often a message without a receipt is written again before it counts as lost. */
    public static final int MAX_RETRIES = 2;

    private static final QoS4SendDaemon instance = new QoS4SendDaemon();

    private final Map<String, Protocal> pending = new LinkedHashMap<>();
    private final Map<String, Long> sentTimes = new LinkedHashMap<>();
    private final Map<String, Integer> retries = new LinkedHashMap<>();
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
        retries.put(p.getFp(), 0);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(this::check, ACK_TIMEOUT_MS);
    }

    /**
     * The receipt of the message arrived; false when it was not waiting for one (any more).
     */
    public synchronized boolean remove(String fp) {
        sentTimes.remove(fp);
        retries.remove(fp);
        return pending.remove(fp) != null;
    }

    public synchronized void clear() {
        pending.clear();
        sentTimes.clear();
        retries.clear();
    }

    private void check() {
        ArrayList<Protocal> lost = new ArrayList<>();
        ArrayList<Protocal> again = new ArrayList<>();
        long now = SystemClock.uptimeMillis();
        synchronized (this) {
            for (Map.Entry<String, Long> entry : new ArrayList<>(sentTimes.entrySet())) {
                if (now - entry.getValue() < ACK_TIMEOUT_MS) {
                    continue;
                }
                String fp = entry.getKey();
                if (retries.get(fp) < MAX_RETRIES) {
                    retries.put(fp, retries.get(fp) + 1);
                    sentTimes.put(fp, now);
                    again.add(pending.get(fp));
                    handler.postDelayed(this::check, ACK_TIMEOUT_MS);
                } else {
                    lost.add(pending.remove(fp));
                    sentTimes.remove(fp);
                    retries.remove(fp);
                }
            }
        }
        for (Protocal p : again) {
            try {
                LocalDataSender.getInstance().write(p);
            } catch (IOException e) {
                // No link: the try counts all the same.
            }
        }
        MessageQoSEvent event = ClientCoreSDK.getInstance().getMessageQoSEvent();
        if (!lost.isEmpty() && event != null) {
            event.messagesLost(lost);
        }
    }
}
