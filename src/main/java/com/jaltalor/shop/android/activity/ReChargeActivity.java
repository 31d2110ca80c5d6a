/*
 * Lets a shop top up an existing red-packet campaign. init reads the campaign, shows its name and
 * remaining amount, selects AliPay and asks for the shop's red-packet balance. A click on the pay
 * button checks the amount and goes either to payByBalance, a single server call, or to
 * payByAliPay, which gets a signed order, runs the AliPay SDK and then has the order state checked
 * before success is accepted. isSubmit is set while a payment runs and is cleared on each failure
 * path, so clicks are ignored until the attempt ends.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.http.UrlHelper;
import com.jaltalor.shop.android.model.ActivityInfoBean;
import com.jaltalor.shop.android.model.AliPayResult;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.AliPayUtil;
import com.jaltalor.shop.android.util.CheckPayUtil;
import com.jaltalor.shop.android.util.FormUtil;
import com.jaltalor.shop.android.util.ShopBalanceUtil;
import com.jaltalor.shop.android.widget.DecimalDigitsInputFilter;
import com.jaltalor.shop.android.widget.TipsDialog;

import java.util.Locale;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 充值: adds money to a running shop red-packet campaign (the ActivityInfoBean handed over as "Model_Params"), paid
 * from the shop's red-packet balance or by AliPay, as RedActivityDetailActivity pays a new campaign. On success the
 * campaign and the balance are refreshed and the screen closes.
 */
public class ReChargeActivity extends JaltaLorBaseActivity {
    @BindView(R.id.recharge_name)
    TextView name;
    @BindView(R.id.recharge_left)
    TextView left;
    @BindView(R.id.recharge_money)
    EditText money;
    @BindView(R.id.radio_balance)
    RadioButton radioBalance;
    @BindView(R.id.radio_aliPay)
    RadioButton radioAliPay;
    @BindView(R.id.recharge_submit)
    TextView submit;

