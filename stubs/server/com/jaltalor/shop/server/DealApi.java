// Part of the plain stand-in for the shop's own server, which can't be had here (see ShopServer).
package com.jaltalor.shop.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The shop's deal posts (本地优选, "ZDY topics"): saving one (new, edited, submitted for review, taken down, sold
 * out, deleted), the lists by state, one post, and the shop's topic categories. A post submitted for review waits
 * for the platform's staff ({@link Store#reviewDealPost}).
 */
class DealApi {

    private final Store store;
    private final AccountApi accounts;

    DealApi(Store store, AccountApi accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("api/saveZDYTopic.action", AccountApi.guarded(this::save));
        routes.put("api/getZDYTopicList.action", AccountApi.guarded(this::posts));
        routes.put("api/getZDYTopicDetail.action", AccountApi.guarded(r -> ShopServer.ok(toJson(post(r, r.getInt("topicId", -1))))));
        routes.put("api/getTopicShopCatList.action", AccountApi.guarded(this::categories));
    }

    /**
     * Saves a post. Without an id it is a new post (state 1 draft or 2 submitted); with one, the fields sent replace
     * the post's, and a state or salesState sent moves it: resubmitted (2) unless published, taken down (6) when
     * published, deleted (5) when a draft, rejected or taken down, sold out (salesState 2) when published.
     */
    private Object save(Request r) {
        Store.Account account = accounts.session(r);
        if (r.getInt("shopId", -1) != account.shopId) {
            return ShopServer.fail("0005", "店铺信息错误");
        }
        String cover = r.get("cover");
        if (cover == null || cover.trim().isEmpty()) {
            return ShopServer.fail("0001", "请上传封面图片");
        }
        Store.DealPost post;
        boolean isNew = r.get("id") == null;
        if (isNew) {
            post = new Store.DealPost();
            post.shopId = account.shopId;
            post.createTime = System.currentTimeMillis();
        } else {
            post = post(r, r.getInt("id", -1));
        }
        int state = r.getInt("state", isNew ? 1 : post.state);
        if (state == 5 || state == 6) {
            boolean allowed = state == 6 ? post.state == 3 : post.state == 1 || post.state == 4 || post.state == 6 || ended(post);
            if (!allowed) {
                return ShopServer.fail("0006", state == 6 ? "只有已发布的本地优选可以下架" : "已发布的本地优选请先下架");
            }
            post.state = state;
            return saved(post);
        }
        if (r.getInt("salesState", 0) == 2) {
            if (post.state != 3) {
                return ShopServer.fail("0006", "只有已发布的本地优选可以标记售罄");
            }
            post.salesState = 2;
            return saved(post);
        }
        if (state != 1 && state != 2) {
            return ShopServer.fail("0001", "状态错误");
        }
        if (!isNew && post.state == 3 && !ended(post)) {
            return ShopServer.fail("0006", "已发布的本地优选不能修改");
        }
        String title = r.get("title");
        int salesType = r.getInt("salesType", 0);
        if (title == null || title.trim().isEmpty()) {
            return ShopServer.fail("0001", "请输入标题");
        }
        if (salesType < 1 || salesType > 3) {
            return ShopServer.fail("0001", "请选择类型");
        }
        double cost = VoucherApi.money(r, "costPrice");
        double current = VoucherApi.money(r, "currPrice");
        if (salesType != 3 && (cost <= 0 || current <= 0 || current > cost)) {
            return ShopServer.fail("0001", "请输入正确的原价和现价");
        }
        int catId = r.getInt("catId", 0);
        if (catId != 0 && categories(account.shopId).stream().noneMatch(category -> category.id == catId)) {
            return ShopServer.fail("0001", "分类不存在");
        }
        List<String> pictures = store.storedFiles(r.get("imgs"));
        List<String> contentPictures = store.storedFiles(r.get("contentFootImgsStr"));
        if (!store.files.containsKey(cover.trim()) || pictures == null || contentPictures == null) {
            return ShopServer.fail("0004", "图片不存在");
        }
        long publish, end;
        try {
            publish = VoucherApi.date(r, "publishTime");
            end = VoucherApi.date(r, "timeEnd");
        } catch (ParseException e) {
            return ShopServer.fail("0001", "时间格式错误");
        }
        if (end <= publish) {
            return ShopServer.fail("0001", "结束时间需晚于开始时间");
        }
        if (end <= System.currentTimeMillis()) {
            return ShopServer.fail("0001", "结束时间已过，请重新选择");
        }
        post.title = title.trim();
        post.salesType = salesType;
        post.costPrice = salesType == 3 ? 0 : cost;
        post.currPrice = salesType == 3 ? 0 : current;
        if (catId != 0) {
            post.catId = catId;
        }
        post.cover = cover.trim();
        post.imgs.clear();
        post.imgs.addAll(pictures);
        post.contentEdit = r.get("contentEdit");
        post.contentImgs.clear();
        post.contentImgs.addAll(contentPictures);
        post.publishTime = publish;
        post.timeEnd = end;
        post.state = state;
        post.salesState = 1;
        post.disPos = r.getInt("disPos", 10);
        if (isNew) {
            post.id = store.newId();
            store.dealPosts.add(0, post);
        }
        return saved(post);
    }

