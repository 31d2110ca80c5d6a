// Part of the plain stand-in for the shop's own server, which can't be had here (see ShopServer).
package com.jaltalor.shop.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.Function;

/**
 * The shop's verification, storefront and staff: the shop information and the qualifications a merchant hands in for
 * review (nothing here reviews them: the platform's staff do), the greeting, poster text and album customers see on
 * the shop's page, and the switch that lets a staff member take customers' chats.
 */
class ShopInfoApi {

    private final Store store;
    private final AccountApi accounts;

    ShopInfoApi(Store store, AccountApi accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("api/businessUserInfoCheck.action", AccountApi.guarded(this::infoCheck));
        routes.put("api/businessUserQualCheck.action", AccountApi.guarded(this::qualificationCheck));
        routes.put("api/getBussWelcome.action", AccountApi.guarded(r -> {
            Store.Storefront storefront = store.storefronts.get(submitter(r, "userId").shopId);
            return ShopServer.ok(storefront == null ? null : storefront.welcome);
        }));
        routes.put("api/addBussWelcome.action", AccountApi.guarded(this::addWelcome));
        routes.put("api/getShopContentAndImgs.action", AccountApi.guarded(r -> {
            Store.Storefront storefront = store.storefronts.get(ownShop(r).shopId);
            JSONObject info = new JSONObject(true);
            info.put("content", storefront == null ? null : storefront.content);
            info.put("albumImgs", storefront == null ? null : storefront.albumImgs);
            return ShopServer.ok(info);
        }));
        routes.put("api/setShopContentAndAlbumImgs.action", AccountApi.guarded(this::setContent));
        routes.put("api/switchKf.action", AccountApi.guarded(this::switchStaff));
    }

    /**
     * The account named by the request's field; these calls carry the user's id but not the device token.
     */
    private Store.Account submitter(Request r, String field) {
        Store.Account account = store.account(r.getInt(field, -1));
        if (account == null) {
            throw new AccountApi.Refusal("8899", "用户不存在");
        }
        return account;
    }

    /** The logged-in manager of the request's shop. */
    private Store.Account ownShop(Request r) {
        Store.Account account = accounts.session(r);
        if (account.shopId != r.getInt("shopId", -1)) {
            throw new AccountApi.Refusal("0005", "不是您的店铺");
        }
        if (account.workStatus == 3) {
            throw new AccountApi.Refusal("0005", "只有店铺管理员可以修改");
        }
        return account;
    }

    /**
     * The shop's name, region, street, map position, hours and sign photo, handed in for review.
     */
    private Object infoCheck(Request r) {
        Store.Account account = submitter(r, "id");
        Store.ShopInfo info = new Store.ShopInfo();
        info.accountId = account.id;
        info.shopName = required(r, "shopName", "请填写店铺名称");
        info.proId = r.getInt("proId", 0);
        info.cityId = r.getInt("cityId", 0);
        info.areaId = r.getInt("areaId", 0);
        if (info.proId <= 0 && info.cityId <= 0 && info.areaId <= 0) {
            return ShopServer.fail("0001", "请选择店铺所在地区");
        }
        info.addr = required(r, "addr", "请填写详细地址");
        try {
            info.lat = Double.parseDouble(required(r, "lat", "请在地图上标出店铺位置"));
            info.lng = Double.parseDouble(required(r, "lng", "请在地图上标出店铺位置"));
        } catch (NumberFormatException e) {
            return ShopServer.fail("0001", "店铺位置有误");
        }
        if (Math.abs(info.lat) > 90 || Math.abs(info.lng) > 180) {
            return ShopServer.fail("0001", "店铺位置有误");
        }
        info.openTime = required(r, "openTime", "请选择营业时间");
        info.openTimeComent = r.get("openTimeComent");
        info.shopImg = storedFile(r, "shopImg", "请上传店铺招牌照片");
        info.submitTime = System.currentTimeMillis();
        store.shopInfos.put(account.id, info);
        account.shopName = info.shopName;
        account.address = info.addr;
        account.openTime = info.openTime;
        account.openTimeComent = info.openTimeComent;
        account.shopImg = info.shopImg;
        // With its qualifications handed in (2), under review (3) or accepted (5), or verified, all is under review.
        int state = account.checkState;
        account.checkState = state == 2 || state == 3 || state == 5 || state == 7 ? 3 : 1;
        return ShopServer.ok(account.toJson());
    }

