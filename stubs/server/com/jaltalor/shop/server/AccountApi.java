// Part of the plain stand-in for the shop's own server, which can't be had here (see ShopServer).
package com.jaltalor.shop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.function.Function;

/**
 * Accounts, the session and files: login, logout, the user's info, the server clock, upload and download, and the
 * mini-program code of a page (drawn as a QR code of its info, so that a run can read back what it points to).
 * Sign-up, a forgotten password and a new login phone rest on an SMS code, which the stand-in prints on its console.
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
    private final Random random = new Random();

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
        routes.put("api/sendCode.action", this::sendCode);
        routes.put("api/checkCode.action", this::checkCode);
        routes.put("api/businessUserReg.action", guarded(this::registerAccount));
        routes.put("api/businessForgotPassword.action", guarded(this::forgotPassword));
        routes.put("api/businessUpdateAccount.action", guarded(this::updatePhone));
        routes.put("api/businessUpdatePwd.action", guarded(this::updatePassword));
        routes.put("api/businessUserInfoModify.action", guarded(this::modifyUserInfo));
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

    // Sign-up, a forgotten password, a new login phone or password, the profile.

    /**
     * Sends a code of type 4 (sign-up) or 5 (new login phone) to a phone that no account uses, or of type 6
     * (forgotten password) to an account's phone; one code per phone a minute.
     */
    private Object sendCode(Request r) {
        String phone = r.get("phone");
        int type = r.getInt("type", 0);
        if (!isPhone(phone)) {
            return ShopServer.fail("0001", "手机号格式不正确");
        }
        if (type != 4 && type != 5 && type != 6) {
            return ShopServer.fail("0001", "验证码类型错误");
        }
        if (type == 6 && store.account(phone) == null) {
            return ShopServer.fail("0003", "该手机号尚未注册");
        }
        if (type != 6 && store.account(phone) != null) {
            return ShopServer.fail("0005", "该手机号已注册");
        }
        long now = System.currentTimeMillis();
        Store.SmsCode last = store.smsCodes.get(phone);
        if (last != null && now - last.sentAt < Store.CODE_RESEND_MILLIS) {
            long wait = (Store.CODE_RESEND_MILLIS - (now - last.sentAt) + 999) / 1000;
            return ShopServer.fail("0006", "验证码发送太频繁，请" + wait + "秒后再试");
        }
        Store.SmsCode code = new Store.SmsCode();
        code.phone = phone;
        code.type = type;
        code.code = String.format("%06d", random.nextInt(1000000));
        code.sentAt = now;
        store.smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code.code);
        return ShopServer.ok(null);
    }

    private Object checkCode(Request r) {
        Store.SmsCode sent = store.smsCodes.get(r.get("phone"));
        if (sent == null || sent.type != r.getInt("type", 0)) {
            return ShopServer.fail("0007", "请先获取验证码");
        }
        if (!sent.code.equals(r.get("code"))) {
            return ShopServer.fail("0008", "验证码错误");
        }
        sent.checked = true;
        return ShopServer.ok(null);
    }

    /** Uses up the phone's code of this type, which CheckCode must have passed. */
    private void useCheckedCode(String phone, int type) {
        Store.SmsCode sent = store.smsCodes.get(phone);
        if (sent == null || sent.type != type || !sent.checked) {
            throw new Refusal("0007", "请先验证手机号");
        }
        sent.checked = false;
    }

    /** A new account with its own new shop: nothing submitted yet (checkState 0), on the trial from today. */
    private Object registerAccount(Request r) {
        String phone = r.get("userName");
        if (store.account(phone) != null) {
            return ShopServer.fail("0005", "该手机号已注册");
        }
        if (isEmpty(r.get("password")) || isEmpty(r.get("nickName")) || isEmpty(r.get("fullName"))) {
            return ShopServer.fail("0001", "注册信息不完整");
        }
        String headImg = r.get("headImg");
        if (headImg != null && !store.files.containsKey(headImg)) {
            return ShopServer.fail("0004", "头像图片不存在");
        }
        useCheckedCode(phone, 4);
        Store.Account account = store.register(phone, r.get("password"), r.get("nickName"), r.get("fullName"), headImg,
                System.currentTimeMillis());
        return ShopServer.ok(account.toJson());
    }

    private Object forgotPassword(Request r) {
        Store.Account account = store.account(r.get("userName"));
        if (account == null) {
            return ShopServer.fail("0003", "该手机号尚未注册");
        }
        if (isEmpty(r.get("newPassword"))) {
            return ShopServer.fail("0001", "请输入新密码");
        }
        useCheckedCode(account.userName, 6);
        account.password = r.get("newPassword");
        return ShopServer.ok(null);
    }

    /** The checked new phone becomes the account's login name. */
    private Object updatePhone(Request r) {
        Store.Account account = session(r);
        String phone = r.get("userName");
        if (!isPhone(phone)) {
            return ShopServer.fail("0001", "手机号格式不正确");
        }
        if (store.account(phone) != null) {
            return ShopServer.fail("0005", "该手机号已注册");
        }
        useCheckedCode(phone, 5);
        account.userName = phone;
        return ShopServer.ok(account.toJson());
    }

    private Object updatePassword(Request r) {
        Store.Account account = session(r);
        if (!account.password.equals(r.get("oldPassword"))) {
            return ShopServer.fail("0002", "原密码错误");
        }
        if (isEmpty(r.get("newPassword"))) {
            return ShopServer.fail("0001", "请输入新密码");
        }
        account.password = r.get("newPassword");
        return ShopServer.ok(null);
    }

    /** The avatar (an uploaded file's id) and/or the nickname; answers the account as it is now. */
    private Object modifyUserInfo(Request r) {
        Store.Account account = session(r);
        String headImg = r.get("headImg");
        String nickName = r.get("nickName");
        if (headImg == null && nickName == null) {
            return ShopServer.fail("0001", "没有要修改的信息");
        }
        if (headImg != null && !store.files.containsKey(headImg)) {
            return ShopServer.fail("0004", "头像图片不存在");
        }
        if (nickName != null && nickName.trim().isEmpty()) {
            return ShopServer.fail("0001", "昵称不能为空");
        }
        if (headImg != null) {
            account.headImg = headImg;
        }
        if (nickName != null) {
            account.nickName = nickName;
        }
        return ShopServer.ok(account.toJson());
    }

    private static boolean isPhone(String value) {
        return value != null && value.matches("1[3-9][0-9]{9}");
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
