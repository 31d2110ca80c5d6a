// Part of the plain stand-in for the shop's own server, which can't be had here (see ShopServer).
package com.jaltalor.shop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The shop's vouchers (本地券) and free trials (免费试): creating them within the platform's time rules, the lists by
 * state, one record, the customers' claims and applications, the paid claims of ended vouchers with their total,
 * and the platform's category tree.
 */
class VoucherApi {

    private final Store store;
    private final AccountApi accounts;

    VoucherApi(Store store, AccountApi accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("api/addBdTicketAct.action", AccountApi.guarded(this::addVoucher));
        routes.put("api/bdTicketListByBuss.action", AccountApi.guarded(this::vouchers));
        routes.put("api/bdTicketInfo.action", AccountApi.guarded(r -> {
            JSONObject info = new JSONObject(true);
            info.put("act", toJson(voucher(r, r.getInt("id", -1))));
            return ShopServer.ok(info);
        }));
        routes.put("api/bdTicketOrderListByBuss.action", AccountApi.guarded(this::claims));
        routes.put("api/bdTicketOverdueOrderListByBuss.action", AccountApi.guarded(this::paidClaimsOfEndedVouchers));
        routes.put("api/addFreeTryAct.action", AccountApi.guarded(this::addFreeTrial));
        routes.put("api/freeTryListByBuss.action", AccountApi.guarded(this::freeTrials));
        routes.put("api/freeTryInfo.action", AccountApi.guarded(r -> {
            Store.FreeTrial trial = freeTrial(r, r.getInt("id", -1));
            JSONObject info = new JSONObject(true);
            info.put("signAble", System.currentTimeMillis() < trial.signTimeEnd ? 1 : 0);
            info.put("act", toJson(trial));
            return ShopServer.ok(info);
        }));
        routes.put("api/freeTrySignListByBuss.action", AccountApi.guarded(this::signUps));
        routes.put("api/getTotalCategoryTree.action", r -> categoryTree());
    }

    /**
     * A new voucher of the shop: a name, a face value and a count, a paid claim priced below the face value, a
     * minimum spend above it, a claim window within the use window, both within BdTicketLimit's rules.
     */
    private Object addVoucher(Request r) {
        Store.Account account = accounts.session(r);
        if (r.getInt("shopId", -1) != account.shopId) {
            return ShopServer.fail("0005", "店铺信息错误");
        }
        String title = r.get("title");
        double value = money(r, "ticketPrice");
        int count = r.getInt("ticketSum", 0);
        if (title == null || title.trim().isEmpty()) {
            return ShopServer.fail("0001", "请输入券名称");
        }
        if (value <= 0 || count <= 0) {
            return ShopServer.fail("0001", "券面值和发放数量需大于0");
        }
        long signStart, signEnd, useStart, useEnd;
        try {
            signStart = date(r, "signTimeStart");
            signEnd = date(r, "signTimeEnd");
            useStart = date(r, "useTimeStart");
            useEnd = date(r, "useTimeEnd");
        } catch (ParseException e) {
            return ShopServer.fail("0001", "时间格式错误");
        }
        if (signEnd < after(signStart, Calendar.MINUTE, 10)) {
            return ShopServer.fail("0001", "最短时间限制是10分钟。");
        }
        if (signEnd > after(signStart, Calendar.MONTH, 6)) {
            return ShopServer.fail("0001", "为了更好的服务客户，我们建议发放领取结束时间设置在6个月以内。");
        }
        if (useStart < signStart || useEnd <= useStart || useEnd < signEnd) {
            return ShopServer.fail("0001", "使用时间需在领取时间之后结束");
        }
        if (useEnd > after(signEnd, Calendar.MONTH, 6)) {
            return ShopServer.fail("0001", "为了更好的服务客户，我们建议使用结束时间设置在6个月以内。");
        }
        Store.Voucher voucher = new Store.Voucher();
        voucher.signType = r.getInt("signType", 0);
        if (voucher.signType == 1) {
            voucher.price = money(r, "price");
            if (voucher.price <= 0 || voucher.price >= value) {
                return ShopServer.fail("0001", "付费领取金额需大于0且小于券面值");
            }
        }
        voucher.useLimitType = r.getInt("useLimitType", 0);
        if (voucher.useLimitType == 1) {
            voucher.useLimitPrice = money(r, "useLimitPrice");
            if (voucher.useLimitPrice <= value) {
                return ShopServer.fail("0001", "满额使用金额需大于券面值");
            }
        }
        voucher.id = store.newId();
        voucher.shopId = account.shopId;
        voucher.title = title.trim();
        voucher.ticketPrice = value;
        voucher.ticketSum = count;
        voucher.signLimitType = r.getInt("signLimitType", 0);
        voucher.signLimitNum = voucher.signLimitType == 1 ? r.getInt("signLimitNum", 1) : null;
        voucher.signTimeStart = signStart;
        voucher.signTimeEnd = signEnd;
        voucher.useTimeStart = useStart;
        voucher.useTimeEnd = useEnd;
        voucher.actComment = r.get("actComment");
        voucher.disPos = r.getInt("disPos", 10);
        voucher.createTime = System.currentTimeMillis();
        store.vouchers.add(0, voucher);
        JSONObject info = new JSONObject(true);
        info.put("actId", voucher.id);
        return ShopServer.ok(info);
    }

