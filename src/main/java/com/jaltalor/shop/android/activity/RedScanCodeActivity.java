/*
 * Displays the QR code of the activity passed in the intent, loading its remote image through
 * Picasso while a progress dialog is shown. The Picasso callback closes the dialog and, on error,
 * shows a data-error dialog whose positive action loads the code again. A Boolean_Params extra of
 * true shows the payment-success layout. The print button opens the print screen with the same
 * ActivityInfoBean, and OnExactCodeClick opens a dialogue with an entry from the official client
 * list.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.dialoguelibrary.bean.DialogueContact;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.ActivityInfoBean;
import com.jaltalor.shop.android.model.ClientDataBean;
import com.squareup.picasso.Callback;

/**
 * des:显示二维码界面.
 */
public class RedScanCodeActivity extends JaltaLorBaseActivity {

    @BindView(R.id.actionbar_back)
    TextView       actionbarBack;
    @BindView(R.id.scan_code_paySuccessLayout)
    View           paySuccessLayout;
    @BindView(R.id.scan_code_saveLayout)
    RelativeLayout saveLayout;
    @BindView(R.id.scan_code_code)
    ImageView      scanCode;

    private ActivityInfoBean   infoBean;
    /**
     * One callback serves every load, retries included, so each load closes the progress dialog
     * that showScanCode opened.
     */
    private Callback callback = new Callback() {
        @Override
        public void onSuccess() {
            hideProgressDialog();
        }

        @Override
        public void onError(Exception e) {
            hideProgressDialog();
            showGetDataErrorDialog("二维码加载失败");
        }
    };

    @Override
    protected void init(final Bundle savedInstanceState) {
        actionbarBack.setText("返回活动");
        // Without the bean there is no image path, so the screen closes after a toast and skips
        // the rest of init.
        infoBean = getIntent().getParcelableExtra("Model_Params");
        if (infoBean == null) {
            toast("参数错误");
            finish();
            return;
        }
        // Defaults to false, so the payment-success layout stays hidden unless the caller asks for
        // it.
        if (getIntent().getBooleanExtra("Boolean_Params", false)) {
            paySuccessLayout.setVisibility(View.VISIBLE);
        } else {
            paySuccessLayout.setVisibility(View.GONE);
        }
        showScanCode();
    }

    private void showScanCode() {
        showProgressDialog();
        // Passes R.color.white and an 80 by 80 dp size, converted to pixels by DisplayUtil, for
        // loading into scanCode.
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(infoBean.getActQrImg()), R.color.white, DisplayUtil
                .dp2px(80f), DisplayUtil.dp2px(80f), scanCode, callback);
    }

    @Override
    protected void onGetDataPositive() {
        //重新获取二维码
        showScanCode();
    }

    public void OnExactCodeClick(View view) {
        // Takes index 1 of the official list and casts it, so that list must hold at least two
        // entries and that entry must be a ClientDataBean.
        ClientDataBean dataBean = (ClientDataBean) ClientDataBean.getOfficialList().get(1);
        DialogueContact bean = ClientDataBean.createByClientData(dataBean);
        AppPageDispatch.startDialogue(this, bean);
    }

    @OnClick({ R.id.print_scan_code })
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.print_scan_code:
                //打印二维码
                AppPageDispatch.startRedPrintScanCode(this, infoBean);
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_red_scan_code;
    }
}
