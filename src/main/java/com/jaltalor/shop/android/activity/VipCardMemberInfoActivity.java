/*
 * Shows one VIP member passed in the intent as a parcelable under "KEY_OBJECT" and offers three
 * actions: call the member, open a chat with them, or edit the remark. init fills every field from
 * that object, and onClick reads it again for each action. The remark is refreshed by
 * updateRemark, which takes the new text from an event tagged "Event_Update_Remark", stores it in
 * member and shows it. Details tied to the member's user record (names, phone, avatar, call, chat)
 * are used only when getVipuser() is non-null.
 */
package com.jaltalor.shop.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.dialoguelibrary.bean.DialogueContact;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.ShopVipUserBean;
import com.jaltalor.shop.android.util.UtilityTool;

import org.simple.eventbus.Subscriber;

public class VipCardMemberInfoActivity extends JaltaLorBaseActivity {
    private static final int PhoneCode = 1;
    @BindView(R.id.actionbar_title)
    TextView actionbarTitle;
    @BindView(R.id.headImg)
    RoundedImageView headImg;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.fullname)
    TextView fullname;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.startTime)
    TextView startTime;
    @BindView(R.id.endTime)
    TextView endTime;
    @BindView(R.id.vipFee)
    TextView vipFee;
    @BindView(R.id.calllay)
    LinearLayout calllay;
    @BindView(R.id.chatlay)
    LinearLayout chatlay;
    @BindView(R.id.update_remark)
    TextView update_remark;
    @BindView(R.id.remark)
    TextView remark;

    /**
     * Set once in init and shared by onClick and updateRemark; both read it after init, so init
     * must run first.
     */
    private ShopVipUserBean.ShopVipUserItemBean member;
    @Override
    protected int getLayoutResId() {

        return R.layout.vipmemberinfo;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        actionbarTitle.setText("会员信息");
        // Reads the parcelable under "KEY_OBJECT"; every line after this dereferences member, so
        // the caller must supply it.
        member = getIntent().getParcelableExtra("KEY_OBJECT");
        // These reads are skipped when getVipuser() is null, as the click handlers below also
        // check for it.
        if (member.getVipuser()!=null) {
            name.setText(member.getVipuser().getNickName());
            fullname.setText(member.getVipuser().getFullName());
            phone.setText(member.getVipuser().getUserName());
        }
        startTime.setText(member.getAllAbleTimeStart());
        endTime.setText(member.getAllAbleTimeEnd());
        // Example: allPrice 100 with type 3 shows "100元（赠送）"; any other type shows "100元".
        vipFee.setText(member.getAllPrice()+"元"+(member.getType()==3?"（赠送）":""));
        // A null remark is shown as "无" rather than an empty line.
        remark.setText(member.getRemark()==null?"无":member.getRemark());
        if (member.getVipuser()!=null) {
            // Loads the avatar from the URL that FileHttpUtil builds from headImg, with
            // ic_default_avatar as the placeholder.
            PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(member.getVipuser().getHeadImg()), R.drawable.ic_default_avatar, headImg);
        }
    }

    @OnClick({R.id.calllay, R.id.chatlay, R.id.update_remark})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_remark:
                Intent it = new Intent(this, VipMemberRemarkEditActivity.class);
                // A null remark is sent as an empty string, so the editor always receives a
                // String.
                it.putExtra("KEY_NAME",member.getRemark()==null?"":member.getRemark());
                it.putExtra("KEY_ID",member.getId());
                // Request code 0; onActivityResult only calls super, so the shown remark changes
                // only through updateRemark.
                startActivityForResult(it, 0);
                break;
            case R.id.calllay:
                if (member.getVipuser()!=null) {
                    // The number dialled is userName, the same value shown in the phone field.
                    UtilityTool.tocallPhone(this, member.getVipuser().getUserName());
                }
                break;
            case R.id.chatlay:
                if (member.getVipuser()!=null) {
                    DialogueContact contact = new DialogueContact();
                    contact.setNickName(member.getVipuser().getNickName());
                    // The chat contact is identified by imId, not by userName.
                    contact.setUserId(member.getVipuser().getImId());
                    contact.setPicId(member.getVipuser().getHeadImg());
                    AppPageDispatch.startDialogue(this, contact);
                }
                break;
        }
    }
    /**
     * Updating member as well as the view means a second edit starts from the latest remark.
     */
    @Subscriber(tag = "Event_Update_Remark")
    private void updateRemark(String remarkname){
        member.setRemark(remarkname);
        remark.setText(remarkname);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
