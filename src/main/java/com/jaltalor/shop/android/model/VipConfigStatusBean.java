/*
 * Carries a VIP status flag and an optional VipConfig, and lets both travel inside a Parcel.
 * VipConfig in turn holds card, benefit and fee settings along with lists of Benefits and
 * FeeLiBean entries. Each class writes its fields in writeToParcel and reads them back in the same
 * order in its protected Parcel constructor, which Android reaches through its CREATOR. The outer
 * bean hands VipConfig to writeParcelable, and VipConfig hands its list elements to the nested
 * CREATORs. The Parcel order does not follow the order in which fields are declared, so the write
 * and read methods of each class are the reference for the format.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VipConfigStatusBean implements Parcelable {
    /**
     * An int, not a boolean, parcelled with writeInt; nothing here limits it to 0 and 1.
     */
    private int isVip;
    private VipConfig config;

    public VipConfigStatusBean() {
    }

    /**
     * Reads isVip and then config, the same order writeToParcel uses.
     */
    protected VipConfigStatusBean(Parcel in) {
        this.isVip = in.readInt();
        // readParcelable needs VipConfig's class loader to resolve the class name that
        // writeParcelable stored; a null config comes back as null.
        this.config = in.readParcelable(VipConfig.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isVip);
        // Passes flags through to VipConfig.writeToParcel, which ignores them and writes the same
        // fields either way.
        dest.writeParcelable(this.config, flags);
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public VipConfig getConfig() {
        return config;
    }

    public void setConfig(VipConfig config) {
        this.config = config;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Holds a set of int switch flags, card text and image strings, a last-edit time kept as a
     * String, a benefits list and a fee list. All of these are parcelled by writeToParcel and the
     * matching constructor below.
     */
    public static class VipConfig implements Parcelable {
        private int id;
        private int shopId;
        private int vipOpenFlag;
        private int cardOpenFlag;
        private int benefitsOpenFlag;
        private int feeOpenFlag;
        private int actOpenFlag;
        private String cardStr;
        private String cardImg;
        private List<Benefits> benefitsList;
        private List<FeeLiBean> feeList;
        private String lastEditBenefitsTime;
        /**
         * Declared last, but parcelled right after actOpenFlag together with the other ints.
         */
        private int showVipActFlag;

        public int getShowVipActFlag() {
            return showVipActFlag;
        }

        public void setShowVipActFlag(int showVipActFlag) {
            this.showVipActFlag = showVipActFlag;
        }

        public VipConfig() {
        }

        /**
         * Reads the eight ints first, then the three strings, then the two lists. This order
         * differs from the declaration order and must stay identical to writeToParcel's.
         */
        protected VipConfig(Parcel in) {
            this.id = in.readInt();
            this.shopId = in.readInt();
            this.vipOpenFlag = in.readInt();
            this.cardOpenFlag = in.readInt();
            this.benefitsOpenFlag = in.readInt();
            this.feeOpenFlag = in.readInt();
            this.actOpenFlag = in.readInt();
            // showVipActFlag is the eighth int read, which matches where it is written.
            this.showVipActFlag = in.readInt();
            this.cardStr = in.readString();
            this.cardImg = in.readString();
            // Although it holds a time, it is a String and is parcelled with the other strings,
            // before the lists.
            this.lastEditBenefitsTime = in.readString();
            // The benefits list must be read before the fee list because it is written first.
            // Swapping the two would decode fee entries with the Benefits layout. Either list
            // comes back as null when it was written as null.
            this.benefitsList = in.createTypedArrayList(Benefits.CREATOR);
            this.feeList = in.createTypedArrayList(FeeLiBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order for ints, strings and then lists is the wire format that the Parcel
            // constructor above relies on.
            dest.writeInt(this.id);
            dest.writeInt(this.shopId);
            dest.writeInt(this.vipOpenFlag);
            dest.writeInt(this.cardOpenFlag);
            dest.writeInt(this.benefitsOpenFlag);
            dest.writeInt(this.feeOpenFlag);
            dest.writeInt(this.actOpenFlag);
            dest.writeInt(this.showVipActFlag);
            dest.writeString(this.cardStr);
            dest.writeString(this.cardImg);
            dest.writeString(this.lastEditBenefitsTime);
            // writeTypedList writes the size and then each Benefits element through its own
            // writeToParcel; a null list is written as -1.
            dest.writeTypedList(this.benefitsList);
            dest.writeTypedList(this.feeList);
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public int getVipOpenFlag() {
            return vipOpenFlag;
        }

        public void setVipOpenFlag(int vipOpenFlag) {
            this.vipOpenFlag = vipOpenFlag;
        }

        public int getCardOpenFlag() {
            return cardOpenFlag;
        }

        public void setCardOpenFlag(int cardOpenFlag) {
            this.cardOpenFlag = cardOpenFlag;
        }

        public int getBenefitsOpenFlag() {
            return benefitsOpenFlag;
        }

        public void setBenefitsOpenFlag(int benefitsOpenFlag) {
            this.benefitsOpenFlag = benefitsOpenFlag;
        }

        public int getFeeOpenFlag() {
            return feeOpenFlag;
        }

        public void setFeeOpenFlag(int feeOpenFlag) {
            this.feeOpenFlag = feeOpenFlag;
        }

        public int getActOpenFlag() {
            return actOpenFlag;
        }

        public void setActOpenFlag(int actOpenFlag) {
            this.actOpenFlag = actOpenFlag;
        }

        public String getCardStr() {
            return cardStr;
        }

        public void setCardStr(String cardStr) {
            this.cardStr = cardStr;
        }

        public String getCardImg() {
            return cardImg;
        }

        public void setCardImg(String cardImg) {
            this.cardImg = cardImg;
        }

        public List<Benefits> getBenefitsList() {
            // Returns the stored reference, so edits a caller makes to the returned list change
            // this config.
            return benefitsList;
        }

        public void setBenefitsList(List<Benefits> benefitsList) {
            this.benefitsList = benefitsList;
        }

        public List<FeeLiBean> getFeeList() {
            return feeList;
        }

        public void setFeeList(List<FeeLiBean> feeList) {
            this.feeList = feeList;
        }

        public String getLastEditBenefitsTime() {
            return lastEditBenefitsTime;
        }

        public void setLastEditBenefitsTime(String lastEditBenefitsTime) {
            this.lastEditBenefitsTime = lastEditBenefitsTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * One benefit line with its own id, a configId, a content string and a seq number. Nothing
         * here sorts by seq, so the list keeps the order it arrived in.
         */
        public static class Benefits implements Parcelable {
            private int id;
            private int configId;
            private String content;
            private int seq;

            public Benefits() {
            }

            /**
             * Reads id, configId, content and seq, the same order writeToParcel uses.
             */
            protected Benefits(Parcel in) {
                this.id = in.readInt();
                this.configId = in.readInt();
                this.content = in.readString();
                this.seq = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeInt(this.configId);
                dest.writeString(this.content);
                dest.writeInt(this.seq);
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getConfigId() {
                return configId;
            }

            public void setConfigId(int configId) {
                this.configId = configId;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getSeq() {
                return seq;
            }

            public void setSeq(int seq) {
                this.seq = seq;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Used by VipConfig's createTypedArrayList to rebuild each benefit.
             */
            public static final Parcelable.Creator<Benefits> CREATOR = new Parcelable.Creator<Benefits>() {
                @Override
                public Benefits createFromParcel(Parcel source) {
                    return new Benefits(source);
                }

                @Override
                public Benefits[] newArray(int size) {
                    return new Benefits[size];
                }
            };
        }

        /**
         * One fee option with ids, content and formatStr strings, a long ableTime and a double
         * price, parcelled in declaration order.
         */
        public static class FeeLiBean implements Parcelable {

            private int id;
            private int configId;
            private String content;
            private String formatStr;
            /**
             * A long, parcelled with writeLong and readLong. Writing it with writeInt would drop
             * the upper 32 bits and shift the read of price that follows.
             */
            private long ableTime;
            /**
             * A primitive double, so a fee that was never set reads 0.0.
             */
            private double price;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getConfigId() {
                return configId;
            }

            public void setConfigId(int configId) {
                this.configId = configId;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getFormatStr() {
                return formatStr;
            }

            public void setFormatStr(String formatStr) {
                this.formatStr = formatStr;
            }

            public long getAbleTime() {
                return ableTime;
            }

            public void setAbleTime(long ableTime) {
                this.ableTime = ableTime;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public FeeLiBean() {
            }

            /**
             * The read order (id, configId, content, formatStr, ableTime, price) must match
             * writeToParcel exactly.
             */
            protected FeeLiBean(Parcel in) {
                this.id = in.readInt();
                this.configId = in.readInt();
                this.content = in.readString();
                this.formatStr = in.readString();
                this.ableTime = in.readLong();
                this.price = in.readDouble();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeInt(this.configId);
                dest.writeString(this.content);
                dest.writeString(this.formatStr);
                dest.writeLong(this.ableTime);
                dest.writeDouble(this.price);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Used by VipConfig's createTypedArrayList for feeList.
             */
            public static final Parcelable.Creator<FeeLiBean> CREATOR = new Parcelable.Creator<FeeLiBean>() {
                @Override
                public FeeLiBean createFromParcel(Parcel source) {
                    return new FeeLiBean(source);
                }

                @Override
                public FeeLiBean[] newArray(int size) {
                    return new FeeLiBean[size];
                }
            };
        }

        /**
         * Found by name when readParcelable rebuilds the config inside VipConfigStatusBean.
         */
        public static final Parcelable.Creator<VipConfig> CREATOR = new Parcelable.Creator<VipConfig>() {
            @Override
            public VipConfig createFromParcel(Parcel source) {
                return new VipConfig(source);
            }

            @Override
            public VipConfig[] newArray(int size) {
                return new VipConfig[size];
            }
        };
    }

    /**
     * The entry point Android uses to rebuild the outer bean, which then reads its nested
     * VipConfig.
     */
    public static final Parcelable.Creator<VipConfigStatusBean> CREATOR = new Parcelable.Creator<VipConfigStatusBean>() {
        @Override
        public VipConfigStatusBean createFromParcel(Parcel source) {
            return new VipConfigStatusBean(source);
        }

        @Override
        public VipConfigStatusBean[] newArray(int size) {
            return new VipConfigStatusBean[size];
        }
    };
}
