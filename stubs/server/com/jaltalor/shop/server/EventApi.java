// Part of the plain stand-in for the shop's own server, which can't be had here (see ShopServer).
package com.jaltalor.shop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The shop's local events (本地活动): saving (draft, publish for review, take down), deleting, the lists by state,
 * an event's details, statistics and sign-ups, the events a draw or an invitation can link to, and the content page
 * the app shows in its web view.
 */
class EventApi {

    private final Store store;
    private final AccountApi accounts;

    EventApi(Store store, AccountApi accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("api/bdAct/addAct.action", AccountApi.guarded(this::save));
        routes.put("api/bdAct/del.action", AccountApi.guarded(this::delete));
        routes.put("api/bdAct/getListByCreateId.action", AccountApi.guarded(this::list));
        routes.put("api/bdAct/getActInfo.action", AccountApi.guarded(r -> {
            Store.Event event = event(r, "actId");
            JSONObject info = new JSONObject(true);
            info.put("act", toJson(event));
            info.put("curOrderNum", store.signUps(event).size());
            info.put("curUserOrderNum", 0);
            return ShopServer.ok(info);
        }));
        routes.put("api/bdAct/getActStatistics.action", AccountApi.guarded(this::statistics));
        routes.put("api/bdAct/getSignList.action", AccountApi.guarded(this::signUps));
        routes.put("api/getBussBDActList.action", AccountApi.guarded(this::linkable));
        routes.put("qr/bdActContent.action", r -> {
            Store.Event event = Store.byId(store.events, r.getInt("actId", -1), each -> each.id);
            return event == null ? ShopServer.fail("0010", "活动不存在") : "<html><body>" + content(event) + "</body></html>";
        });
    }

    /**
     * The event of the request's id, if it is the logged-in shop's.
     */
    private Store.Event event(Request r, String idName) {
        Store.Event event = store.shopEvent(accounts.session(r).shopId, r.getInt(idName, -1));
        if (event == null) {
            throw new AccountApi.Refusal("0010", "活动不存在");
        }
        return event;
    }

    /**
     * Saves a new event or, with an id, changes the fields the request carries (taking down sends no content).
     * State 1 keeps a draft, 2 publishes it for the platform's review, 6 takes it down.
     */
    private Object save(Request r) {
        Store.Account account = accounts.session(r);
        Store.Event event = r.get("id") == null ? null : event(r, "id");
        if (r.getInt("createId", -1) != account.shopId) {
            return ShopServer.fail("0011", "店铺信息错误");
        }
        String name = r.get("name");
        if (name == null || name.trim().isEmpty()) {
            return ShopServer.fail("0012", "活动名称不能为空");
        }
        int state = r.getInt("state", -1);
        if (state != 1 && state != 2 && state != 6) {
            return ShopServer.fail("0013", "活动状态错误");
        }
        long start = time(r.get("startTime"));
        long end = time(r.get("endTime"));
        if (start < 0 || end < 0 || start > end) {
            return ShopServer.fail("0014", "活动时间错误");
        }
        if (r.get("lat") == null || r.get("lng") == null || r.get("cityCode") == null) {
            return ShopServer.fail("0019", "活动坐标不能为空");
        }
        if (r.getInt("count", 0) <= 0) {
            return ShopServer.fail("0015", "活动人数必须大于0");
        }
        int signType = r.getInt("signType", -1);
        double price = r.get("price") == null ? 0 : Double.parseDouble(r.get("price"));
        if (signType != 1 && signType != 3 || signType == 3 && price < 0.01) {
            return ShopServer.fail("0016", "报名费用错误");
        }
        if (r.get("cover") == null || !store.files.containsKey(r.get("cover"))) {
            return ShopServer.fail("0017", "请选择活动海报");
        }
        if (event == null) {
            event = store.newEvent(account.shopId);
        }
        event.name = name.trim();
        event.placeName = r.get("placeName");
        event.lat = Double.parseDouble(r.get("lat"));
        event.lng = Double.parseDouble(r.get("lng"));
        event.cityCode = r.get("cityCode");
        event.startTime = start;
        event.endTime = end;
        event.count = r.getInt("count", 0);
        event.signType = signType;
        event.price = signType == 3 ? price : 0;
        event.refundType = r.getInt("refundType", 1);
        event.cover = r.get("cover");
        event.signEndType = r.getInt("signEndType", 1);
        event.signEndTime = r.get("signEndTime") == null ? end : time(r.get("signEndTime"));
        event.disPos = r.getInt("disPos", 10);
        event.state = state;
        if (r.get("contentEdit") != null) {
            event.contentEdit = r.get("contentEdit");
        }
        if (r.get("contentFootImgsStr") != null) {
            event.contentImages = new ArrayList<>();
            for (String id : r.get("contentFootImgsStr").split(",")) {
                if (!id.isEmpty()) {
                    event.contentImages.add(id);
                }
            }
        }
        if (r.get("listDetailFlag") != null) {
            event.listDetailFlag = r.getInt("listDetailFlag", 0);
        }
        JSONObject info = new JSONObject(true);
        info.put("actId", event.id);
        return ShopServer.ok(info);
    }

    /**
     * Deletes an event, with its sign-ups; a published event that has not ended can only be taken down.
     */
    private Object delete(Request r) {
        Store.Event event = event(r, "actId");
        if (event.state == 3 && event.endTime > System.currentTimeMillis()) {
            return ShopServer.fail("0018", "活动进行中，请先下架");
        }
        store.events.remove(event);
        store.signUps.removeIf(signUp -> signUp.event == event);
        return ShopServer.ok(null);
    }