    /**
     * The shop's vouchers, newest first: curState 12 those still in use (the use window not ended), 13 the ended
     * ones, none given all of them.
     */
    private Object vouchers(Request r) {
        Store.Account account = accounts.session(r);
        int state = r.getInt("curState", 0);
        long now = System.currentTimeMillis();
        List<Store.Voucher> found = new ArrayList<>();
        for (Store.Voucher voucher : store.vouchers) {
            boolean ended = voucher.useTimeEnd <= now;
            if (voucher.shopId == account.shopId && (state == 0 || (state == 13) == ended)) {
                found.add(voucher);
            }
        }
        return ShopServer.ok(page(found, r, this::toJson));
    }

    /** The customers' claims of one of the shop's vouchers, newest first. */
    private Object claims(Request r) {
        Store.Voucher voucher = voucher(r, r.getInt("actId", -1));
        List<Store.VoucherClaim> found = new ArrayList<>(voucher.claims);
        found.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        return ShopServer.ok(page(found, r, claim -> {
            JSONObject item = customer(claim.id, claim.customer, claim.createTime);
            item.put("useState", claim.useState);
            return item;
        }));
    }

    /**
     * The paid claims (cash vouchers) of the shop's vouchers whose use window has ended, newest first, with the sum
     * the customers paid for them.
     */
    private Object paidClaimsOfEndedVouchers(Request r) {
        Store.Account account = accounts.session(r);
        long now = System.currentTimeMillis();
        List<Store.VoucherClaim> found = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (Store.Voucher voucher : store.vouchers) {
            if (voucher.shopId == account.shopId && voucher.signType == 1 && voucher.useTimeEnd <= now) {
                for (Store.VoucherClaim claim : voucher.claims) {
                    found.add(claim);
                    sum = sum.add(BigDecimal.valueOf(voucher.price));
                }
            }
        }
        found.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        JSONObject info = page(found, r, this::toJson);
        info.put("sumPrice", sum.stripTrailingZeros().toPlainString());
        return ShopServer.ok(info);
    }

    /**
     * A new free trial of the shop: a name, a value, a number of places, at least one picture, an application
     * window and a last day of use, within FreeTryLimit's rules (a drawn trial's window is at most 15 days).
     */
    private Object addFreeTrial(Request r) {
        Store.Account account = accounts.session(r);
        if (r.getInt("shopId", -1) != account.shopId) {
            return ShopServer.fail("0005", "店铺信息错误");
        }
        String title = r.get("title");
        double value = money(r, "price");
        int places = r.getInt("freeSum", 0);
        int signType = r.getInt("signType", 1);
        if (title == null || title.trim().isEmpty()) {
            return ShopServer.fail("0001", "请输入免费试名称");
        }
        if (value <= 0 || places <= 0) {
            return ShopServer.fail("0001", "价值和名额需大于0");
        }
        if (signType != 1 && signType != 2) {
            return ShopServer.fail("0001", "名额分配方式错误");
        }
        List<String> pictures = store.storedFiles(r.get("imgs"));
        if (pictures == null) {
            return ShopServer.fail("0004", "图片不存在");
        }
        if (pictures.isEmpty()) {
            return ShopServer.fail("0001", "请添加至少一张图片");
        }
        long signStart, signEnd, actEnd;
        try {
            signStart = date(r, "signTimeStart");
            signEnd = date(r, "signTimeEnd");
            actEnd = date(r, "actEndTime");
        } catch (ParseException e) {
            return ShopServer.fail("0001", "时间格式错误");
        }
        long now = System.currentTimeMillis();
        if (signStart > after(now, Calendar.MONTH, 1)) {
            return ShopServer.fail("0001", "为了更好的服务客户,我们建议开始时间设置在1个月以内。");
        }
        if (signEnd < after(signStart, Calendar.DAY_OF_YEAR, 1)) {
            return ShopServer.fail("0001", "最短时间限制是1天。");
        }
        if (signType == 2 && signEnd > after(signStart, Calendar.DATE, 15)) {
            return ShopServer.fail("0001", "您当前设置由系统抽奖来获取名额,开始结束时间请不要超过15天,过长的等待会让用户放弃申请。");
        }
        if (signEnd > after(signStart, Calendar.MONTH, 6)) {
            return ShopServer.fail("0001", "为了更好的服务客户,开始结束时间请不要超过6个月。");
        }
        if (actEnd <= signEnd || actEnd > after(signEnd, Calendar.MONTH, 2)) {
            return ShopServer.fail("0001", "使用截止时间需在申请结束后的2个月以内");
        }
        Store.FreeTrial trial = new Store.FreeTrial();
        trial.id = store.newId();
        trial.shopId = account.shopId;
        trial.title = title.trim();
        trial.price = value;
        trial.freeSum = places;
        trial.signType = signType;
        trial.signTimeStart = signStart;
        trial.signTimeEnd = signEnd;
        trial.actEndTime = actEnd;
        trial.actComment = r.get("actComment");
        trial.disPos = r.getInt("disPos", 10);
        trial.createTime = now;
        trial.imgs.addAll(pictures);
        store.freeTrials.add(0, trial);
        JSONObject info = new JSONObject(true);
        info.put("actId", trial.id);
        return ShopServer.ok(info);
    }

