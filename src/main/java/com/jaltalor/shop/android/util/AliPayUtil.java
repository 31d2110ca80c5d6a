/*
 * Runs an app payment through the Alipay SDK and delivers its result. startPay runs PayTask.payV2
 * on a new background thread, which posts the raw result map to an AliPayHandler as a message
 * tagged ALI_PAY_FLAG. The handler wraps that map in an AliPayResult and hands it to its listener
 * on the handler's thread. getOutTradeNo pulls the merchant order number out of the order string
 * sent to the SDK. checkPayResult compares that number with the one echoed back in the result, so
 * a caller can confirm the response belongs to its own order.
 */
package com.jaltalor.shop.android.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.shop.android.model.AliPayResult;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.Map;

public class AliPayUtil {
    /**
     * PayRunnable sets this message code and AliPayHandler acts only on it.
     */
    private static final int ALI_PAY_FLAG = 1;

    // 获取商户订单号
    public static String getOutTradeNo(String orderInfo) {
        // Stays empty when orderInfo is empty or has no biz_content pair with a value. Becomes
        // null when the decoded JSON has no out_trade_no.
        String out_trade_no = "";
        if (!TextUtils.isEmpty(orderInfo)) {
            // The order string is split on its raw separators first and only the value is decoded,
            // so encoded "&" or "=" inside values stay part of the value.
            Map<String, String> resultMap;
            String[] arrays = orderInfo.split("&");
            for (String item : arrays) {
                // This is a contains test, not a key comparison, so the first pair whose text
                // includes biz_content anywhere is used. Example:
                // biz_content=%7B%22out_trade_no%22%3A%22A1%22%7D decodes to {"out_trade_no":"A1"}
                // and yields A1.
                if (item.contains("biz_content")) {
                    // Everything after the first "=" is decoded and parsed as JSON.
                    String[] subArrays = item.split("=", 2);
                    if (subArrays.length > 1) {
                        // Malformed JSON is not caught here, so the parse exception reaches the
                        // caller.
                        resultMap = JSON.parseObject(URLDecoder.decode(subArrays[1]), new TypeReference<Map<String, String>>() {
                        });
                        out_trade_no = resultMap.get("out_trade_no");
                        break;
                    }
                }
            }
        }
        return out_trade_no;
    }

    // 校验支付结果
    public static boolean checkPayResult(AliPayResult aliPayRes, String tradeNo) {
        // Each level of the nested response is checked for null first, so a missing result or
        // response gives false instead of an exception. aliPayRes itself must not be null.
        if (aliPayRes.getResult() == null || aliPayRes.getResult().getAlipay_trade_app_pay_response() == null) {
            return false;
        }
        if (TextUtils.isEmpty(aliPayRes.getResult().getAlipay_trade_app_pay_response().getOut_trade_no())) {
            return false;
        }
        // 校验订单
        if (TextUtils.equals(aliPayRes.getResult().getAlipay_trade_app_pay_response().getOut_trade_no(), tradeNo)) {
            return true;
        }
        return false;
    }

    public static class AliPayHandler extends Handler {
        /**
         * Only a weak reference is kept, so a pending message does not hold the activity alive.
         * Once the activity is collected, the result is dropped and the listener is not called.
         */
        private WeakReference<Activity> activityWeakReference;
        private EventObjectListener listener;

        public AliPayHandler(Activity activity, EventObjectListener listener) {
            activityWeakReference = new WeakReference<>(activity);
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            if (msg.what == ALI_PAY_FLAG) {
                // The cast relies on messages tagged ALI_PAY_FLAG carrying the payV2 map, as
                // PayRunnable sends.
                AliPayResult aliPayRes = new AliPayResult((Map<String, String>) msg.obj);
                if (listener != null) {
                    listener.onFinish(aliPayRes);
                }
            }
        }
    }

    /**
     * 调支付宝SDK支付
     */
    public static void startPay(Activity activity, final String payInfo, AliPayHandler handler) {
        // payV2 blocks until the payment finishes, so it runs off the main thread. The result
        // returns through handler, whose handleMessage runs on the looper the handler was created
        // on.
        Runnable payRunnable = new PayRunnable(activity, payInfo, handler);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static class PayRunnable implements Runnable {
        private Activity activity;
        private String payInfo;
        private AliPayHandler handler;

        public PayRunnable(Activity activity, String payInfo, AliPayHandler handler) {
            this.activity = activity;
            this.payInfo = payInfo;
            this.handler = handler;
        }

        @Override
        public void run() {
            PayTask aliPay = new PayTask(activity);
            // The second argument false turns off the SDK's loading indicator.
            Map<String, String> result = aliPay.payV2(payInfo, false);
            Message msg = new Message();
            msg.what = ALI_PAY_FLAG;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }
}
