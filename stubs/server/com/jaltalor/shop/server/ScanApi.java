// Part of the plain stand-in for the shop's own server, which can't be had here (see ShopServer).
package com.jaltalor.shop.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.function.Function;

/**
 * What the scanner asks about the code a customer shows at the till: a voucher claim or free-trial sign-up to use, an
 * event sign-up or a membership to sign in, a prize to hand out. Each is looked up by the id in the code, must be
 * the shop's own, and is refused once it has been used.
 */
class ScanApi {

    private final Store store;
    private final AccountApi accounts;
    private final VoucherApi vouchers;

    ScanApi(Store store, AccountApi accounts) {
        this.store = store;
        this.accounts = accounts;
        this.vouchers = new VoucherApi(store, accounts);
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("api/bdTicketOrderInfo.action", AccountApi.guarded(r -> ShopServer.ok(voucherClaim(claim(r)))));
        routes.put("api/useBdTicketOrder.action", AccountApi.guarded(this::useVoucher));
        routes.put("api/freeTrySignInfo.action", AccountApi.guarded(r -> ShopServer.ok(freeTrialSignUp(trialSignUp(r)))));
        routes.put("api/useFreeTrySign.action", AccountApi.guarded(this::useFreeTrial));
        routes.put("api/bdAct/getActInfoByOrderId.action", AccountApi.guarded(r -> ShopServer.ok(eventSignUp(eventSignUp(r)))));
        routes.put("api/bdAct/setSign.action", AccountApi.guarded(this::checkInAttendee));
        routes.put("api/drawAct/getOrderInfo.action", AccountApi.guarded(r -> ShopServer.ok(prizeWon(prize(r)))));
        routes.put("api/drawAct/setAwardRec.action", AccountApi.guarded(this::handOutPrize));
        routes.put("api/shopVip/getShopVipUserInfo.action", AccountApi.guarded(r -> ShopServer.ok(membership(membership(r)))));
        routes.put("api/shopVipSign/signIn.action", AccountApi.guarded(this::checkInMember));
    }

    private Store.VoucherClaim claim(Request r) {
        int shopId = accounts.session(r).shopId;
        for (Store.Voucher voucher : store.vouchers) {
            Store.VoucherClaim claim = Store.byId(voucher.claims, r.getInt("orderId", -1), found -> found.id);
            if (claim != null && voucher.shopId == shopId) {
                return claim;
            }
        }
        throw new AccountApi.Refusal("0010", "没有这张券");
    }

    /**
     * Uses the claim once: ticketType 1 its coupon, within its use time, or 0 the cash paid for it; the claim keeps
     * which part was used and when.
     */
    private Object useVoucher(Request r) {
        Store.VoucherClaim claim = claim(r);
        int ticketType = r.getInt("ticketType", -1);
        long now = System.currentTimeMillis();
        if (claim.useState == 1) {
            return ShopServer.fail("0011", "这张券已使用");
        }
        if (ticketType == 1 && (now < claim.voucher.useTimeStart || now > claim.voucher.useTimeEnd)) {
            return ShopServer.fail("0012", "不在券的使用时间内");
        }
        if (ticketType != 1 && (ticketType != 0 || claim.voucher.signType != 1)) {
            return ShopServer.fail("0013", "这张券没有可用的现金");
        }
        claim.useState = 1;
        if (ticketType == 1) {
            claim.discountUseState = 1;
            claim.discountUseTime = now;
        } else {
            claim.priceUseTime = now;
        }
        return ShopServer.ok(null);
    }

    private Store.TrialSignUp trialSignUp(Request r) {
        int shopId = accounts.session(r).shopId;
        for (Store.FreeTrial trial : store.freeTrials) {
            Store.TrialSignUp signUp = Store.byId(trial.signUps, r.getInt("signId", -1), found -> found.id);
            if (signUp != null && trial.shopId == shopId) {
                return signUp;
            }
        }
        throw new AccountApi.Refusal("0010", "没有这个免费试报名");
    }

    private Object useFreeTrial(Request r) {
        Store.TrialSignUp signUp = trialSignUp(r);
        if (signUp.signState != 2) {
            return ShopServer.fail("0014", "未报名成功");
        }
        if (signUp.useState == 1) {
            return ShopServer.fail("0011", "这个免费试已使用");
        }
        signUp.useState = 1;
        signUp.useTime = System.currentTimeMillis();
        return ShopServer.ok(null);
    }

    private Store.SignUp eventSignUp(Request r) {
        int shopId = accounts.session(r).shopId;
        Store.SignUp signUp = Store.byId(store.signUps, r.getInt("orderId", -1), found -> found.id);
        if (signUp == null || signUp.event.shopId != shopId) {
            throw new AccountApi.Refusal("0010", "没有这个活动报名");
        }
        return signUp;
    }

