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

    /** A chat message kept for a user who was offline. */
    public static class OfflineMessage {
        public String from;
        public String to;
        public String body;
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
    public final List<OfflineMessage> offlineMessages = new ArrayList<>();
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
        seedEventsAndDraws(ready);
    }

    // ---- Local events (本地活动) and lottery draws (活动抽奖): issues 12 and 13 ----

    /** A shop's local event; state 1 draft, 2 under review, 3 published, 4 rejected, 6 taken down. */
    public static class Event {
        public int id;
        public int shopId;
        public String name;
        public String placeName;
        public double lat;
        public double lng;
        public String cityCode;
        public long startTime;
        public long endTime;
        public int count;
        /** 1 free, 3 a fee per person (price). */
        public int signType;
        public double price;
        /** 1 no refund, 2 refunded offline. */
        public int refundType;
        /** 0 name and phone, 1 also company and job. */
        public int listDetailFlag;
        /** 1 sign-up ends with the event, 2 at signEndTime. */
        public int signEndType;
        public long signEndTime;
        public String cover;
        /** The text as the merchant typed it. */
        public String contentEdit;
        public List<String> contentImages = new ArrayList<>();
        public int disPos;
        public int state;
        public long createTime;
    }

    /** A customer's sign-up for an event; signIn becomes 1 when the shop signs the customer in. */
    public static class SignUp {
        public int id;
        public Event event;
        public Customer customer;
        public double price;
        public String compName;
        public String jobName;
        public long createTime;
        public int signIn;
        public long signInTime;
    }

    /** A lottery draw; drawType 0 draws at drawTime, 1 on site. State 1 open, 2 closed, 3 drawn. */
    public static class Draw {
        public int id;
        public int shopId;
        public int drawType;
        public long drawTime;
        /** The event whose sign-ups enter an on-site draw. */
        public Event linked;
        public String img;
        public String content;
        public int state;
        public long createTime;
        public final List<Prize> prizes = new ArrayList<>();
        /** The code of the big-screen draw page, made when first asked for. */
        public String screenCode;
    }

    /** A prize tier of a draw; state becomes 1 once its winners are drawn. */
    public static class Prize {
        public int id;
        public Draw draw;
        public String title;
        public String name;
        public int count;
        public int state;
    }

    /** A customer's entry in a draw; prize is what it won, acceptState 1 once the prize is handed out. */
    public static class Entry {
        public int id;
        public Draw draw;
        public Customer customer;
        public long createTime;
        public Prize prize;
        public int acceptState;
        public long acceptTime;
    }

    public final List<Event> events = new ArrayList<>();
    public final List<SignUp> signUps = new ArrayList<>();
    public final List<Draw> draws = new ArrayList<>();
    public final List<Entry> entries = new ArrayList<>();

    public Event newEvent(int shopId) {
        Event event = new Event();
        event.id = ++nextId;
        event.shopId = shopId;
        event.createTime = System.currentTimeMillis();
        events.add(0, event);
        return event;
    }

    /** A customer signs up for an event (the customers' app does this). */
    public SignUp signUp(Event event, Customer customer) {
        SignUp signUp = new SignUp();
        signUp.id = ++nextId;
        signUp.event = event;
        signUp.customer = customer;
        signUp.price = event.signType == 3 ? event.price : 0;
        signUp.createTime = System.currentTimeMillis();
        signUps.add(0, signUp);
        return signUp;
    }

    public Draw newDraw(int shopId) {
        Draw draw = new Draw();
        draw.id = ++nextId;
        draw.shopId = shopId;
        draw.state = 1;
        draw.createTime = System.currentTimeMillis();
        draws.add(0, draw);
        return draw;
    }

    public Prize newPrize(Draw draw, String title, String name, int count) {
        Prize prize = new Prize();
        prize.id = ++nextId;
        prize.draw = draw;
        prize.title = title;
        prize.name = name;
        prize.count = count;
        draw.prizes.add(prize);
        return prize;
    }

    /** A customer enters a draw (the customers' app does this; an on-site draw takes its event's sign-ups). */
    public Entry enter(Draw draw, Customer customer) {
        Entry entry = new Entry();
        entry.id = ++nextId;
        entry.draw = draw;
        entry.customer = customer;
        entry.createTime = System.currentTimeMillis();
        entries.add(0, entry);
        return entry;
    }

    /**
     * The ready shop's events and draws: two running events with sign-ups (one paid), a draft and an ended one;
     * an automatic draw and an on-site draw for the first event's sign-ups, both open, one drawn, and a new one that
     * nobody has entered yet.
     */
    private void seedEventsAndDraws(Account shop) {
        long day = 24 * 3600 * 1000L;
        long now = System.currentTimeMillis();
        String cover = saveFile("cover.png", plainPng(0xC8A27A));
        Object[][] seeds = {
                {"周末咖啡品鉴会", 3, -1, 6, 1, 0.0, 12},
                {"咖啡拉花体验课", 3, -2, 10, 3, 39.9, 5},
                {"圣诞手作市集", 1, 10, 11, 1, 0.0, 0},
                {"秋季读书会", 3, -30, -29, 1, 0.0, 4}};
        for (Object[] seed : seeds) {
            Event event = newEvent(shop.shopId);
            event.name = (String) seed[0];
            event.state = (Integer) seed[1];
            event.startTime = now + (Integer) seed[2] * day;
            event.endTime = now + (Integer) seed[3] * day;
            event.signType = (Integer) seed[4];
            event.price = (Double) seed[5];
            event.placeName = shop.address;
            event.lat = 31.230416;
            event.lng = 121.473701;
            event.cityCode = "021";
            event.count = 30;
            event.refundType = 1;
            event.signEndType = 1;
            event.signEndTime = event.endTime;
            event.cover = cover;
            event.contentEdit = event.name + "，欢迎来" + shop.shopName + "。\n名额有限，先到先得。";
            event.disPos = 10;
            event.createTime = event.startTime - 3 * day;
            for (int i = 0; i < (Integer) seed[6]; i++) {
                SignUp signUp = signUp(event, customers.get(i % customers.size()));
                signUp.createTime = event.createTime + (i + 1) * 3600 * 1000L;
                signUp.signIn = i < 2 && event.startTime < now ? 1 : 0;
                signUp.signInTime = signUp.signIn == 1 ? event.startTime : 0;
            }
        }
        Event running = events.get(events.size() - 1);

        Draw auto = newDraw(shop.shopId);
        auto.drawType = 0;
        auto.drawTime = now + 3 * day;
        newPrize(auto, "奖品", "双人咖啡券", 3);
        Draw onSite = newDraw(shop.shopId);
        onSite.drawType = 1;
        onSite.linked = running;
        newPrize(onSite, "一等奖", "手冲咖啡壶", 1);
        newPrize(onSite, "二等奖", "咖啡豆礼盒", 3);
        Draw drawn = newDraw(shop.shopId);
        drawn.drawType = 0;
        drawn.drawTime = now - 2 * day;
        drawn.state = 3;
        Prize mug = newPrize(drawn, "奖品", "店标马克杯", 2);
        mug.state = 1;
        Draw fresh = newDraw(shop.shopId);
        fresh.drawType = 0;
        fresh.drawTime = now + 7 * day;
        newPrize(fresh, "奖品", "新品试饮名额", 5);
        String prizeImage = saveFile("prize.png", plainPng(0xE0B040));
        for (Draw draw : new Draw[]{auto, onSite, drawn, fresh}) {
            draw.img = prizeImage;
        }
        for (Draw draw : new Draw[]{auto, onSite, drawn}) {
            draw.createTime = now - 5 * day;
            for (int i = 0; i < (draw == auto ? 11 : 6); i++) {
                Customer customer = draw == onSite ? signUps(running).get(i).customer : customers.get(customers.size() - 1 - i);
                enter(draw, customer).createTime = draw.createTime + (i + 1) * 3600 * 1000L;
            }
        }
        for (int i = 0; i < mug.count; i++) {
            entries.get(i).prize = mug;
        }
        entries.get(0).acceptState = 1;
        entries.get(0).acceptTime = now - day;
    }

    /** An event's sign-ups, newest first. */
    public List<SignUp> signUps(Event event) {
        List<SignUp> found = new ArrayList<>();
        for (SignUp signUp : signUps) {
            if (signUp.event == event) {
                found.add(signUp);
            }
        }
        return found;
    }

    /** A draw's entries, newest first. */
    public List<Entry> entries(Draw draw) {
        List<Entry> found = new ArrayList<>();
        for (Entry entry : entries) {
            if (entry.draw == draw) {
                found.add(entry);
            }
        }
        return found;
    }

    /** A one-colour PNG: the seeded events' plain poster. */
    static byte[] plainPng(int rgb) {
        try {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(500, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D graphics = image.createGraphics();
            graphics.setColor(new java.awt.Color(rgb));
            graphics.fillRect(0, 0, 500, 400);
            graphics.dispose();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- end of local events and lottery draws ----

    /** Who left offline messages for the user, with how many. */
    public Map<String, Integer> offlineSenders(String imId) {
        Map<String, Integer> senders = new LinkedHashMap<>();
        for (OfflineMessage message : offlineMessages) {
            if (message.to.equals(imId)) {
                senders.merge(message.from, 1, Integer::sum);
            }
        }
        return senders;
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
