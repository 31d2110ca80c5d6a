package net.openmob.mobileimsdk.android.core;

import net.openmob.mobileimsdk.server.protocal.ErrorCode;
import net.openmob.mobileimsdk.server.protocal.Protocal;

/**
 * Stand-in for the IM client's sender. This build has no IM server, so nothing can be delivered:
 * every request answers {@link ErrorCode#SERVER_UNREACHABLE}. A message sent with QoS is still
 * handed to the {@link QoS4SendDaemon} first, as a real client does before writing it out, so it
 * is later reported as lost.
 */
public class LocalDataSender {

    private static final LocalDataSender instance = new LocalDataSender();

    public static LocalDataSender getInstance() {
        return instance;
    }

    private LocalDataSender() {
    }

    /**
     * Sends the login request of an IM user; returns the result code.
     */
    public int sendLogin(String userId, String token, int userType) {
        return ErrorCode.SERVER_UNREACHABLE;
    }

    /**
     * Sends one chat message; returns the result code.
     */
    public int sendCommonData(Protocal p) {
        if (p.isQoS()) {
            QoS4SendDaemon.getInstance().put(p);
        }
        return ErrorCode.SERVER_UNREACHABLE;
    }
}
