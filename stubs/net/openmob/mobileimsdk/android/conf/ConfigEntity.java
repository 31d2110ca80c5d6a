package net.openmob.mobileimsdk.android.conf;

/**
 * Where the IM client connects: the IM server's host and port, which the app sets before its first login.
 */
public class ConfigEntity {

    public static String serverIP;

    public static int serverPort;

    private ConfigEntity() {
    }
}
