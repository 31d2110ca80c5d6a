/*
 * Groups the two parts of one scanned sign-up. act is the offer, using the same type as the
 * free-trial list, and sign is the customer's own record. Neither class has any serialization code
 * or logic. Both object fields stay null until they are set.
 */
package com.jaltalor.shop.android.model;

/**
 * A scanned free-trial sign-up: the offer and the customer's sign-up.
 */
public class FreeTestReceiveDetailBean {

    /**
     * act reuses FreeTestListBean.FreeTestBean, so any change to that list item type also changes
     * what this detail holds.
     */
    private FreeTestListBean.FreeTestBean act;
    private SignBean sign;

    public FreeTestReceiveDetailBean() {
    }

    public FreeTestListBean.FreeTestBean getAct() {
        return act;
    }

    public void setAct(FreeTestListBean.FreeTestBean act) {
        this.act = act;
    }

    public SignBean getSign() {
        return sign;
    }

    public void setSign(SignBean sign) {
        this.sign = sign;
    }

    /**
     * The customer's sign-up for the offer.
     */
    public static class SignBean {

        private int sId;
        /** 2 means the sign-up succeeded. */
        private int signState;
        /** 1 once the trial has been used. */
        private int useState;
        /**
         * useTime stays null until set. Its format is defined by DateTimeBean.
         */
        private DateTimeBean useTime;

        public SignBean() {
        }

        public int getSId() {
            return sId;
        }

        public void setSId(int sId) {
            this.sId = sId;
        }

        public int getSignState() {
            return signState;
        }

        public void setSignState(int signState) {
            this.signState = signState;
        }

        public int getUseState() {
            return useState;
        }

        public void setUseState(int useState) {
            this.useState = useState;
        }

        public DateTimeBean getUseTime() {
            return useTime;
        }

        public void setUseTime(DateTimeBean useTime) {
            this.useTime = useTime;
        }
    }
}
