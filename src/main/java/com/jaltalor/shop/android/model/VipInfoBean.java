/*
 * Holds VIP membership data as a three-level Parcelable tree so it can be passed between Android
 * components through Intents or Bundles. The outer VipInfoBean wraps one VipUserVipBean, which in
 * turn wraps one VipUserBean. Each level writes its nested object with writeParcelable and reads
 * it back with readParcelable. Every class reads its fields in exactly the order its writeToParcel
 * wrote them, so the write method and the Parcel constructor of a class must always be edited
 * together.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VipInfoBean implements Parcelable {
    /**
     * This is the single nested record and it may be null: writeParcelable then records a null
     * marker, and readParcelable restores null.
     */
    private VipUserVipBean vip;

    public VipInfoBean() {
    }

    protected VipInfoBean(Parcel in) {
        // Passing the nested class's loader lets Parcel resolve VipUserVipBean and its CREATOR;
        // the framework's default loader may not see app classes.
        vip = in.readParcelable(VipUserVipBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The caller's flags are forwarded unchanged, so the nested object is written under the
        // same conditions as this one.
        dest.writeParcelable(vip, flags);
    }

    @Override
    public int describeContents() {
        // Zero declares that no special objects such as file descriptors are written.
        return 0;
    }

    /**
     * Android unparcels through this public static CREATOR field; newArray serves reads of typed
     * arrays.
     */
    public static final Creator<VipInfoBean> CREATOR = new Creator<VipInfoBean>() {
        @Override
        public VipInfoBean createFromParcel(Parcel in) {
            return new VipInfoBean(in);
        }

        @Override
        public VipInfoBean[] newArray(int size) {
            return new VipInfoBean[size];
        }
    };

    public VipUserVipBean getVip() {
        return vip;
    }

    public void setVip(VipUserVipBean vip) {
        this.vip = vip;
    }

    /**
     * Membership record with four int ids, two time windows kept as strings, two prices, an int
     * type and the member's user details in vipUser.
     */
    public static class VipUserVipBean implements Parcelable {
        private int id;
        private int shopId;
        private int configId;
        private int userId;
        private String createTime;
        private String curAbleTimeStart;
        private String curAbleTimeEnd;
        /**
         * curPrice is a double while allPrice below is a String, so the two prices use different
         * Parcel calls and must not be swapped in the read or write order.
         */
        private double curPrice;
        private String allAbleTimeStart;
        private String allAbleTimeEnd;
        private String allPrice;
        private int type;
        private VipUserBean vipUser;

        public VipUserVipBean() {
        }

        /**
         * Read order is four ints, three strings, one double, three strings, one int and then the
         * nested user. If a field is added or moved here without the same change in writeToParcel,
         * every later value is read from the wrong position.
         */
        protected VipUserVipBean(Parcel in) {
            id = in.readInt();
            shopId = in.readInt();
            configId = in.readInt();
            userId = in.readInt();
            createTime = in.readString();
            curAbleTimeStart = in.readString();
            curAbleTimeEnd = in.readString();
            curPrice = in.readDouble();
            allAbleTimeStart = in.readString();
            allAbleTimeEnd = in.readString();
            allPrice = in.readString();
            type = in.readInt();
            // Restores null when no user was written; otherwise the VipUserBean loader resolves
            // its CREATOR.
            vipUser = in.readParcelable(VipUserBean.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order mirrors the Parcel constructor field for field, starting with id,
            // shopId, configId and userId.
            dest.writeInt(id);
            dest.writeInt(shopId);
            dest.writeInt(configId);
            dest.writeInt(userId);
            dest.writeString(createTime);
            dest.writeString(curAbleTimeStart);
            dest.writeString(curAbleTimeEnd);
            dest.writeDouble(curPrice);
            dest.writeString(allAbleTimeStart);
            dest.writeString(allAbleTimeEnd);
            dest.writeString(allPrice);
            dest.writeInt(type);
            dest.writeParcelable(vipUser, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<VipUserVipBean> CREATOR = new Creator<VipUserVipBean>() {
            @Override
            public VipUserVipBean createFromParcel(Parcel in) {
                return new VipUserVipBean(in);
            }

            @Override
            public VipUserVipBean[] newArray(int size) {
                return new VipUserVipBean[size];
            }
        };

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

        public int getConfigId() {
            return configId;
        }

        public void setConfigId(int configId) {
            this.configId = configId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCurAbleTimeStart() {
            return curAbleTimeStart;
        }

        public void setCurAbleTimeStart(String curAbleTimeStart) {
            this.curAbleTimeStart = curAbleTimeStart;
        }

        public String getCurAbleTimeEnd() {
            return curAbleTimeEnd;
        }

        public void setCurAbleTimeEnd(String curAbleTimeEnd) {
            this.curAbleTimeEnd = curAbleTimeEnd;
        }

        public double getCurPrice() {
            return curPrice;
        }

        public void setCurPrice(double curPrice) {
            this.curPrice = curPrice;
        }

        public String getAllAbleTimeStart() {
            return allAbleTimeStart;
        }

        public void setAllAbleTimeStart(String allAbleTimeStart) {
            this.allAbleTimeStart = allAbleTimeStart;
        }

        public String getAllAbleTimeEnd() {
            return allAbleTimeEnd;
        }

        public void setAllAbleTimeEnd(String allAbleTimeEnd) {
            this.allAbleTimeEnd = allAbleTimeEnd;
        }

        public String getAllPrice() {
            return allPrice;
        }

        public void setAllPrice(String allPrice) {
            this.allPrice = allPrice;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public VipUserBean getVipUser() {
            return vipUser;
        }

        public void setVipUser(VipUserBean vipUser) {
            this.vipUser = vipUser;
        }

        /**
         * Innermost user record: one int id followed by four strings.
         */
        public static class VipUserBean implements Parcelable {
            private int id;

            private String userName;

            private String nickName;

            private String fullName;

            private String headImg;

            public VipUserBean() {
            }

            /**
             * Reads id first, then the four strings in the order userName, nickName, fullName,
             * headImg, matching writeToParcel below.
             */
            protected VipUserBean(Parcel in) {
                id = in.readInt();
                userName = in.readString();
                nickName = in.readString();
                fullName = in.readString();
                headImg = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Must stay in the same order as the Parcel constructor above; a string written
                // into another slot would land in the wrong field on read.
                dest.writeInt(id);
                dest.writeString(userName);
                dest.writeString(nickName);
                dest.writeString(fullName);
                dest.writeString(headImg);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<VipUserBean> CREATOR = new Creator<VipUserBean>() {
                @Override
                public VipUserBean createFromParcel(Parcel in) {
                    return new VipUserBean(in);
                }

                @Override
                public VipUserBean[] newArray(int size) {
                    return new VipUserBean[size];
                }
            };

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getFullName() {
                return fullName;
            }

            public void setFullName(String fullName) {
                this.fullName = fullName;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }
        }
    }
}
