package com.jaltalor.dialoguelibrary.connect.manager;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jaltalor.common.util.LogUtil;
import com.jaltalor.dialoguelibrary.connect.interfaces.ConnectionLoginListener;
import com.jaltalor.dialoguelibrary.connect.interfaces.MessageSendErrorListener;
import com.jaltalor.dialoguelibrary.util.NetworkUtil;
import com.jaltalor.shop.android.http.UrlHelper;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.conf.ConfigEntity;
import net.openmob.mobileimsdk.android.core.LocalDataSender;
import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;
import net.openmob.mobileimsdk.android.event.MessageQoSEvent;
import net.openmob.mobileimsdk.server.protocal.ErrorCode;
import net.openmob.mobileimsdk.server.protocal.Protocal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the chat connection of the app on top of the MobileIMSDK client: the logged-in IM user,
 * the connection and network state and the listeners of the chat screens. The client connects to
 * the chat host (UrlHelper's chat setting) on the IM port, the system property
 * {@value #IM_PORT_PROPERTY} when it is set. Logins run off the main thread; login and send results
 * are reported on the main thread. A lost network or a link the server closed is reported to the
 * login listener, and the last login is repeated every {@value #RELOGIN_DELAY_MS} ms until it
 * succeeds (while there is a network).
 */
public class ConnectionManager {

    /** Where the connection stands. */
    private enum State {
        /** No login was asked for yet. */
        Idle,
        /** Logged in and connected. */
        Connected,
        /** The last login failed or the link was closed. */
        Disconnected
    }

    /** The system property that names the IM server's port. */
    public static final String IM_PORT_PROPERTY = "shop.chat.im.port";

    /** The IM server's port when the property is not set. */
    public static final int DEFAULT_IM_PORT = 7901;

    /** The pause before a failed login is repeated. */
    public static final long RELOGIN_DELAY_MS = 3000;

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile ConnectionManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One thread runs the logins one after another, so two logins never talk to the server at
     * once. It is a daemon thread, so it does not keep the process alive.
     */
    private final ExecutorService loginThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "im-login");
        thread.setDaemon(true);
        return thread;
    });

    private ConnectionLoginListener loginListener;
    private MessageSendErrorListener sendErrorListener;

    private String loginUserId;
    private String loginToken;
    private int loginUserType;
    private volatile State state = State.Idle;

    private volatile boolean networkConnected;

    public static ConnectionManager getInstance(Application application) {
        if (instance == null) {
            synchronized (ConnectionManager.class) {
                if (instance == null) {
                    instance = new ConnectionManager(application);
                }
            }
        }
        return instance;
    }

    /**
     * The network is read once here; after that it changes only through netWorkChanged. Link
     * closures reported by the SDK arrive through onLinkClosed.
     */
    private ConnectionManager(Application application) {
        networkConnected = NetworkUtil.isConnected(application);
        ClientCoreSDK.getInstance().setChatBaseEvent(this::onLinkClosed);
    }

    /**
     * Logs the IM user in; the answer goes to the login listener. The credentials are kept, so the
     * login is repeated when the network comes back.
     *
     * @param userId   IM user id (the merchant's user name)
     * @param token    login token
     * @param userType kind of user (2 = merchant)
     */
    public synchronized void login(String userId, String token, int userType) {
        // A newer call overwrites these before a queued run reads them, so that run logs in with
        // the newest credentials.
        this.loginUserId = userId;
        this.loginToken = token;
        this.loginUserType = userType;
        loginThread.execute(this::doLogin);
    }

    /**
     * Runs on the login thread; the lock is not held while the client talks to the server.
     */
    private void doLogin() {
        final String userId;
        final String token;
        final int userType;
        final boolean connected;
        // The values are copied under the lock, so a login() call during the server call cannot
        // mix two users' values.
        synchronized (this) {
            // No login was asked for: nothing is sent and no retry is scheduled.
            if (TextUtils.isEmpty(loginUserId)) {
                return;
            }
            userId = loginUserId;
            token = loginToken;
            userType = loginUserType;
            connected = networkConnected;
        }
        int code;
        // Without a network nothing is sent; NO_NETWORK is reported to the listener like any other
        // failure.
        if (!connected) {
            code = ErrorCode.NO_NETWORK;
        } else {
            // Host and port are read on every login, so a changed chat domain or port property
            // takes effect at the next login.
            ConfigEntity.serverIP = Uri.parse(UrlHelper.ChatApi_Domain).getHost();
            // Integer.getInteger falls back to the default when the property is missing or not a
            // number.
            ConfigEntity.serverPort = Integer.getInteger(IM_PORT_PROPERTY, DEFAULT_IM_PORT);
            code = LocalDataSender.getInstance().sendLogin(userId, token, userType);
        }
        synchronized (this) {
            state = code == ErrorCode.OK ? State.Connected : State.Disconnected;
        }
        LogUtil.d("IM login " + userId + " code:" + code);
        // Any failure, including NO_NETWORK, schedules a retry. loginAgain skips it while there is
        // no network, and a returning network starts a login by itself.
        if (code != ErrorCode.OK) {
            loginAgainLater();
        }
        final int result = code;
        // The listener is read when the post runs, so a listener set after login() was called
        // still gets the answer.
        mainHandler.post(() -> {
            ConnectionLoginListener listener = loginListener;
            if (listener != null) {
                listener.onLoginMessage(userId, result);
            }
        });
    }

    /**
     * Sends one chat message. A message that cannot be handed over is reported to the send-error
     * listener with the failure code; delivery reports of accepted messages come through the
     * {@link MessageQoSEvent}.
     *
     * @param dataContent message body (Base64 JSON)
     * @param toUserId    receiver's IM user id
     * @param fingerPrint message fingerprint, from {@link Protocal#genFingerPrint()}
     * @param fromApp     application id of the sender
     * @param toApp       application id of the receiver
     */
    public void sendData(String dataContent, String toUserId, String fingerPrint, String fromApp, String toApp) {
        // The sender is the user id of the last login() call, whether or not that login succeeded;
        // it is null before any login.
        final Protocal p = new Protocal(dataContent, loginUserId, toUserId, fingerPrint, true, fromApp, toApp);
        // Runs on the caller's thread; only a failure is posted to the main thread.
        final int code = LocalDataSender.getInstance().sendCommonData(p);
        if (code != ErrorCode.OK) {
            LogUtil.d("IM send " + fingerPrint + " failed, code:" + code);
            mainHandler.post(() -> {
                MessageSendErrorListener listener = sendErrorListener;
                if (listener != null) {
                    listener.onMessageSendError(p, code);
                }
            });
        }
    }

    /**
     * Records a network change. Losing the network closes a live link; getting it back repeats
     * the last login when not connected.
     */
    public synchronized void netWorkChanged(boolean isConnected, NetworkUtil.NetType type) {
        boolean wasConnected = networkConnected;
        networkConnected = isConnected;
        LogUtil.d("IM network " + (isConnected ? "connected" : "lost") + ", type:" + type);
        // Losing the network while connected is handled like a closed link: the listener gets
        // LINK_CLOSED and a retry is scheduled.
        if (!isConnected && state == State.Connected) {
            onLinkClosed(ErrorCode.LINK_CLOSED);
        } else if (isConnected && !wasConnected && state != State.Connected) {
            mainHandler.removeCallbacks(loginAgain);
            loginThread.execute(this::doLogin);
        }
    }

    /**
     * The link of the logged-in user closed: the login listener is told and the login repeated.
     */
    private synchronized void onLinkClosed(int errorCode) {
        // Closures are ignored unless connected, so when the SDK and a network loss report the
        // same break, the listener is told once.
        if (state != State.Connected) {
            return;
        }
        state = State.Disconnected;
        mainHandler.post(() -> {
            ConnectionLoginListener listener = loginListener;
            if (listener != null) {
                listener.onLinkCloseMessage(errorCode);
            }
        });
        loginAgainLater();
    }

    /**
     * Runs on the main thread after the delay. It checks again because a login or a network change
     * may have settled things in the meantime.
     */
    private final Runnable loginAgain = () -> {
        if (state != State.Connected && networkConnected) {
            loginThread.execute(this::doLogin);
        }
    };

    private void loginAgainLater() {
        // Removing first keeps at most one retry pending.
        mainHandler.removeCallbacks(loginAgain);
        mainHandler.postDelayed(loginAgain, RELOGIN_DELAY_MS);
    }

    public void setLoginListener(ConnectionLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setSendErrorListener(MessageSendErrorListener sendErrorListener) {
        this.sendErrorListener = sendErrorListener;
    }

    /**
     * Receiver of incoming chat messages.
     */
    public void setChatTransDataEvent(ChatTransDataEvent event) {
        ClientCoreSDK.getInstance().setChatTransDataEvent(event);
    }

    /**
     * Receiver of delivery reports (acknowledged / lost messages).
     */
    public void setMessageQosEvent(MessageQoSEvent event) {
        ClientCoreSDK.getInstance().setMessageQoSEvent(event);
    }
}
