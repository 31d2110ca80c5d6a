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
        public String openTime;
        public String openTimeComent;
        public int checkState;
        public int workStatus = 1;
        public long ableTimeEnd;
        /** 1: on the free trial. This stand-in never marks an account paid. */
        public final int freeAbleFlag = 1;
        /** The device token of the current login; null when logged out. */
        public String token;
        /** For staff: 1 while the staff member takes customers' chats. */
        public int kfState;
        /** The shop's category in the platform's tree and its parent there (0: the tree's root); the platform sets it. */
        public int category;
        public int parentTypeId;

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
        json.put("openTime", openTime);
        json.put("openTimeComent", openTimeComent);
            json.put("checkState", checkState);
            json.put("workStatus", workStatus);
            JSONObject end = new JSONObject();
            end.put("time", ableTimeEnd);
            json.put("ableTimeEnd", end);
            json.put("freeAbleFlag", freeAbleFlag);
            json.put("kfState", kfState);
            json.put("category", category);
            json.put("parentTypeId", parentTypeId);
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
        /** The welfare switches: member-only campaigns offered, and shown in the member list. */
        public int actOpenFlag;
        public int showVipActFlag;
        public String cardStr;
        public String cardImg;
        /** The benefits (content, seq) and when they were last changed; 0 before the first setup. */
        public final List<JSONObject> benefits = new ArrayList<>();
        public long lastEditBenefitsTime;
        /** The membership fees per duration (ableTime months, 0 permanent; content, formatStr, price). */
        public final List<JSONObject> fees = new ArrayList<>();

        public JSONObject toJson() {
            JSONObject json = new JSONObject(true);
            json.put("id", id);
            json.put("shopId", shopId);
            json.put("vipOpenFlag", 1);
            json.put("cardOpenFlag", cardOpenFlag);
            json.put("benefitsOpenFlag", benefitsOpenFlag);
            json.put("feeOpenFlag", feeOpenFlag);
            json.put("actOpenFlag", actOpenFlag);
            json.put("showVipActFlag", showVipActFlag);
            json.put("cardStr", cardStr);
            json.put("cardImg", cardImg);
            json.put("benefitsList", benefits);
            json.put("lastEditBenefitsTime", lastEditBenefitsTime == 0 ? null
                    : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(lastEditBenefitsTime)));
            json.put("feeList", fees);
            return json;
        }
    }

    /** An uploaded file, served back by its id. */
    public static class StoredFile {
        public final String name;
        public final String type;
        public final byte[] bytes;
        /** The picture's own size; 0 when the file is no picture. */
        public final int width;
        public final int height;

        StoredFile(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
            java.awt.image.BufferedImage picture = null;
            try {
                picture = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes));
            } catch (java.io.IOException e) {
                // an unreadable picture has no size
            }
            this.width = picture == null ? 0 : picture.getWidth();
            this.height = picture == null ? 0 : picture.getHeight();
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
        ready.category = 1; // 美食 in the platform's tree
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
        seedStorefront(ready);
        seedMoney(ready);
        seedCampaigns(ready);
        seedInvitationsAndMembership(ready);
        seedChat(ready);
        seedEventsAndDraws(ready);
    }

    // ---- Local events (本地活动) and lottery draws (活动抽奖) ----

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

    // ---- end of local events and lottery draws ----

    // Vouchers, free trials and deal posts (本地券, 免费试, 本地优选): the shop's offers, the customers' claims and
    // applications, and the shop's deal posts with their topic categories.

    /** A voucher (本地券) a shop gives out; customers claim it inside the claim window and use it inside the use window. */
    public static class Voucher {
        public int id;
        public int shopId;
        public String title;
        public double ticketPrice;
        public int ticketSum;
        /** 0 claimed for free, 1 claimed for a price. */
        public int signType;
        public Double price;
        public int signLimitType;
        public Integer signLimitNum;
        public long signTimeStart;
        public long signTimeEnd;
        public long useTimeStart;
        public long useTimeEnd;
        /** 0 no minimum spend, 1 usable from useLimitPrice on. */
        public int useLimitType;
        public Double useLimitPrice;
        public String actComment;
        public int disPos;
        public long createTime;
        public final List<String> imgs = new ArrayList<>();
        public final List<VoucherClaim> claims = new ArrayList<>();
    }

    /** A customer's claim of a voucher; its id is the code the customer shows, and it is used once. */
    public static class VoucherClaim {
        public int id;
        public Voucher voucher;
        public Customer customer;
        public long createTime;
        /** 0 not used yet, 1 used: its coupon or the cash paid for it. */
        public int useState;
        /** When the cash was used; 0 when it was not. */
        public long priceUseTime;
        /** 1 when the coupon was used, at discountUseTime. */
        public int discountUseState;
        public long discountUseTime;
    }

    /** A free trial (免费试): places given first come first served (signType 1) or drawn (2) among the applicants. */
    public static class FreeTrial {
        public int id;
        public int shopId;
        public String title;
        public double price;
        public int freeSum;
        public int signType;
        public long signTimeStart;
        public long signTimeEnd;
        public long actEndTime;
        public String actComment;
        public int disPos;
        public long createTime;
        public final List<String> imgs = new ArrayList<>();
        public final List<TrialSignUp> signUps = new ArrayList<>();
    }

    /** A customer's application for a free trial; its id is the code the customer shows, used once. */
    public static class TrialSignUp {
        public int id;
        public FreeTrial trial;
        public Customer customer;
        public long createTime;
        /** 1 applied, 2 got a place. */
        public int signState;
        /** 0 not used yet, 1 used. */
        public int useState;
        public long useTime;
    }

    /** A topic category a shop may file its deal posts under. */
    public static class TopicCategory {
        public int id;
        public int shopId;
        public String name;
    }

    /** A deal post (本地优选). */
    public static class DealPost {
        public int id;
        public int shopId;
        public String title;
        /** 1 好货, 2 好价, 3 资讯. */
        public int salesType;
        public double costPrice;
        public double currPrice;
        public int catId;
        public String cover;
        /** The post's other pictures, after the cover. */
        public final List<String> imgs = new ArrayList<>();
        public String contentEdit;
        public final List<String> contentImgs = new ArrayList<>();
        public long publishTime;
        public long timeEnd;
        /** 1 draft, 2 under review, 3 passed (published from publishTime to timeEnd), 4 rejected, 5 deleted, 6 taken down. */
        public int state;
        /** 2 sold out. */
        public int salesState = 1;
        public int disPos;
        public long createTime;
    }

    public final List<Voucher> vouchers = new ArrayList<>();
    public final List<FreeTrial> freeTrials = new ArrayList<>();
    public final List<TopicCategory> topicCategories = new ArrayList<>();
    public final List<DealPost> dealPosts = new ArrayList<>();

    /**
     * The ready shop's vouchers and free trials so far, claimed by and applied for by its customers, and its topic
     * categories: a running free voucher, a running paid one with a minimum spend, and a paid one whose use window
     * has ended; a running, a coming and an ended free trial.
     */
    private void seedCampaigns(Account ready) {
        long now = System.currentTimeMillis();
        long day = 24L * 3600 * 1000;
        String picture = saveFile("voucher.png", plainPng(0xE8A33D, 400, 320));
        Voucher free = voucher(ready.shopId, "到店立减10元", 10, 50, null, null, now - 3 * day, now + 20 * day, now + 40 * day, picture);
        Voucher paid = voucher(ready.shopId, "20元咖啡券", 20, 30, 9.9, 100.0, now - 5 * day, now + 10 * day, now + 30 * day, picture);
        Voucher ended = voucher(ready.shopId, "周年庆50元券", 50, 20, 19.9, 200.0, now - 60 * day, now - 40 * day, now - 10 * day, picture);
        for (int i = 0; i < customers.size(); i++) {
            Voucher voucher = i < 12 ? free : i < 14 ? paid : ended;
            claim(voucher, customers.get(i), now - (i + 1) * 3600 * 1000L, i % 4 == 0);
        }
        for (int i = 0; i < 4; i++) {
            claim(ended, customers.get(i), now - 50 * day + i * 3600 * 1000L, i % 2 == 0);
        }
        String trialPicture = saveFile("trial.png", plainPng(0x5B9BD5));
        FreeTrial running = freeTrial(ready.shopId, "招牌拿铁免费喝", 28, 5, 1, now - 2 * day, now + 5 * day, now + 30 * day, trialPicture);
        freeTrial(ready.shopId, "新品蛋糕试吃", 35, 10, 2, now + 3 * day, now + 10 * day, now + 40 * day, trialPicture);
        FreeTrial over = freeTrial(ready.shopId, "手冲咖啡体验", 58, 3, 1, now - 40 * day, now - 30 * day, now - 5 * day, trialPicture);
        for (int i = 0; i < customers.size(); i++) {
            FreeTrial trial = i < 11 ? running : over;
            int signState = trial.signUps.stream().filter(s -> s.signState == 2).count() < trial.freeSum ? 2 : 1;
            TrialSignUp signUp = signUpForFreeTrial(trial, customers.get(i));
            signUp.createTime = trial.signTimeStart + (i + 1) * 3600 * 1000L;
            signUp.signState = signState;
            signUp.useState = trial == over && signUp.signState == 2 ? 1 : 0;
            signUp.useTime = signUp.useState == 1 ? signUp.createTime + day : 0;
        }
        for (String name : new String[]{"咖啡", "甜点", "轻食"}) {
            TopicCategory category = new TopicCategory();
            category.id = ++nextId;
            category.shopId = ready.shopId;
            category.name = name;
            topicCategories.add(category);
        }
    }

    private Voucher voucher(int shopId, String title, double value, int count, Double price, Double minimumSpend,
                            long signStart, long signEnd, long useEnd, String picture) {
        Voucher voucher = new Voucher();
        voucher.id = ++nextId;
        voucher.shopId = shopId;
        voucher.title = title;
        voucher.ticketPrice = value;
        voucher.ticketSum = count;
        voucher.signType = price == null ? 0 : 1;
        voucher.price = price;
        voucher.signTimeStart = signStart;
        voucher.signTimeEnd = signEnd;
        voucher.useTimeStart = signStart;
        voucher.useTimeEnd = useEnd;
        voucher.useLimitType = minimumSpend == null ? 0 : 1;
        voucher.useLimitPrice = minimumSpend;
        voucher.actComment = "每桌限用一张，不与其他优惠同享。";
        voucher.disPos = 10;
        voucher.createTime = signStart - 3600 * 1000L;
        voucher.imgs.add(picture);
        vouchers.add(voucher);
        return voucher;
    }

    private void claim(Voucher voucher, Customer customer, long at, boolean used) {
        VoucherClaim claim = new VoucherClaim();
        claim.id = ++nextId;
        claim.voucher = voucher;
        claim.customer = customer;
        claim.createTime = at;
        claim.useState = used ? 1 : 0;
        // A used claim of a voucher whose use window has ended used its cash, any other its coupon.
        long usedAt = used ? at + 3600 * 1000L : 0;
        if (voucher.useTimeEnd <= System.currentTimeMillis()) {
            claim.priceUseTime = usedAt;
        } else {
            claim.discountUseState = claim.useState;
            claim.discountUseTime = usedAt;
        }
        voucher.claims.add(claim);
    }

    private FreeTrial freeTrial(int shopId, String title, double price, int places, int signType, long signStart,
                                long signEnd, long actEnd, String picture) {
        FreeTrial trial = new FreeTrial();
        trial.id = ++nextId;
        trial.shopId = shopId;
        trial.title = title;
        trial.price = price;
        trial.freeSum = places;
        trial.signType = signType;
        trial.signTimeStart = signStart;
        trial.signTimeEnd = signEnd;
        trial.actEndTime = actEnd;
        trial.actComment = "到店出示即可领取，每人限一份。";
        trial.disPos = 10;
        trial.createTime = signStart - 3600 * 1000L;
        trial.imgs.add(picture);
        freeTrials.add(trial);
        return trial;
    }

    /**
     * The platform's staff review a deal post under review: passed (state 3) or rejected (4). The app never calls
     * this; a run or a test does, as the staff's side is not part of this project.
     */
    public void reviewDealPost(int id, boolean passed) {
        for (DealPost post : dealPosts) {
            if (post.id == id && post.state == 2) {
                post.state = passed ? 3 : 4;
            }
        }
    }

    // Shop verification and storefront: what a shop hands in for review, and its greeting, poster and album.

    /** The shop information a merchant handed in for review (the region ids are administrative codes). */
    public static class ShopInfo {
        public int accountId;
        public String shopName;
        public int proId;
        public int cityId;
        public int areaId;
        public String addr;
        public double lat;
        public double lng;
        public String openTime;
        public String openTimeComent;
        public String shopImg;
        public long submitTime;
    }

    /** The qualifications a merchant handed in for review: the business licence and the manager holding an ID card. */
    public static class ShopQualification {
        public int accountId;
        public String businessLicImg;
        public String legalIdImg;
        public long submitTime;
    }

    /** What customers see on a shop's page: its greeting, the poster text and the album (file ids, comma separated). */
    public static class Storefront {
        public String welcome;
        public String content;
        public String albumImgs;
    }

    /** The latest shop information and qualifications by account id; nothing here reviews them. */
    public final Map<Integer, ShopInfo> shopInfos = new LinkedHashMap<>();
    public final Map<Integer, ShopQualification> qualifications = new LinkedHashMap<>();
    /** Storefronts by shop id. */
    public final Map<Integer, Storefront> storefronts = new LinkedHashMap<>();

    /**
     * The ready shop's storefront: a greeting, a poster text and two album pictures.
     */
    private void seedStorefront(Account ready) {
        ready.openTime = "8:00~22:00";
        Storefront storefront = new Storefront();
        storefront.welcome = "欢迎光临街角咖啡，新店开业全场咖啡第二杯半价！";
        storefront.content = "街角咖啡，每天现烘的豆子，一杯好咖啡配一段慢时光。";
        storefront.albumImgs = saveFile("album1.png", plainPng(0x8B5A2B)) + "," + saveFile("album2.png", plainPng(0xE8D5B5));
        storefronts.put(ready.shopId, storefront);
    }

    /** A picture of one colour as a PNG. */
    public static byte[] plainPng(int rgb) {
        return plainPng(rgb, 320, 240);
    }

    // Accounts: the SMS codes of sign-up, a forgotten password and a new login phone.

    /** The wait between two codes to one phone, which the app's screens count down. */
    public static final long CODE_RESEND_MILLIS = 60 * 1000;

    /**
     * The last SMS code sent to a phone, with its type (4 sign-up, 5 new login phone, 6 forgotten password); checked
     * once CheckCode has taken it, until the change it allows uses it up.
     */
    public static class SmsCode {
        public String phone;
        public int type;
        public String code;
        public long sentAt;
        public boolean checked;
    }

    /** The last code sent to each phone. */
    public final Map<String, SmsCode> smsCodes = new LinkedHashMap<>();


    // Money (red packets and shop finances): the shops' accounts with their records, withdrawal requests,
    // red-packet campaigns with the customers' receipts, and AliPay orders. Amounts are kept in fen (1/100 yuan).

    /** The shop account and its sub-accounts, numbered as shopAccountList's accType and subAccountToMain's fromAcc. */
    public static final int SHOP_ACCOUNT = 1, RED_PACKET_ACCOUNT = 2, VOUCHER_ACCOUNT = 5, EVENT_ACCOUNT = 7, MEMBERSHIP_ACCOUNT = 8;
    /** Kinds of account record (optType), as the app's paycode array names them. */
    public static final int WITHDRAWAL = 4, TOP_UP = 1001, TRANSFER_IN = 1003, TRANSFER_OUT = 1004, CAMPAIGN_PAID = 1010,
            CAMPAIGN_REFUND = 1011, MEMBERSHIP_FEE = 1013, PAID_INCOME = 1014, RETURNED = 1015;
    /** States of a withdrawal request or an AliPay order (payStatus). */
    public static final int UNPAID = 100, SETTLED = 110, FAILED = 200;

    /** A move of money on one of a shop's accounts, with the balance after it. */
    public static class AccountRecord {
        public int id;
        public int shopId;
        public int accType;
        public int optType;
        public long amount;
        public long balance;
        public long time;
        public String remark;
    }

    /** A withdrawal request from the shop account; the platform's staff pay it out (nobody does here). */
    public static class CashOrder {
        public int id;
        public int shopId;
        public long amount;
        public int payStatus = UNPAID;
        /** 1001 WeChat, 1002 Alipay, 4001 bank card. */
        public int sourceType;
        /** "account/name", or "bank/account/name" for a bank card. */
        public String source;
        public String remark;
        public long createTime;
    }

    /** A red-packet campaign: a shop's own ("precise", paid before it runs) or a map promotion (amounts alike). */
    public static class RpCampaign {
        public int id;
        public int shopId;
        public boolean map;
        public String name;
        public long timeStart;
        public long timeEnd;
        public long total;
        public long sent;
        /** 1 fixed amount, 2 random within min and max. */
        public int rpType;
        public long fixedMoney;
        public long minMoney;
        public long maxMoney;
        public Integer orderMultiple;
        public long orderFullMoney;
        public Integer orderFullMultiple;
        public Integer maxRp;
        public Integer dayMaxRp;
        public boolean paid;
        /** File id of the campaign's QR code, drawn when first asked for (the server's address is known by then). */
        public String qrImg;
    }

    /** A red packet a customer received from a campaign; doubling sets multipleType (1 order, 2 full amount). */
    public static class RpReceipt {
        public int id;
        public RpCampaign campaign;
        public Customer customer;
        public long initialMoney;
        public long realMoney;
        public int multipleType;
        public Integer multiple;
        public long time;
    }

    /** An AliPay order the server made for a payment; the stand-in never sees it paid. */
    public static class PayOrder {
        public String orderNo;
        public int shopId;
        public int campaignId;
        public long amount;
        public int payStatus = UNPAID;
    }

    /** Balances by shop id, then account. */
    public final Map<Integer, Map<Integer, Long>> balances = new LinkedHashMap<>();
    /** Account records, newest first. */
    public final List<AccountRecord> accountRecords = new ArrayList<>();
    /** Withdrawal requests, newest first. */
    public final List<CashOrder> cashOrders = new ArrayList<>();
    /** Red-packet campaigns, newest first. */
    public final List<RpCampaign> campaigns = new ArrayList<>();
    /** Received red packets, newest first. */
    public final List<RpReceipt> receipts = new ArrayList<>();
    public final Map<String, PayOrder> payOrders = new LinkedHashMap<>();

    public long balance(int shopId, int accType) {
        return balances.computeIfAbsent(shopId, id -> new LinkedHashMap<>()).getOrDefault(accType, 0L);
    }

    /** Moves amount (negative: out) on one of the shop's accounts and records it. */
    public AccountRecord book(int shopId, int accType, int optType, long amount, String remark, long time) {
        AccountRecord record = new AccountRecord();
        record.id = ++nextId;
        record.shopId = shopId;
        record.accType = accType;
        record.optType = optType;
        record.amount = amount;
        record.balance = balance(shopId, accType) + amount;
        record.time = time;
        record.remark = remark;
        balances.get(shopId).put(accType, record.balance);
        accountRecords.add(0, record);
        return record;
    }

    public RpCampaign campaign(int id) {
        return byId(campaigns, id, campaign -> campaign.id);
    }

    /**
     * The ready shop's money so far, oldest first: customers paid membership fees, event sign-ups and vouchers into
     * the sub-accounts; the shop topped up its red packets, ran campaigns that customers received, moved money to
     * the shop account and had withdrawals paid out, one of which failed (wrong name) and came back.
     */
    private void seedMoney(Account shop) {
        long hour = 3600 * 1000L;
        long start = System.currentTimeMillis() - 40 * 24 * hour;
        int[][] income = {{MEMBERSHIP_ACCOUNT, MEMBERSHIP_FEE, 3000}, {EVENT_ACCOUNT, PAID_INCOME, 2500}, {VOUCHER_ACCOUNT, PAID_INCOME, 990}};
        for (int i = 0; i < 12; i++) {
            for (int[] kind : income) {
                Customer customer = customers.get(i % customers.size());
                book(shop.shopId, kind[0], kind[1], kind[2] + i * 100L, customer.nickName, start + (i * 3 + kind[0]) * hour);
            }
        }
        for (int i = 0; i < 12; i++) {
            book(shop.shopId, RED_PACKET_ACCOUNT, TOP_UP, 30000, "支付宝充值", start + (40 + i) * hour);
        }
        for (int[] kind : income) {
            book(shop.shopId, kind[0], TRANSFER_OUT, -10000, "转入店铺账户", start + 90 * hour);
            book(shop.shopId, SHOP_ACCOUNT, TRANSFER_IN, 10000, "子账户转入", start + 90 * hour);
        }
        for (int i = 0; i < 12; i++) {
            book(shop.shopId, SHOP_ACCOUNT, TRANSFER_IN, 5000 + i * 50L, "子账户转入", start + (100 + i) * hour);
        }
        for (int i = 0; i < 11; i++) {
            CashOrder order = withdraw(shop.shopId, 3000 + i * 100L, 1002, "pay" + shop.userName + "@example.com/" + shop.fullName,
                    " ", start + (120 + i * 12) * hour);
            order.payStatus = i == 10 ? FAILED : SETTLED;
        }
        book(shop.shopId, SHOP_ACCOUNT, RETURNED, cashOrders.get(0).amount, "提现失败退回", start + 260 * hour);
        seedCampaigns(shop, start, hour);
    }

    /** A withdrawal request: the amount leaves the shop account at once and waits (pending) to be paid out. */
    public CashOrder withdraw(int shopId, long amount, int sourceType, String source, String remark, long time) {
        CashOrder order = new CashOrder();
        order.id = ++nextId;
        order.shopId = shopId;
        order.amount = amount;
        order.sourceType = sourceType;
        order.source = source;
        order.remark = remark;
        order.createTime = time;
        cashOrders.add(0, order);
        book(shopId, SHOP_ACCOUNT, WITHDRAWAL, -amount, "提现", time);
        return order;
    }

    /**
     * Ended campaigns (the records tab), then running ones; every paid campaign was paid from the red-packet
     * account, and customers received from the running ones, the newest shop campaign more than a page.
     */
    private void seedCampaigns(Account shop, long start, long hour) {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 25; i++) {
            boolean ended = i < 11;
            RpCampaign campaign = new RpCampaign();
            campaign.id = ++nextId;
            campaign.shopId = shop.shopId;
            campaign.map = i % 4 == 3;
            campaign.name = (campaign.map ? "地图红包" : "进店红包") + (i + 1) + "期";
            campaign.timeStart = ended ? start + (150 + i * 10) * hour : now - (25 - i) * 24 * hour;
            campaign.timeEnd = ended ? campaign.timeStart + 8 * hour : now + (i + 5) * 24 * hour;
            campaign.total = 10000;
            campaign.rpType = i % 2 == 0 ? 1 : 2;
            campaign.fixedMoney = 200;
            campaign.minMoney = 100;
            campaign.maxMoney = 500;
            campaign.orderMultiple = 2;
            // The newest was made with the order multiplier alone.
            if (i < 24) {
                campaign.orderFullMoney = 5000;
                campaign.orderFullMultiple = 3;
            }
            campaign.dayMaxRp = 1;
            campaign.paid = true;
            campaigns.add(0, campaign);
            book(shop.shopId, RED_PACKET_ACCOUNT, CAMPAIGN_PAID, -campaign.total, campaign.name, campaign.timeStart - hour);
            int received = ended ? 6 : i == 24 ? 12 : 4;
            for (int c = 0; c < received; c++) {
                RpReceipt receipt = new RpReceipt();
                receipt.id = ++nextId;
                receipt.campaign = campaign;
                receipt.customer = customers.get(c % customers.size());
                receipt.initialMoney = campaign.rpType == 1 ? campaign.fixedMoney : 100 + (c * 37) % 400;
                receipt.realMoney = receipt.initialMoney;
                receipt.time = campaign.timeStart + (c + 1) * hour;
                campaign.sent += receipt.realMoney;
                receipts.add(0, receipt);
            }
            if (ended) {
                book(shop.shopId, RED_PACKET_ACCOUNT, CAMPAIGN_REFUND, campaign.total - campaign.sent, campaign.name, campaign.timeEnd);
            }
        }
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

    /** The shop's own account (not a staff one), or null. */
    public Account owner(int shopId) {
        for (Account account : accounts.values()) {
            if (account.shopId == shopId && account.workStatus != 3) {
                return account;
            }
        }
        return null;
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

    /** A new id for a record. */
    public int newId() {
        return ++nextId;
    }

    public String saveFile(String name, byte[] bytes) {
        String id = "f" + (++nextId);
        files.put(id, new StoredFile(name, bytes));
        return id;
    }

    /** The stored files of a comma-separated list of ids; null when one is not stored. */
    public List<String> storedFiles(String ids) {
        List<String> found = new ArrayList<>();
        for (String id : (ids == null ? "" : ids).split(",")) {
            if (!id.trim().isEmpty()) {
                if (!files.containsKey(id.trim())) {
                    return null;
                }
                found.add(id.trim());
            }
        }
        return found;
    }

    // Invitations, greeting posters and membership: templates, covers and card images (plain drawn pictures), what
    // the shop makes from them, and the ready shop's members.

    /** An invitation card template: its preview, the cover it starts with and its wording picture. */
    public static class InvitationTemplate {
        public int id;
        public String name;
        public String tplImg;
        public String coverImg;
        public String invWordsImg;
    }

    /** An invitation a merchant made from a template, bound to one of the shop's events. */
    public static class Invitation {
        public int id;
        public int userId;
        public int shopId;
        public int tplId;
        public String title;
        public long invTime;
        public String addr;
        public String coverImg;
        public int actId;
        public String invWordsImg;
    }

    /** A holiday greeting template: the holiday, its date and the suggested greeting. */
    public static class HolidayTemplate {
        public int id;
        public String name;
        public long hldDate;
        public String tplBless;
        public String coverImg;
    }

    /** A merchant's greeting made from a holiday template; one per merchant and template. */
    public static class Greeting {
        public int id;
        public int userId;
        public int tplId;
        public String bless;
        public String coverImg;
        public String publishUserName;
    }

    /**
     * A customer's membership of a shop: type 1 paid, 3 given by the shop; it runs until allAbleTimeEnd. signState
     * is 1 once the member has signed in at the shop (signTime), 0 before.
     */
    public static class Membership {
        public int id;
        public int shopId;
        public Customer customer;
        public int type;
        public long allAbleTimeStart;
        public long allAbleTimeEnd;
        public String allPrice;
        public String remark;
        public int signState;
        public long signTime;

        public boolean running(long now) {
            return allAbleTimeEnd > now;
        }
    }

    /**
     * A campaign of the shop offered to its members only (member welfare): its kind (1 or 2 a deal post of that
     * sales type, 3 a free trial, 4 a voucher, 7 an event) and its id.
     */
    public static class WelfareLink {
        public int id;
        public int shopId;
        public int type;
        public int actId;
    }

    public final List<InvitationTemplate> invitationTemplates = new ArrayList<>();
    /** The library of invitation covers: file ids. */
    public final List<String> invitationCovers = new ArrayList<>();
    public final List<Invitation> invitations = new ArrayList<>();
    public final List<HolidayTemplate> holidayTemplates = new ArrayList<>();
    public final List<Greeting> greetings = new ArrayList<>();
    /** The member card pictures a shop can choose from: file ids. */
    public final List<String> cardImages = new ArrayList<>();
    public final List<Membership> memberships = new ArrayList<>();
    public final List<WelfareLink> welfareLinks = new ArrayList<>();

    /**
     * Templates, covers and card pictures, drawn as plain coloured pictures; the ready shop's events that invitations
     * bind; its members are its customers, most with a running membership, the last three ended.
     */
    private void seedInvitationsAndMembership(Account ready) {
        String[] invitationNames = {"开业庆典", "新品品鉴", "会员答谢"};
        int[] invitationColors = {0xC0392B, 0x2E86C1, 0x8E44AD};
        for (int i = 0; i < invitationNames.length; i++) {
            InvitationTemplate template = new InvitationTemplate();
            template.id = ++nextId;
            template.name = invitationNames[i];
            template.tplImg = saveFile("tpl" + i + ".png", plainPng(invitationColors[i], 270, 480));
            template.coverImg = saveFile("cover" + i + ".png", plainPng(invitationColors[i] + 0x202020, 600, 600));
            template.invWordsImg = saveFile("words" + i + ".png", wordsPng(0xF4D03F));
            invitationTemplates.add(template);
        }
        int[] coverColors = {0x1ABC9C, 0xE67E22, 0x34495E, 0xD35400, 0x27AE60, 0x7F8C8D};
        for (int i = 0; i < coverColors.length; i++) {
            invitationCovers.add(saveFile("library" + i + ".png", plainPng(coverColors[i], 600, 600)));
        }
        String[][] holidays = {{"元旦", "新年快乐  万事如意"}, {"春节", "阖家欢乐  吉祥如意"}, {"元宵节", "花好月圆  团团圆圆"}};
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(day.get(java.util.Calendar.YEAR) + 1, java.util.Calendar.JANUARY, 1, 0, 0, 0);
        int[] holidayGaps = {0, 40, 15};
        int[] holidayColors = {0xE74C3C, 0xC0392B, 0xF39C12};
        for (int i = 0; i < holidays.length; i++) {
            day.add(java.util.Calendar.DAY_OF_MONTH, holidayGaps[i]);
            HolidayTemplate template = new HolidayTemplate();
            template.id = ++nextId;
            template.name = holidays[i][0];
            template.hldDate = day.getTimeInMillis();
            template.tplBless = holidays[i][1];
            template.coverImg = saveFile("holiday" + i + ".png", plainPng(holidayColors[i], 600, 600));
            holidayTemplates.add(template);
        }
        int[] cardColors = {0x212F3D, 0xB7950B, 0x922B21, 0x1E8449};
        for (int i = 0; i < cardColors.length; i++) {
            cardImages.add(saveFile("card" + i + ".png", plainPng(cardColors[i], 600, 360)));
        }
        long now = System.currentTimeMillis();
        long day1 = 24L * 3600 * 1000;
        for (int i = 0; i < customers.size(); i++) {
            Membership membership = new Membership();
            membership.id = ++nextId;
            membership.shopId = ready.shopId;
            membership.customer = customers.get(i);
            membership.type = i % 3 == 2 ? 3 : 1;
            membership.allPrice = membership.type == 3 ? "0" : "99.00";
            boolean ended = i >= customers.size() - 3;
            membership.allAbleTimeStart = now - (ended ? 400 : 30 + i * 7) * day1;
            membership.allAbleTimeEnd = ended ? now - (20 + i) * day1 : membership.allAbleTimeStart + 365 * day1;
            memberships.add(membership);
        }
    }

    /** The user's greeting made from the holiday template, or null. */
    public Greeting greeting(int userId, int tplId) {
        for (Greeting greeting : greetings) {
            if (greeting.userId == userId && greeting.tplId == tplId) {
                return greeting;
            }
        }
        return null;
    }

    // Scanning customers' codes: what a customer newly holds for a run (a voucher claim, a free-trial
    // place, a prize won), and the look-up of a record by id.

    /** A customer claims the voucher now. */
    public VoucherClaim claimVoucher(Voucher voucher, Customer customer) {
        claim(voucher, customer, System.currentTimeMillis(), false);
        return voucher.claims.get(voucher.claims.size() - 1);
    }

    /** A customer applies for the free trial now and gets a place. */
    public TrialSignUp signUpForFreeTrial(FreeTrial trial, Customer customer) {
        TrialSignUp signUp = new TrialSignUp();
        signUp.id = ++nextId;
        signUp.trial = trial;
        signUp.customer = customer;
        signUp.createTime = System.currentTimeMillis();
        signUp.signState = 2;
        trial.signUps.add(signUp);
        return signUp;
    }

    /** A customer wins the prize in its draw now. */
    public Entry winPrize(Prize prize, Customer customer) {
        Entry entry = enter(prize.draw, customer);
        entry.prize = prize;
        return entry;
    }

    /** The record of the list with this id, or null. */
    static <T> T byId(List<T> records, int id, java.util.function.ToIntFunction<T> idOf) {
        for (T record : records) {
            if (idOf.applyAsInt(record) == id) {
                return record;
            }
        }
        return null;
    }

    /** The membership with this id, or null: scanning signs members in by it. */
    public Membership membership(int id) {
        return byId(memberships, id, membership -> membership.id);
    }

    /** The shop's event with this id, or null. */
    public Event shopEvent(int shopId, int actId) {
        for (Event event : events) {
            if (event.id == actId && event.shopId == shopId) {
                return event;
            }
        }
        return null;
    }

    /** A plain picture of one colour as a PNG: the stand-in's template art. */
    public static byte[] plainPng(int rgb, int width, int height) {
        return png(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), rgb, 0, 0, width, height);
    }

    /** An invitation's wording picture: a band of one colour across the middle of a clear square, over the cover. */
    private static byte[] wordsPng(int rgb) {
        return png(new java.awt.image.BufferedImage(600, 600, java.awt.image.BufferedImage.TYPE_INT_ARGB), rgb, 60, 240, 480, 120);
    }

    private static byte[] png(java.awt.image.BufferedImage image, int rgb, int x, int y, int width, int height) {
        try {
            java.awt.Graphics2D graphics = image.createGraphics();
            graphics.setColor(new java.awt.Color(rgb));
            graphics.fillRect(x, y, width, height);
            graphics.dispose();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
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
        return sendChatMessage(customer.imId, to, "text", data);
    }

    /**
     * The official account (DEALS_ACCOUNT_IM_ID or SERVICE_ACCOUNT_IM_ID) sends the account an activity card, as the
     * platform does: its text, its card type (which screen it opens) and its data (mostly the campaign's id).
     */
    public synchronized ChatMessage sendAsOfficialAccount(String officialImId, Account to, String text, int cardType, String cardData) {
        JSONObject data = new JSONObject(true);
        data.put("message", text);
        data.put("type", cardType);
        data.put("data", cardData);
        return sendChatMessage(officialImId, to, "activity", data);
    }

    /** Writes the body as the apps do (Base64 of {timestamp, type, data}), keeps the message and hands it on. */
    private ChatMessage sendChatMessage(String from, Account to, String type, JSONObject data) {
        JSONObject content = new JSONObject(true);
        content.put("timestamp", System.currentTimeMillis());
        content.put("type", type);
        content.put("data", data);
        String body = java.util.Base64.getEncoder().encodeToString(content.toJSONString().getBytes(StandardCharsets.UTF_8));
        ChatMessage message = keepChatMessage(UUID.randomUUID().toString(), from, to.imId, body);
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
        return byId(customers, id, customer -> customer.id);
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
