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
        seedInvitationsAndMembership(ready);
    }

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

    public final List<InvitationTemplate> invitationTemplates = new ArrayList<>();
    /** The library of invitation covers: file ids. */
    public final List<String> invitationCovers = new ArrayList<>();
    public final List<Invitation> invitations = new ArrayList<>();
    public final List<HolidayTemplate> holidayTemplates = new ArrayList<>();
    public final List<Greeting> greetings = new ArrayList<>();
    /** The member card pictures a shop can choose from: file ids. */
    public final List<String> cardImages = new ArrayList<>();
    public final List<Membership> memberships = new ArrayList<>();

    /**
     * Templates, covers and card pictures, drawn as plain coloured pictures; the ready shop's members are its
     * customers, most with a running membership, the last three ended.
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
            template.invWordsImg = saveFile("words" + i + ".png", plainPng(0xF4D03F, 600, 600));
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

    /** The membership with this id, or null: the scanning issue signs members in by it. */
    public Membership membership(int id) {
        for (Membership membership : memberships) {
            if (membership.id == id) {
                return membership;
            }
        }
        return null;
    }

    public boolean eventOfShop(int shopId, int actId) {
        return false;
    }

    /** A new id for a record. */
    public int newId() {
        return ++nextId;
    }

    /** A plain picture of one colour as a PNG: the stand-in's template art. */
    public static byte[] plainPng(int rgb, int width, int height) {
        try {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D graphics = image.createGraphics();
            graphics.setColor(new java.awt.Color(rgb));
            graphics.fillRect(0, 0, width, height);
            graphics.dispose();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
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
