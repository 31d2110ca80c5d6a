package net.openmob.mobileimsdk.server.protocal;

/**
 * Result codes of the stand-in IM client. 0 is success; every other value is a failure.
 */
public final class ErrorCode {
    /** The request went out. */
    public static final int OK = 0;
    /** No IM server can be reached (this build has none). */
    public static final int SERVER_UNREACHABLE = 203;
    /** The device has no network connection. */
    public static final int NO_NETWORK = 204;
    /** A message was sent before a successful login. */
    public static final int NOT_LOGGED_IN = 205;
    /** The connection to the server was lost. */
    public static final int LINK_CLOSED = 206;

    private ErrorCode() {
    }
}
