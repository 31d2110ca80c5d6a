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
    private int nextId = 1000;

    public Store() {
        Account ready = register(READY_PHONE, md5(READY_PASSWORD), "王店长", "王小明", null, System.currentTimeMillis());
        ready.shopName = "街角咖啡";
        ready.address = "人民路88号";
        ready.checkState = 7;
        ready.workStatus = 1;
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
