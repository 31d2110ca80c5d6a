/*
 * Lets the shop edit an existing withdrawal request. init fills the form from the record passed in
 * the intent and then starts loading the shop account balance. The account-type dialog changes
 * both the label and the type code, and shows or hides the bank-name row. The submit handler
 * checks the form and hands the result to InOut, which posts the edited request. The balance reply
 * is stored in bean, which the submit check needs, so a submit before that reply arrives only asks
 * for the balance again. sourcetype is written by init and by the dialog listener and holds the
 * code string that is later sent as sourceType.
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
import com.jaltalor.shop.android.model.CwMainAccountBean;
import com.jaltalor.shop.android.model.TxRecordListIBean;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.widget.SelTxTypeDialog;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

/**
 * Describe: 编辑提现申请界面
 */
public class CwTxianEditActivity extends JaltaLorBaseActivity {
    @BindView(R.id.actionbar_right)
    TextView actionbar_right;
    @BindView(R.id.dpzhye_tv)
    TextView dpzhye_tv;
    @BindView(R.id.txje_tv)
    EditText txje_tv;
    @BindView(R.id.zh_cat)
    TextView zh_cat; //提现账户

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
     * The record being edited, read from the "Data_Params" intent extra; its orderId tells the
     * server which request InOut updates.
     */
    private TxRecordListIBean.TxRecordListItemIBean editbean;
    /**
     * Shop account details, filled asynchronously by getShopAccDetail; null until the first
     * successful reply, and read by the balance check on submit.
     */
    private CwMainAccountBean bean;
    /**
     * Type code kept as a string, e.g. "4001", because InOut sends it as text.
     */
    private String sourcetype;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cwtx;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setActionbarTitle("编辑申请记录");
        // Every later line of init dereferences editbean, so the extra has to be present.
        editbean = getIntent().getParcelableExtra("Data_Params");

        txje_tv.setText(String.valueOf(editbean.getTotalFee()));

        // A code outside the three cases leaves the label empty, while sourcetype still copies the
        // raw code.
        String cattype="";
        switch (editbean.getSourceType()) {
            case 1001:
                cattype = "微信";
                break;
            case 1002:
                cattype = "支付宝";
                break;
            case 4001:
                cattype = "银行卡";
                break;
        }
        zh_cat.setText(cattype);
        sourcetype = String.valueOf(editbean.getSourceType());
        // 格式：[银行名称/]账号/姓名
        String[] thi = editbean.getSource().split("/");
        if (thi.length == 3) {
            txyhname.setVisibility(View.VISIBLE);
            txyhline.setVisibility(View.VISIBLE);
            txyhname.setText(thi[0]);
            txnumber.setText(thi[1]);
            txname.setText(thi[2]);
        } else {
            txnumber.setText(thi[0]);
            txname.setText(thi[1]);
        }

        txremark.setText(editbean.getRemark());

