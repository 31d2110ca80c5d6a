/*
 * Wraps the single order returned when a lottery prize code is scanned. The order ties a user to a
 * prize and records whether and when the prize was handed out. The prize reuses the award tier
 * type of the lottery detail, and the user is a SimpleUserBean, so both stay in step with those
 * types. Neither class here is Parcelable, and every object field stays null until it is set.
 */
package com.jaltalor.shop.android.model;

/**
 * A scanned lottery prize order (GetLottryInfoByOrderId).
 */
public class LottryDetailScanResultBean {

    private LottryDetailScanResultOrderBean order;

    public LottryDetailScanResultBean() {
    }

    public LottryDetailScanResultOrderBean getOrder() {
        return order;
    }

    public void setOrder(LottryDetailScanResultOrderBean order) {
        this.order = order;
    }

    /**
     * The winning order: who won which prize and whether it was handed out.
     */
    public static class LottryDetailScanResultOrderBean {

        private int id;
        /** Id of the lottery. */
        private int dId;
        /** 1 once the prize has been handed out. */
        private int acceptState;
        /**
         * acceptTime is a long here, while LottrySignedListBean.LottrySignItem holds the same kind
         * of time as a String. Code comparing the two has to convert one of them first.
         */
        private long acceptTime;
        /**
         * prize uses the detail's AwardListItemBean subclass. Its fields all come from the list
         * tier type it extends.
         */
        private LottryListDetailBean.LottrydrawActBean.AwardListItemBean prize;
        private SimpleUserBean simpleUser;

        public LottryDetailScanResultOrderBean() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getdId() {
            return dId;
        }

        public void setdId(int dId) {
            this.dId = dId;
        }

        public int getAcceptState() {
            return acceptState;
        }

        public void setAcceptState(int acceptState) {
            this.acceptState = acceptState;
        }

        public long getAcceptTime() {
            return acceptTime;
        }

        public void setAcceptTime(long acceptTime) {
            this.acceptTime = acceptTime;
        }

        public LottryListDetailBean.LottrydrawActBean.AwardListItemBean getPrize() {
            return prize;
        }

        public void setPrize(LottryListDetailBean.LottrydrawActBean.AwardListItemBean prize) {
            this.prize = prize;
        }

        public SimpleUserBean getSimpleUser() {
            return simpleUser;
        }

        public void setSimpleUser(SimpleUserBean simpleUser) {
            this.simpleUser = simpleUser;
        }
    }
}
