/*
 * Turns the raw key/value map from the AliPay SDK into a bean. The constructor copies resultStatus
 * and memo as they are, and parses the JSON text under "result" with fastjson into ResultBean,
 * which holds PayResponseBean under alipay_trade_app_pay_response. A null map, a missing or empty
 * result string, or text that fails to parse all leave result null. Callers must therefore
 * null-check getResult() and the nested response before reading order or trade numbers. The
 * no-argument constructor and the setters let the bean also be filled field by field.
 */
package com.jaltalor.shop.android.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * Result map of the AliPay SDK's PayTask.payV2: resultStatus, memo and the JSON string result,
 * which is parsed into {@link ResultBean}.
 */
public class AliPayResult {

    /** "9000" means the payment succeeded. */
    private String resultStatus;
    private String memo;
    private ResultBean result;

    public AliPayResult() {
    }

    /**
     * A null map leaves every field null, just as the no-argument constructor does.
     */
    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        memo = rawResult.get("memo");
        // A missing "result" key gives null here, and TextUtils.isEmpty treats null and "" alike,
        // so parsing is skipped in both cases.
        String resultStr = rawResult.get("result");
        if (!TextUtils.isEmpty(resultStr)) {
            try {
                // fastjson fills ResultBean and PayResponseBean through their setters. The
                // snake_case names must therefore match the JSON keys; renaming a field's setter
                // would leave that field null without any error.
                result = JSON.parseObject(resultStr, ResultBean.class);
            } catch (Exception e) {
                // An unreadable result is treated like a missing one.
                result = null;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * The signed payment response.
     */
    public static class ResultBean {

        private PayResponseBean alipay_trade_app_pay_response;
        private String sign;
        private String sign_type;

        public PayResponseBean getAlipay_trade_app_pay_response() {
            return alipay_trade_app_pay_response;
        }

        public void setAlipay_trade_app_pay_response(PayResponseBean alipay_trade_app_pay_response) {
            this.alipay_trade_app_pay_response = alipay_trade_app_pay_response;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getSign_type() {
            return sign_type;
        }

        public void setSign_type(String sign_type) {
            this.sign_type = sign_type;
        }
    }

    /**
     * Payment details; out_trade_no is the shop's order number the payment belongs to.
     */
    public static class PayResponseBean {

        private String code;
        private String msg;
        private String out_trade_no;
        private String trade_no;
        /**
         * The amount is kept as the text the response carries, so callers parse it themselves if
         * they need a number.
         */
        private String total_amount;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }
    }
}
