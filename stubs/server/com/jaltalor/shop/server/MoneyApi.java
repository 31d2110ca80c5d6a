// Part of the plain stand-in for the shop's own server, which can't be had here (see ShopServer).
package com.jaltalor.shop.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * The shop's money: the balances of its shop account and sub-accounts (red packets, membership fees, paid event
 * sign-ups, paid vouchers) with their records, transfers of a sub-account to the shop account, and withdrawal
 * requests, which wait for the platform's staff to pay them out.
 */
class MoneyApi {

    private static final List<Integer> SUB_ACCOUNTS = Arrays.asList(Store.RED_PACKET_ACCOUNT, Store.VOUCHER_ACCOUNT,
            Store.EVENT_ACCOUNT, Store.MEMBERSHIP_ACCOUNT);
    private static final List<Integer> PAYOUT_TYPES = Arrays.asList(1001, 1002, 4001);

    private final Store store;
    private final AccountApi accounts;

    MoneyApi(Store store, AccountApi accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(Map<String, Function<Request, Object>> routes) {
        routes.put("api/bussGetShopBalance.action", AccountApi.guarded(this::balance));
        routes.put("api/cashorder/getShopAccDetail.action", AccountApi.guarded(this::accountDetail));
        routes.put("api/cashorder/shopAccountList.action", AccountApi.guarded(this::records));
        routes.put("api/cashorder/subAccountToMain.action", AccountApi.guarded(this::transfer));
        routes.put("api/cashorder/inOut.action", AccountApi.guarded(this::withdraw));
        routes.put("api/cashorder/cashorderList.action", AccountApi.guarded(this::withdrawals));
    }

    /**
     * One account's balance in yuan ({account}); the red-packet screens name the red-packet account 3.
     */
    private Object balance(Request r) {
        Store.Account account = accounts.session(r);
        int accType = r.getInt("accType", -1) == 3 ? Store.RED_PACKET_ACCOUNT : r.getInt("accType", -1);
        if (accType != Store.SHOP_ACCOUNT && !SUB_ACCOUNTS.contains(accType)) {
            return ShopServer.fail("0101", "账户类型错误");
        }
        JSONObject info = new JSONObject(true);
        info.put("account", yuan(store.balance(account.shopId, accType)));
        return ShopServer.ok(info);
    }

    /**
     * The overview: the shop account (bdz*), the sub-accounts together (shop*) and all of them (sum*), each with
     * its balance and what came in and went out; then each account's balance.
     */
    private Object accountDetail(Request r) {
        Store.Account account = accounts.session(r);
        long[] shop = new long[3];
        long[] subs = new long[3];
        for (Store.AccountRecord record : store.accountRecords) {
            if (record.shopId == account.shopId) {
                long[] sums = record.accType == Store.SHOP_ACCOUNT ? shop : subs;
                sums[record.amount > 0 ? 0 : 1] += Math.abs(record.amount);
            }
        }
        shop[2] = store.balance(account.shopId, Store.SHOP_ACCOUNT);
        for (int accType : SUB_ACCOUNTS) {
            subs[2] += store.balance(account.shopId, accType);
        }
        JSONObject totals = new JSONObject(true);
        totals.put("bdzBalance", yuan(shop[2]));
        totals.put("bdzSumAdd", yuan(shop[0]));
        totals.put("bdzSumPay", yuan(shop[1]));
        totals.put("shopBalance", yuan(subs[2]));
        totals.put("shopSumAdd", yuan(subs[0]));
        totals.put("shopSumPay", yuan(subs[1]));
        totals.put("sumBalance", yuan(shop[2] + subs[2]));
        totals.put("sumAdd", yuan(shop[0] + subs[0]));
        totals.put("sumPay", yuan(shop[1] + subs[1]));
        JSONObject each = new JSONObject(true);
        each.put("sellerShop", yuan(shop[2]));
        each.put("sellerRp", yuan(store.balance(account.shopId, Store.RED_PACKET_ACCOUNT)));
        each.put("bdTicket", yuan(store.balance(account.shopId, Store.VOUCHER_ACCOUNT)));
        each.put("bdAct", yuan(store.balance(account.shopId, Store.EVENT_ACCOUNT)));
        each.put("shopVip", yuan(store.balance(account.shopId, Store.MEMBERSHIP_ACCOUNT)));
        JSONObject info = new JSONObject(true);
        info.put("shopAccMap", totals);
        info.put("shopAccDetailMap", each);
        return ShopServer.ok(info);
    }

    /** One account's records, newest first, a page at a time. */
    private Object records(Request r) {
        Store.Account account = accounts.session(r);
        int accType = r.getInt("accType", -1);
        if (accType != Store.SHOP_ACCOUNT && !SUB_ACCOUNTS.contains(accType)) {
            return ShopServer.fail("0101", "账户类型错误");
        }
        List<Store.AccountRecord> found = new ArrayList<>();
        for (Store.AccountRecord record : store.accountRecords) {
            if (record.shopId == account.shopId && record.accType == accType) {
                found.add(record);
            }
        }
        found.sort((a, b) -> Long.compare(b.time, a.time));
        return ShopServer.ok(VoucherApi.page(found, r, record -> {
            JSONObject item = new JSONObject(true);
            item.put("accId", record.id);
            item.put("userId", account.id);
            item.put("userName", account.userName);
            item.put("accType", record.accType);
            item.put("sub", 3);
            item.put("optType", record.optType);
            item.put("optAmount", yuan(record.amount));
            item.put("balance", yuan(record.balance));
            item.put("optTime", text(record.time));
            item.put("remark", record.remark);
            return item;
        }));
    }

    /** Moves price from a sub-account (fromAcc) to the shop account; the app reads the message "转账成功". */
    private Object transfer(Request r) {
        Store.Account account = manager(r);
        int from = r.getInt("fromAcc", -1);
        if (!SUB_ACCOUNTS.contains(from)) {
            return ShopServer.fail("0101", "账户类型错误");
        }
        long amount = fen(r.get("price"));
        if (amount <= 0) {
            return ShopServer.fail("0102", "转账金额错误");
        }
        if (amount > store.balance(account.shopId, from)) {
            return ShopServer.fail("0103", "子账户余额不足");
        }
        long now = System.currentTimeMillis();
        store.book(account.shopId, from, Store.TRANSFER_OUT, -amount, "转入店铺账户", now);
        store.book(account.shopId, Store.SHOP_ACCOUNT, Store.TRANSFER_IN, amount, "子账户转入", now);
        JSONObject answer = ShopServer.ok(null);
        answer.put("msg", "转账成功");
        return answer;
    }

    /**
     * A withdrawal request from the shop account, or with orderId a change to one not yet paid out (pending or
     * failed): the amount leaves the shop account and the request waits, pending.
     */
    private Object withdraw(Request r) {
        Store.Account account = manager(r);
        long amount = fen(r.get("price"));
        int sourceType = r.getInt("sourceType", -1);
        String source = r.get("source");
        if (amount <= 0) {
            return ShopServer.fail("0102", "请输入提现金额");
        }
        if (!PAYOUT_TYPES.contains(sourceType) || source == null || source.split("/").length != (sourceType == 4001 ? 3 : 2)) {
            return ShopServer.fail("0104", "请填写提现账户");
        }
        Store.CashOrder order = null;
        long available = store.balance(account.shopId, Store.SHOP_ACCOUNT);
        if (r.get("orderId") != null) {
            order = cashOrder(account, r.getInt("orderId", -1));
            if (order == null) {
                return ShopServer.fail("0105", "申请记录不存在");
            }
            if (order.payStatus == Store.SETTLED) {
                return ShopServer.fail("0106", "该申请已结算");
            }
            available += order.payStatus == Store.UNPAID ? order.amount : 0;
        }
        if (amount > available) {
            return ShopServer.fail("0107", "提现金额超过余额");
        }
        long now = System.currentTimeMillis();
        if (order == null) {
            store.withdraw(account.shopId, amount, sourceType, source, r.get("remark"), now);
        } else {
            if (order.payStatus == Store.UNPAID) {
                store.book(account.shopId, Store.SHOP_ACCOUNT, Store.RETURNED, order.amount, "提现申请修改", now);
            }
            store.book(account.shopId, Store.SHOP_ACCOUNT, Store.WITHDRAWAL, -amount, "提现", now);
            order.amount = amount;
            order.sourceType = sourceType;
            order.source = source;
            order.remark = r.get("remark");
            order.payStatus = Store.UNPAID;
        }
        JSONObject answer = ShopServer.ok(null);
        answer.put("msg", "提现申请已提交");
        return answer;
    }

    /** The shop's withdrawal requests (OptType 4, OrderType 5001), newest first, a page at a time. */
    private Object withdrawals(Request r) {
        Store.Account account = accounts.session(r);
        if (r.getInt("OptType", -1) != 4 || r.getInt("OrderType", -1) != 5001) {
            return ShopServer.fail("0108", "订单类型错误");
        }
        List<Store.CashOrder> found = new ArrayList<>();
        for (Store.CashOrder order : store.cashOrders) {
            if (order.shopId == account.shopId) {
                found.add(order);
            }
        }
        return ShopServer.ok(VoucherApi.page(found, r, order -> {
            JSONObject item = new JSONObject(true);
            item.put("orderId", order.id);
            item.put("totalFee", yuan(order.amount));
            item.put("createTime", text(order.createTime));
            item.put("payStatus", order.payStatus);
            item.put("sourceType", order.sourceType);
            item.put("source", order.source);
            item.put("remark", order.remark);
            return item;
        }));
    }

    private Store.CashOrder cashOrder(Store.Account account, int id) {
        for (Store.CashOrder order : store.cashOrders) {
            if (order.id == id && order.shopId == account.shopId) {
                return order;
            }
        }
        return null;
    }

    /** The session's account, which must be the shop's manager to move money. */
    private Store.Account manager(Request r) {
        Store.Account account = accounts.session(r);
        if (account.workStatus == 3) {
            throw new AccountApi.Refusal("0005", "您不是管理员");
        }
        return account;
    }

    /** An amount in yuan as the app sends it ("12.5"), in fen; -1 when it is no amount. */
    static long fen(String yuan) {
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static double yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).doubleValue();
    }

    /** A time as the finance screens show it. */
    static String text(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