        // Runs after the form is filled; the reply sets bean and the balance text.
        getShopAccDetail(getUserInfo().getShopId());
    }

    @OnClick({R.id.txsubmit, R.id.zh_cat})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.txsubmit:
                String source = "";
                // The checks run in a fixed order (empty, numeric, positive, balance loaded,
                // within balance, type chosen, bank name, number, name); the first failure shows a
                // message and returns, so nothing is sent.
                if (UtilityTool.isNull(txje_tv.getText().toString())) {
                    this.snackShow("提现金额不能为空");
                    return;
                }
                double amount;
                try {
                    // "12.5" parses, while "abc" throws and shows the prompt instead of crashing.
                    amount = Double.parseDouble(txje_tv.getText().toString());
                } catch (NumberFormatException e) {
                    this.snackShow("请输入提现金额");
                    return;
                }
                if (amount <= 0) {
                    this.snackShow("请输入提现金额");
                    return;
                }
                // Depends on bean having been filled by getShopAccDetail; reload it if still missing.
                if (bean == null) {
                    this.snackShow("正在获取店铺账户余额，请稍后再试");
                    getShopAccDetail(getUserInfo().getShopId());
                    return;
                }
                // Both values are doubles and only a strictly larger amount is rejected; 100
                // against a balance of 100.0 passes.
                if (amount > bean.getShopAccMap().getBdzBalance()) {
                    this.snackShow("提现金额超过余额");
                    return;
                }

                // Rejects the request while the label still shows the placeholder text.
                if ("请选择".equals(zh_cat.getText().toString())) {
                    this.snackShow("请选择提现账户类型");
                    return;
                }
                if (txyhname.getVisibility() == View.VISIBLE && UtilityTool.isNull(txyhname.getText().toString())) {
                    this.snackShow("请输入银行名称");
                    return;
                }
                // The bank name is included only while its row is visible, giving "Bank/123/Name"
                // for bank accounts and "123/Name" otherwise, the same format init splits.
                if (txyhname.getVisibility() == View.VISIBLE)
                    source += txyhname.getText().toString() + "/";

                if (UtilityTool.isNull(txnumber.getText().toString())) {
                    this.snackShow("请输入" + zh_cat.getText().toString() + "账号");
                    return;
                }
                source += txnumber.getText().toString() + "/";
                if (UtilityTool.isNull(txname.getText().toString())) {
                    this.snackShow("请输入姓名");
                    return;
                }
                source += txname.getText().toString();

                //发起申请
                InOut(sourcetype, source, txje_tv.getText().toString());
                break;
            case R.id.zh_cat:
                // The chosen label sets both the displayed text and sourcetype. A bank selection
                // shows the bank-name row; any other selection hides it, so submit leaves the bank
                // name out of source.
                new SelTxTypeDialog.Builder(this, "").setListener(new EventObjectListener() {
                    @Override
                    public <T> void onFinish(T object) {
                        String cattype = object.toString();
                        zh_cat.setText(cattype);
                        // A label other than these three leaves sourcetype at its previous value.
                        switch (cattype) {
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
                        if (cattype.equals("银行卡")) {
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

    /**
     * Posts the user id, the device uuid as token and the shop id. On success it parses the reply
     * into CwMainAccountBean, stores it in the field and shows the balance with a yen sign. A
     * failed reply changes nothing on screen, and a request error is shown as a snack message.
     */
    private void getShopAccDetail(int shopid) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("shopId", shopid);
        // The lambda parameter named bean hides the field, which is why the field is written
        // through this.bean.
        Post(UrlHelper.getShopAccDetail, params, bean -> {
            if (bean.isSuccess()) {
                this.bean = bean.parseInfoToObject(CwMainAccountBean.class);
                dpzhye_tv.setText("店铺账户余额：\u00a5" + this.bean.getShopAccMap().getBdzBalance());
            } else {
                String msg = bean.getMsg();
            }
        }, throwable -> {
            snackShow(getErrorMsg(throwable));
        });
    }


    /**
     * Sends the edit with sub 3 and the orderId of the record being edited. price is the text
     * exactly as typed, so "12.50" is sent as "12.50", not as the parsed double.
     */
    private void InOut(String sourcetype, String source, String txamount) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("shopId", getUserInfo().getShopId());
        params.put("orderId", editbean.getOrderId());
        params.put("sub", 3);
        params.put("source", source);
        params.put("sourceType", sourcetype);//提现账户类型
        params.put("price", txamount);
        // An empty remark is replaced with a single space, so the parameter is never sent blank.
        params.put("remark", UtilityTool.isNull(txremark.getText().toString()) ? " " : txremark.getText().toString());

        Post(UrlHelper.inOut, params, bean -> {
            String msg;
            if (bean.isSuccess()) {
                // On success the server message is shown as a toast, true is posted on the
                // "Event_Close_Cw" EventBus tag, and the screen finishes.
                msg = bean.getMsg();
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

                //申请成功
                EventBus.getDefault().post(true, "Event_Close_Cw");

                finish();
            } else {
                msg = bean.getMsg();
            }
            // Runs on both branches, so the server message is also shown as a snack message.
            snackShow(msg);
        }, throwable -> {
            snackShow(getErrorMsg(throwable));
        });
    }
}
