package com.jaltalor.shop.android.model;

/**
 * One row of the "local pick" (deal post) list.
 */
public class DeserveDataBean {

    private int id;
    private String title;
    private String cover;
    /** Current price; 0 is free, negative means no price. */
    private double curr_price;
    private String unit;
    /** Draft-list state: 1 draft, 2 in review, 3 waiting, 4 rejected, 5 deleted. */
    private int state;
    /** 1 good item, 2 good price, 3 news. */
    private int sales_type;
    /** 2 means sold out. */
    private int sales_state;

    /**
     * Until set, state, sales_type and sales_state are 0, which matches none of the listed codes.
     * curr_price is also 0, which reads as free.
     */
    public DeserveDataBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public double getCurr_price() {
        return curr_price;
    }

    /**
     * Stored as given with no check, so the free and no-price meanings depend entirely on the
     * value the sender puts here.
     */
    public void setCurr_price(double curr_price) {
        this.curr_price = curr_price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSales_type() {
        return sales_type;
    }

    public void setSales_type(int sales_type) {
        this.sales_type = sales_type;
    }

    /**
     * Only 2 is sold out; any other value, including the default 0, is not.
     */
    public int getSales_state() {
        return sales_state;
    }

    public void setSales_state(int sales_state) {
        this.sales_state = sales_state;
    }
}
