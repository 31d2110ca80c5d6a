/*
 * Holds an order record with a nested user, and moves both through Android Parcels. The outer
 * class writes ten primitive fields, then hands the nested InLottryUserBean to writeParcelable.
 * Its Parcel constructor, reached through CREATOR, reads the values back in the same sequence.
 * Getters and setters cover only the outer fields. The nested class declares no accessors, so
 * within the shown code its fields get values only from its Parcel constructor.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GetLottryOrderInfoBean implements Parcelable {

    private int id;
    private int dId;
    private int uId;
    private long createTime;
    private int signType;
    private int state;
    private long openTime;
    private int prizeId;
    private long acceptTime;
    private int acceptState;
    /**
     * May be null. writeParcelable records a null marker for it and readParcelable then returns
     * null, so a missing user round-trips as null rather than failing.
     */
    private InLottryUserBean simpleUser;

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

    public int getuId() {
        return uId;
    }

    public void setuId(int uId) {
        this.uId = uId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public int getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(int prizeId) {
        this.prizeId = prizeId;
    }

    public long getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(long acceptTime) {
        this.acceptTime = acceptTime;
    }

    public int getAcceptState() {
        return acceptState;
    }

    public void setAcceptState(int acceptState) {
        this.acceptState = acceptState;
    }

    public InLottryUserBean getSimpleUser() {
        return simpleUser;
    }

    public void setSimpleUser(InLottryUserBean simpleUser) {
        this.simpleUser = simpleUser;
    }

    /**
     * Leaves every int and long at 0 and simpleUser null, for callers that fill the object through
     * setters.
     */
    public GetLottryOrderInfoBean() {
    }

    /**
     * Reads eleven values in the same sequence as writeToParcel: int, int, int, long, int, int, long,
     * int, long, int, then the nested user as a Parcelable. Adding a field means inserting it at the
     * same position in both methods.
     */
    protected GetLottryOrderInfoBean(Parcel in) {
        id = in.readInt();
        dId = in.readInt();
        uId = in.readInt();
        createTime = in.readLong();
        signType = in.readInt();
        state = in.readInt();
        openTime = in.readLong();
        prizeId = in.readInt();
        acceptTime = in.readLong();
        acceptState = in.readInt();
        // The class loader of InLottryUserBean lets the Parcel resolve the class name that
        // writeParcelable recorded. This read must stay last, after acceptState.
        simpleUser = in.readParcelable(InLottryUserBean.class.getClassLoader());
    }

    /**
     * Android finds this public static field by its exact name CREATOR when unparceling. Renaming
     * it or making it non-static breaks readParcelable and intent extras for this type.
     */
    public static final Creator<GetLottryOrderInfoBean> CREATOR = new Creator<GetLottryOrderInfoBean>() {
        @Override
        public GetLottryOrderInfoBean createFromParcel(Parcel in) {
            return new GetLottryOrderInfoBean(in);
        }

        @Override
        public GetLottryOrderInfoBean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new GetLottryOrderInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the flattened form carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints take four bytes and longs eight. Swapping an int with a long here, but not in the
        // constructor, misaligns every later read.
        dest.writeInt(id);
        dest.writeInt(dId);
        dest.writeInt(uId);
        dest.writeLong(createTime);
        dest.writeInt(signType);
        dest.writeInt(state);
        dest.writeLong(openTime);
        dest.writeInt(prizeId);
        dest.writeLong(acceptTime);
        dest.writeInt(acceptState);
        // Passing flags on lets the nested user see the same write flags as its parent.
        dest.writeParcelable(simpleUser, flags);
    }
    /**
     * Static nested class so it can declare a static CREATOR and be built without an enclosing
     * order. It parcels one int followed by 22 strings.
     */
    public static class InLottryUserBean implements Parcelable {

        private int id;
        private String userName;
        private String nickName;
        private String fullName;
        private String headImg;
        private String salt;
        private String password;
        private String sex;
        private String isActive;
        private String isSuperuser;
        private String lastLogin;
        private String dateJoined;
        private String dateJoinedStart;
        private String dateJoinedEnd;
        private String roleId;
        private String roleName;
        private String directShopName;
        private String token;
        private String imId;
        private String platform;
        private String type;
        private String compName;
        private String jobName;

        /**
         * Reads id, then the 22 strings in declaration order. readString gives back null wherever
         * writeString was given null.
         */
        protected InLottryUserBean(Parcel in) {
            id = in.readInt();
            userName = in.readString();
            nickName = in.readString();
            fullName = in.readString();
            headImg = in.readString();
            salt = in.readString();
            password = in.readString();
            sex = in.readString();
            isActive = in.readString();
            isSuperuser = in.readString();
            lastLogin = in.readString();
            dateJoined = in.readString();
            dateJoinedStart = in.readString();
            dateJoinedEnd = in.readString();
            roleId = in.readString();
            roleName = in.readString();
            directShopName = in.readString();
            token = in.readString();
            imId = in.readString();
            platform = in.readString();
            type = in.readString();
            compName = in.readString();
            jobName = in.readString();
        }

        /**
         * Found by readParcelable in the outer constructor through the class loader passed there.
         */
        public static final Creator<InLottryUserBean> CREATOR = new Creator<InLottryUserBean>() {
            @Override
            public InLottryUserBean createFromParcel(Parcel in) {
                return new InLottryUserBean(in);
            }

            @Override
            public InLottryUserBean[] newArray(int size) {
                return new InLottryUserBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must list the same 23 values in the same order as the constructor. Because the
            // strings share one type, a swap here would not fail; it would silently exchange
            // values, such as nickName landing in userName.
            dest.writeInt(id);
            dest.writeString(userName);
            dest.writeString(nickName);
            dest.writeString(fullName);
            dest.writeString(headImg);
            dest.writeString(salt);
            dest.writeString(password);
            dest.writeString(sex);
            dest.writeString(isActive);
            dest.writeString(isSuperuser);
            dest.writeString(lastLogin);
            dest.writeString(dateJoined);
            dest.writeString(dateJoinedStart);
            dest.writeString(dateJoinedEnd);
            dest.writeString(roleId);
            dest.writeString(roleName);
            dest.writeString(directShopName);
            dest.writeString(token);
            dest.writeString(imId);
            dest.writeString(platform);
            dest.writeString(type);
            dest.writeString(compName);
            dest.writeString(jobName);
        }

        /**
         * Leaves id at 0 and every string null.
         */
        public InLottryUserBean() {
        }
    }

}
