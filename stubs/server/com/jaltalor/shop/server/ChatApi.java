// Part of the plain stand-in for the shop's own server, which can't be had here (see ShopServer).
package com.jaltalor.shop.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The chat host's HTTP side, whose answers are {code, data} ("0000" is success; a failure carries its text): who
 * left messages for a user that the user has not got, those messages a batch at a time, an IM user's name and
 * avatar, and the chat files (images, voice). On the API host: whether the shop may still answer a customer (the
 * 2-day service window since the customer's last message), and a customer's name and avatar by user id.
 */
class ChatApi {

    /** How many offline messages one fetch hands out. */
    static final int OFFLINE_BATCH = 10;

    private final Store store;
    private final AccountApi accounts;

    ChatApi(Store store, AccountApi accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("api/getOfflineMsgUserListByImId.htm", r -> {
            if (!knownApp(r.get("appid"))) {
                return fail("0002", "应用不存在");
            }
            JSONArray senders = new JSONArray();
            for (Map.Entry<String, Integer> entry : store.offlineSenders(r.get("imId")).entrySet()) {
                JSONObject sender = new JSONObject(true);
                sender.put("sender", entry.getKey());
                sender.put("c", entry.getValue());
                senders.add(sender);
            }
            return answer(senders);
        });
        routes.put("api/getOfflineMsgByImId.htm", this::offlineMessages);
        routes.put("api/getUserInfoByImId.htm", r -> {
            if (!knownApp(r.get("appid"))) {
                return fail("0002", "应用不存在");
            }
            JSONObject user = chatUser(r.get("imId"));
            return user == null ? fail("0003", "用户不存在") : answer(user);
        });
        routes.put("file/uploadFile.htm", accounts::upload);
        routes.put("file/downloadFile.htm", accounts::download);
        routes.put("api/canChatTo.action", AccountApi.guarded(r -> {
            Store.Account account = accounts.session(r);
            String customer = r.get("custUserImId");
            if (store.customerByImId(customer == null ? "" : customer) == null) {
                return ShopServer.fail("0003", "用户不存在");
            }
            long last = store.lastCustomerMessage(customer, account.shopId);
            boolean open = last > 0 && System.currentTimeMillis() - last <= Store.SERVICE_WINDOW_MILLIS;
            return ShopServer.ok(open ? "1" : "0");
        }));
        routes.put("api/getNickAndHeadByID.action", r -> {
            Store.Customer customer = store.customer(r.getInt("userId", -1));
            return customer == null ? ShopServer.fail("0003", "用户不存在") : ShopServer.ok(chatUser(customer.imId));
        });
    }

    /**
     * The JSON body {imId, sender, fps}: the messages named by fps reached the user; the next batch of the sender's
     * messages that have not is the answer, oldest first (an empty batch when all did).
     */
    private Object offlineMessages(Request r) {
        JSONObject query = JSON.parseObject(new String(r.body, StandardCharsets.UTF_8));
        if (query == null || query.getString("imId") == null || query.getString("sender") == null) {
            return fail("0001", "参数错误");
        }
        List<Object> got = query.getJSONArray("fps") == null ? new ArrayList<>() : query.getJSONArray("fps");
        JSONArray batch = new JSONArray();
        for (Store.ChatMessage message : store.chatMessagesTo(query.getString("imId"))) {
            if (got.contains(message.fp)) {
                message.delivered = true;
            } else if (!message.delivered && message.from.equals(query.getString("sender")) && batch.size() < OFFLINE_BATCH) {
                JSONObject item = new JSONObject(true);
                item.put("id", message.id);
                item.put("fp", message.fp);
                item.put("sender", message.from);
                item.put("msg", message.body);
                batch.add(item);
            }
        }
        return answer(batch);
    }

    /** An IM user as the app's UserNickHeadBean reads it: userType 3 customer, 2 merchant, 4 official account. */
    private JSONObject chatUser(String imId) {
        JSONObject user = new JSONObject(true);
        user.put("imId", imId);
        Store.Customer customer = store.customerByImId(imId);
        Store.Account account = store.accountByImId(imId);
        if (customer != null) {
            user.put("userId", customer.id);
            user.put("nickName", customer.nickName);
            user.put("headImg", customer.headImg);
            user.put("userType", 3);
        } else if (account != null) {
            user.put("userId", account.id);
            user.put("nickName", account.nickName);
            user.put("headImg", account.headImg);
            user.put("shopName", account.shopName);
            user.put("userType", 2);
        } else if (store.officialAccounts.containsKey(imId)) {
            user.put("nickName", store.officialAccounts.get(imId));
            user.put("userType", 4);
        } else {
            return null;
        }
        return user;
    }

    /** An absent app id stands for the platform's app; any other must be it. */
    private static boolean knownApp(String appid) {
        return appid == null || Store.CHAT_APP.equals(appid);
    }

    private static JSONObject answer(Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", "0000");
        answer.put("data", data);
        return answer;
    }

    private static JSONObject fail(String code, String text) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("text", text);
        return answer;
    }
}