    private Object checkInAttendee(Request r) {
        Store.SignUp signUp = eventSignUp(r);
        if (signUp.signIn == 1) {
            return ShopServer.fail("0011", "已签到");
        }
        signUp.signIn = 1;
        signUp.signInTime = System.currentTimeMillis();
        return ShopServer.ok(null);
    }

    /** The winning entry orderId of the shop's draw actId. */
    private Store.Entry prize(Request r) {
        int shopId = accounts.session(r).shopId;
        Store.Entry entry = Store.byId(store.entries, r.getInt("orderId", -1), found -> found.id);
        if (entry == null || entry.prize == null || entry.draw.id != r.getInt("actId", -1) || entry.draw.shopId != shopId) {
            throw new AccountApi.Refusal("0010", "没有这个中奖记录");
        }
        return entry;
    }

    private Object handOutPrize(Request r) {
        Store.Entry entry = prize(r);
        if (entry.acceptState == 1) {
            return ShopServer.fail("0011", "奖品已领取");
        }
        entry.acceptState = 1;
        entry.acceptTime = System.currentTimeMillis();
        return ShopServer.ok(null);
    }

    /** The membership of the code (id), of the shop the code names (shopId), which must be this shop. */
    private Store.Membership membership(Request r) {
        int shopId = accounts.session(r).shopId;
        Store.Membership membership = store.membership(r.getInt("id", -1));
        if (membership == null || membership.shopId != shopId || r.getInt("shopId", -1) != shopId) {
            throw new AccountApi.Refusal("0010", "没有这个会员");
        }
        return membership;
    }

    /** Signs in the member (vipUserId, the customer) of the shop, while the membership runs. */
    private Object checkInMember(Request r) {
        int shopId = accounts.session(r).shopId;
        long now = System.currentTimeMillis();
        for (Store.Membership membership : store.memberships) {
            if (membership.shopId == shopId && membership.customer.id == r.getInt("vipUserId", -1)) {
                if (!membership.running(now)) {
                    return ShopServer.fail("0015", "会员已过期");
                }
                membership.signState = 1;
                membership.signTime = now;
                return ShopServer.ok(null);
            }
        }
        return ShopServer.fail("0010", "没有这个会员");
    }

    /** As the app's TicketReceiveDetailBean reads it: the claim (order) and its voucher (act). */
    private JSONObject voucherClaim(Store.VoucherClaim claim) {
        JSONObject info = new JSONObject(true);
        info.put("order", vouchers.toJson(claim));
        info.put("act", vouchers.toJson(claim.voucher));
        return info;
    }

    /** As the app's FreeTestReceiveDetailBean reads it: the offer (act) and the sign-up (sign). */
    private JSONObject freeTrialSignUp(Store.TrialSignUp signUp) {
        JSONObject sign = new JSONObject(true);
        sign.put("sId", signUp.id);
        sign.put("signState", signUp.signState);
        sign.put("useState", signUp.useState);
        sign.put("useTime", signUp.useState == 1 ? ShopApi.time(signUp.useTime) : null);
        JSONObject info = new JSONObject(true);
        info.put("act", vouchers.toJson(signUp.trial));
        info.put("sign", sign);
        return info;
    }

    /** As the app's ActivityDetailBean reads it, with the customer who signed up (orderUser). */
    private JSONObject eventSignUp(Store.SignUp signUp) {
        JSONObject info = new JSONObject(true);
        info.put("curOrderNum", store.signUps(signUp.event).size());
        info.put("act", EventApi.toJson(signUp.event));
        info.put("order", EventApi.toJson(signUp));
        info.put("orderUser", signUp.customer.toJson());
        return info;
    }

    /** As the app's LottryDetailScanResultBean reads it: the entry (order) with its prize and customer. */
    private static JSONObject prizeWon(Store.Entry entry) {
        JSONObject order = new JSONObject(true);
        order.put("id", entry.id);
        order.put("dId", entry.draw.id);
        order.put("acceptState", entry.acceptState);
        order.put("acceptTime", entry.acceptTime);
        order.put("prize", LotteryApi.toJson(entry.prize));
        order.put("simpleUser", entry.customer.toJson());
        JSONObject info = new JSONObject(true);
        info.put("order", order);
        return info;
    }

    /** As the app's VipInfoBean reads it: the membership (vip) and its member (vipUser). */
    private JSONObject membership(Store.Membership membership) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Store.VipConfig config = store.vipConfigs.get(membership.shopId);
        JSONObject vip = new JSONObject(true);
        vip.put("id", membership.id);
        vip.put("shopId", membership.shopId);
        vip.put("configId", config == null ? 0 : config.id);
        vip.put("userId", membership.customer.id);
        vip.put("allAbleTimeStart", format.format(new Date(membership.allAbleTimeStart)));
        vip.put("allAbleTimeEnd", format.format(new Date(membership.allAbleTimeEnd)));
        vip.put("allPrice", membership.allPrice);
        vip.put("type", membership.type);
        vip.put("vipUser", membership.customer.toJson());
        JSONObject info = new JSONObject(true);
        info.put("vip", vip);
        return info;
    }
}