    /**
     * The shop's free trials, newest first: curState 11 not started, 12 running (applications opened and the last
     * day of use not passed), 13 ended; none given all of them.
     */
    private Object freeTrials(Request r) {
        Store.Account account = accounts.session(r);
        int state = r.getInt("curState", 0);
        List<Store.FreeTrial> found = new ArrayList<>();
        for (Store.FreeTrial trial : store.freeTrials) {
            if (trial.shopId == account.shopId && (state == 0 || state == state(trial))) {
                found.add(trial);
            }
        }
        return ShopServer.ok(page(found, r, this::toJson));
    }

    /** The applicants of one of the shop's free trials, newest first. */
    private Object signUps(Request r) {
        Store.FreeTrial trial = freeTrial(r, r.getInt("fId", -1));
        List<Store.TrialSignUp> found = new ArrayList<>(trial.signUps);
        found.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        return ShopServer.ok(page(found, r, signUp -> {
            JSONObject item = customer(signUp.id, signUp.customer, signUp.createTime);
            item.put("signState", signUp.signState);
            return item;
        }));
    }

    /** The platform's shop categories, as the app reads them without the envelope. */
    private static JSONObject categoryTree() {
        JSONArray children = new JSONArray();
        String[] names = {"美食", "休闲娱乐", "购物", "生活服务", "教育培训"};
        for (int i = 0; i < names.length; i++) {
            JSONObject category = new JSONObject(true);
            category.put("id", i + 1);
            category.put("name", names[i]);
            children.add(category);
        }
        JSONObject tree = new JSONObject(true);
        tree.put("id", 0);
        tree.put("name", "全部");
        tree.put("children", children);
        return tree;
    }

    private Store.Voucher voucher(Request r, int id) {
        Store.Account account = accounts.session(r);
        for (Store.Voucher voucher : store.vouchers) {
            if (voucher.id == id && voucher.shopId == account.shopId) {
                return voucher;
            }
        }
        throw new AccountApi.Refusal("0004", "本地券不存在");
    }

    private Store.FreeTrial freeTrial(Request r, int id) {
        Store.Account account = accounts.session(r);
        for (Store.FreeTrial trial : store.freeTrials) {
            if (trial.id == id && trial.shopId == account.shopId) {
                return trial;
            }
        }
        throw new AccountApi.Refusal("0004", "免费试不存在");
    }

    private static int state(Store.FreeTrial trial) {
        long now = System.currentTimeMillis();
        return now < trial.signTimeStart ? 11 : now < trial.actEndTime ? 12 : 13;
    }

    /** A claim as the app's TicketCashBean reads it: the voucher's coupon, and the cash paid for it. */
    JSONObject toJson(Store.VoucherClaim claim) {
        Store.Voucher voucher = claim.voucher;
        JSONObject item = new JSONObject(true);
        item.put("oId", claim.id);
        item.put("tId", voucher.id);
        item.put("title", voucher.title);
        item.put("userName", claim.customer.userName);
        item.put("nickName", claim.customer.nickName);
        item.put("price", voucher.price);
        item.put("useState", claim.useState);
        item.put("priceUseTime", claim.priceUseTime == 0 ? null : ShopApi.time(claim.priceUseTime));
        item.put("discountPrice", voucher.ticketPrice);
        item.put("discountLimitState", voucher.useLimitType);
        item.put("discountLimitPrice", voucher.useLimitPrice == null ? 0 : voucher.useLimitPrice);
        item.put("discountUseState", claim.discountUseState);
        item.put("discountUseTime", claim.discountUseState == 1 ? ShopApi.time(claim.discountUseTime) : null);
        item.put("createTime", ShopApi.time(claim.createTime));
        return item;
    }