    /**
     * The business licence and the manager's ID photo, handed in for review.
     */
    private Object qualificationCheck(Request r) {
        Store.Account account = submitter(r, "id");
        Store.ShopQualification qualification = new Store.ShopQualification();
        qualification.accountId = account.id;
        qualification.businessLicImg = storedFile(r, "businessLicImg", "请上传营业执照照片");
        qualification.legalIdImg = storedFile(r, "legalIdImg", "请上传管理员手持身份证的照片");
        qualification.submitTime = System.currentTimeMillis();
        store.qualifications.put(account.id, qualification);
        // With its information handed in (1), under review (3) or accepted (4), or verified, all is under review.
        int state = account.checkState;
        account.checkState = state == 1 || state == 3 || state == 4 || state == 7 ? 3 : 2;
        return ShopServer.ok(account.toJson());
    }

    /**
     * A new greeting of at most 140 characters; the same one again is refused, as the app's screen says.
     */
    private Object addWelcome(Request r) {
        Store.Account account = accounts.session(r);
        String welcome = required(r, "welcomeStr", "请填写欢迎语").trim();
        if (welcome.length() > 140) {
            return ShopServer.fail("0001", "欢迎语最多140个字");
        }
        Store.Storefront storefront = store.storefronts.computeIfAbsent(account.shopId, id -> new Store.Storefront());
        if (welcome.equals(storefront.welcome)) {
            return ShopServer.fail("0006", "不能与旧欢迎语相同");
        }
        storefront.welcome = welcome;
        return ShopServer.ok(null);
    }

    /**
     * The poster text and the album; every album id is an uploaded file, and one of the two is given.
     */
    private Object setContent(Request r) {
        Store.Account account = ownShop(r);
        String content = r.text("content");
        String albumImgs = r.text("albumImgs");
        if (content.isEmpty() && albumImgs.isEmpty()) {
            return ShopServer.fail("0001", "请填写宣传文字或添加图片");
        }
        if (!albumImgs.isEmpty()) {
            for (String id : albumImgs.split(",")) {
                if (!store.files.containsKey(id)) {
                    return ShopServer.fail("0004", "图片不存在：" + id);
                }
            }
        }
        Store.Storefront storefront = store.storefronts.computeIfAbsent(account.shopId, id -> new Store.Storefront());
        storefront.content = content;
        storefront.albumImgs = albumImgs;
        return ShopServer.ok(null);
    }

    /**
     * Turns a staff member of the manager's shop on or off for customers' chats; answers the staff member.
     */
    private Object switchStaff(Request r) {
        Store.Account account = accounts.session(r);
        if (account.workStatus == 3) {
            return ShopServer.fail("0005", "只有店铺管理员可以设置客服");
        }
        Store.Account staff = store.account(r.getInt("kfId", -1));
        if (staff == null || staff.shopId != account.shopId || staff.workStatus != 3) {
            return ShopServer.fail("0001", "该客服不存在");
        }
        staff.kfState = staff.kfState == 1 ? 0 : 1;
        return ShopServer.ok(staff.toJson());
    }

    private static String required(Request r, String field, String message) {
        String value = r.get(field);
        if (value == null || value.trim().isEmpty()) {
            throw new AccountApi.Refusal("0001", message);
        }
        return value;
    }

    private String storedFile(Request r, String field, String message) {
        String id = required(r, field, message);
        if (!store.files.containsKey(id)) {
            throw new AccountApi.Refusal("0004", "图片不存在：" + id);
        }
        return id;
    }
}
