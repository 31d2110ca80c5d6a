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
            for (String image : Store.page(images, r.getInt("pageNum", 1), r.getInt("pageSize", 10))) {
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
        routes.put("api/shopVip/editUserVip.action", AccountApi.guarded(r -> {
            Store.Account account = accounts.session(r);
            Store.Membership membership = store.membership(r.getInt("id", -1));
            if (membership == null || membership.shopId != account.shopId) {
                return ShopServer.fail("0001", "会员不存在");
            }
            membership.remark = r.get("remark") == null || r.get("remark").trim().isEmpty() ? null : r.get("remark").trim();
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
        String text = r.get("str") == null ? "" : r.get("str").trim();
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
