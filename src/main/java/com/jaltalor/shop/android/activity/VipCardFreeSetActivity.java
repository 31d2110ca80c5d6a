/*
 * Edits which membership durations the shop sells and at what price, and whether fees are switched
 * on, then saves both in one request. Each of the five rows of checkboxes and fields is wrapped in
 * a FeeRow that wires its own listeners and greys out whatever does not apply. Rows are filled
 * from the configuration's fee list by matching months. Both the save button and a flip of the
 * switch call saveFee, which builds the list from checked rows only. A successful save updates the
 * held configuration, and a switch flip that fails is set back to that saved flag.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.common.widget.EmoJiFilter;
import com.jaltalor.common.widget.SwitchView;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.http.UrlHelper;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.model.VipConfigStatusBean;
import com.jaltalor.shop.android.widget.DecimalDigitsInputFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

/**
 * 会员费用: which membership durations the shop offers (permanent, 12, 6, 3 or 1 months), each free or for a fee,
 * with a short note, plus the on/off switch of the fee setting. Started by VIPMainFragment with the shop's
 * configuration as "KEY_OBJECT"; the fee list is sent as JSON in jsonListStr (one entry per offered duration:
 * content = note, formatStr = duration name, ableTime = months with 0 for permanent, price = 0 when free).
 */
public class VipCardFreeSetActivity extends JaltaLorBaseActivity {
    @BindView(R.id.actionbar_title)
    TextView actionbarTitle;
    @BindView(R.id.actionbar_right_two)
    TextView actionbar_right_two;
    @BindView(R.id.radio_yj)
    AppCompatCheckBox radio_yj;
    @BindView(R.id.radio_yj_free)
    AppCompatCheckBox radio_yj_free;
    @BindView(R.id.radio_yj_money)
    AppCompatCheckBox radio_yj_money;
    @BindView(R.id.yj_info)
    EditText yj_info;
    @BindView(R.id.yj_money)
    EditText yj_money;
    @BindView(R.id.radio_oneyear)
    AppCompatCheckBox radio_oneyear;
    @BindView(R.id.radio_oneyear_free)
    AppCompatCheckBox radio_oneyear_free;
    @BindView(R.id.radio_oneyear_money)
    AppCompatCheckBox radio_oneyear_money;
    @BindView(R.id.oneyear_info)
    EditText oneyear_info;
    @BindView(R.id.oneyear_money)
    EditText oneyear_money;
    @BindView(R.id.radio_halfyear)
    AppCompatCheckBox radio_halfyear;
    @BindView(R.id.radio_halfyear_free)
    AppCompatCheckBox radio_halfyear_free;
    @BindView(R.id.radio_halfyear_money)
    AppCompatCheckBox radio_halfyear_money;
    @BindView(R.id.halfyear_info)
    EditText halfyear_info;
    @BindView(R.id.halfyear_money)
    EditText halfyear_money;
    @BindView(R.id.radio_threemonth)
    AppCompatCheckBox radio_threemonth;
    @BindView(R.id.radio_threemonth_free)
    AppCompatCheckBox radio_threemonth_free;
    @BindView(R.id.radio_threemonth_money)
    AppCompatCheckBox radio_threemonth_money;
    @BindView(R.id.threemonth_info)
    EditText threemonth_info;
    @BindView(R.id.threemonth_money)
    EditText threemonth_money;
    @BindView(R.id.radio_onemonth)
    AppCompatCheckBox radio_onemonth;
    @BindView(R.id.radio_onemonth_free)
    AppCompatCheckBox radio_onemonth_free;
    @BindView(R.id.radio_onemonth_money)
    AppCompatCheckBox radio_onemonth_money;
    @BindView(R.id.onemonth_info)
    EditText onemonth_info;
    @BindView(R.id.onemonth_money)
    EditText onemonth_money;
    @BindView(R.id.item_service_switchview)
    SwitchView switchView;

    private VipConfigStatusBean listBean;
    private final List<FeeRow> rows = new ArrayList<>();
    private boolean isSubmit = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vipcard_freeset;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        actionbarTitle.setText("会员费用");
        actionbar_right_two.setText("保存");
        actionbar_right_two.setVisibility(View.VISIBLE);

