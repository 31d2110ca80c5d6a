// Part of the plain stand-in for the shop's own server, which can't be had here (see ShopServer).
package com.jaltalor.shop.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * A plain stand-in for the shop's own server, which can't be had here: an HTTP server on 127.0.0.1 that takes the
 * form posts and uploads the app sends and answers in the envelope ResponseBean reads ({code, msg, info, flag};
 * "0000" is success, info is a JSON string). Its state lives in memory ({@link Store}); every answer is computed from
 * that state and the request. It serves the API host and the chat host alike (see UrlHelper's setting), and runs the
 * chat host's IM link ({@link ImLink}).
 */
public class ShopServer {

    /** Sets the app's server hosts (read by UrlHelper) to this machine's stand-in. */
    public static final String HOST_PROPERTY = "shop.server";
    public static final String CHAT_HOST_PROPERTY = "shop.chat.server";

    private static ShopServer shared;

    private final HttpServer http;
    private final Store store = new Store();
    /** The path of every request taken, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Function<Request, Object>> routes = new HashMap<>();
    private final ImLink imLink;

    private ShopServer(HttpServer http) throws IOException {
        this.http = http;
        AccountApi accounts = new AccountApi(store);
        accounts.register(routes);
        new ShopApi(store, accounts).register(routes);
        new ChatApi(store, accounts).register(routes);
        imLink = new ImLink(store);
        new ShopInfoApi(store, accounts).register(routes);
        new MoneyApi(store, accounts).register(routes);
        new RedPacketApi(store, accounts).register(routes);
        new VoucherApi(store, accounts).register(routes);
        new InvitationApi(store, accounts).register(routes);
        new VipApi(store, accounts).register(routes);
        new EventApi(store, accounts).register(routes);
        new LotteryApi(store, accounts, baseUrl()).register(routes);
        new DealApi(store, accounts).register(routes);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "shop-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
    }

    /**
     * Starts a server on a free port of 127.0.0.1 and points the app's hosts at it.
     */
    public static ShopServer start() throws IOException {
        ShopServer server = new ShopServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
        System.setProperty(HOST_PROPERTY, server.baseUrl());
        System.setProperty(CHAT_HOST_PROPERTY, server.baseUrl());
        return server;
    }

    /**
     * The one server of this class loader, started on first use: the app reads its hosts once.
     */
    public static synchronized ShopServer shared() throws IOException {
        if (shared == null) {
            shared = start();
        }
        return shared;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    /** The chat host's IM link. */
    public ImLink imLink() {
        return imLink;
    }

    public void stop() throws IOException {
        imLink.stop();
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object answer;
        int status = 200;
        try {
            Request request = new Request(exchange);
            requests.add(request.path);
            Function<Request, Object> route = routes.get(request.path);
            if (route == null) {
                status = 404;
                answer = "no such endpoint: " + request.path;
                System.out.println("stand-in server: " + answer);
            } else {
                synchronized (store) {
                    answer = route.apply(request);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] body;
        String type;
        if (answer instanceof Store.StoredFile) {
            body = ((Store.StoredFile) answer).bytes;
            type = ((Store.StoredFile) answer).type;
        } else {
            body = (answer instanceof String ? (String) answer : JSON.toJSONString(answer)).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The success envelope; info is written as a JSON string unless it is one already. */
    static JSONObject ok(Object info) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("code", "0000");
        envelope.put("msg", "操作成功");
        envelope.put("info", info == null ? null : info instanceof String ? info : JSON.toJSONString(info));
        envelope.put("flag", 1);
        return envelope;
    }

    /** A failure envelope with the server's code and message. */
    static JSONObject fail(String code, String msg) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("flag", 0);
        return envelope;
    }
}
