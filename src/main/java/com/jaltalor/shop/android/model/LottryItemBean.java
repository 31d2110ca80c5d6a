package com.jaltalor.shop.android.model;

import java.io.Serializable;

/**
 * One prize tier of a lottery being created or edited.
 */
public class LottryItemBean implements Serializable {

    /**
     * Changing this makes copies serialized with 1L fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /** Id of the lottery when an existing one is edited, 0 for a new one. */
    private int did;
    /** Tier title, e.g. "一等奖". */
    private String title;
    /** Prize name. */
    private String name;
    /**
     * An Integer, so it may be null. Unboxing it to int then throws NullPointerException.
     */
    private Integer count;

    public LottryItemBean() {
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
