package net.openmob.mobileimsdk.android.core;

import net.openmob.mobileimsdk.server.protocal.ErrorCode;
import net.openmob.mobileimsdk.server.protocal.Protocal;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The IM client's sender: logs a user in over a new link and writes chat messages to it. A message sent with QoS is
 * handed to the {@link QoS4SendDaemon}, which waits for its receipt.
 */
public class LocalDataSender {

    /** How long the server may take to answer a login. */
    public static final long LOGIN_TIMEOUT_MS = 5000;

    private static final LocalDataSender instance = new LocalDataSender();

    public static LocalDataSender getInstance() {
        return instance;
    }

    private LocalDataSender() {
    }

    /**
     * Opens a link to the IM server and logs the user in; returns the server's answer (0: logged in) or the reason
     * it failed. A failed login leaves no link.
     */
    public int sendLogin(String userId, String token, int userType) {
        LocalSocketProvider link = LocalSocketProvider.getInstance();
        try {
            link.open();
            JSONObject login = new JSONObject();
            login.put("type", "login");
            login.put("userId", userId);
            login.put("token", token);
            login.put("userType", userType);
            LocalDataReciever.getInstance().expectLogin();
            link.write(login);
        } catch (IOException | JSONException e) {
            link.close();
            return ErrorCode.SERVER_UNREACHABLE;
        }
        // This blocks for up to LOGIN_TIMEOUT_MS; MobileIMSDK's sendLogin returns once the packet
        // is sent and gives the answer by callback.
        int code = LocalDataReciever.getInstance().awaitLogin(LOGIN_TIMEOUT_MS);
        if (code != ErrorCode.OK) {
            link.close();
        }
        return code;
    }

    /**
     * Writes one chat message to the link; returns the result code.
     */
    public int sendCommonData(Protocal p) {
        if (!LocalSocketProvider.getInstance().isOpen()) {
            return ErrorCode.NOT_LOGGED_IN;
        }
        if (p.isQoS()) {
            QoS4SendDaemon.getInstance().put(p);
        }
        try {
            write(p);
            return ErrorCode.OK;
        } catch (IOException e) {
            QoS4SendDaemon.getInstance().remove(p.getFp());
            return ErrorCode.LINK_CLOSED;
        }
    }

    void write(Protocal p) throws IOException {
        try {
            JSONObject packet = new JSONObject();
            packet.put("type", "data");
            packet.put("from", p.getFrom());
            packet.put("to", p.getTo());
            packet.put("fp", p.getFp());
            packet.put("qos", p.isQoS());
            packet.put("fromApp", p.getFromApp());
            packet.put("toApp", p.getToApp());
            packet.put("dataContent", p.getDataContent());
            LocalSocketProvider.getInstance().write(packet);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
