// Part of the plain stand-in for the shop's own server, which can't be had here (see ShopServer).
package com.jaltalor.shop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.Function;

/**
 * The chat host's HTTP side: who left messages for a user while the user was offline. Messages are kept by the chat
 * server, which has no stand-in yet, so nobody has left any.
 */
class ChatApi {

    private final Store store;

    ChatApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("api/getOfflineMsgUserListByImId.htm", r -> {
            JSONArray senders = new JSONArray();
            for (Map.Entry<String, Integer> entry : store.offlineSenders(r.get("imId")).entrySet()) {
                JSONObject sender = new JSONObject(true);
                sender.put("sender", entry.getKey());
                sender.put("c", entry.getValue());
                senders.add(sender);
            }
            JSONObject answer = new JSONObject(true);
            answer.put("code", "0000");
            answer.put("data", senders);
            return answer;
        });
    }
}
