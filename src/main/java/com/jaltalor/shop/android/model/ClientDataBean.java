/*
 * Describes one chat contact entry and converts it into a DialogueContact for the dialogue
 * library. getOfficialList builds the two fixed official entries from the id and nickname
 * constants. createByClientData recognises an entry as official only when its im_id equals one of
 * those same two constants, and picks the contact type and picture source from that result.
 */
package com.jaltalor.shop.android.model;

import android.text.TextUtils;

import com.jaltalor.dialoguelibrary.bean.ContactType;
import com.jaltalor.dialoguelibrary.bean.DialogueContact;
import com.jaltalor.shop.android.R;

import java.util.ArrayList;
import java.util.List;

public class ClientDataBean {
    /**
     * These ids are assigned in getOfficialList and compared in createByClientData, so both
     * methods depend on the same exact strings.
     */
    public static final String official1ImId = "52961484-afb9-11e6-a1ad-507b9dc7ff6c";
    public static final String official1NickName = "值得约爆料号";
    public static final String official2ImId = "52961601-afb9-11e6-a1ad-507b9dc7ff6c";
    public static final String official2NickName = "服务号";
    private String content;
    private int flag;
    private int userId;
    private String im_id;
    private String nick_name;
    private String head_img;
    /**
     * Holds a drawable resource id. It is used only for official entries, while ordinary contacts
     * use head_img as their picture.
     */
    private int officialResId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getIm_id() {
        return im_id;
    }

    public void setIm_id(String im_id) {
        this.im_id = im_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public int getOfficialResId() {
        return officialResId;
    }

    public void setOfficialResId(int officialResId) {
        this.officialResId = officialResId;
    }

    /**
     * Builds a new list on each call with the first official entry before the second. In both
     * entries userId and flag stay 0 and head_img stays null, since only content, nickname,
     * resource id and im_id are set.
     */
    public static List<ClientDataBean> getOfficialList() {
        List<ClientDataBean> list = new ArrayList<>();

        ClientDataBean c1 = new ClientDataBean();
        c1.setContent("值得约官方号，帮你的活动、促销上头条！");
        c1.setNick_name(official1NickName);
        c1.setOfficialResId(R.drawable.ic_client_official1);
        c1.setIm_id(official1ImId);

        ClientDataBean c2 = new ClientDataBean();
        c2.setContent("帮您解决使用过程中的问题，欢迎提建议。");
        c2.setNick_name(official2NickName);
        c2.setOfficialResId(R.drawable.ic_client_official2);
        c2.setIm_id(official2ImId);


        list.add(c1);
        list.add(c2);

        return list;
    }

    /**
     * bean must be non-null. TextUtils.equals returns false for null against a constant, so a bean
     * with a null im_id takes the ordinary branch. Official entries get OfficialType and their
     * resource id, but no picId. Ordinary entries get head_img as picId, and their contact type is
     * left at whatever DialogueContact starts with.
     */
    public static DialogueContact createByClientData(ClientDataBean bean) {
        DialogueContact dc = new DialogueContact();
        dc.setNickName(bean.getNick_name());
        dc.setUserId(bean.getIm_id());
        if (TextUtils.equals(official1ImId, bean.getIm_id()) || TextUtils.equals(official2ImId, bean.getIm_id())) {
            // official account contact type
            dc.setContactType(ContactType.OfficialType);
            dc.setOfficialResId(bean.getOfficialResId());
        } else {
            dc.setPicId(bean.getHead_img());
        }
        return dc;
    }
}
