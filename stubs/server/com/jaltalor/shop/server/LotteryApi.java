// Part of the plain stand-in for the shop's own server, which can't be had here (see ShopServer).
package com.jaltalor.shop.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

/**
 * The shop's lottery draws (活动抽奖): saving and deleting a draw with its prize tiers, closing it, the lists of
 * draws not drawn and drawn, a draw's details and entries (or one prize's winners), the on-site draw of a prize,
 * and the code of the big-screen draw page.
 */
class LotteryApi {

    private final Store store;
    private final AccountApi accounts;
    private final String baseUrl;
    private final Random random = new Random();

    LotteryApi(Store store, AccountApi accounts, String baseUrl) {
        this.store = store;
        this.accounts = accounts;
        this.baseUrl = baseUrl;
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("api/drawAct/saveAct.action", AccountApi.guarded(this::save));
        routes.put("api/drawAct/delAct.action", AccountApi.guarded(r -> {
            Store.Draw draw = draw(r, "actId");
            store.draws.remove(draw);
            store.entries.removeIf(entry -> entry.draw == draw);
            return ShopServer.ok(null);
        }));
        routes.put("api/drawAct/setClose.action", AccountApi.guarded(r -> {
            Store.Draw draw = draw(r, "id");
            if (draw.state != 1) {
                return ShopServer.fail("0021", "抽奖已开奖或已下架");
            }
            draw.state = 2;
            return ShopServer.ok(null);
        }));
        routes.put("api/drawAct/getShopActList.action", AccountApi.guarded(this::list));
        routes.put("api/drawAct/getActDetail.action", AccountApi.guarded(this::detail));
        routes.put("api/drawAct/getOrderList.action", AccountApi.guarded(this::entries));
        routes.put("api/drawAct/handLuckDraw.action", AccountApi.guarded(this::drawPrize));
        routes.put("api/drawAct/getHtmlDrawCode.action", AccountApi.guarded(r -> {
            Store.Draw draw = draw(r, "actId");
            if (draw.screenCode == null) {
                draw.screenCode = String.format("%06d", random.nextInt(1000000));
            }
            JSONObject info = new JSONObject(true);
            info.put("code", draw.screenCode);
            info.put("url", baseUrl + "qr/drawScreen.action");
            return ShopServer.ok(info);
        }));
    }

    /**
     * The draw of the request's id, if it is the logged-in shop's.
     */
    private Store.Draw draw(Request r, String idName) {
        Store.Account account = accounts.session(r);
        for (Store.Draw draw : store.draws) {
            if (draw.id == r.getInt(idName, -1) && draw.shopId == account.shopId) {
                return draw;
            }
        }
        throw new AccountApi.Refusal("0020", "抽奖不存在");
    }

