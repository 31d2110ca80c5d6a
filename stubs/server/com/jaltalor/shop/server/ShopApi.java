// Part of the plain stand-in for the shop's own server, which can't be had here (see ShopServer).
package com.jaltalor.shop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * What the main screen's tabs ask for: the shop's visitors, its customer-service staff, its membership programme and members,
 * and the platform's rules for new campaigns (time limits, red-packet minimum).
 */
class ShopApi {

    private final Store store;
    private final AccountApi accounts;

    ShopApi(Store store, AccountApi accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("api/accessLog/list.action", AccountApi.guarded(this::visitors));
        routes.put("api/getKfList.action", AccountApi.guarded(r -> {
            JSONArray staff = new JSONArray();
            for (Store.Account account : store.staff(accounts.session(r).shopId)) {
                staff.add(account.toJson());
            }
            return ShopServer.ok(staff);
        }));
        routes.put("api/shopVip/getVipConfig.action", AccountApi.guarded(this::vipConfig));
        routes.put("api/shopVip/openVip.action", AccountApi.guarded(this::openVip));
        routes.put("api/shopVip/getShopVipUserList.action", AccountApi.guarded(this::vipMembers));
        routes.put("api/freeTryLimit.action", AccountApi.guarded(r -> {
            accounts.session(r);
            return limits(false);
        }));
        routes.put("api/bdTicketLimit.action", AccountApi.guarded(r -> {
            accounts.session(r);
            return limits(true);
        }));
        routes.put("api/getRpSet.action", r -> {
            JSONObject minimum = new JSONObject(true);
            minimum.put("rKey", "shopRpActMinStartMoney");
            minimum.put("rValue", RedPacketApi.MIN_TOTAL);
            minimum.put("remark", "店铺红包活动最低金额（分）");
            JSONArray settings = new JSONArray();
            settings.add(minimum);
            return ShopServer.ok(settings);
        });
    }

    /**
     * The shop's visitors, newest first, a page at a time; uName keeps those whose nickname contains it.
     */
    private Object visitors(Request r) {
        Store.Account account = accounts.session(r);
        String name = r.get("uName");
        List<Store.Visit> found = new ArrayList<>();
        for (Store.Visit visit : store.visits) {
            if (visit.shopId == account.shopId && (name == null || name.isEmpty() || visit.customer.nickName.contains(name))) {
                found.add(visit);
            }
        }
        return ShopServer.ok(VoucherApi.page(found, r, visit -> {
            JSONObject item = new JSONObject(true);
            item.put("accessWay", visit.accessWay);
            item.put("createTime", time(visit.createTime));
            item.put("simpleUser", visit.customer.toJson());
            return item;
        }));
    }

    private Object vipConfig(Request r) {
        Store.VipConfig config = store.vipConfigs.get(accounts.session(r).shopId);
        JSONObject info = new JSONObject(true);
        info.put("isVip", config == null ? 0 : 1);
        info.put("config", config == null ? null : config.toJson());
        return ShopServer.ok(info);
    }

    /**
     * Opens the membership programme of the shop: a verified shop, and a manager.
     */
    private Object openVip(Request r) {
        Store.Account account = accounts.session(r);
        if (account.checkState != 7 || account.workStatus == 3) {
            return ShopServer.fail("0005", "店铺未认证或您不是管理员");
        }
        if (store.vipConfigs.containsKey(account.shopId)) {
            return ShopServer.fail("0006", "会员制已开通");
        }
        Store.VipConfig config = new Store.VipConfig();
        config.id = account.shopId;
        config.shopId = account.shopId;
        config.cardStr = account.shopName + "会员卡";
        store.vipConfigs.put(account.shopId, config);
        return ShopServer.ok(null);
    }

    /**
     * The shop's members, newest first, a page at a time: with ableVip, those whose membership is running (1) or
     * has ended (0); searchStr keeps those whose nickname, name, phone or remark contains it.
     */
    private Object vipMembers(Request r) {
        Store.Account account = accounts.session(r);
        Store.VipConfig config = store.vipConfigs.get(account.shopId);
        if (config == null || config.id != r.getInt("configId", -1)) {
            return ShopServer.fail("0007", "会员制未开通");
        }
        long now = System.currentTimeMillis();
        int able = r.getInt("ableVip", -1);
        String search = r.text("searchStr");
        List<Store.Membership> found = new ArrayList<>();
        for (Store.Membership membership : store.memberships) {
            Store.Customer customer = membership.customer;
            if (membership.shopId == account.shopId
                    && (able == -1 || membership.running(now) == (able == 1))
                    && (search.isEmpty() || customer.nickName.contains(search) || customer.fullName.contains(search)
                    || customer.userName.contains(search) || (membership.remark != null && membership.remark.contains(search)))) {
                found.add(membership);
            }
        }
        found.sort((a, b) -> Long.compare(b.allAbleTimeStart, a.allAbleTimeStart));
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        return ShopServer.ok(VoucherApi.page(found, r, membership -> {
            JSONObject item = new JSONObject(true);
            item.put("id", membership.id);
            item.put("type", membership.type);
            item.put("allAbleTimeStart", day.format(new java.util.Date(membership.allAbleTimeStart)));
            item.put("allAbleTimeEnd", day.format(new java.util.Date(membership.allAbleTimeEnd)));
            item.put("allPrice", membership.allPrice);
            item.put("remark", membership.remark);
            item.put("vipuser", membership.customer.toJson());
            return item;
        }));
    }

    /**
     * The platform's time rules for a new free trial or voucher: for each rule, the calendar field (dCompany), the
     * amount (dValue) and the message shown when a time breaks it.
     */
    private Object limits(boolean ticket) {
        JSONObject rules = new JSONObject(true);
        if (ticket) {
            rules.put("maxSignStartToEnd", rule(2, 6, "为了更好的服务客户，我们建议发放领取结束时间设置在6个月以内。"));
            rules.put("maxSignEndToUseEnd", rule(2, 6, "为了更好的服务客户，我们建议使用结束时间设置在6个月以内。"));
            rules.put("minTimeLimit", rule(12, 10, "最短时间限制是10分钟。"));
        } else {
            rules.put("maxCreateToSignStart", rule(2, 1, "为了更好的服务客户,我们建议开始时间设置在1个月以内。"));
            rules.put("maxDrawSignStartToEnd", rule(5, 15, "您当前设置由系统抽奖来获取名额,开始结束时间请不要超过15天,过长的等待会让用户放弃申请。"));
            rules.put("maxFirstSignStartToEnd", rule(2, 6, "为了更好的服务客户,开始结束时间请不要超过6个月。"));
            rules.put("maxSignEndToActEnd", rule(2, 2, "为了更好的服务客户,我们建议使用结束时间设置在2个月以内。"));
            rules.put("minTimeLimit", rule(5, 1, "最短时间限制是1天。"));
        }
        JSONObject info = new JSONObject(true);
        info.put("timeLimit", rules);
        return ShopServer.ok(info);
    }

    private static JSONObject rule(int calendarField, int value, String message) {
        JSONObject rule = new JSONObject(true);
        rule.put("dCompany", calendarField);
        rule.put("dValue", value);
        rule.put("dMsg", message);
        return rule;
    }

    /** A time as the app's DateTimeBean reads it. */
    static JSONObject time(long millis) {
        JSONObject time = new JSONObject();
        time.put("time", millis);
        return time;
    }
}
