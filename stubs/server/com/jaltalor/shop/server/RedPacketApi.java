// Part of the plain stand-in for the shop's own server, which can't be had here (see ShopServer).
package com.jaltalor.shop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Red-packet campaigns: a shop's own campaign is created unpaid, paid (and later topped up) from the red-packet
 * account or by AliPay (which never pays here); the running and ended campaigns, who received their red packets, and
 * doubling a received red packet from what the campaign has left.
 */
class RedPacketApi {

    /** The smallest total of a shop campaign, in fen, as getRpSet tells the app. */
    static final long MIN_TOTAL = 10000;

    private final Store store;
    private final AccountApi accounts;

    RedPacketApi(Store store, AccountApi accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("api/bussGetShopRpActList.action", AccountApi.guarded(r -> campaigns(r, false)));
        routes.put("api/bussGetShopRpActRecordList.action", AccountApi.guarded(r -> campaigns(r, true)));
        routes.put("api/saveShopRpAct.action", AccountApi.guarded(this::save));
        routes.put("api/getShopRpActInfo.action", AccountApi.guarded(r -> {
            JSONObject info = new JSONObject(true);
            info.put("actInfo", toJson(campaign(r, false)));
            return ShopServer.ok(info);
        }));
        routes.put("api/getShopRpReceiveList.action", AccountApi.guarded(r -> receipts(r, campaign(r, false))));
        routes.put("api/bussGetMapRpActInfo.action", AccountApi.guarded(r -> {
            JSONObject info = new JSONObject(true);
            info.put("act", mapJson(campaign(r, true)));
            return ShopServer.ok(info);
        }));
        routes.put("api/bussGetMapRpActRecordList.action", AccountApi.guarded(r -> receipts(r, campaign(r, true))));
        routes.put("api/rpPoolPayShopRpAct.action", AccountApi.guarded(this::payFromBalance));
        routes.put("api/payShopRpActByAlipay.action", AccountApi.guarded(r -> {
            Store.RpCampaign campaign = campaign(r, false);
            return campaign.paid ? ShopServer.fail("0208", "活动已支付") : aliPayOrder(campaign, campaign.total);
        }));
        routes.put("api/rpPoolRechargeShopRpAct.action", AccountApi.guarded(this::topUpFromBalance));
        routes.put("api/rechargeShopRpActByAliPay.action", AccountApi.guarded(r -> {
            Store.RpCampaign campaign = campaign(r, false);
            long amount = MoneyApi.fen(r.get("total"));
            if (!campaign.paid || amount <= 0) {
                return ShopServer.fail("0214", campaign.paid ? "充值金额错误" : "活动未支付");
            }
            return aliPayOrder(campaign, amount);
        }));
        routes.put("api/checkCashOrderPayStatus.action", AccountApi.guarded(r -> {
            accounts.session(r);
            Store.PayOrder order = store.payOrders.get(r.get("orderNo"));
            if (order == null) {
                return ShopServer.fail("0201", "订单不存在");
            }
            JSONObject info = new JSONObject(true);
            info.put("payStatus", order.payStatus);
            return ShopServer.ok(info);
        }));
        routes.put("api/multipleShopRp.action", AccountApi.guarded(this::multiply));
    }

    /** The shop's running campaigns (ended false) or its ended ones, newest first, a page at a time. */
    private Object campaigns(Request r, boolean ended) {
        Store.Account account = accounts.session(r);
        long now = System.currentTimeMillis();
        List<Store.RpCampaign> found = new ArrayList<>();
        for (Store.RpCampaign campaign : store.campaigns) {
            if (campaign.shopId == account.shopId && (campaign.timeEnd <= now) == ended) {
                found.add(campaign);
            }
        }
        JSONArray list = new JSONArray();
        for (Store.RpCampaign campaign : r.page(found)) {
            JSONObject item = toJson(campaign);
            item.put("actType", campaign.map ? 101 : 100);
            item.put("rpCount", item.get("openNum"));
            item.put("receiveFrequency", item.get("openNum"));
            if (ended) {
                item.put("refund", campaign.paid ? MoneyApi.yuan(campaign.total - campaign.sent) : 0);
                item.put("rpFinishTime", ShopApi.time(campaign.timeEnd));
                item.put("optList", new JSONArray());
            }
            list.add(item);
        }
        JSONObject info = new JSONObject(true);
        info.put("count", found.size());
        info.put("curTime", ShopApi.time(now));
        info.put("list", list);
        return ShopServer.ok(info);
    }