    /**
     * Saves a new draw or, with an id, changes one not yet drawn: its prize tiers (awardListStr: title, name, count),
     * an automatic draw time in the future (drawType 0) or the event whose sign-ups enter it on site (drawType 1).
     */
    private Object save(Request r) {
        Store.Account account = accounts.session(r);
        Store.Draw draw = r.getInt("id", 0) > 0 ? draw(r, "id") : null;
        if (draw != null && draw.state == 3) {
            return ShopServer.fail("0021", "抽奖已开奖");
        }
        JSONArray awards;
        try {
            awards = JSON.parseArray(r.get("awardListStr"));
        } catch (JSONException e) {
            awards = null;
        }
        if (awards == null || awards.isEmpty()) {
            return ShopServer.fail("0022", "请添加奖品");
        }
        for (int i = 0; i < awards.size(); i++) {
            JSONObject award = awards.getJSONObject(i);
            if (award.getString("name") == null || award.getString("name").trim().isEmpty()) {
                return ShopServer.fail("0023", "奖品名称不能为空");
            }
            if (award.getIntValue("count") <= 0) {
                return ShopServer.fail("0024", "奖品数量必须大于0");
            }
        }
        int drawType = r.getInt("drawType", -1);
        long drawTime = EventApi.time(r.get("drawTime"));
        Store.Event linked = null;
        if (drawType == 0) {
            if (drawTime <= System.currentTimeMillis()) {
                return ShopServer.fail("0025", "开奖时间必须晚于当前时间");
            }
        } else if (drawType == 1) {
            linked = store.shopEvent(account.shopId, r.getInt("linkId", -1));
            if (linked == null) {
                return ShopServer.fail("0026", "请选择关联活动");
            }
        } else {
            return ShopServer.fail("0027", "开奖条件错误");
        }
        if (r.get("img") != null && !store.files.containsKey(r.get("img"))) {
            return ShopServer.fail("0028", "奖品图片不存在");
        }
        if (draw == null) {
            draw = store.newDraw(account.shopId);
        }
        draw.drawType = drawType;
        draw.drawTime = drawType == 0 ? drawTime : 0;
        draw.img = r.get("img") != null ? r.get("img") : draw.img;
        draw.content = r.get("content") != null ? r.get("content") : draw.content;
        draw.state = 1;
        draw.prizes.clear();
        for (int i = 0; i < awards.size(); i++) {
            JSONObject award = awards.getJSONObject(i);
            store.newPrize(draw, award.getString("title"), award.getString("name").trim(), award.getIntValue("count"));
        }
        if (linked != draw.linked) {
            // An on-site draw's entrants are the linked event's sign-ups.
            Store.Draw changed = draw;
            store.entries.removeIf(entry -> entry.draw == changed);
            draw.linked = linked;
            if (linked != null) {
                List<Store.SignUp> signUps = store.signUps(linked);
                Collections.reverse(signUps);
                for (Store.SignUp signUp : signUps) {
                    store.enter(draw, signUp.customer);
                }
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("drawActId", draw.id);
        return ShopServer.ok(info);
    }

    /**
     * The shop's draws, newest first, a page at a time: drawState 1 not drawn (open or closed), 2 drawn.
     */
    private Object list(Request r) {
        Store.Account account = accounts.session(r);
        int drawState = r.getInt("drawState", 1);
        List<Store.Draw> found = new ArrayList<>();
        for (Store.Draw draw : store.draws) {
            if (draw.shopId == account.shopId && (draw.state == 3) == (drawState == 2)) {
                found.add(draw);
            }
        }
        return ShopServer.ok(VoucherApi.page(found, r, LotteryApi::toJson));
    }

    /** A draw with its linked event, and the counts of entries, winners and prizes handed out. */
    private Object detail(Request r) {
        Store.Draw draw = draw(r, "actId");
        JSONObject drawAct = toJson(draw);
        if (draw.linked != null) {
            JSONObject event = new JSONObject(true);
            event.put("id", draw.linked.id);
            event.put("name", draw.linked.name);
            event.put("cover", draw.linked.cover);
            event.put("price", draw.linked.price);
            drawAct.put("bdAct", event);
        }
        int won = 0;
        int accepted = 0;
        List<Store.Entry> entries = store.entries(draw);
        for (Store.Entry entry : entries) {
            won += entry.prize != null ? 1 : 0;
            accepted += entry.acceptState;
        }
        JSONObject counts = new JSONObject(true);
        counts.put("orderNum", entries.size());
        counts.put("winNum", won);
        counts.put("acceptNum", accepted);
        JSONObject info = new JSONObject(true);
        info.put("drawAct", drawAct);
        info.put("cMap", counts);
        return ShopServer.ok(info);
    }

    /**
     * A draw's entries, newest first, a page at a time; awId keeps one prize's winners, oState 1 only winners.
     */
    private Object entries(Request r) {
        Store.Draw draw = draw(r, "actId");
        int prizeId = r.getInt("awId", 0);
        boolean winners = r.getInt("oState", 0) == 1;
        List<Store.Entry> found = new ArrayList<>();
        for (Store.Entry entry : store.entries(draw)) {
            if ((prizeId == 0 || entry.prize != null && entry.prize.id == prizeId) && (!winners || entry.prize != null)) {
                found.add(entry);
            }
        }
        return ShopServer.ok(VoucherApi.page(found, r, LotteryApi::toJson));
    }

    /**
     * Draws one prize on site: its winners are picked at random among the entries that have won nothing yet, no
     * more than the prize's count. The draw is drawn once all its prizes are.
     */
    private Object drawPrize(Request r) {
        Store.Draw draw = draw(r, "actId");
        Store.Prize prize = Store.byId(draw.prizes, r.getInt("awardId", -1), each -> each.id);
        if (prize == null) {
            return ShopServer.fail("0029", "奖品不存在");
        }
        if (draw.state != 1 || prize.state == 1) {
            return ShopServer.fail("0021", draw.state == 2 ? "抽奖已下架" : "该奖品已开奖");
        }
        List<Store.Entry> candidates = new ArrayList<>();
        for (Store.Entry entry : store.entries(draw)) {
            if (entry.prize == null) {
                candidates.add(entry);
            }
        }
        if (candidates.isEmpty()) {
            return ShopServer.fail("0030", "暂无可抽奖的参与者");
        }
        Collections.shuffle(candidates, random);
        for (Store.Entry entry : candidates.subList(0, Math.min(prize.count, candidates.size()))) {
            entry.prize = prize;
        }
        prize.state = 1;
        if (draw.prizes.stream().allMatch(each -> each.state == 1)) {
            draw.state = 3;
        }
        return ShopServer.ok(null);
    }

    /** A draw as the app's draw list and detail read it; times as "yyyy-MM-dd HH:mm". */
    static JSONObject toJson(Store.Draw draw) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        JSONObject json = new JSONObject(true);
        json.put("id", draw.id);
        json.put("shopId", draw.shopId);
        json.put("img", draw.img);
        json.put("content", draw.content);
        json.put("drawType", draw.drawType);
        json.put("drawTime", draw.drawType == 0 ? format.format(new Date(draw.drawTime)) : null);
        json.put("linkId", draw.linked == null ? 0 : draw.linked.id);
        json.put("state", draw.state);
        json.put("createTime", format.format(new Date(draw.createTime)));
        JSONArray awards = new JSONArray();
        for (Store.Prize prize : draw.prizes) {
            awards.add(toJson(prize));
        }
        json.put("awardList", awards);
        return json;
    }

    static JSONObject toJson(Store.Prize prize) {
        JSONObject json = new JSONObject(true);
        json.put("id", prize.id);
        json.put("dId", prize.draw.id);
        json.put("title", prize.title);
        json.put("name", prize.name);
        json.put("count", prize.count);
        json.put("state", prize.state);
        return json;
    }

    /** An entry as the app reads it: state 1 when it won (prizeId), acceptState 1 once the prize is handed out. */
    static JSONObject toJson(Store.Entry entry) {
        JSONObject json = new JSONObject(true);
        json.put("id", entry.id);
        json.put("dId", entry.draw.id);
        json.put("uId", entry.customer.id);
        json.put("state", entry.prize != null ? 1 : 0);
        json.put("prizeId", entry.prize != null ? entry.prize.id : 0);
        json.put("createTime", entry.createTime);
        json.put("acceptState", entry.acceptState);
        json.put("acceptTime", entry.acceptState == 1 ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(entry.acceptTime)) : null);
        json.put("simpleUser", entry.customer.toJson());
        return json;
    }
}
