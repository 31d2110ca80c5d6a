/*
 * Lets a shop withdraw money from its account. The balance comes from the account bean passed in
 * the intent, and the user picks an account type in a dialog and fills in the amount and account
 * fields. Submit checks these fields before sending a request to the inOut endpoint. The dialog
 * sets sourcetype and shows or hides the bank name row, and that visibility later decides whether
 * the bank name is required and included in the source string. On success the screen posts a close
 * event and finishes.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.model.CwMainAccountBean;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.widget.SelTxTypeDialog;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

/**
 * 提现
 */
public class CwTxianActivity extends JaltaLorBaseActivity {


    @BindView(R.id.actionbar_right)
    TextView actionbar_right;
    @BindView(R.id.dpzhye_tv)
    TextView dpzhye_tv;
    @BindView(R.id.txje_tv)
    EditText txje_tv;
    @BindView(R.id.zh_cat)
    TextView zh_cat;
    @BindView(R.id.txyhname)
    EditText txyhname;
    @BindView(R.id.txyhline)
    View txyhline;
    @BindView(R.id.txnumber)
    EditText txnumber;
    @BindView(R.id.txname)
    EditText txname;
    @BindView(R.id.txremark)
    EditText txremark;
    @BindView(R.id.txsubmit)
    TextView txsubmit;
    /**
     * Account passed by the caller under the Account_Msg extra; init and the balance check both
     * read it, so it must be present.
     */
    private CwMainAccountBean bean;
    /**
     * Type code set only by the account type dialog and sent as sourceType.
     */
    private String sourcetype;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setActionbarTitle("申请记录");
        bean = getIntent().getParcelableExtra("Account_Msg");
        // The balance shown here is the same figure submit later compares the amount against.
        dpzhye_tv.setText("店铺账户余额：¥"+ bean.getShopAccMap().getBdzBalance());
    }

    @OnClick({R.id.txsubmit, R.id.zh_cat})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.txsubmit:
                // Collects the account details as slash-separated text for the request's source
                // field.
                StringBuilder source = new StringBuilder();
                if (UtilityTool.isNull(txje_tv.getText().toString())) {
                    snackShow("提现金额不能为空");
                    return;
                }
                // A blank field is rejected first, and non-numeric text such as "." is rejected
                // when parseDouble throws NumberFormatException.
                double amount;
                try {
                    amount = Double.parseDouble(txje_tv.getText().toString());
                } catch (NumberFormatException e) {
                    snackShow("请输入提现金额");
                    return;
                }
                // Zero and negative amounts such as 0 or -5 are refused with the same message as
                // unparsable text.
                if (amount <= 0) {
                    snackShow("请输入提现金额");
                    return;
                }
                // With a balance of 100, an amount of 100 passes and 100.01 is refused.
                if (Double.parseDouble(txje_tv.getText().toString()) > bean.getShopAccMap().getBdzBalance()) {
                    snackShow("提现金额超过余额");
                    return;
                }
                // The label keeps its placeholder text until the dialog sets a type, so this text
                // means no type has been chosen.
                if ("请选择".equals(zh_cat.getText().toString())) {
                    snackShow("请选择提现账户类型");
                    return;
                } else {
                    // The bank name is required only while its field is visible, which the dialog
                    // makes true just for the bank card type.
                    if (txyhname.getVisibility() == View.VISIBLE && UtilityTool.isNull(txyhname.getText().toString())) {
                        snackShow("请输入银行名称");
                        return;
                    } else {
                        if(txyhname.getVisibility() == View.VISIBLE)
                        source.append(txyhname.getText().toString() + "/");
                    }
                    if (UtilityTool.isNull(txnumber.getText().toString())) {
                        snackShow("请输入" + zh_cat.getText().toString() + "账号");
                        return;
                    } else {
                        source.append(txnumber.getText().toString() + "/");
                    }
                    if (UtilityTool.isNull(txname.getText().toString())) {
                        snackShow("请输入姓名");
                        return;
                    } else {
                        // For a bank card the source becomes bank/number/name, for example
                        // B/123/N; for the other types it is number/name, such as 123/N.
                        source.append(txname.getText().toString());
                    }
                }
                // price carries the amount exactly as typed, not the parsed double.
                InOut(sourcetype, source.toString(), txje_tv.getText().toString());
                break;
            case R.id.zh_cat:
                new SelTxTypeDialog.Builder(this, "").setListener(new EventObjectListener() {
                    @Override
                    public <T> void onFinish(T object) {
                        zh_cat.setText(object.toString());
                        // Each of the three known labels maps to its type code; any other text
                        // leaves sourcetype as it was.
                        switch (object.toString()) {
                            case "微信":
                                sourcetype = "1001";
                                break;
                            case "支付宝":
                                sourcetype = "1002";
                                break;
                            case "银行卡":
                                sourcetype = "4001";
                                break;
                        }
                        // Showing the bank name field and its divider only for a bank card keeps
                        // the submit check and the source string in step with the chosen type.
                        if (object.toString().equals("银行卡")) {
                            txyhname.setVisibility(View.VISIBLE);
                            txyhline.setVisibility(View.VISIBLE);
                        } else {
                            txyhname.setVisibility(View.GONE);
                            txyhline.setVisibility(View.GONE);
                        }
                    }
                }).build().show();
                break;
        }
    }

    private void InOut(String sourcetype , String source , String price){
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("shopId", getUserInfo().getShopId());
        // sub is a fixed value sent with every withdrawal request.
        params.put("sub", 3);
        params.put("source", source);
        params.put("sourceType",sourcetype);
        params.put("price",price);
        // An empty remark is sent as a single space rather than an empty string.
        params.put("remark", UtilityTool.isNull(txremark.getText().toString()) ? " " : txremark.getText().toString());


        Post(UrlHelper.inOut, params, (ResponseBean bean) -> {
            if (bean.isSuccess()) {
                Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                // Posts true under the Event_Close_Cw tag so any subscriber registered for that
                // tag can react before this screen finishes.
                EventBus.getDefault().post(Boolean.valueOf(true), "Event_Close_Cw");
                finish();
            } else {
                snackShow(bean.getMsg());
            }

        }, error -> {
            snackShow(getErrorMsg(error));
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cwtx;
    }
}
