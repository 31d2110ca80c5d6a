/*
 * Drives the member-card settings screen: it reads a VipConfigStatusBean from the launching
 * intent, fills the card image, card text and open switch from its config, and sends the edited
 * values to the saveCardConfig endpoint. Flipping the switch opens a confirm dialog. Confirming
 * sets the switch and saves at once but stays on the screen, whereas the save button saves and
 * then closes. The image path in cardimg is shared by the initial config, the Event_SelectImg
 * subscriber and the save request, so the last image picked is the one sent.
 */
package com.jaltalor.shop.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.widget.SwitchView;
import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.model.VipConfigStatusBean;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.widget.CloseVipDialog;
import com.jaltalor.shop.android.widget.OpenVipDialog;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.Subscriber;

/**
 * @Description 会员卡设置
 */
public class VipCardSetActivity extends JaltaLorBaseActivity {

    @BindView(R.id.actionbar_title)
    TextView actionbarTitle;
    @BindView(R.id.actionbar_right_two)
    TextView actionbar_right_two;
    @BindView(R.id.update_cardImg)
    TextView update_cardImg;
    @BindView(R.id.item_service_switchview)
    SwitchView switchView;
    @BindView(R.id.card_name)
    EditText card_name;
    @BindView(R.id.image)
    RoundedImageView image;
    @BindView(R.id.nameoncard)
    TextView nameoncard;

    private OpenVipDialog openVipDialog;
    private CloseVipDialog closeVipDialog;
    /**
     * Config passed in under "KEY_OBJECT"; init finishes the activity when it is null, so later
     * methods rely on it being set.
     */
    private VipConfigStatusBean listBean;
    /**
     * Image path sent as "img"; it starts from the config and is replaced by each Event_SelectImg
     * event.
     */
    private String cardimg;

    @Override
    protected int getLayoutResId() {
        return R.layout.vipsetcard;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        actionbarTitle.setText("会员卡设置");
        actionbar_right_two.setText("保存");
        actionbar_right_two.setVisibility(View.VISIBLE);
        // Both directions go through a confirm dialog; the switch is only set explicitly inside
        // the dialog callbacks.
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                showOpenDialog();

            }

            @Override
            public void toggleToOff(SwitchView view) {
                showCloseDialog();

            }
        });

        listBean = getIntent().getParcelableExtra("KEY_OBJECT");
        // Without the bean nothing below can run, so the screen shows a message and closes; the
        // return keeps init from dereferencing null after finish().
        if (listBean == null) {
            snackShow("数据异常");
            finish();
            return;
        }

        if (listBean.getConfig() != null) {
            cardimg = listBean.getConfig().getCardImg();
            // Any non-zero flag counts as open, e.g. 1 turns the switch on and 0 leaves it off.
            boolean b = listBean.getConfig().getCardOpenFlag() != 0;
            switchView.setOpened(b);
            PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(cardimg), R.drawable.tou, image);
            card_name.setText(listBean.getConfig().getCardStr());
            // The preview label is set directly here because the text watcher is attached only
            // below, so the setText on card_name above does not reach it.
            nameoncard.setText(listBean.getConfig().getCardStr());
        }

        card_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors every edit of the card text into the card preview label.
                nameoncard.setText(s.toString());
            }
        });

    }

    @OnClick({R.id.update_cardImg, R.id.actionbar_right_two})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_right_two:
                // Passing true makes saveCardConfig finish the screen after a successful save.
                saveCardConfig(true);
                break;
            case R.id.update_cardImg:
                //选择图片
                startActivity(new Intent(this, VipCardSelectImageActivity.class));
                break;
        }
    }

    private void showCloseDialog() {
        closeVipDialog = new CloseVipDialog.Builder(this).setListener(new EventObjectListener() {
            @Override
            public <T> void onFinish(T obj) {
                // Runs only on confirmation: it turns the switch off and saves with false, so the
                // screen stays open.
                closeVipDialog.dismiss();
                switchView.setOpened(false);
                saveCardConfig(false);
            }
        }).build();
        ContextUtil.safeShowDialog(closeVipDialog, this);
    }

    private void showOpenDialog() {
        openVipDialog = new OpenVipDialog.Builder(this).setListener(new EventObjectListener() {
            @Override
            public <T> void onFinish(T obj) {
                // Confirmation turns the switch on before saving, so the request carries
                // cardOpenFlag 1.
                openVipDialog.dismiss();
                switchView.setOpened(true);
                saveCardConfig(false);
            }
        }).build();
        ContextUtil.safeShowDialog(openVipDialog, this);
    }

    private void openVip() {
        //开关
        Map<String, Object> map = new WeakHashMap<>();
        map.put("userId", getUserInfoId());
        map.put("shopId", getUserInfo().getShopId());
        map.put("token", PhoneInfoUtil.getUuid(this));
        Post(UrlHelper.openVip, map, (ResponseBean bean) -> {
            if (bean.isSuccess() && bean.getMsg().equals("操作成功")) {
                switchView.setOpened(true);
                org.simple.eventbus.EventBus.getDefault().post(true, "Event_Update_VipSet");
            }
        }, (Throwable e) -> {
        });
    }

    /**
     * about decides whether a successful save also closes the screen; blank card text stops the
     * request and shows a prompt instead.
     */
    private void saveCardConfig(boolean about) {
        if (UtilityTool.isNull(card_name.getText().toString())) {
            snackShow("请输入卡文字");
            return;
        }
        Map<String, Object> map = new WeakHashMap<>();
        map.put("userId", getUserInfoId());
        map.put("shopId", getUserInfo().getShopId());
        map.put("token", PhoneInfoUtil.getUuid(this));
        // configId is added only when the bean carries a config; otherwise the request is sent
        // without it.
        if (listBean.getConfig() != null) {
            map.put("configId", listBean.getConfig().getId());
        }
        map.put("str", card_name.getText().toString());
        map.put("img", cardimg);
        // The switch state is sent as 1 when open and 0 when closed.
        map.put("cardOpenFlag", switchView.isOpened() ? 1 : 0);
        Post(UrlHelper.saveCardConfig, map, (ResponseBean bean) -> {
            // Success needs both the success flag and the exact message "操作成功"; otherwise nothing
            // happens.
            if (bean.isSuccess() && bean.getMsg().equals("操作成功")) {
                // Broadcasts the saved open state under "Event_Update_VipSet" for subscribers
                // elsewhere.
                org.simple.eventbus.EventBus.getDefault().post(switchView.isOpened(), "Event_Update_VipSet");
                if (about) {
                    finish();
                }
            }
        }, (Throwable e) -> {
        });
    }

    @Subscriber(tag = "Event_SelectImg")
    private void getSelectedImg(String img) {
        cardimg = img;
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(cardimg), R.drawable.tou, image);
    }
}
