// Part of the plain stand-in for the shop's own server, which can't be had here (see ShopServer).
package com.jaltalor.shop.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in server's memory: accounts with their shops, uploaded files and what each job records. One ready
 * merchant account exists from the start (a verified shop, manager rights); every account is on the free trial,
 * which its registration date ends.
 */
public class Store {

    public static final String READY_PHONE = "13900000001";
    public static final String READY_PASSWORD = "shop2024";
    /** Length of the free trial that registration gives. */
    public static final long TRIAL_MILLIS = 30L * 24 * 3600 * 1000;

    /** A merchant account and its shop. */
    public static class Account {
        public int id;
        public int shopId;
        public String imId;
        public String userName;
        /** The password as the app sends it (EncryptUtils.EncryptPassword: MD5, hex). */
        public String password;
        public String nickName;
        public String fullName;
        public String headImg;
        public String shopName;
        public String shopImg;
        public String address;
        public int checkState;
        public int workStatus = 1;
        public long ableTimeEnd;
        /** 1: on the free trial. This stand-in never marks an account paid. */
        public final int freeAbleFlag = 1;
        /** The device token of the current login; null when logged out. */
        public String token;
        /** For staff: 1 while the staff member takes customers' chats. */
        public int kfState;

        /** The account as the app's UserBean reads it. */
        public JSONObject toJson() {
            JSONObject json = new JSONObject(true);
            json.put("id", id);
            json.put("shopId", shopId);
            json.put("imId", imId);
            json.put("userName", userName);
            json.put("nickName", nickName);
            json.put("fullName", fullName);
            json.put("headImg", headImg);
            json.put("shopName", shopName);
            json.put("shopImg", shopImg);
            json.put("address", address);
            json.put("checkState", checkState);
            json.put("workStatus", workStatus);
            JSONObject end = new JSONObject();
            end.put("time", ableTimeEnd);
            json.put("ableTimeEnd", end);
            json.put("freeAbleFlag", freeAbleFlag);
            json.put("kfState", kfState);
            return json;
        }
    }

    /** A customer of the platform (the customers' own app is not part of this project). */
    public static class Customer {
        public int id;
        public String userName;
        public String nickName;
        public String fullName;
        public String headImg;
        public String imId;

        public JSONObject toJson() {
            JSONObject json = new JSONObject(true);
            json.put("id", id);
            json.put("userName", userName);
            json.put("nickName", nickName);
            json.put("fullName", fullName);
            json.put("headImg", headImg);
            json.put("imId", imId);
            return json;
        }
    }

    /** A customer's visit to a shop's pages; accessWay tells from where (100 app, 200 H5, 202 WeChat, 300 mini-program …). */
    public static class Visit {
        public int shopId;
        public Customer customer;
        public int accessWay;
        public long createTime;
    }

    /** A shop's membership programme, once opened. */
    public static class VipConfig {
        public int id;
        public int shopId;
        public int cardOpenFlag;
        public int benefitsOpenFlag;
        public int feeOpenFlag;
        public String cardStr;
        public String cardImg;

        public JSONObject toJson() {
            JSONObject json = new JSONObject(true);
            json.put("id", id);
            json.put("shopId", shopId);
            json.put("vipOpenFlag", 1);
            json.put("cardOpenFlag", cardOpenFlag);
            json.put("benefitsOpenFlag", benefitsOpenFlag);
            json.put("feeOpenFlag", feeOpenFlag);
            json.put("cardStr", cardStr);
            json.put("cardImg", cardImg);
            json.put("benefitsList", new ArrayList<>());
            json.put("feeList", new ArrayList<>());
            return json;
        }
    }

    /** An uploaded file, served back by its id. */
    public static class StoredFile {
        public final String name;
        public final String type;
        public final byte[] bytes;

        StoredFile(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
            String lower = name.toLowerCase();
            this.type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                    ? "image/jpeg" : "application/octet-stream";
        }
    }

    public final Map<Integer, Account> accounts = new LinkedHashMap<>();
    public final Map<String, StoredFile> files = new LinkedHashMap<>();
    public final List<Customer> customers = new ArrayList<>();
    /** Visits, newest first. */
    public final List<Visit> visits = new ArrayList<>();
    /** Opened membership programmes by shop id. */
    public final Map<Integer, VipConfig> vipConfigs = new LinkedHashMap<>();
    private int nextId = 1000;