        // Without a configuration nothing can be shown or saved, so the screen closes.
        listBean = getIntent().getParcelableExtra("KEY_OBJECT");
        if (listBean == null || listBean.getConfig() == null) {
            toast("数据异常");
            finish();
            return;
        }

        // The order of rows here is the order in which they are checked and the order of entries
        // in jsonListStr.
        rows.add(new FeeRow(0, "永久", radio_yj, radio_yj_free, radio_yj_money, yj_info, yj_money));
        rows.add(new FeeRow(12, "1年", radio_oneyear, radio_oneyear_free, radio_oneyear_money, oneyear_info, oneyear_money));
        rows.add(new FeeRow(6, "半年", radio_halfyear, radio_halfyear_free, radio_halfyear_money, halfyear_info, halfyear_money));
        rows.add(new FeeRow(3, "3个月", radio_threemonth, radio_threemonth_free, radio_threemonth_money, threemonth_info, threemonth_money));
        rows.add(new FeeRow(1, "1个月", radio_onemonth, radio_onemonth_free, radio_onemonth_money, onemonth_info, onemonth_money));

        List<VipConfigStatusBean.VipConfig.FeeLiBean> feeList = listBean.getConfig().getFeeList();
        if (feeList != null) {
            for (VipConfigStatusBean.VipConfig.FeeLiBean fee : feeList) {
                for (FeeRow row : rows) {
                    // A fee whose ableTime matches no row is ignored. If two fees share the same
                    // months, the later one wins, because show runs for each of them.
                    if (row.months == fee.getAbleTime()) {
                        row.show(fee);
                    }
                }
            }
        }

