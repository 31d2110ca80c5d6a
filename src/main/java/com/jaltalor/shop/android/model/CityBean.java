package com.jaltalor.shop.android.model;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;

/**
 * A province, city or district of the bundled city data; children hold the next level.
 */
public class CityBean implements IPickerViewData {

    private int id;
    private String name;
    /** 1 province, 2 city, 3 district. */
    private int lvl;
    private int parentId;
    /**
     * The list is stored and returned as is, so the caller and this bean share it. It stays null
     * until set.
     */
    private ArrayList<CityBean> children;

    public CityBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The name the address picker shows. */
    @Override
    public String getPickerViewText() {
        // Returns null when no name was set, so the picker gets null for that entry.
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLvl() {
        return lvl;
    }

    public void setLvl(int lvl) {
        this.lvl = lvl;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public ArrayList<CityBean> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<CityBean> children) {
        this.children = children;
    }
}