    public Store() {
        Account ready = register(READY_PHONE, md5(READY_PASSWORD), "王店长", "王小明", null, System.currentTimeMillis());
        ready.shopName = "街角咖啡";
        ready.address = "人民路88号";
        ready.checkState = 7;
        ready.workStatus = 1;
        for (String[] staff : new String[][]{{"13900000002", "小李"}, {"13900000003", "小张"}}) {
            Account account = register(staff[0], md5(READY_PASSWORD), staff[1], staff[1], null, System.currentTimeMillis());
            account.shopId = ready.shopId;
            account.shopName = ready.shopName;
            account.checkState = 7;
            account.workStatus = 3;
            account.kfState = 1;
        }
        // The shop's visitors so far: customers who opened its pages, one every few hours.
        String[] names = {"小鱼", "阿杰", "晴天", "木子", "大熊", "糖糖", "老周", "悠悠", "阿花", "小北", "果果", "石头", "可可", "安安"};
        int[] ways = {100, 202, 300, 200, 201, 400};
        long now = System.currentTimeMillis();
        for (int i = 0; i < names.length; i++) {
            Customer customer = new Customer();
            customer.id = ++nextId;
            customer.userName = String.format("1350000%04d", i);
            customer.nickName = names[i];
            customer.fullName = names[i];
            customer.imId = UUID.randomUUID().toString();
            customers.add(customer);
            Visit visit = new Visit();
            visit.shopId = ready.shopId;
            visit.customer = customer;
            visit.accessWay = ways[i % ways.length];
            visit.createTime = now - (i * 5L + 1) * 3600 * 1000;
            visits.add(visit);
        }
        seedChat(ready);
    }

    /** The staff accounts of a shop (work status 3). */
    public List<Account> staff(int shopId) {
        List<Account> staff = new ArrayList<>();
        for (Account account : accounts.values()) {
            if (account.shopId == shopId && account.workStatus == 3) {
                staff.add(account);
            }
        }
        return staff;
    }

    /**
     * A new merchant account with its own shop; the trial ends TRIAL_MILLIS after registeredAt.
     */
    public Account register(String phone, String password, String nickName, String fullName, String headImg, long registeredAt) {
        Account account = new Account();
        account.id = ++nextId;
        account.shopId = ++nextId;
        account.imId = UUID.randomUUID().toString();
        account.userName = phone;
        account.password = password;
        account.nickName = nickName;
        account.fullName = fullName;
        account.headImg = headImg;
        account.ableTimeEnd = registeredAt + TRIAL_MILLIS;
        accounts.put(account.id, account);
        return account;
    }

    public Account account(String phone) {
        for (Account account : accounts.values()) {
            if (account.userName.equals(phone)) {
                return account;
            }
        }
        return null;
    }

    public Account account(int id) {
        return accounts.get(id);
    }

    public String saveFile(String name, byte[] bytes) {
        String id = "f" + (++nextId);
        files.put(id, new StoredFile(name, bytes));
        return id;
    }

    // ---- Chat (IM): the IM users, their messages, the customers' side ----

    /** The app id of the platform's apps on the IM server (customers' and merchants' alike). */
    public static final String CHAT_APP = "bdz";
    /** The platform's two official accounts: deal tips (值得约爆料号) and support (服务号). */
    public static final String DEALS_ACCOUNT_IM_ID = "52961484-afb9-11e6-a1ad-507b9dc7ff6c";
    public static final String SERVICE_ACCOUNT_IM_ID = "52961601-afb9-11e6-a1ad-507b9dc7ff6c";
    /** How long after a customer's last message the shop may still answer. */
    public static final long SERVICE_WINDOW_MILLIS = 2L * 24 * 3600 * 1000;

    /** A chat message the IM server took: delivered once its receiver got it (online, or by the offline fetch). */
    public static class ChatMessage {
        public long id;
        public String fp;
        public String from;
        public String to;
        /** The body as the apps write it: Base64 of {timestamp, type, data}. */
        public String body;
        public long time;
        public boolean delivered;

        /** The body's JSON ({timestamp, type, data}). */
        public JSONObject content() {
            return JSONObject.parseObject(new String(java.util.Base64.getMimeDecoder().decode(body), StandardCharsets.UTF_8));
        }
    }

    public final List<ChatMessage> chatMessages = new ArrayList<>();
    public final Map<String, String> officialAccounts = new LinkedHashMap<>();
    /** Hands a message just taken to its receiver when the receiver is online (the IM link sets it). */
    java.util.function.Consumer<ChatMessage> chatRouter = message -> { };

