package net.openmob.mobileimsdk.server.protocal;

import java.util.UUID;

/**
 * The IM protocol's packet: one chat message travelling from one IM user to another, identified by
 * its fingerprint (fp), between the apps it names.
 */
public class Protocal {

    private final String dataContent;
    private final String from;
    private final String to;
    private final String fp;
    private final boolean qoS;
    private final String fromApp;
    private final String toApp;

    public Protocal(String dataContent, String from, String to, String fp, boolean qoS,
                    String fromApp, String toApp) {
        this.dataContent = dataContent;
        this.from = from;
        this.to = to;
        this.fp = fp;
        this.qoS = qoS;
        this.fromApp = fromApp;
        this.toApp = toApp;
    }

    /**
     * A new unique message fingerprint (a random UUID string).
     */
    public static String genFingerPrint() {
        return UUID.randomUUID().toString();
    }

    public String getDataContent() {
        return dataContent;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getFp() {
        return fp;
    }

    /**
     * Whether the sender waits for a delivery acknowledgement of this message.
     */
    public boolean isQoS() {
        return qoS;
    }

    public String getFromApp() {
        return fromApp;
    }

    public String getToApp() {
        return toApp;
    }
}