    /** A new shop campaign, unpaid, after the checks its form makes. */
    private Object save(Request r) {
        Store.Account account = accounts.session(r);
        if (account.checkState != 7 || account.workStatus == 3) {
            return ShopServer.fail("0005", "店铺未认证或您不是管理员");
        }
        Store.RpCampaign campaign = new Store.RpCampaign();
        campaign.shopId = account.shopId;
        campaign.name = r.get("actName");
        campaign.timeStart = EventApi.time(r.get("timeStart"));
        campaign.timeEnd = EventApi.time(r.get("timeEnd"));
        campaign.total = MoneyApi.fen(r.get("total"));
        campaign.rpType = r.getInt("rpType", -1);
        if (campaign.name == null || campaign.name.trim().isEmpty()) {
            return ShopServer.fail("0202", "活动名称不能为空");
        }
        if (campaign.timeStart < 0 || campaign.timeEnd <= campaign.timeStart) {
            return ShopServer.fail("0203", "开始时间不能大于结束时间");
        }
        if (campaign.total < MIN_TOTAL) {
            return ShopServer.fail("0204", "红包金额需大于" + MoneyApi.yuan(MIN_TOTAL));
        }
        if (campaign.rpType == 1) {
            campaign.fixedMoney = MoneyApi.fen(r.get("fixedMoney"));
            if (campaign.fixedMoney <= 0 || campaign.fixedMoney >= campaign.total) {
                return ShopServer.fail("0205", "固定红包金额需小于红包金额");
            }
        } else if (campaign.rpType == 2) {
            campaign.minMoney = MoneyApi.fen(r.get("minMoney"));
            campaign.maxMoney = MoneyApi.fen(r.get("maxMoney"));
            if (campaign.minMoney <= 0 || campaign.maxMoney <= campaign.minMoney || campaign.maxMoney >= campaign.total) {
                return ShopServer.fail("0205", "随机红包金额错误");
            }
        } else {
            return ShopServer.fail("0205", "请选择一个红包类型");
        }
        campaign.orderMultiple = multiple(r.get("orderMultiple"));
        campaign.orderFullMultiple = multiple(r.get("orderFullMultiple"));
        campaign.orderFullMoney = r.get("orderFullMoney") == null ? 0 : MoneyApi.fen(r.get("orderFullMoney"));
        if (campaign.orderMultiple == null && r.get("orderMultiple") != null
                || (campaign.orderFullMultiple == null) != (r.get("orderFullMoney") == null) || campaign.orderFullMoney < 0) {
            return ShopServer.fail("0206", "翻倍设置错误");
        }
        if (r.get("maxRp") != null) {
            campaign.maxRp = r.getInt("maxRp", 0);
            if (campaign.maxRp <= 0) {
                return ShopServer.fail("0207", "最多可领取数需大于0");
            }
        }
        campaign.dayMaxRp = r.get("dayMaxRp") == null ? null : r.getInt("dayMaxRp", 1);
        campaign.id = store.newId();
        store.campaigns.add(0, campaign);
        JSONObject info = new JSONObject(true);
        info.put("act", toJson(campaign));
        return ShopServer.ok(info);
    }

    /** Pays an unpaid campaign's total from the shop's red-packet account. */
    private Object payFromBalance(Request r) {
        Store.Account account = accounts.session(r);
        Store.RpCampaign campaign = campaign(r, false);
        if (campaign.paid) {
            return ShopServer.fail("0208", "活动已支付");
        }
        if (store.balance(account.shopId, Store.RED_PACKET_ACCOUNT) < campaign.total) {
            return ShopServer.fail("0209", "红包余额不足，请充值");
        }
        store.book(account.shopId, Store.RED_PACKET_ACCOUNT, Store.CAMPAIGN_PAID, -campaign.total, campaign.name, System.currentTimeMillis());
        campaign.paid = true;
        return ShopServer.ok(null);
    }