    /**
     * The campaign being topped up; init closes the screen when it is missing or has no positive
     * id.
     */
    private ActivityInfoBean infoBean;
    /**
     * Trade number read from the signed order; it is used to match the SDK result and to ask the
     * server for the order state.
     */
    private String payOrderNo;
    /**
     * Built on the first failed payment and reused after that.
     */
    private TipsDialog payErrorDialog;
    /**
     * True from the start of a payment until it fails; OnClick does nothing while it is set.
     */
    private boolean isSubmit = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        infoBean = getIntent().getParcelableExtra("Model_Params");
        if (infoBean == null || infoBean.getActId() <= 0) {
            toast("参数错误");
            finish();
            return;
        }
        setActionbarTitle("红包充值");
        money.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(11, 2)});
        name.setText(infoBean.getActName());
        // Remaining is total minus sent: with total 100 and sent 37.5, the value passed is 62.5.
        left.setText(String.format(Locale.getDefault(), "剩余红包金额：%1$s元",
                StringUtil.getDecimalString(infoBean.getTotal() - infoBean.getSent())));
        // AliPay is preselected, so a method is checked even when the balance option is disabled.
        radioAliPay.setChecked(true);
        // Shows the balance ShopBalanceUtil already holds, then shows it again once the request
        // below finishes.
        showBalance();

        UserBean userBean = getUserInfo();
        if (checkShopInfo(userBean)) {
            ShopBalanceUtil.Instance.requestBalance(this, userBean, new EventObjectListener() {
                @Override
                public <T> void onFinish(T balance) {
                    // The request may finish after the screen is gone, and then the views are not
                    // touched.
                    if (isAlive()) {
                        showBalance();
                    }
                }
            });
        }
    }

    private void showBalance() {
        radioBalance.setText(String.format(Locale.getDefault(), "红包余额支付（可用%1$s元）",
                StringUtil.getDecimalString(ShopBalanceUtil.Instance.getBalance())));
        // The balance option can be chosen only from 0.01 up; a balance of 0.005, for example,
        // disables it.
        radioBalance.setEnabled(ShopBalanceUtil.Instance.getBalance() >= 0.01);
    }

    @OnClick({R.id.recharge_submit})
    public void OnClick(View view) {
        if (isSubmit || isFinishCallBack) {
            return;
        }
        if (view.getId() != R.id.recharge_submit) {
            return;
        }
        ContextUtil.hideKeyboard(this);
        // An empty field leaves amount at 0, which the next check rejects like any value under
        // 0.01.
        double amount = 0;
        String moneyStr = money.getText() == null ? "" : money.getText().toString().trim();
        if (!TextUtils.isEmpty(moneyStr)) {
            try {
                // Any text that does not parse as a number is reported in the catch below.
                amount = Double.valueOf(moneyStr);
            } catch (Exception e) {
                snackShow("请输入正确的充值金额");
                return;
            }
        }
        // Example: 0.004 is rejected and 0.01 passes.
        if (amount < 0.01) {
            snackShow("充值金额需大于0");
            return;
        }
        if (radioBalance.isChecked()) {
            // Checked against the balance held locally: 50 with a balance of 30 stops here.
            if (amount > ShopBalanceUtil.Instance.getBalance()) {
                snackShow("红包余额不足，请选择支付宝支付");
                return;
            }
            payByBalance(amount);
        } else if (radioAliPay.isChecked()) {
            payByAliPay(amount);
        } else {
            // Reached only when neither payment option is checked.
            snackShow("请选择支付方式！");
        }
    }

    /**
     * Starts from FormUtil.shopParams and returns null when that does, in which case both payment
     * methods do nothing.
     */
    private Map<String, Object> buildParams(double amount) {
        Map<String, Object> params = FormUtil.shopParams(this);
        if (params == null) {
            return null;
        }
        params.put("actId", infoBean.getActId());
        // The amount is sent as the string from StringUtil.getDecimalString, not as a double.
        params.put("total", StringUtil.getDecimalString(amount));
        return params;
    }

    /**
     * 红包余额充值
     */
    private void payByBalance(double amount) {
        Map<String, Object> params = buildParams(amount);
        if (params == null) {
            return;
        }
        // Set only once the params exist, so a null map leaves the button usable.
        isSubmit = true;
        showProgressDialog("操作中……");
        // Success closes the screen through rechargeSuccess; failures clear isSubmit so the user
        // can retry.
        Post(UrlHelper.RpPoolRechargeShopRpAct, params, (ResponseBean bean) -> {
            hideProgressDialog();
            if (bean.isSuccess()) {
                rechargeSuccess();
            } else {
                isSubmit = false;
                snackShow(bean.getMsg());
            }
        }, error -> {
            isSubmit = false;
            onErrorResponse(error);
        });
    }

    /**
     * The server signs an AliPay order; the SDK pays it and the order state is then asked from the server.
     */
    private void payByAliPay(double amount) {
        Map<String, Object> params = buildParams(amount);
        if (params == null) {
            return;
        }
        isSubmit = true;
        showProgressDialog("获取中……");
        Post(UrlHelper.RechargeShopRpActByAliPay, params, (ResponseBean bean) -> {
            // The progress dialog stays up while the SDK runs. It is hidden on the fall-through
            // paths below, or later in payFailed or the success branch.
            if (bean.isSuccess()) {
                JSONObject info = TextUtils.isEmpty(bean.getInfo()) ? null : bean.parseInfoToObject();
                String orderInfo = info == null ? null : info.getString("orderInfo");
                if (!TextUtils.isEmpty(orderInfo)) {
                    // Stored before the SDK starts, because the handler compares the result with
                    // it.
                    payOrderNo = AliPayUtil.getOutTradeNo(orderInfo);
                    AliPayUtil.startPay(this, orderInfo, aliPayHandler);
                    // Returns without clearing isSubmit; the handler ends the attempt.
                    return;
                }
                snackShow("获取支付宝信息失败");
            } else {
                snackShow(bean.getMsg());
            }
            hideProgressDialog();
            isSubmit = false;
        }, error -> {
            // isSubmit is cleared before the error is handed to onErrorResponse.
            isSubmit = false;
            onErrorResponse(error);
        });
    }

    /**
     * Receives the SDK result and calls payFailed unless the status is 9000 or 8000 and
     * AliPayUtil.checkPayResult accepts it against payOrderNo; only then does it ask CheckPayUtil
     * for the server state.
     */
    private AliPayUtil.AliPayHandler aliPayHandler = new AliPayUtil.AliPayHandler(this, new EventObjectListener() {
        @Override
        public <T> void onFinish(T t) {
            AliPayResult result = (AliPayResult) t;
            // 9000 paid, 8000 being processed; only the server's order state decides.
            if (result == null || !(TextUtils.equals(result.getResultStatus(), "9000") || TextUtils.equals(result.getResultStatus(), "8000"))
                    || !AliPayUtil.checkPayResult(result, payOrderNo)) {
                payFailed();
                return;
            }
            CheckPayUtil.checkAliPay(ReChargeActivity.this, payOrderNo, new EventObjectListener() {
                @Override
                public <S> void onFinish(S state) {
                    // A null state counts as 0; only 1 or 110 are taken as paid, and any other
                    // state as a failure.
                    int orderState = state == null ? 0 : (Integer) state;
                    if (orderState == 1 || orderState == 110) {
                        hideProgressDialog();
                        rechargeSuccess();
                    } else {
                        payFailed();
                    }
                }
            });
        }
    });

    /**
     * Ends the attempt: it hides the dialog, clears isSubmit and shows the error dialog.
     */
    private void payFailed() {
        hideProgressDialog();
        isSubmit = false;
        if (payErrorDialog == null) {
            payErrorDialog = new TipsDialog.Builder(this)
                    .setConfirmStr("好的~")
                    .setMessage("支付未完成！\n没有查到你的付款记录")
                    .build();
        }
        ContextUtil.safeShowDialog(payErrorDialog, this);
    }

    private void rechargeSuccess() {
        // The balance event and the campaign-id event are posted before the screen closes, so
        // screens listening on those tags can refresh.
        EventBus.getDefault().post(true, "Event_ShopBalance_Update");
        EventBus.getDefault().post(infoBean.getActId(), "Event_Refresh_ShopRedActivity");
        snackShowFinish("充值成功");
    }
}
