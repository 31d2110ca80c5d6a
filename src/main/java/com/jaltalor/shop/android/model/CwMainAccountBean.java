/*
 * Bundles two groups of account figures into one Parcelable. One group is the nine doubles of
 * CwShopAccMapBean and the other is the five doubles of CwShopAccDetailMapBean. The outer
 * writeToParcel writes each nested bean with writeParcelable, and each nested class writes its
 * doubles in declaration order. Each Parcel constructor reads back in exactly that order. The
 * outer constructor passes each nested class's loader so readParcelable can reach that class's
 * CREATOR. A null nested bean survives the round trip as null.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CwMainAccountBean implements Parcelable {

    /**
     * The framework uses this to rebuild the outer bean, and the nested objects are then recreated
     * through their own CREATOR fields.
     */
    public static final Creator<CwMainAccountBean> CREATOR = new Creator<CwMainAccountBean>() {
        @Override
        public CwMainAccountBean createFromParcel(Parcel in) {
            return new CwMainAccountBean(in);
        }

        @Override
        public CwMainAccountBean[] newArray(int size) {
            return new CwMainAccountBean[size];
        }
    };
    /**
     * Both fields are null after the no-arg constructor, and the getters return them as they are,
     * so callers must handle null.
     */
    private CwShopAccMapBean shopAccMap;
    private CwShopAccDetailMapBean shopAccDetailMap;

    public CwMainAccountBean() {

    }

    /**
     * Reads shopAccMap before shopAccDetailMap, matching writeToParcel. Swapping the order would
     * hand each field an object of the other class.
     */
    protected CwMainAccountBean(Parcel in) {
        shopAccMap = in.readParcelable(CwShopAccMapBean.class.getClassLoader());
        shopAccDetailMap = in.readParcelable(CwShopAccDetailMapBean.class.getClassLoader());
    }

    /**
     * Writes the nested beans in the order the constructor expects, and passes the flags on to
     * both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(shopAccMap, flags);
        dest.writeParcelable(shopAccDetailMap, flags);
    }

    public CwShopAccMapBean getShopAccMap() {
        return shopAccMap;
    }

    public void setShopAccMap(CwShopAccMapBean shopAccMap) {
        this.shopAccMap = shopAccMap;
    }

    public CwShopAccDetailMapBean getShopAccDetailMap() {
        return shopAccDetailMap;
    }

    public void setShopAccDetailMap(CwShopAccDetailMapBean shopAccDetailMap) {
        this.shopAccDetailMap = shopAccDetailMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nine account totals arranged as pay, add and balance figures with different prefixes.
     * Nothing here derives one figure from another, so each value is stored exactly as it was set.
     */
    public static class CwShopAccMapBean implements Parcelable {

        public static final Creator<CwShopAccMapBean> CREATOR = new Creator<CwShopAccMapBean>() {
            @Override
            public CwShopAccMapBean createFromParcel(Parcel in) {
                return new CwShopAccMapBean(in);
            }

            @Override
            public CwShopAccMapBean[] newArray(int size) {
                return new CwShopAccMapBean[size];
            }
        };
        private double sumPay;
        private double shopSumPay;
        private double bdzBalance;
        private double shopSumAdd;
        private double shopBalance;
        private double bdzSumAdd;
        private double sumBalance;
        private double sumAdd;
        private double bdzSumPay;

        public CwShopAccMapBean() {

        }

        /**
         * Reads the nine doubles in the order writeToParcel writes them. A field added to only one
         * of the two methods shifts every later value, for example putting shopSumPay into sumPay,
         * with no error raised.
         */
        protected CwShopAccMapBean(Parcel in) {
            sumPay = in.readDouble();
            shopSumPay = in.readDouble();
            bdzBalance = in.readDouble();
            shopSumAdd = in.readDouble();
            shopBalance = in.readDouble();
            bdzSumAdd = in.readDouble();
            sumBalance = in.readDouble();
            sumAdd = in.readDouble();
            bdzSumPay = in.readDouble();
        }

        /**
         * The write order matches the field declarations and is the layout the constructor above
         * depends on.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(sumPay);
            dest.writeDouble(shopSumPay);
            dest.writeDouble(bdzBalance);
            dest.writeDouble(shopSumAdd);
            dest.writeDouble(shopBalance);
            dest.writeDouble(bdzSumAdd);
            dest.writeDouble(sumBalance);
            dest.writeDouble(sumAdd);
            dest.writeDouble(bdzSumPay);
        }

        public double getSumPay() {
            return sumPay;
        }

        public void setSumPay(double sumPay) {
            this.sumPay = sumPay;
        }

        public double getShopSumPay() {
            return shopSumPay;
        }

        public void setShopSumPay(double shopSumPay) {
            this.shopSumPay = shopSumPay;
        }

        public double getBdzBalance() {
            return bdzBalance;
        }

        public void setBdzBalance(double bdzBalance) {
            this.bdzBalance = bdzBalance;
        }

        public double getShopSumAdd() {
            return shopSumAdd;
        }

        public void setShopSumAdd(double shopSumAdd) {
            this.shopSumAdd = shopSumAdd;
        }

        public double getShopBalance() {
            return shopBalance;
        }

        public void setShopBalance(double shopBalance) {
            this.shopBalance = shopBalance;
        }

        public double getBdzSumAdd() {
            return bdzSumAdd;
        }

        public void setBdzSumAdd(double bdzSumAdd) {
            this.bdzSumAdd = bdzSumAdd;
        }

        public double getSumBalance() {
            return sumBalance;
        }

        public void setSumBalance(double sumBalance) {
            this.sumBalance = sumBalance;
        }

        public double getSumAdd() {
            return sumAdd;
        }

        public void setSumAdd(double sumAdd) {
            this.sumAdd = sumAdd;
        }

        public double getBdzSumPay() {
            return bdzSumPay;
        }

        public void setBdzSumPay(double bdzSumPay) {
            this.bdzSumPay = bdzSumPay;
        }

        /**
         * Returns 0 because only doubles are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Five detail amounts kept side by side. As with the totals class, each value is stored as
     * given and none is computed here.
     */
    public static class CwShopAccDetailMapBean implements Parcelable {

        public static final Creator<CwShopAccDetailMapBean> CREATOR = new Creator<CwShopAccDetailMapBean>() {
            @Override
            public CwShopAccDetailMapBean createFromParcel(Parcel in) {
                return new CwShopAccDetailMapBean(in);
            }

            @Override
            public CwShopAccDetailMapBean[] newArray(int size) {
                return new CwShopAccDetailMapBean[size];
            }
        };
        private double sellerShop;
        private double shopVip;
        private double sellerRp;
        private double bdAct;
        private double bdTicket;

        public CwShopAccDetailMapBean() {
        }

        /**
         * Reads sellerShop, shopVip, sellerRp, bdAct and bdTicket in the same order writeToParcel
         * uses.
         */
        protected CwShopAccDetailMapBean(Parcel in) {
            sellerShop = in.readDouble();
            shopVip = in.readDouble();
            sellerRp = in.readDouble();
            bdAct = in.readDouble();
            bdTicket = in.readDouble();
        }

        /**
         * Any field added here must be read at the same position in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(sellerShop);
            dest.writeDouble(shopVip);
            dest.writeDouble(sellerRp);
            dest.writeDouble(bdAct);
            dest.writeDouble(bdTicket);
        }

        public double getSellerShop() {
            return sellerShop;
        }

        public void setSellerShop(double sellerShop) {
            this.sellerShop = sellerShop;
        }

        public double getShopVip() {
            return shopVip;
        }

        public void setShopVip(double shopVip) {
            this.shopVip = shopVip;
        }

        public double getSellerRp() {
            return sellerRp;
        }

        public void setSellerRp(double sellerRp) {
            this.sellerRp = sellerRp;
        }

        public double getBdAct() {
            return bdAct;
        }

        public void setBdAct(double bdAct) {
            this.bdAct = bdAct;
        }

        public double getBdTicket() {
            return bdTicket;
        }

        public void setBdTicket(double bdTicket) {
            this.bdTicket = bdTicket;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
