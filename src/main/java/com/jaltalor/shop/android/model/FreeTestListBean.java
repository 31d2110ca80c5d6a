/*
 * Models a count plus a list of FreeTestBean records. Each record carries shop details, a price,
 * several integer counters and codes, four DateTimeBean times and an ImageBean list. Both the
 * outer bean and FreeTestBean implement Parcelable. The outer writeToParcel hands each record to
 * FreeTestBean.writeToParcel through writeTypedList, and the outer Parcel constructor rebuilds the
 * records with FreeTestBean.CREATOR, which FreeTestDetailBean also reaches when it reads a single
 * record. In each class the read order must mirror the write order exactly, since the Parcel holds
 * only values.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FreeTestListBean implements Parcelable {

    /**
     * Stored as given; nothing ties it to list.size(), so a count of 40 with ten records
     * round-trips as 40 and ten.
     */
    private int count;
    /**
     * Null and empty both survive parcelling: writeTypedList writes -1 for null and 0 for empty,
     * and createTypedArrayList returns null or an empty ArrayList to match.
     */
    private List<FreeTestBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<FreeTestBean> getList() {
        return list;
    }

    public void setList(List<FreeTestBean> list) {
        this.list = list;
    }

    public FreeTestListBean() {
    }

    @Override
    public int describeContents() {
        // Zero means this bean reports no file descriptors in its own written content.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        // count is written before the list and read back in that order; reversing only one side
        // would misread the list size as count.
        dest.writeTypedList(this.list);
    }

    protected FreeTestListBean(Parcel in) {
        this.count = in.readInt();
        // FreeTestBean.CREATOR rebuilds each record; no class names were stored for the elements,
        // so this creator must match the element type that was written.
        this.list = in.createTypedArrayList(FreeTestBean.CREATOR);
    }

    /**
     * Android reads this field by name to rebuild the bean; newArray returns an array of nulls of
     * the requested size.
     */
    public static final Creator<FreeTestListBean> CREATOR = new Creator<FreeTestListBean>() {
        @Override
        public FreeTestListBean createFromParcel(Parcel source) {
            return new FreeTestListBean(source);
        }

        @Override
        public FreeTestListBean[] newArray(int size) {
            return new FreeTestListBean[size];
        }
    };

    /**
     * Static, so records exist without an outer instance, which FreeTestDetailBean relies on when
     * it holds a single one.
     */
    public static class FreeTestBean implements Parcelable {

        private String actComment;
        /**
         * The four DateTimeBean fields (actEndTime, createTime, signTimeEnd, signTimeStart) travel
         * through writeParcelable, so each may be null and still round-trip.
         */
        private DateTimeBean actEndTime;
        /**
         * allsignNum, signNum, signSucNum, signUsedNum and freeSum are independent ints; nothing
         * here computes one from another or checks them against each other.
         */
        private int allsignNum;
        private DateTimeBean createTime;
        private int curState;
        private int delFlag;
        private int disPos;
        private int freeSum;
        private int id;
        private double price;
        private int shopId;
        private String shopImg;
        private String shopName;
        /**
         * A String, unlike the DateTimeBean times; nothing here derives it from them.
         */
        private String showTime;
        private int signNum;
        private int signSucNum;
        private DateTimeBean signTimeEnd;
        private DateTimeBean signTimeStart;
        private int signType;
        private int signUsedNum;
        private int state;
        private String title;
        /**
         * Parcelled last, after title; the size prefix from writeTypedList tells the reader how
         * many ImageBean records follow.
         */
        private List<ImageBean> imgList;

        public String getActComment() {
            return actComment;
        }

        public void setActComment(String actComment) {
            this.actComment = actComment;
        }

        public DateTimeBean getActEndTime() {
            return actEndTime;
        }

        public void setActEndTime(DateTimeBean actEndTime) {
            this.actEndTime = actEndTime;
        }

        public int getAllsignNum() {
            return allsignNum;
        }

        public void setAllsignNum(int allsignNum) {
            this.allsignNum = allsignNum;
        }

        public DateTimeBean getCreateTime() {
            return createTime;
        }

        public void setCreateTime(DateTimeBean createTime) {
            this.createTime = createTime;
        }

        public int getCurState() {
            return curState;
        }

        public void setCurState(int curState) {
            this.curState = curState;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public int getDisPos() {
            return disPos;
        }

        public void setDisPos(int disPos) {
            this.disPos = disPos;
        }

        public int getFreeSum() {
            return freeSum;
        }

        public void setFreeSum(int freeSum) {
            this.freeSum = freeSum;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public String getShopImg() {
            return shopImg;
        }

        public void setShopImg(String shopImg) {
            this.shopImg = shopImg;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShowTime() {
            return showTime;
        }

        public void setShowTime(String showTime) {
            this.showTime = showTime;
        }

        public int getSignNum() {
            return signNum;
        }

        public void setSignNum(int signNum) {
            this.signNum = signNum;
        }

        public int getSignSucNum() {
            return signSucNum;
        }

        public void setSignSucNum(int signSucNum) {
            this.signSucNum = signSucNum;
        }

        public DateTimeBean getSignTimeEnd() {
            return signTimeEnd;
        }

        public void setSignTimeEnd(DateTimeBean signTimeEnd) {
            this.signTimeEnd = signTimeEnd;
        }

        public DateTimeBean getSignTimeStart() {
            return signTimeStart;
        }

        public void setSignTimeStart(DateTimeBean signTimeStart) {
            this.signTimeStart = signTimeStart;
        }

        public int getSignType() {
            return signType;
        }

        public void setSignType(int signType) {
            this.signType = signType;
        }

        public int getSignUsedNum() {
            return signUsedNum;
        }

        public void setSignUsedNum(int signUsedNum) {
            this.signUsedNum = signUsedNum;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ImageBean> getImgList() {
            return imgList;
        }

        public void setImgList(List<ImageBean> imgList) {
            this.imgList = imgList;
        }

        public FreeTestBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Twenty-three writes define the record layout; the Parcel constructor performs the
            // matching reads in the same order and with the same types.
            dest.writeString(this.actComment);
            dest.writeParcelable(this.actEndTime, flags);
            dest.writeInt(this.allsignNum);
            dest.writeParcelable(this.createTime, flags);
            dest.writeInt(this.curState);
            dest.writeInt(this.delFlag);
            dest.writeInt(this.disPos);
            dest.writeInt(this.freeSum);
            dest.writeInt(this.id);
            // writeDouble keeps the exact bits of price, so nothing is rounded in transit.
            dest.writeDouble(this.price);
            dest.writeInt(this.shopId);
            dest.writeString(this.shopImg);
            dest.writeString(this.shopName);
            dest.writeString(this.showTime);
            dest.writeInt(this.signNum);
            dest.writeInt(this.signSucNum);
            // signTimeEnd is written before signTimeStart, and the constructor reads them in that
            // same end-then-start order; since both are DateTimeBean, changing only one side would
            // silently swap the two times.
            dest.writeParcelable(this.signTimeEnd, flags);
            dest.writeParcelable(this.signTimeStart, flags);
            dest.writeInt(this.signType);
            dest.writeInt(this.signUsedNum);
            dest.writeInt(this.state);
            dest.writeString(this.title);
            // Each ImageBean goes through its own writeToParcel, and a null list is written as
            // size -1.
            dest.writeTypedList(this.imgList);
        }

        /**
         * Each read consumes exactly what the matching write produced, so a type mismatch, such as
         * readInt where writeString was used, shifts every later field.
         */
        protected FreeTestBean(Parcel in) {
            this.actComment = in.readString();
            // The DateTimeBean loader lets Parcel resolve the class name that writeParcelable
            // stored and find that class's CREATOR.
            this.actEndTime = in.readParcelable(DateTimeBean.class.getClassLoader());
            this.allsignNum = in.readInt();
            this.createTime = in.readParcelable(DateTimeBean.class.getClassLoader());
            this.curState = in.readInt();
            this.delFlag = in.readInt();
            this.disPos = in.readInt();
            this.freeSum = in.readInt();
            this.id = in.readInt();
            this.price = in.readDouble();
            this.shopId = in.readInt();
            this.shopImg = in.readString();
            this.shopName = in.readString();
            this.showTime = in.readString();
            this.signNum = in.readInt();
            this.signSucNum = in.readInt();
            this.signTimeEnd = in.readParcelable(DateTimeBean.class.getClassLoader());
            this.signTimeStart = in.readParcelable(DateTimeBean.class.getClassLoader());
            this.signType = in.readInt();
            this.signUsedNum = in.readInt();
            this.state = in.readInt();
            this.title = in.readString();
            // Must stay the last read, matching imgList as the last write.
            this.imgList = in.createTypedArrayList(ImageBean.CREATOR);
        }

        /**
         * FreeTestListBean passes this to createTypedArrayList for each record, and Android finds
         * it by name when FreeTestDetailBean reads its act through readParcelable.
         */
        public static final Creator<FreeTestBean> CREATOR = new Creator<FreeTestBean>() {
            @Override
            public FreeTestBean createFromParcel(Parcel source) {
                return new FreeTestBean(source);
            }

            @Override
            public FreeTestBean[] newArray(int size) {
                return new FreeTestBean[size];
            }
        };
    }
}
