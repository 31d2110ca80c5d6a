package net.openmob.mobileimsdk.server.protocal;

/**
 * Result codes of the IM client. 0 is success; every other value is a failure.
 */
public final class ErrorCode {
    /** The request went out (a login: the server accepted it). */
    public static final int OK = 0;
    /** The IM server can't be reached, or it did not answer the login in time. */
    public static final int SERVER_UNREACHABLE = 203;
    /** The device has no network connection. */
    public static final int NO_NETWORK = 204;
    /** A message was sent without a logged-in link. */
    public static final int NOT_LOGGED_IN = 205;
    /** The connection to the server was lost. */
    public static final int LINK_CLOSED = 206;

    private ErrorCode() {
    }
}