    JSONObject toJson(Store.Voucher voucher) {
        Store.Account owner = store.owner(voucher.shopId);
        long used = voucher.claims.stream().filter(claim -> claim.useState == 1).count();
        JSONObject json = new JSONObject(true);
        json.put("id", voucher.id);
        json.put("shopId", voucher.shopId);
        json.put("shopName", owner == null ? null : owner.shopName);
        json.put("shopImg", owner == null ? null : owner.shopImg);
        json.put("title", voucher.title);
        json.put("ticketPrice", voucher.ticketPrice);
        json.put("ticketSum", voucher.ticketSum);
        json.put("signType", voucher.signType);
        json.put("price", voucher.price);
        json.put("signLimitType", voucher.signLimitType);
        json.put("signLimitNum", voucher.signLimitNum);
        json.put("signNum", voucher.claims.size());
        json.put("signSucNum", voucher.claims.size());
        json.put("signUsedNum", used);
        json.put("signTimeStart", ShopApi.time(voucher.signTimeStart));
        json.put("signTimeEnd", ShopApi.time(voucher.signTimeEnd));
        json.put("useTimeStart", ShopApi.time(voucher.useTimeStart));
        json.put("useTimeEnd", ShopApi.time(voucher.useTimeEnd));
        json.put("useLimitType", voucher.useLimitType);
        json.put("useLimitPrice", voucher.useLimitPrice);
        json.put("actComment", voucher.actComment);
        json.put("disPos", voucher.disPos);
        json.put("createTime", ShopApi.time(voucher.createTime));
        boolean ended = voucher.useTimeEnd <= System.currentTimeMillis();
        json.put("curState", ended ? 13 : 12);
        json.put("expireFlag", ended ? 2 : 1);
        json.put("imgList", images(store, voucher.imgs));
        return json;
    }

    JSONObject toJson(Store.FreeTrial trial) {
        Store.Account owner = store.owner(trial.shopId);
        JSONObject json = new JSONObject(true);
        json.put("id", trial.id);
        json.put("shopId", trial.shopId);
        json.put("shopName", owner == null ? null : owner.shopName);
        json.put("shopImg", owner == null ? null : owner.shopImg);
        json.put("title", trial.title);
        json.put("price", trial.price);
        json.put("freeSum", trial.freeSum);
        json.put("signType", trial.signType);
        json.put("allsignNum", trial.signUps.size());
        json.put("signNum", trial.signUps.size());
        json.put("signSucNum", trial.signUps.stream().filter(s -> s.signState == 2).count());
        json.put("signUsedNum", trial.signUps.stream().filter(s -> s.useState == 1).count());
        json.put("signTimeStart", ShopApi.time(trial.signTimeStart));
        json.put("signTimeEnd", ShopApi.time(trial.signTimeEnd));
        json.put("actEndTime", ShopApi.time(trial.actEndTime));
        json.put("actComment", trial.actComment);
        json.put("disPos", trial.disPos);
        json.put("createTime", ShopApi.time(trial.createTime));
        json.put("curState", state(trial));
        json.put("imgList", images(store, trial.imgs));
        return json;
    }

    /** The request's page (pageNum, pageSize) of the records found, as {count, list}. */
    static <T> JSONObject page(List<T> found, Request r, Function<T, JSONObject> toJson) {
        JSONArray list = new JSONArray();
        for (T record : r.page(found)) {
            list.add(toJson.apply(record));
        }
        JSONObject info = new JSONObject(true);
        info.put("count", found.size());
        info.put("list", list);
        return info;
    }

    /** Pictures as the app's ImageBean reads them, with the stored file's own size (0 when it is no picture). */
    static JSONArray images(Store store, List<String> ids) {
        JSONArray images = new JSONArray();
        for (String id : ids) {
            JSONObject image = new JSONObject(true);
            image.put("img", id);
            image.put("width", store.files.get(id).width);
            image.put("height", store.files.get(id).height);
            images.add(image);
        }
        return images;
    }

    private static JSONObject customer(int id, Store.Customer customer, long createTime) {
        JSONObject item = new JSONObject(true);
        item.put("id", id);
        item.put("nickName", customer.nickName);
        item.put("fullName", customer.fullName);
        item.put("userName", customer.userName);
        item.put("headImg", customer.headImg);
        item.put("createTime", ShopApi.time(createTime));
        return item;
    }

    /** A time the app sends ("yyyy-MM-dd HH:mm:ss"); a missing one does not parse. */
    static long date(Request r, String name) throws ParseException {
        String value = r.get(name);
        if (value == null) {
            throw new ParseException(name, 0);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value).getTime();
    }

    static long after(long millis, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.add(field, amount);
        return calendar.getTimeInMillis();
    }

    /** An amount the app sends; 0 when missing or not a number. */
    static double money(Request r, String name) {
        try {
            return Double.parseDouble(r.get(name));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
