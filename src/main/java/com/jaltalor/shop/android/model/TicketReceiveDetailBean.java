/*
 * Keeps an order of type TicketCashListBean.TicketCashBean and an act of type
 * TicketListBean.TicketBean side by side; it does not implement Parcelable itself.
 */
package com.jaltalor.shop.android.model;

public class TicketReceiveDetailBean {


    private TicketCashListBean.TicketCashBean order;
    private TicketListBean.TicketBean act;

    public TicketCashListBean.TicketCashBean getOrder() {
        return order;
    }

    public void setOrder(TicketCashListBean.TicketCashBean order) {
        this.order = order;
    }

    public TicketListBean.TicketBean getAct() {
        return act;
    }

    public void setAct(TicketListBean.TicketBean act) {
        this.act = act;
    }
}