        // Any non-zero flag counts as open.
        switchView.setOpened(listBean.getConfig().getFeeOpenFlag() != 0);
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // saveFee reads isOpened, so the new state is set before the save starts.
                switchView.setOpened(true);
                saveFee(false);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                switchView.setOpened(false);
                saveFee(false);
            }
        });
    }

    @OnClick({R.id.actionbar_right_two})
    public void onClick(View view) {
        if (view.getId() == R.id.actionbar_right_two) {
            ContextUtil.hideKeyboard(this);
            saveFee(true);
        }
    }

    /**
     * Checks the rows and sends them with the switch state. The save button closes the screen on success; a
     * switch flip stays, and is undone when it cannot be saved.
     */
    private void saveFee(boolean close) {
        if (isSubmit) {
            return;
        }
        List<VipConfigStatusBean.VipConfig.FeeLiBean> fees = new ArrayList<>();
        for (FeeRow row : rows) {
            // Rows that are not offered are left out of the list entirely.
            if (!row.enable.isChecked()) {
                continue;
            }
            String error = row.check();
            if (error != null) {
                snackShow(error);
                revertSwitch(close);
                return;
            }
            fees.add(row.toFee(listBean.getConfig().getId()));
        }
        // With fees switched on, at least one row must be offered. With fees off, an empty list is
        // allowed and is sent.
        if (switchView.isOpened() && fees.isEmpty()) {
            snackShow("请至少选择一种会员时长");
            revertSwitch(close);
            return;
        }
        UserBean userBean = getUserInfo();
        if (!checkShopInfo(userBean)) {
            revertSwitch(close);
            return;
        }
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("shopId", userBean.getShopId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("configId", listBean.getConfig().getId());
        // For example, a single offered permanent row that is free and has a blank note becomes
        // one entry with ableTime 0, price 0 and content 永久会员.
        params.put("jsonListStr", new Gson().toJson(fees));
        params.put("feeOpenFlag", switchView.isOpened() ? 1 : 0);

        isSubmit = true;
        showProgressDialog("保存中……");
        Post(UrlHelper.saveFee, params, (ResponseBean bean) -> {
            isSubmit = false;
            hideProgressDialog();
            if (bean.isSuccess()) {
                // The held configuration is updated so that a later revert restores this newly
                // saved state.
                listBean.getConfig().setFeeOpenFlag(switchView.isOpened() ? 1 : 0);
                listBean.getConfig().setFeeList(fees);
                // Posted whether or not the screen then closes.
                EventBus.getDefault().post(true, "Event_Update_VipSet");
                if (close) {
                    finish();
                } else {
                    snackShow(switchView.isOpened() ? "会员费用已开启" : "会员费用已关闭");
                }
            } else {
                snackShow(bean.getMsg());
                revertSwitch(close);
            }
        }, error -> {
            isSubmit = false;
            onErrorResponse(error);
            revertSwitch(close);
        });
    }

    /**
     * A switch flip that was not saved goes back to the saved state.
     */
    private void revertSwitch(boolean close) {
        // After a failed save-button attempt the switch is left as it is and the screen stays open
        // for correction.
        if (!close) {
            switchView.setOpened(listBean.getConfig().getFeeOpenFlag() != 0);
        }
    }

    /**
     * One duration row: offered or not, free or paid, the note and the price.
     */
    private static class FeeRow {
        final int months;
        final String label;
        final AppCompatCheckBox enable, free, pay;
        final EditText info, money;

        FeeRow(int months, String label, AppCompatCheckBox enable, AppCompatCheckBox free, AppCompatCheckBox pay,
               EditText info, EditText money) {
            this.months = months;
            this.label = label;
            this.enable = enable;
            this.free = free;
            this.pay = pay;
            this.info = info;
            this.money = money;
            EmoJiFilter.AddEmoJiFilter(info);
            money.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(8, 2)});
            // Every change of any of the three boxes reruns refresh, so the enabled states follow
            // the choices.
            enable.setOnCheckedChangeListener((button, checked) -> refresh());
            // Free and pay work as an exclusive pair, since checking one unchecks the other.
            // Unchecking one by hand leaves both unchecked, and check then reports the row.
            free.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    pay.setChecked(false);
                }
                refresh();
            });
            pay.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    free.setChecked(false);
                }
                refresh();
            });
            // A new row starts as free, so an offered row passes check without any further input.
            free.setChecked(true);
            refresh();
        }

        void show(VipConfigStatusBean.VipConfig.FeeLiBean fee) {
            enable.setChecked(true);
            // A price above 0 means the row is paid; otherwise it is shown as free.
            if (fee.getPrice() > 0) {
                pay.setChecked(true);
                money.setText(StringUtil.getDecimalString(fee.getPrice()));
            } else {
                free.setChecked(true);
            }
            info.setText(fee.getContent());
            refresh();
        }

        /**
         * The choices of a row not offered are greyed out; the price only counts when paid.
         */
        void refresh() {
            boolean on = enable.isChecked();
            free.setEnabled(on);
            pay.setEnabled(on);
            info.setEnabled(on);
            money.setEnabled(on && pay.isChecked());
        }

        /**
         * Null when the row can be sent, else the message to show.
         */
        String check() {
            if (!free.isChecked() && !pay.isChecked()) {
                return "请选择" + label + "会员免费或收费";
            }
            if (pay.isChecked() && price() < 0.01) {
                return "请输入" + label + "会员的费用";
            }
            return null;
        }

        double price() {
            try {
                // Blank or unparsable text counts as price 0, so check reports it as missing.
                return Double.parseDouble(money.getText() == null ? "" : money.getText().toString().trim());
            } catch (Exception e) {
                return 0;
            }
        }

        VipConfigStatusBean.VipConfig.FeeLiBean toFee(int configId) {
            VipConfigStatusBean.VipConfig.FeeLiBean fee = new VipConfigStatusBean.VipConfig.FeeLiBean();
            fee.setConfigId(configId);
            fee.setAbleTime(months);
            fee.setFormatStr(label);
            String note = info.getText() == null ? "" : info.getText().toString().trim();
            // A blank note is replaced by the label followed by 会员.
            fee.setContent(TextUtils.isEmpty(note) ? label + "会员" : note);
            // A free row sends 0 even if the money field still holds text.
            fee.setPrice(pay.isChecked() ? price() : 0);
            return fee;
        }
    }
}
