// Part of the plain stand-in for the shop's own server, which can't be had here (see ShopServer).
package com.jaltalor.shop.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat host's IM link, beside its HTTP server: a TCP port on 127.0.0.1 (the system property
 * {@value #PORT_PROPERTY}) where the app's IM client keeps one connection per logged-in user, one JSON packet a line
 * each way. A merchant logs in with the account's phone and the token the app builds from it and the device token
 * of the account's login (Base64 of the MD5 hex of phone + device token). A message names its receiver by IM id and
 * the receiver's app: the server keeps it ({@link Store#chatMessages}), sends its receipt back, and hands it to the
 * receiver at once when the receiver is online; else it waits for the receiver's offline fetch (ChatApi). Customers
 * and the official accounts are never online here: what is sent to them stays kept for them.
 */
public class ImLink {

    public static final String PORT_PROPERTY = "shop.chat.im.port";
    /** Login answers: accepted, refused (unknown user, wrong token). */
    static final int LOGIN_OK = 0;
    static final int LOGIN_REFUSED = 101;
    /** Error replies: a message before a login (the app treats it as a closed link), and an unknown receiver. */
    static final int NOT_LOGGED_IN = 301;
    static final int NO_SUCH_RECEIVER = 404;

    /** One logged-in user's connection. */
    private static class Connection {
        final Socket socket;
        final Writer out;
        String imId;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        synchronized void send(JSONObject packet) {
            try {
                out.write(packet.toJSONString() + "\n");
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // Closed already.
            }
        }
    }

    private final Store store;
    private final Map<String, Connection> online = new ConcurrentHashMap<>();
    private final List<Connection> connections = new ArrayList<>();
    private ServerSocket server;
    private int port;

    ImLink(Store store) throws IOException {
        this.store = store;
        store.chatRouter = this::deliver;
        start();
        System.setProperty(PORT_PROPERTY, String.valueOf(port));
    }

    /**
     * Takes connections (again) on the link's port.
     */
    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        port = socket.getLocalPort();
        server = socket;
        Thread acceptor = new Thread(() -> accept(socket), "im-link");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Takes the link down: every connection is closed and none is taken until {@link #start}.
     */
    public synchronized void stop() throws IOException {
        if (server == null) {
            return;
        }
        server.close();
        server = null;
        synchronized (connections) {
            for (Connection connection : connections) {
                connection.close();
            }
            connections.clear();
        }
        online.clear();
    }

    /** Whether the user with this IM id is logged in on the link. */
    public boolean isOnline(String imId) {
        return online.containsKey(imId);
    }

    private void accept(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Connection connection = new Connection(client);
                synchronized (connections) {
                    connections.add(connection);
                }
                Thread reader = new Thread(() -> serve(connection), "im-link-user");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                // The link was taken down.
            }
        }
    }

    private void serve(Connection connection) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.socket.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                JSONObject packet = JSON.parseObject(line);
                switch (packet.getString("type")) {
                    case "login":
                        login(connection, packet);
                        break;
                    case "data":
                        take(connection, packet);
                        break;
                    default:
                        // A receiver's receipt: the message was marked delivered when it was handed on.
                        break;
                }
            }
        } catch (IOException | RuntimeException e) {
            // The connection broke.
        } finally {
            if (connection.imId != null) {
                online.remove(connection.imId, connection);
            }
            synchronized (connections) {
                connections.remove(connection);
            }
            connection.close();
        }
    }

    /**
     * A merchant's login: the phone of an account logged in on a device, and the token built from both.
     */
    private void login(Connection connection, JSONObject packet) {
        Store.Account account;
        synchronized (store) {
            account = store.account(packet.getString("userId"));
        }
        boolean valid = account != null && account.token != null
                && Base64.getEncoder().encodeToString(Store.md5(account.userName + account.token).getBytes(StandardCharsets.UTF_8))
                .equals(packet.getString("token"));
        JSONObject answer = new JSONObject(true);
        answer.put("type", "login");
        answer.put("code", valid ? LOGIN_OK : LOGIN_REFUSED);
        if (valid) {
            connection.imId = account.imId;
            Connection old = online.put(account.imId, connection);
            if (old != null && old != connection) {
                old.close();
            }
        }
        connection.send(answer);
    }

    /**
     * A message from the logged-in user: kept once per fingerprint, its receipt sent back, handed on when the
     * receiver is online. A receiver that is no user of the named app gets nothing, and the sender no receipt.
     */
    private void take(Connection connection, JSONObject packet) {
        if (connection.imId == null) {
            connection.send(error(NOT_LOGGED_IN, "请先登录"));
            return;
        }
        String to = packet.getString("to");
        Store.ChatMessage message;
        synchronized (store) {
            if (!Store.CHAT_APP.equals(packet.getString("toApp")) || !store.isChatUser(to)) {
                connection.send(error(NO_SUCH_RECEIVER, "接收方不存在"));
                return;
            }
            message = store.chatMessage(packet.getString("fp"));
            if (message == null) {
                message = store.keepChatMessage(packet.getString("fp"), connection.imId, to, packet.getString("dataContent"));
            }
        }
        JSONObject receipt = new JSONObject(true);
        receipt.put("type", "ack");
        receipt.put("fp", message.fp);
        connection.send(receipt);
        deliver(message);
    }

    /** Hands the message to its receiver when the receiver is online. */
    private void deliver(Store.ChatMessage message) {
        Connection receiver = online.get(message.to);
        synchronized (store) {
            if (receiver == null || message.delivered) {
                return;
            }
            message.delivered = true;
        }
        JSONObject packet = new JSONObject(true);
        packet.put("type", "data");
        packet.put("from", message.from);
        packet.put("to", message.to);
        packet.put("fp", message.fp);
        packet.put("qos", true);
        packet.put("dataContent", message.body);
        receiver.send(packet);
    }

    private static JSONObject error(int code, String msg) {
        JSONObject packet = new JSONObject(true);
        packet.put("type", "error");
        packet.put("code", code);
        packet.put("msg", msg);
        return packet;
    }
}
