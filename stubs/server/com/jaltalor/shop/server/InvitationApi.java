// Part of the plain stand-in for the shop's own server, which can't be had here (see ShopServer).
package com.jaltalor.shop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Invitation cards and holiday greeting posters: their templates and the cover library, the shop's events an
 * invitation binds, and what a merchant makes from them.
 */
class InvitationApi {

    private final Store store;
    private final AccountApi accounts;

    InvitationApi(Store store, AccountApi accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("api/getInvList.action", AccountApi.guarded(this::invitations));
        routes.put("api/getInvTplList.action", AccountApi.guarded(r -> {
            accounts.session(r);
            JSONArray templates = new JSONArray();
            for (Store.InvitationTemplate template : store.invitationTemplates) {
                JSONObject json = new JSONObject(true);
                json.put("id", template.id);
                json.put("name", template.name);
                json.put("tplImg", template.tplImg);
                json.put("coverImg", template.coverImg);
                json.put("invWordsImg", template.invWordsImg);
                templates.add(json);
            }
            return ShopServer.ok(templates);
        }));
        routes.put("api/getInvImgList.action", AccountApi.guarded(r -> {
            accounts.session(r);
            JSONArray covers = new JSONArray();
            for (int i = 0; i < store.invitationCovers.size(); i++) {
                JSONObject json = new JSONObject(true);
                json.put("id", i + 1);
                json.put("img", store.invitationCovers.get(i));
                covers.add(json);
            }
            return ShopServer.ok(covers);
        }));
        routes.put("api/createInv.action", AccountApi.guarded(this::createInvitation));
        routes.put("api/getHldTplList.action", AccountApi.guarded(this::holidayTemplates));
        routes.put("api/createBless.action", AccountApi.guarded(this::createGreeting));
    }

    /**
     * The user's invitations, newest first, a page at a time.
     */
    private Object invitations(Request r) {
        Store.Account account = accounts.session(r);
        List<Store.Invitation> own = new ArrayList<>();
        for (int i = store.invitations.size() - 1; i >= 0; i--) {
            if (store.invitations.get(i).userId == account.id) {
                own.add(store.invitations.get(i));
            }
        }
        JSONArray list = new JSONArray();
        for (Store.Invitation invitation : r.page(own)) {
            list.add(toJson(invitation));
        }
        return ShopServer.ok(list);
    }

    /**
     * Makes an invitation from a template, or with invId changes one of the user's own: title, time (yyyy-MM-dd
     * HH:mm:ss), address, a cover that the server holds and one of the shop's events.
     */
    private Object createInvitation(Request r) {
        Store.Account account = accounts.session(r);
        Store.InvitationTemplate template = Store.byId(store.invitationTemplates, r.getInt("tplId", -1), candidate -> candidate.id);
        if (template == null) {
            return ShopServer.fail("0001", "模板不存在");
        }
        String title = r.text("title");
        if (title.isEmpty()) {
            return ShopServer.fail("0001", "标题不能为空");
        }
        long invTime = EventApi.time(r.get("invTime"));
        if (invTime == -1) {
            return ShopServer.fail("0001", "时间不能为空");
        }
        String addr = r.text("addr");
        if (addr.isEmpty()) {
            return ShopServer.fail("0001", "地址不能为空");
        }
        if (r.get("coverImg") == null || !store.files.containsKey(r.get("coverImg"))) {
            return ShopServer.fail("0001", "封面图片不存在");
        }
        int actId = r.getInt("actId", -1);
        if (store.shopEvent(account.shopId, actId) == null) {
            return ShopServer.fail("0001", "请选择本店的活动");
        }
        Store.Invitation invitation;
        if (r.get("invId") != null) {
            invitation = null;
            for (Store.Invitation candidate : store.invitations) {
                if (candidate.id == r.getInt("invId", -1) && candidate.userId == account.id) {
                    invitation = candidate;
                }
            }
            if (invitation == null) {
                return ShopServer.fail("0001", "邀请函不存在");
            }
        } else {
            invitation = new Store.Invitation();
            invitation.id = store.newId();
            invitation.userId = account.id;
            invitation.shopId = account.shopId;
            store.invitations.add(invitation);
        }
        invitation.tplId = template.id;
        invitation.invWordsImg = template.invWordsImg;
        invitation.title = title;
        invitation.invTime = invTime;
        invitation.addr = addr;
        invitation.coverImg = r.get("coverImg");
        invitation.actId = actId;
        return ShopServer.ok(toJson(invitation));
    }

    private static JSONObject toJson(Store.Invitation invitation) {
        JSONObject json = new JSONObject(true);
        json.put("id", invitation.id);
        json.put("userId", invitation.userId);
        json.put("tplId", invitation.tplId);
        json.put("title", invitation.title);
        json.put("invTime", ShopApi.time(invitation.invTime));
        json.put("addr", invitation.addr);
        json.put("coverImg", invitation.coverImg);
        json.put("actId", invitation.actId);
        json.put("invWordsImg", invitation.invWordsImg);
        return json;
    }

    /**
     * The holiday templates; where the user has made a greeting from one, it carries that greeting and its
     * publisher.
     */
    private Object holidayTemplates(Request r) {
        Store.Account account = accounts.session(r);
        JSONArray templates = new JSONArray();
        for (Store.HolidayTemplate template : store.holidayTemplates) {
            Store.Greeting greeting = store.greeting(account.id, template.id);
            JSONObject json = new JSONObject(true);
            json.put("id", template.id);
            json.put("name", template.name);
            json.put("hldDate", ShopApi.time(template.hldDate));
            json.put("tplBless", greeting == null ? template.tplBless : greeting.bless);
            json.put("coverImg", template.coverImg);
            json.put("publishUserName", greeting == null ? null : greeting.publishUserName);
            templates.add(json);
        }
        return ShopServer.ok(templates);
    }

    /**
     * Saves the user's greeting on a holiday template (a second save on the same template changes it). With id,
     * the app names the template of the greeting it edits, which must exist.
     */
    private Object createGreeting(Request r) {
        Store.Account account = accounts.session(r);
        Store.HolidayTemplate template = Store.byId(store.holidayTemplates, r.getInt("tplId", -1), candidate -> candidate.id);
        if (template == null) {
            return ShopServer.fail("0001", "模板不存在");
        }
        String bless = r.text("bless");
        String publisher = r.text("publishUserName");
        if (bless.isEmpty()) {
            return ShopServer.fail("0001", "祝福语不能为空");
        }
        if (publisher.isEmpty()) {
            return ShopServer.fail("0001", "发布者不能为空");
        }
        Store.Greeting greeting = store.greeting(account.id, template.id);
        if (r.get("id") != null && store.greeting(account.id, r.getInt("id", -1)) == null) {
            return ShopServer.fail("0001", "祝福不存在");
        }
        if (greeting == null) {
            greeting = new Store.Greeting();
            greeting.id = store.newId();
            greeting.userId = account.id;
            greeting.tplId = template.id;
            greeting.coverImg = template.coverImg;
            store.greetings.add(greeting);
        }
        greeting.bless = bless;
        greeting.publishUserName = publisher;
        JSONObject json = new JSONObject(true);
        json.put("id", greeting.id);
        json.put("userId", greeting.userId);
        json.put("tplId", greeting.tplId);
        json.put("bless", greeting.bless);
        json.put("coverImg", greeting.coverImg);
        json.put("publishUserName", greeting.publishUserName);
        return ShopServer.ok(json);
    }
}