    /**
     * The shop's events, newest first, a page at a time: curState 11 not on show (draft, under review, rejected,
     * taken down), 12 published and running, 13 published and ended; without curState all of them.
     */
    private Object list(Request r) {
        Store.Account account = accounts.session(r);
        int curState = r.getInt("curState", 0);
        long now = System.currentTimeMillis();
        List<Store.Event> found = new ArrayList<>();
        for (Store.Event event : store.events) {
            boolean published = event.state == 3;
            boolean ended = event.endTime <= now;
            if (event.shopId == account.shopId && (curState == 0 || curState == 11 && !published
                    || curState == 12 && published && !ended || curState == 13 && published && ended)) {
                found.add(event);
            }
        }
        return ShopServer.ok(VoucherApi.page(found, r, EventApi::toJson));
    }

    private Object statistics(Request r) {
        Store.Event event = event(r, "actId");
        int signedIn = 0;
        double sum = 0;
        List<Store.SignUp> signUps = store.signUps(event);
        for (Store.SignUp signUp : signUps) {
            signedIn += signUp.signIn;
            sum += signUp.price;
        }
        JSONObject statistics = new JSONObject(true);
        statistics.put("id", event.id);
        statistics.put("orderSuc", signUps.size());
        statistics.put("signIn", signedIn);
        statistics.put("sumPrice", Math.round(sum * 100) / 100.0);
        JSONObject info = new JSONObject(true);
        info.put("statistics", statistics);
        return ShopServer.ok(info);
    }

    /** An event's sign-ups, newest first, a page at a time. */
    private Object signUps(Request r) {
        return ShopServer.ok(VoucherApi.page(store.signUps(event(r, "actId")), r, EventApi::toJson));
    }

    /** The shop's published events that have not ended, a page at a time: what a draw or an invitation links to. */
    private Object linkable(Request r) {
        Store.Account account = accounts.session(r);
        List<Store.Event> found = new ArrayList<>();
        for (Store.Event event : store.events) {
            if (event.shopId == account.shopId && event.state == 3 && event.endTime > System.currentTimeMillis()) {
                found.add(event);
            }
        }
        JSONArray list = new JSONArray();
        for (Store.Event event : r.page(found)) {
            JSONObject item = new JSONObject(true);
            item.put("id", event.id);
            item.put("name", event.name);
            item.put("cover", event.cover);
            list.add(item);
        }
        return ShopServer.ok(list);
    }

    /** An event as the app's ActivityDataBean reads it. */
    static JSONObject toJson(Store.Event event) {
        JSONObject json = new JSONObject(true);
        json.put("id", event.id);
        json.put("createType", 1);
        json.put("createId", event.shopId);
        json.put("name", event.name);
        json.put("placeName", event.placeName);
        json.put("lat", event.lat);
        json.put("lng", event.lng);
        json.put("cityCode", event.cityCode);
        json.put("startTime", ShopApi.time(event.startTime));
        json.put("endTime", ShopApi.time(event.endTime));
        json.put("count", event.count);
        json.put("signType", event.signType);
        json.put("price", event.price);
        json.put("refundType", event.refundType);
        json.put("listDetailFlag", event.listDetailFlag);
        json.put("signEndType", event.signEndType);
        json.put("signEndTime", ShopApi.time(event.signEndTime));
        json.put("cover", event.cover);
        json.put("contentEdit", withBreaks(event.contentEdit));
        json.put("content", content(event));
        JSONArray images = new JSONArray();
        for (String id : event.contentImages) {
            JSONObject image = new JSONObject(true);
            image.put("img", id);
            images.add(image);
        }
        json.put("bdActImgList", images);
        json.put("disPos", event.disPos);
        json.put("state", event.state);
        json.put("createTime", ShopApi.time(event.createTime));
        return json;
    }

    /** A sign-up as the app's ActivitySignedBean reads it; signState 1: signed up (and paid, for a fee). */
    static JSONObject toJson(Store.SignUp signUp) {
        JSONObject json = new JSONObject(true);
        json.put("id", signUp.id);
        json.put("aId", signUp.event.id);
        json.put("userId", signUp.customer.id);
        json.put("userName", signUp.customer.userName);
        json.put("nickName", signUp.customer.nickName);
        json.put("fullName", signUp.customer.fullName);
        json.put("compName", signUp.compName);
        json.put("jobName", signUp.jobName);
        json.put("price", signUp.price);
        json.put("signState", 1);
        json.put("payState", signUp.price > 0 ? 1 : 0);
        json.put("createTime", ShopApi.time(signUp.createTime));
        json.put("signIn", signUp.signIn);
        json.put("signInTime", signUp.signIn == 1 ? ShopApi.time(signUp.signInTime) : null);
        return json;
    }

    /** The event's content as the customers' pages show it: the text, then its images. */
    static String content(Store.Event event) {
        StringBuilder html = new StringBuilder(event.contentEdit == null ? "" : withBreaks(event.contentEdit));
        for (String id : event.contentImages) {
            html.append("<img src=\"file/downloadFile.action?id=").append(id).append("\"/>");
        }
        return html.toString();
    }

    /** A typed text with its line breaks as <br/>, as the app reads a saved text back; null stays null. */
    static String withBreaks(String text) {
        return text == null ? null : text.replace("\n", "<br/>");
    }

    /** A time as the app submits it ("yyyy-MM-dd HH:mm:ss"); -1 when missing or malformed. */
    static long time(String text) {
        try {
            return text == null ? -1 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
