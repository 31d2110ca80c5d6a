// Part of the plain stand-in for the shop's own server, which can't be had here (see ShopServer).
package com.jaltalor.shop.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The shop's membership programme once opened (opening it is ShopApi's): the member card, benefits, fees and
 * welfare, and what the shop notes on a member.
 */
class VipApi {

    /** Benefits may change once in this time. */
    static final long BENEFITS_EDIT_MILLIS = 30L * 24 * 3600 * 1000;
    /** The durations a fee can be set for, in months; 0 is permanent. */
    private static final List<Integer> FEE_MONTHS = Arrays.asList(0, 1, 3, 6, 12);

    private final Store store;
    private final AccountApi accounts;

    VipApi(Store store, AccountApi accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("api/shopVip/cardImgList.action", r -> {
            JSONArray list = new JSONArray();
            List<String> images = store.cardImages;
            for (String image : r.page(images)) {
                JSONObject json = new JSONObject(true);
                json.put("id", images.indexOf(image) + 1);
                json.put("img", image);
                json.put("delFlag", 0);
                list.add(json);
            }
            JSONObject info = new JSONObject(true);
            info.put("count", images.size());
            info.put("list", list);
            return ShopServer.ok(info);
        });
        routes.put("api/shopVip/saveCardConfig.action", AccountApi.guarded(this::saveCard));
        routes.put("api/shopVip/saveBenefits.action", AccountApi.guarded(this::saveBenefits));
        routes.put("api/shopVip/setBenefitsOpenFlag.action", AccountApi.guarded(r -> {
            Store.VipConfig config = config(r);
            int open = r.getInt("benefitsOpenFlag", -1);
            if (open != 0 && open != 1) {
                return ShopServer.fail("0001", "参数错误");
            }
            if (open == 1 && config.benefits.isEmpty()) {
                return ShopServer.fail("0001", "请先设置会员权益");
            }
            config.benefitsOpenFlag = open;
            return ShopServer.ok(null);
        }));
        routes.put("api/shopVip/saveFee.action", AccountApi.guarded(this::saveFees));
        routes.put("api/getLinkActListByShopIdNew2.action", AccountApi.guarded(this::welfareCampaigns));
        routes.put("api/shopVip/saveAct.action", AccountApi.guarded(this::saveWelfare));
        routes.put("api/shopVip/delAct.action", AccountApi.guarded(r -> {
            Store.Account account = accounts.session(r);
            Store.WelfareLink link = null;
            for (Store.WelfareLink candidate : store.welfareLinks) {
                if (candidate.id == r.getInt("id", -1) && candidate.shopId == account.shopId) {
                    link = candidate;
                }
            }
            if (link == null) {
                return ShopServer.fail("0001", "福利不存在");
            }
            store.welfareLinks.remove(link);
            return ShopServer.ok(null);
        }));
        routes.put("api/shopVip/editUserVip.action", AccountApi.guarded(r -> {
            Store.Account account = accounts.session(r);
            Store.Membership membership = store.membership(r.getInt("id", -1));
            if (membership == null || membership.shopId != account.shopId) {
                return ShopServer.fail("0001", "会员不存在");
            }
            membership.remark = r.text("remark").isEmpty() ? null : r.text("remark");
            JSONObject answer = ShopServer.ok(null);
            answer.put("msg", "成功");
            return answer;
        }));
    }

    /**
     * The membership programme of the request's shop, named by configId where the app sends it; only a verified
     * shop's manager changes it.
     */
    private Store.VipConfig config(Request r) {
        Store.Account account = accounts.session(r);
        Store.VipConfig config = store.vipConfigs.get(account.shopId);
        if (config == null || (r.get("configId") != null && config.id != r.getInt("configId", -1))) {
            throw new AccountApi.Refusal("0007", "会员制未开通");
        }
        if (account.checkState != 7 || account.workStatus == 3) {
            throw new AccountApi.Refusal("0005", "店铺未认证或您不是管理员");
        }
        return config;
    }

    /** The card's text, its picture (one the server holds) and whether the card is shown. */
    private Object saveCard(Request r) {
        Store.VipConfig config = config(r);
        String text = r.text("str");
        if (text.isEmpty()) {
            return ShopServer.fail("0001", "请输入卡文字");
        }
        String image = r.get("img");
        if (image != null && !image.isEmpty() && !store.files.containsKey(image)) {
            return ShopServer.fail("0001", "图片不存在");
        }
        int open = r.getInt("cardOpenFlag", -1);
        if (open != 0 && open != 1) {
            return ShopServer.fail("0001", "参数错误");
        }
        config.cardStr = text;
        config.cardImg = image == null || image.isEmpty() ? config.cardImg : image;
        config.cardOpenFlag = open;
        return ShopServer.ok(null);
    }