    private static Object saved(Store.DealPost post) {
        JSONObject info = new JSONObject(true);
        info.put("topicId", post.id);
        return ShopServer.ok(info);
    }

    /**
     * The shop's posts, newest first: curState 1 not on show (draft, under review, passed but not yet published,
     * rejected), 2 published (passed, between publishTime and timeEnd), 3 taken down (or past timeEnd). Deleted
     * posts are in none.
     */
    private Object posts(Request r) {
        Store.Account account = accounts.session(r);
        int state = r.getInt("curState", 0);
        List<Store.DealPost> found = new ArrayList<>();
        for (Store.DealPost post : store.dealPosts) {
            if (post.shopId == account.shopId && post.state != 5 && (state == 0 || state == tab(post))) {
                found.add(post);
            }
        }
        return ShopServer.ok(VoucherApi.page(found, r, post -> {
            JSONObject item = new JSONObject(true);
            item.put("id", post.id);
            item.put("title", post.title);
            item.put("cover", post.cover);
            item.put("curr_price", post.salesType == 3 ? -1 : post.currPrice);
            item.put("unit", "元");
            item.put("state", post.state);
            item.put("sales_type", post.salesType);
            item.put("sales_state", post.salesState);
            return item;
        }));
    }

    /** The shop's topic categories, as the add screen's chooser reads them. */
    private Object categories(Request r) {
        Store.Account account = accounts.session(r);
        JSONArray list = new JSONArray();
        for (Store.TopicCategory category : categories(account.shopId)) {
            JSONObject topicCat = new JSONObject(true);
            topicCat.put("id", category.id);
            topicCat.put("name", category.name);
            JSONObject item = new JSONObject(true);
            item.put("id", category.id);
            item.put("catId", category.id);
            item.put("shopId", category.shopId);
            item.put("topicCat", topicCat);
            list.add(item);
        }
        return ShopServer.ok(list);
    }

    private List<Store.TopicCategory> categories(int shopId) {
        List<Store.TopicCategory> found = new ArrayList<>();
        for (Store.TopicCategory category : store.topicCategories) {
            if (category.shopId == shopId) {
                found.add(category);
            }
        }
        return found;
    }

    private Store.DealPost post(Request r, int id) {
        Store.Account account = accounts.session(r);
        for (Store.DealPost post : store.dealPosts) {
            if (post.id == id && post.shopId == account.shopId && post.state != 5) {
                return post;
            }
        }
        throw new AccountApi.Refusal("0004", "本地优选不存在");
    }

    private static boolean ended(Store.DealPost post) {
        return post.timeEnd <= System.currentTimeMillis();
    }

    private static int tab(Store.DealPost post) {
        long now = System.currentTimeMillis();
        if (post.state == 6 || (post.state == 3 && ended(post))) {
            return 3;
        }
        return post.state == 3 && post.publishTime <= now ? 2 : 1;
    }

    private JSONObject toJson(Store.DealPost post) {
        String profile = post.contentEdit == null ? "" : post.contentEdit.length() > 40 ? post.contentEdit.substring(0, 40) : post.contentEdit;
        JSONObject json = new JSONObject(true);
        json.put("id", post.id);
        json.put("title", post.title);
        json.put("salesType", post.salesType);
        json.put("costPrice", post.costPrice);
        json.put("currPrice", post.currPrice);
        json.put("unit", "元");
        json.put("catId", post.catId);
        json.put("cover", post.cover);
        json.put("imgs", String.join(",", post.imgs));
        json.put("contentEdit", EventApi.withBreaks(post.contentEdit));
        json.put("content", post.contentEdit == null ? null : post.contentEdit.replace("\n", "<br>"));
        json.put("profile", profile);
        json.put("contentFootImgList", VoucherApi.images(store, post.contentImgs));
        json.put("publishTime", ShopApi.time(post.publishTime));
        json.put("timeEnd", ShopApi.time(post.timeEnd));
        json.put("state", post.state);
        json.put("salesState", post.salesState);
        json.put("disPos", post.disPos);
        return json;
    }
}