    /** The customers' avatars (a plain colour each), and the official accounts. */
    private void seedChat(Account ready) {
        officialAccounts.put(DEALS_ACCOUNT_IM_ID, "值得约爆料号");
        officialAccounts.put(SERVICE_ACCOUNT_IM_ID, "服务号");
        int[] colours = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC, 0xF06292};
        for (int i = 0; i < customers.size(); i++) {
            customers.get(i).headImg = saveFile("avatar.png", plainPng(colours[i % colours.length]));
        }
    }

    /**
     * The customer sends a text message to the account, as the customers' app does: the IM server takes it and hands
     * it on at once when the account is online, else keeps it for the account's offline fetch.
     */
    public synchronized ChatMessage sendAsCustomer(Customer customer, Account to, String text) {
        JSONObject data = new JSONObject(true);
        data.put("message", text);
        JSONObject content = new JSONObject(true);
        content.put("timestamp", System.currentTimeMillis());
        content.put("type", "text");
        content.put("data", data);
        String body = java.util.Base64.getEncoder().encodeToString(content.toJSONString().getBytes(StandardCharsets.UTF_8));
        ChatMessage message = keepChatMessage(UUID.randomUUID().toString(), customer.imId, to.imId, body);
        chatRouter.accept(message);
        return message;
    }

    /** The message with this fingerprint, kept as sent from one IM user to another. */
    ChatMessage keepChatMessage(String fp, String from, String to, String body) {
        ChatMessage message = new ChatMessage();
        message.id = ++nextId;
        message.fp = fp;
        message.from = from;
        message.to = to;
        message.body = body;
        message.time = System.currentTimeMillis();
        chatMessages.add(message);
        return message;
    }

    ChatMessage chatMessage(String fp) {
        for (ChatMessage message : chatMessages) {
            if (message.fp.equals(fp)) {
                return message;
            }
        }
        return null;
    }

    /** The messages sent to this IM user, oldest first (a customer's: what reached the customer). */
    public List<ChatMessage> chatMessagesTo(String imId) {
        List<ChatMessage> found = new ArrayList<>();
        for (ChatMessage message : chatMessages) {
            if (message.to.equals(imId)) {
                found.add(message);
            }
        }
        return found;
    }

    /** Who left messages the user has not got yet, with how many. */
    public Map<String, Integer> offlineSenders(String imId) {
        Map<String, Integer> senders = new LinkedHashMap<>();
        for (ChatMessage message : chatMessagesTo(imId)) {
            if (!message.delivered) {
                senders.merge(message.from, 1, Integer::sum);
            }
        }
        return senders;
    }

    public Customer customerByImId(String imId) {
        for (Customer customer : customers) {
            if (customer.imId.equals(imId)) {
                return customer;
            }
        }
        return null;
    }

    public Customer customer(int id) {
        for (Customer customer : customers) {
            if (customer.id == id) {
                return customer;
            }
        }
        return null;
    }

    public Account accountByImId(String imId) {
        for (Account account : accounts.values()) {
            if (account.imId.equals(imId)) {
                return account;
            }
        }
        return null;
    }

    /** Whether an IM user (customer, merchant or official account) has this id. */
    boolean isChatUser(String imId) {
        return customerByImId(imId) != null || accountByImId(imId) != null || officialAccounts.containsKey(imId);
    }

    /** When the customer last wrote to an account of the shop; 0 when never. */
    long lastCustomerMessage(String customerImId, int shopId) {
        long last = 0;
        for (ChatMessage message : chatMessages) {
            Account to = accountByImId(message.to);
            if (message.from.equals(customerImId) && to != null && to.shopId == shopId) {
                last = Math.max(last, message.time);
            }
        }
        return last;
    }

    /** A PNG of one plain colour: the stand-in's placeholder pictures. */
    static byte[] plainPng(int rgb) {
        try {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 96; x++) {
                for (int y = 0; y < 96; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- end of Chat ----

    /** A page of a list: pageNum counts from 1. */
    public static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    /** A QR code of the text as a PNG, drawn with zxing: the stand-in's mini-program codes and posters. */
    public static byte[] qrPng(String text) {
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text == null ? "" : text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 300; y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** MD5 in lower-case hex, as the app's EncryptUtils writes passwords. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
