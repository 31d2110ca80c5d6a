/*
 * A plain data holder for a preview: a link id, an image id and path, a list of LottryItemBean,
 * and several strings. Unlike the Parcelable classes beside it, it relies on Java serialization,
 * so it can be written with ObjectOutputStream or passed wherever a Serializable is accepted.
 */
package com.jaltalor.shop.android.model;

import java.io.Serializable;
import java.util.List;

public class LottryInfoPreViewBean implements Serializable{

    private int linkid;
    private String imageid;
    private String imagepath;
    /**
     * To serialize an instance, both the List implementation and every LottryItemBean element in
     * it must be Serializable. Otherwise ObjectOutputStream throws NotSerializableException. A
     * null list is written as null.
     */
    private List<LottryItemBean> list;//奖品列表
    private String drawType;
    private String drawDes;//活动描述
    private String lottryInfo;
    private String drawTime;

    public int getLinkid() {
        return linkid;
    }

    public void setLinkid(int linkid) {
        this.linkid = linkid;
    }

    public String getImageid() {
        return imageid;
    }

    public void setImageid(String imageid) {
        this.imageid = imageid;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }


    public List<LottryItemBean> getList() {
        return list;
    }

    public void setList(List<LottryItemBean> list) {
        this.list = list;
    }

    public String getDrawType() {
        return drawType;
    }

    public void setDrawType(String drawType) {
        this.drawType = drawType;
    }

    public String getDrawDes() {
        return drawDes;
    }

    public void setDrawDes(String drawDes) {
        this.drawDes = drawDes;
    }

    public String getLottryInfo() {
        return lottryInfo;
    }

    public void setLottryInfo(String lottryInfo) {
        this.lottryInfo = lottryInfo;
    }

    public String getDrawTime() {
        return drawTime;
    }

    public void setDrawTime(String drawTime) {
        this.drawTime = drawTime;
    }
}
