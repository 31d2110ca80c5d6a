// Part of the plain stand-in for the shop's own server, which can't be had here (see ShopServer).
package com.jaltalor.shop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.Function;

/**
 * Accounts, the session and files: login, logout, the user's info, the server clock, upload and download, and the
 * mini-program code of a page (drawn as a QR code of its info, so that a run can read back what it points to).
 */
class AccountApi {

    /** A request that the server refuses with this envelope. */
    static class Refusal extends RuntimeException {
        final JSONObject envelope;

        Refusal(String code, String msg) {
            super(msg);
            envelope = ShopServer.fail(code, msg);
        }
    }

    private final Store store;

    AccountApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("api/businessUserLogin.action", this::login);
        routes.put("api/businessUserLogout.action", guarded(this::logout));
        routes.put("api/businessUserInfoSearch.action", guarded(r -> ShopServer.ok(session(r).toJson())));
        routes.put("api/getSysTime.action", r -> ShopServer.ok(String.valueOf(System.currentTimeMillis())));
        routes.put("file/uploadFile.action", this::upload);
        routes.put("qr/xcxQrCode.action", r -> new Store.StoredFile("code.png", Store.qrPng(r.get("info"))));
        routes.put("file/downloadFile.action", this::download);
    }

    /** Answers a refusal in its envelope instead of failing the request. */
    static Function<Request, Object> guarded(Function<Request, Object> route) {
        return r -> {
            try {
                return route.apply(r);
            } catch (Refusal refusal) {
                return refusal.envelope;
            }
        };
    }

    /**
     * The logged-in account of the request (userId and the token of its login); 8899 for an unknown user, 8888 when
     * the account's session is another device's or ended.
     */
    Store.Account session(Request r) {
        Store.Account account = store.account(r.getInt("userId", -1));
        if (account == null) {
            throw new Refusal("8899", "用户不存在");
        }
        if (account.token == null || !account.token.equals(r.get("token"))) {
            throw new Refusal("8888", "登录已失效，请重新登录");
        }
        return account;
    }

    private Object login(Request r) {
        Store.Account account = store.account(r.get("userName"));
        if (account == null) {
            return ShopServer.fail("0003", "该手机号尚未注册");
        }
        if (!account.password.equals(r.get("password"))) {
            return ShopServer.fail("0002", "帐号或密码错误");
        }
        if (r.get("token") == null || r.get("token").isEmpty()) {
            return ShopServer.fail("0001", "缺少设备标识");
        }
        account.token = r.get("token");
        return ShopServer.ok(account.toJson());
    }

    private Object logout(Request r) {
        session(r).token = null;
        return ShopServer.ok(null);
    }

    /** The file of the id. */
    Object download(Request r) {
        Store.StoredFile file = store.files.get(r.get("id"));
        return file != null ? file : ShopServer.fail("0004", "文件不存在");
    }

    /** Stores the "file" part and answers {fileIdList:[id]}, which the app reads without the envelope. */
    Object upload(Request r) {
        Request.Part part = r.files.get("file");
        if (part == null) {
            return ShopServer.fail("0001", "没有文件");
        }
        JSONObject answer = ShopServer.ok(null);
        JSONArray ids = new JSONArray();
        ids.add(store.saveFile(part.fileName, part.bytes));
        answer.put("fileIdList", ids);
        return answer;
    }
}
