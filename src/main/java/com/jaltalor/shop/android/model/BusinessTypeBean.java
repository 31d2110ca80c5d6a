/*
 * Holds one node of the category tree: its id, its name and its child nodes. Because children is a
 * list of the same type, the tree can nest to any depth. children stays null until it is set, so
 * walkers should check it before iterating.
 */
package com.jaltalor.shop.android.model;

import java.util.List;

/**
 * A node of the shop business category tree.
 */
public class BusinessTypeBean {

    private int id;
    private String name;
    private List<BusinessTypeBean> children;

    public BusinessTypeBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BusinessTypeBean> getChildren() {
        return children;
    }

    public void setChildren(List<BusinessTypeBean> children) {
        this.children = children;
    }
}