    /**
     * The benefits ([{content, seq}]) and their switch. Once set, they change at most once in 30 days; the same
     * list again only sets the switch.
     */
    private Object saveBenefits(Request r) {
        Store.VipConfig config = config(r);
        JSONArray rows = rows(r);
        int open = r.getInt("benefitsOpenFlag", -1);
        if (rows == null || (open != 0 && open != 1)) {
            return ShopServer.fail("0001", "参数错误");
        }
        List<JSONObject> benefits = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            String content = rows.getJSONObject(i).getString("content");
            if (content == null || content.trim().isEmpty()) {
                return ShopServer.fail("0001", "权益内容不能为空");
            }
            JSONObject benefit = new JSONObject(true);
            benefit.put("id", store.newId());
            benefit.put("configId", config.id);
            benefit.put("content", content.trim());
            benefit.put("seq", i + 1);
            benefits.add(benefit);
        }
        if (open == 1 && benefits.isEmpty()) {
            return ShopServer.fail("0001", "请至少填写一项会员权益");
        }
        if (!sameContents(config.benefits, benefits)) {
            long now = System.currentTimeMillis();
            if (!config.benefits.isEmpty() && now - config.lastEditBenefitsTime < BENEFITS_EDIT_MILLIS) {
                return ShopServer.fail("0008", "会员权益30天内只能修改一次");
            }
            config.benefits.clear();
            config.benefits.addAll(benefits);
            config.lastEditBenefitsTime = now;
        }
        config.benefitsOpenFlag = open;
        return ShopServer.ok(null);
    }

    /**
     * The shop's campaigns of the kinds in types (a page at a time, as {linkList, linkListCount}), each with the
     * id of its welfare link (vipActId, 0 when not linked); with vipListFlag 1 only those linked.
     */
    private Object welfareCampaigns(Request r) {
        Store.Account account = accounts.session(r);
        List<Integer> types = new ArrayList<>();
        for (String type : (r.get("types") == null ? "" : r.get("types")).split(",")) {
            try {
                types.add(Integer.parseInt(type.trim()));
            } catch (NumberFormatException e) {
                return ShopServer.fail("0001", "参数错误");
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject campaign : campaigns(account, types)) {
            if (r.getInt("vipListFlag", 0) != 1 || campaign.getIntValue("vipActId") != 0) {
                found.add(campaign);
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("linkList", r.page(found));
        info.put("linkListCount", found.size());
        return ShopServer.ok(info);
    }

    /**
     * The welfare switches (actOpenFlag, showVipActFlag); or, with jsonListStr ([{actId}]) and actType, the
     * campaigns of that kind offered to members (1 stands for both kinds of deal post), in place of those before.
     */
    private Object saveWelfare(Request r) {
        Store.Account account = accounts.session(r);
        Store.VipConfig config = config(r);
        int open = r.getInt("actOpenFlag", -1);
        if (open != 0 && open != 1) {
            return ShopServer.fail("0001", "参数错误");
        }
        if (r.get("jsonListStr") == null) {
            int show = r.getInt("showVipActFlag", -1);
            if (show != 0 && show != 1) {
                return ShopServer.fail("0001", "参数错误");
            }
            config.actOpenFlag = open;
            config.showVipActFlag = show;
            return ShopServer.ok(null);
        }
        int actType = r.getInt("actType", -1);
        List<Integer> types = actType == 1 ? Arrays.asList(1, 2) : Arrays.asList(actType);
        JSONArray rows = rows(r);
        if (!Arrays.asList(1, 3, 4, 7).contains(actType) || rows == null || rows.isEmpty()) {
            return ShopServer.fail("0001", "请选择活动");
        }
        List<JSONObject> chosen = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            JSONObject campaign = null;
            for (JSONObject candidate : campaigns(account, types)) {
                if (candidate.getIntValue("id") == rows.getJSONObject(i).getIntValue("actId")) {
                    campaign = candidate;
                }
            }
            if (campaign == null) {
                return ShopServer.fail("0001", "活动不存在");
            }
            chosen.add(campaign);
        }
        store.welfareLinks.removeIf(link -> link.shopId == account.shopId && types.contains(link.type));
        for (JSONObject campaign : chosen) {
            Store.WelfareLink link = new Store.WelfareLink();
            link.id = campaign.getIntValue("vipActId") != 0 ? campaign.getIntValue("vipActId") : store.newId();
            link.shopId = account.shopId;
            link.type = campaign.getIntValue("type");
            link.actId = campaign.getIntValue("id");
            store.welfareLinks.add(link);
        }
        config.actOpenFlag = open;
        return ShopServer.ok(null);
    }

    /**
     * The shop's deal posts (types 1 and 2, by sales type; deleted ones left out), free trials (3), vouchers (4)
     * and events (7) of the given kinds, as the app's welfare rows.
     */
    private List<JSONObject> campaigns(Store.Account account, List<Integer> types) {
        List<JSONObject> campaigns = new ArrayList<>();
        for (Store.DealPost post : store.dealPosts) {
            if (post.shopId == account.shopId && post.state != 5 && types.contains(post.salesType)) {
                campaigns.add(campaign(account, post.salesType, post.id, post.title, post.cover, post.costPrice, post.currPrice));
            }
        }
        for (Store.FreeTrial trial : store.freeTrials) {
            if (trial.shopId == account.shopId && types.contains(3)) {
                campaigns.add(campaign(account, 3, trial.id, trial.title, trial.imgs.isEmpty() ? null : trial.imgs.get(0), trial.price, 0));
            }
        }
        for (Store.Voucher voucher : store.vouchers) {
            if (voucher.shopId == account.shopId && types.contains(4)) {
                campaigns.add(campaign(account, 4, voucher.id, voucher.title, voucher.imgs.isEmpty() ? null : voucher.imgs.get(0),
                        voucher.ticketPrice, voucher.signType == 1 && voucher.price != null ? voucher.price : 0));
            }
        }
        for (Store.Event event : store.events) {
            if (event.shopId == account.shopId && types.contains(7)) {
                campaigns.add(campaign(account, 7, event.id, event.name, event.cover, 0, 0));
            }
        }
        return campaigns;
    }

    private JSONObject campaign(Store.Account account, int type, int id, String title, String cover, double costPrice, double currPrice) {
        int linkId = 0;
        for (Store.WelfareLink link : store.welfareLinks) {
            if (link.shopId == account.shopId && link.type == type && link.actId == id) {
                linkId = link.id;
            }
        }
        JSONObject json = new JSONObject(true);
        json.put("type", type);
        json.put("id", id);
        json.put("title", title);
        json.put("cover", cover);
        json.put("shopName", account.shopName);
        json.put("costPrice", (int) Math.round(costPrice));
        json.put("currPrice", currPrice);
        json.put("salesType", type <= 2 ? type : 0);
        json.put("vipActId", linkId);
        return json;
    }

    /** The rows the app sends as jsonListStr, or null when they are not a JSON list. */
    private static JSONArray rows(Request r) {
        try {
            return JSON.parseArray(r.get("jsonListStr"));
        } catch (JSONException e) {
            return null;
        }
    }

    private static boolean sameContents(List<JSONObject> saved, List<JSONObject> sent) {
        if (saved.size() != sent.size()) {
            return false;
        }
        for (int i = 0; i < saved.size(); i++) {
            if (!saved.get(i).getString("content").equals(sent.get(i).getString("content"))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The fees ([{ableTime, formatStr, content, price}], one per duration of 1, 3, 6 or 12 months or permanent;
     * price 0 is free) and their switch.
     */
    private Object saveFees(Request r) {
        Store.VipConfig config = config(r);
        JSONArray rows = rows(r);
        int open = r.getInt("feeOpenFlag", -1);
        if (rows == null || (open != 0 && open != 1)) {
            return ShopServer.fail("0001", "参数错误");
        }
        List<JSONObject> fees = new ArrayList<>();
        List<Integer> months = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            Integer ableTime = row.getInteger("ableTime");
            Double price = row.getDouble("price");
            if (ableTime == null || !FEE_MONTHS.contains(ableTime) || months.contains(ableTime)) {
                return ShopServer.fail("0001", "会员时长不正确");
            }
            if (price == null || price < 0) {
                return ShopServer.fail("0001", "会员费用不正确");
            }
            months.add(ableTime);
            JSONObject fee = new JSONObject(true);
            fee.put("id", store.newId());
            fee.put("configId", config.id);
            fee.put("content", row.getString("content"));
            fee.put("formatStr", row.getString("formatStr"));
            fee.put("ableTime", ableTime);
            fee.put("price", Math.round(price * 100) / 100.0);
            fees.add(fee);
        }
        if (open == 1 && fees.isEmpty()) {
            return ShopServer.fail("0001", "请至少选择一种会员时长");
        }
        config.fees.clear();
        config.fees.addAll(fees);
        config.feeOpenFlag = open;
        return ShopServer.ok(null);
    }
}