    /** Adds total to a paid campaign from the shop's red-packet account. */
    private Object topUpFromBalance(Request r) {
        Store.Account account = accounts.session(r);
        Store.RpCampaign campaign = campaign(r, false);
        long amount = MoneyApi.fen(r.get("total"));
        if (!campaign.paid || amount <= 0) {
            return ShopServer.fail("0214", campaign.paid ? "充值金额错误" : "活动未支付");
        }
        if (store.balance(account.shopId, Store.RED_PACKET_ACCOUNT) < amount) {
            return ShopServer.fail("0209", "红包余额不足，请充值");
        }
        store.book(account.shopId, Store.RED_PACKET_ACCOUNT, Store.CAMPAIGN_PAID, -amount, campaign.name, System.currentTimeMillis());
        campaign.total += amount;
        return ShopServer.ok(null);
    }

    /**
     * An AliPay order of amount for the campaign (its payment or a top-up): the order info the AliPay SDK takes,
     * whose biz_content names the order (out_trade_no). Nothing here ever marks it paid.
     */
    private Object aliPayOrder(Store.RpCampaign campaign, long amount) {
        Store.PayOrder order = new Store.PayOrder();
        order.orderNo = "RP" + store.newId();
        order.shopId = campaign.shopId;
        order.campaignId = campaign.id;
        order.amount = amount;
        store.payOrders.put(order.orderNo, order);
        JSONObject content = new JSONObject(true);
        content.put("out_trade_no", order.orderNo);
        content.put("total_amount", String.valueOf(MoneyApi.yuan(order.amount)));
        content.put("subject", campaign.name);
        content.put("product_code", "QUICK_MSECURITY_PAY");
        // The sign parameter is a fixed word, not an RSA2 signature over the other parameters as
        // AliPay expects, and AliPay checks that signature before it opens a payment.
        String orderInfo = "app_id=2016000000000000&biz_content=" + URLEncoder.encode(content.toJSONString(), StandardCharsets.UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&version=1.0&sign=standin";
        JSONObject info = new JSONObject(true);
        info.put("orderInfo", orderInfo);
        return ShopServer.ok(info);
    }

    /**
     * Doubles a received red packet (multipleType 1: the order multiple, 2: the full-amount one) once, from what the
     * campaign has left.
     */
    private Object multiply(Request r) {
        Store.RpCampaign campaign = campaign(r, false);
        Store.RpReceipt receipt = null;
        for (Store.RpReceipt candidate : store.receipts) {
            if (candidate.id == r.getInt("rpId", -1) && candidate.campaign == campaign) {
                receipt = candidate;
            }
        }
        if (receipt == null) {
            return ShopServer.fail("0210", "红包不存在");
        }
        if (receipt.multipleType != 0) {
            return ShopServer.fail("0211", "该红包已翻倍！");
        }
        int type = r.getInt("multipleType", -1);
        Integer multiple = type == 1 ? campaign.orderMultiple : type == 2 ? campaign.orderFullMultiple : null;
        if (multiple == null) {
            return ShopServer.fail("0212", "红包无法翻倍");
        }
        long extra = receipt.initialMoney * (multiple - 1);
        if (extra > campaign.total - campaign.sent) {
            return ShopServer.fail("0213", "活动红包余额不足，无法翻倍");
        }
        receipt.multipleType = type;
        receipt.multiple = multiple;
        receipt.realMoney = receipt.initialMoney * multiple;
        campaign.sent += extra;
        return ShopServer.ok(null);
    }

    /** Who received the campaign's red packets, newest first, a page at a time. */
    private Object receipts(Request r, Store.RpCampaign campaign) {
        List<Store.RpReceipt> found = received(campaign);
        return ShopServer.ok(VoucherApi.page(found, r, receipt -> {
            JSONObject item = new JSONObject(true);
            item.put("rpId", receipt.id);
            item.put("actId", campaign.id);
            item.put("shopId", campaign.shopId);
            item.put("userId", receipt.customer.id);
            item.put("nickName", receipt.customer.nickName);
            item.put("initialMoney", MoneyApi.yuan(receipt.initialMoney));
            item.put("realMoney", MoneyApi.yuan(receipt.realMoney));
            item.put("multipleType", receipt.multipleType);
            item.put("multiple", receipt.multiple);
            item.put("optTime", ShopApi.time(receipt.time));
            return item;
        }));
    }

    /** The session shop's campaign that actId names: a shop campaign, or a map one when map is true. */
    private Store.RpCampaign campaign(Request r, boolean map) {
        Store.Account account = accounts.session(r);
        Store.RpCampaign campaign = store.campaign(r.getInt("actId", -1));
        if (campaign == null || campaign.shopId != account.shopId || campaign.map != map) {
            throw new AccountApi.Refusal("0200", "红包活动不存在");
        }
        return campaign;
    }

    private List<Store.RpReceipt> received(Store.RpCampaign campaign) {
        List<Store.RpReceipt> found = new ArrayList<>();
        for (Store.RpReceipt receipt : store.receipts) {
            if (receipt.campaign == campaign) {
                found.add(receipt);
            }
        }
        return found;
    }

    /** A campaign as the app's ActivityInfoBean reads it (amounts in yuan); actState 0 until it is paid. */
    private JSONObject toJson(Store.RpCampaign campaign) {
        Store.Account shop = store.owner(campaign.shopId);
        List<Store.RpReceipt> received = received(campaign);
        Set<Integer> people = new HashSet<>();
        for (Store.RpReceipt receipt : received) {
            people.add(receipt.customer.id);
        }
        JSONObject json = new JSONObject(true);
        json.put("actId", campaign.id);
        json.put("actName", campaign.name);
        json.put("actQrImg", qrImg(campaign));
        json.put("actState", campaign.paid ? 1 : 0);
        json.put("curState", campaign.paid ? 1 : 0);
        json.put("shopId", campaign.shopId);
        json.put("shopName", shop == null ? null : shop.shopName);
        json.put("shopImg", shop == null ? null : shop.shopImg);
        json.put("timeStart", ShopApi.time(campaign.timeStart));
        json.put("timeEnd", ShopApi.time(campaign.timeEnd));
        json.put("total", MoneyApi.yuan(campaign.total));
        json.put("sent", MoneyApi.yuan(campaign.sent));
        json.put("rpType", campaign.rpType);
        json.put("fixedMoney", MoneyApi.yuan(campaign.fixedMoney));
        json.put("minMoney", MoneyApi.yuan(campaign.minMoney));
        json.put("maxMoney", MoneyApi.yuan(campaign.maxMoney));
        // A multiplier that was not set reads as 0, as a number column would.
        json.put("orderMultiple", campaign.orderMultiple == null ? 0 : campaign.orderMultiple);
        json.put("orderFullMoney", MoneyApi.yuan(campaign.orderFullMoney));
        json.put("orderFullMultiple", campaign.orderFullMultiple == null ? 0 : campaign.orderFullMultiple);
        json.put("maxRp", campaign.maxRp);
        json.put("dayMaxRp", campaign.dayMaxRp);
        json.put("openNum", received.size());
        json.put("takenTimes", received.size());
        json.put("peopleNum", people.size());
        return json;
    }

    /** A map campaign as the app's RedEnvelopActivityBean reads it (amounts in fen). */
    private JSONObject mapJson(Store.RpCampaign campaign) {
        List<Store.RpReceipt> received = received(campaign);
        Set<Integer> people = new HashSet<>();
        long smallest = campaign.rpType == 1 ? campaign.fixedMoney : campaign.minMoney;
        for (Store.RpReceipt receipt : received) {
            people.add(receipt.customer.id);
        }
        JSONObject json = new JSONObject(true);
        json.put("rpActId", campaign.id);
        json.put("name", campaign.name);
        json.put("total", campaign.total);
        json.put("rpMinAmount", smallest);
        json.put("receivedAmount", campaign.sent);
        json.put("receiveFrequency", received.size());
        json.put("receivePeople", people.size());
        json.put("rpActStart", ShopApi.time(campaign.timeStart));
        json.put("rpActEnd", ShopApi.time(campaign.timeEnd));
        json.put("state", campaign.paid ? 1 : 0);
        json.put("started", campaign.timeStart <= System.currentTimeMillis() ? 1 : 0);
        return json;
    }

    /** The campaign's QR code (the link the scan screen opens it from), drawn when first asked for. */
    private String qrImg(Store.RpCampaign campaign) {
        if (campaign.qrImg == null) {
            String link = System.getProperty(ShopServer.HOST_PROPERTY, "") + "qr/qrcode.action?qrType=5000&shopId="
                    + campaign.shopId + "&shopRpActId=" + campaign.id;
            campaign.qrImg = store.saveFile("rp" + campaign.id + ".png", Store.qrPng(link));
        }
        return campaign.qrImg;
    }

    /** A multiplier the form sends (above 1); null when none was sent or it is no multiplier. */
    private static Integer multiple(String value) {
        try {
            int multiple = Integer.parseInt(value.trim());
            return multiple > 1 ? multiple : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
