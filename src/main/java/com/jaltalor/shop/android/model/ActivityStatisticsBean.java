/*
 * Plain mutable holder for aggregate figures under one id: a sign-in count, a successful-order
 * count and a price total stored as a double. It is not Parcelable, so it cannot be put into an
 * Intent or Bundle as it stands.
 */
package com.jaltalor.shop.android.model;

public class ActivityStatisticsBean {

    private int id;
    private int signIn;
    private int orderSuc;
    private double sumPrice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSignIn() {
        return signIn;
    }

    public void setSignIn(int signIn) {
        this.signIn = signIn;
    }

    public int getOrderSuc() {
        return orderSuc;
    }

    public void setOrderSuc(int orderSuc) {
        this.orderSuc = orderSuc;
    }

    public double getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(double sumPrice) {
        this.sumPrice = sumPrice;
    }
}
