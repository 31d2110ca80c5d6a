/*
 * Shows one record passed in the "Data_Params" extra: its amount, the account fields split from
 * its slash-separated source string, its remark and a colored status label. Status 200 also
 * reveals an "编辑" action in the action bar, and tapping it hands the same record to the edit
 * screen through AppPageDispatch.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.TxRecordListIBean;

/**
 * desc: 抽成 提现  详细页面
 */
public class CwRecordDetailActivity extends JaltaLorBaseActivity {



    @BindView(R.id.txyhname)
    EditText txyhname;
    @BindView(R.id.txnumber)
    EditText txnumber;
    @BindView(R.id.txname)
    EditText txname;
    @BindView(R.id.txremark)
    TextView txremark;
    @BindView(R.id.tx_money)
    TextView tx_money;
    @BindView(R.id.status)
    EditText status;
    @BindView(R.id.txyhline)
    View txyhline;
    @BindView(R.id.actionbar_right)
    TextView actionbar_right;

    /**
     * Set once in init from the intent and passed on unchanged to the edit screen.
     */
    private TxRecordListIBean.TxRecordListItemIBean bean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recorddetail;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setActionbarTitle("申请记录");

        bean = getIntent().getParcelableExtra("Data_Params");
        // Only code 200, the one labelled as a failed settlement, gets the edit action.
        if (bean.getPayStatus() == 200) {
            actionbar_right.setText("编辑");
            actionbar_right.setVisibility(View.VISIBLE);

        }
        tx_money.setText(String.valueOf(bean.getTotalFee()));
        String[] back;
        // Example: "a/b/c" gives three parts and also fills txyhname, which is made visible with
        // its divider; "b/c" gives two parts that fill only txnumber and txname.
        back = bean.getSource().split("/");
        if (back.length == 3) {
            txyhname.setVisibility(View.VISIBLE);
            txyhline.setVisibility(View.VISIBLE);
            txyhname.setText(back[0]);
            txnumber.setText(back[1]);
            txname.setText(back[2]);

        } else {
            txnumber.setText(back[0]);
            txname.setText(back[1]);
        }
        txremark.setText(bean.getRemark());
        // Any code other than 100, 110 or 200 leaves this empty, so the status field shows blank
        // text.
        String statusStr = "";
        switch (bean.getPayStatus()) {
            case 100:
                statusStr = "<font color='#009E00'>下单，未结算</font>";
                break;
            case 110:
                statusStr = "<font color='#000000'>已结算，订单完结</font>";

                break;
            case 200:
                statusStr = "<font color='#FD822E'>结算失败</font>";

                break;
        }
        // Html.fromHtml turns the font tag into colored text for the field.
        status.setText(Html.fromHtml(statusStr));

    }

    @OnClick({R.id.actionbar_right})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_right:
                AppPageDispatch.startEditTxDetail(this, bean);
                break;
        }
    }



    private void getList() {}
}
