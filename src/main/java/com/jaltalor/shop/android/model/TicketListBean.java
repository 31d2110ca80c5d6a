/*
 * Holds a count and a list of ticket entries, and lets Android pass both between components inside
 * a Parcel. The outer bean writes its count and then the list, and each TicketBean in the list
 * writes its own fields through its writeToParcel. The Parcel constructors read the same values
 * back in the same order. The CREATOR objects are what Android and createTypedArrayList call to
 * build instances. Nothing here ties count to the list's size, so the two can differ, and a null
 * list comes back as null rather than empty.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TicketListBean implements Parcelable {

    /**
     * Stored and parcelled on its own and never computed from list, so a caller who replaces the
     * list must also set count if the two are meant to agree.
     */
    private int count;
    /**
     * The getter and setter pass this same List reference in and out, so changes made by a caller
     * to the returned list also change the bean.
     */
    private List<TicketBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<TicketBean> getList() {
        return list;
    }

    public void setList(List<TicketBean> list) {
        this.list = list;
    }

    public TicketListBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these two writes is the wire format: count first, then the list. The
        // constructor below must read them in exactly this order, or each later value is taken
        // from the wrong position.
        dest.writeInt(this.count);
        // writeTypedList writes the element count and then each element's own writeToParcel
        // output; a null list is written as -1.
        dest.writeTypedList(this.list);
    }

    /**
     * Reads the fields in write order; Android reaches it through CREATOR.createFromParcel.
     */
    protected TicketListBean(Parcel in) {
        this.count = in.readInt();
        // Each element is rebuilt with TicketBean.CREATOR; when -1 was written, this returns null,
        // so a null list survives the round trip.
        this.list = in.createTypedArrayList(TicketBean.CREATOR);
    }

    /**
     * Android looks up this public static field by name to rebuild the bean; newArray(3), for
     * example, returns an array of three null slots.
     */
    public static final Parcelable.Creator<TicketListBean> CREATOR = new Parcelable.Creator<TicketListBean>() {
        @Override
        public TicketListBean createFromParcel(Parcel source) {
            return new TicketListBean(source);
        }

        @Override
        public TicketListBean[] newArray(int size) {
            return new TicketListBean[size];
        }
    };

    /**
     * Holds one ticket's shop, sign-up, usage-time and image data, and flattens it to a Parcel
     * field by field. The boxed fields (Double, Integer) can be null and go through writeValue and
     * readValue, which carry a type tag so that null survives. The primitive fields read 0 when
     * they were never set and go through writeInt or writeDouble.
     */
    public static class TicketBean implements Parcelable {

        private String actComment;
        private DateTimeBean createTime;
        private int curState;
        private int delFlag;
        /**
         * Boxed so that an absent value stays null instead of reading as 0.0.
         */
        private Double dis;//距离


        private int disPos;
        private int id;
        /**
         * Nullable like dis and parcelled with writeValue, so an absent price is kept apart from a
         * price of 0.0.
         */
        private Double price;
        /**
         * Integer, not int, so a missing category stays null across parcelling.
         */
        private Integer shopCategory;
        private int shopId;
        private String shopImg;
        private String shopName;
        private Integer shopParentCategory;
        /**
         * Nullable, unlike signLimitType next to it, which reads 0 when it was never set.
         */
        private Integer signLimitNum;//报名用户数量限制
        private int signLimitType;//报名用户数量限制类型
        private int signNum;
        private int signSucNum;
        private DateTimeBean signTimeEnd;
        private DateTimeBean signTimeStart;
        private int signType;
        private int signUsedNum;
        private int state;
        /**
         * A primitive double, so, unlike price, it cannot be null and defaults to 0.0.
         */
        private double ticketPrice;

        private int ticketSum;//优惠券数量
        private String title;
        private Double useLimitPrice;
        private int useLimitType;
        private DateTimeBean useTimeEnd;
        private DateTimeBean useTimeStart;
        /**
         * May be null; it is parcelled as a typed list, so ImageBean must supply a CREATOR.
         */
        private List<ImageBean> imgList;
        private int expireFlag;//过期标志

        public String getActComment() {
            return actComment;
        }

        public void setActComment(String actComment) {
            this.actComment = actComment;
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

        public Double getDis() {
            return dis;
        }

        public void setDis(Double dis) {
            this.dis = dis;
        }

        public int getDisPos() {
            return disPos;
        }

        public void setDisPos(int disPos) {
            this.disPos = disPos;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Double getPrice() {
            return price;
        }

        public void setPrice(Double price) {
            this.price = price;
        }

        public Integer getShopCategory() {
            return shopCategory;
        }

        public void setShopCategory(Integer shopCategory) {
            this.shopCategory = shopCategory;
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

        public Integer getShopParentCategory() {
            return shopParentCategory;
        }

        public void setShopParentCategory(Integer shopParentCategory) {
            this.shopParentCategory = shopParentCategory;
        }

        public Integer getSignLimitNum() {
            return signLimitNum;
        }

        public void setSignLimitNum(Integer signLimitNum) {
            this.signLimitNum = signLimitNum;
        }

        public int getSignLimitType() {
            return signLimitType;
        }

        public void setSignLimitType(int signLimitType) {
            this.signLimitType = signLimitType;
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

        public double getTicketPrice() {
            return ticketPrice;
        }

        public void setTicketPrice(double ticketPrice) {
            this.ticketPrice = ticketPrice;
        }

        public int getTicketSum() {
            return ticketSum;
        }

        public void setTicketSum(int ticketSum) {
            this.ticketSum = ticketSum;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Double getUseLimitPrice() {
            return useLimitPrice;
        }

        public void setUseLimitPrice(Double useLimitPrice) {
            this.useLimitPrice = useLimitPrice;
        }

        public int getUseLimitType() {
            return useLimitType;
        }

        public void setUseLimitType(int useLimitType) {
            this.useLimitType = useLimitType;
        }

        public DateTimeBean getUseTimeEnd() {
            return useTimeEnd;
        }

        public void setUseTimeEnd(DateTimeBean useTimeEnd) {
            this.useTimeEnd = useTimeEnd;
        }

        public DateTimeBean getUseTimeStart() {
            return useTimeStart;
        }

        public void setUseTimeStart(DateTimeBean useTimeStart) {
            this.useTimeStart = useTimeStart;
        }

        public List<ImageBean> getImgList() {
            // Returns the stored reference itself, not a copy.
            return imgList;
        }

        public void setImgList(List<ImageBean> imgList) {
            this.imgList = imgList;
        }

        public int getExpireFlag() {
            return expireFlag;
        }

        public void setExpireFlag(int expireFlag) {
            this.expireFlag = expireFlag;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public TicketBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This sequence of writes is the wire format and must match the constructor's reads
            // one for one. Adding a field means adding its write here and its read there at the
            // same position.
            dest.writeString(this.actComment);
            // writeParcelable stores the class name before the contents, and a null DateTimeBean
            // is written as null and read back as null.
            dest.writeParcelable(this.createTime, flags);
            dest.writeInt(this.curState);
            dest.writeInt(this.delFlag);
            // writeValue writes a type tag and then the value, so a null dis is restored as null
            // instead of 0.0.
            dest.writeValue(this.dis);
            dest.writeInt(this.disPos);
            dest.writeInt(this.id);
            dest.writeValue(this.price);
            dest.writeValue(this.shopCategory);
            dest.writeInt(this.shopId);
            dest.writeString(this.shopImg);
            dest.writeString(this.shopName);
            dest.writeValue(this.shopParentCategory);
            dest.writeValue(this.signLimitNum);
            dest.writeInt(this.signLimitType);
            dest.writeInt(this.signNum);
            dest.writeInt(this.signSucNum);
            dest.writeParcelable(this.signTimeEnd, flags);
            dest.writeParcelable(this.signTimeStart, flags);
            dest.writeInt(this.signType);
            dest.writeInt(this.signUsedNum);
            dest.writeInt(this.state);
            // A primitive double goes through writeDouble, with no tag and no null case.
            dest.writeDouble(this.ticketPrice);
            dest.writeInt(this.ticketSum);
            dest.writeString(this.title);
            dest.writeValue(this.useLimitPrice);
            dest.writeInt(this.useLimitType);
            dest.writeParcelable(this.useTimeEnd, flags);
            dest.writeParcelable(this.useTimeStart, flags);
            // A null imgList is written as -1 and read back as null.
            dest.writeTypedList(this.imgList);
            dest.writeInt(this.expireFlag);
        }

        /**
         * Mirrors writeToParcel line for line. A mismatch in count or type shifts every read that
         * follows it.
         */
        protected TicketBean(Parcel in) {
            this.actComment = in.readString();
            // The class loader lets readParcelable resolve the DateTimeBean class name that
            // writeParcelable stored.
            this.createTime = in.readParcelable(DateTimeBean.class.getClassLoader());
            this.curState = in.readInt();
            this.delFlag = in.readInt();
            // readValue returns the boxed object or null. The cast throws ClassCastException if
            // the tag read here is not a Double, which happens when reads and writes fall out of
            // step.
            this.dis = (Double) in.readValue(Double.class.getClassLoader());
            this.disPos = in.readInt();
            this.id = in.readInt();
            this.price = (Double) in.readValue(Double.class.getClassLoader());
            this.shopCategory = (Integer) in.readValue(Integer.class.getClassLoader());
            this.shopId = in.readInt();
            this.shopImg = in.readString();
            this.shopName = in.readString();
            this.shopParentCategory = (Integer) in.readValue(Integer.class.getClassLoader());
            this.signLimitNum = (Integer) in.readValue(Integer.class.getClassLoader());
            this.signLimitType = in.readInt();
            this.signNum = in.readInt();
            this.signSucNum = in.readInt();
            this.signTimeEnd = in.readParcelable(DateTimeBean.class.getClassLoader());
            this.signTimeStart = in.readParcelable(DateTimeBean.class.getClassLoader());
            this.signType = in.readInt();
            this.signUsedNum = in.readInt();
            this.state = in.readInt();
            this.ticketPrice = in.readDouble();
            this.ticketSum = in.readInt();
            this.title = in.readString();
            this.useLimitPrice = (Double) in.readValue(Double.class.getClassLoader());
            this.useLimitType = in.readInt();
            this.useTimeEnd = in.readParcelable(DateTimeBean.class.getClassLoader());
            this.useTimeStart = in.readParcelable(DateTimeBean.class.getClassLoader());
            // Uses ImageBean.CREATOR for each element and gives null when a null list was written.
            this.imgList = in.createTypedArrayList(ImageBean.CREATOR);
            // Read last because it is written last, so a new field added at the end must go after
            // this line in both methods.
            this.expireFlag = in.readInt();
        }

        /**
         * Used by the outer bean's createTypedArrayList and by Android to rebuild single tickets
         * and arrays of tickets.
         */
        public static final Parcelable.Creator<TicketBean> CREATOR = new Parcelable.Creator<TicketBean>() {
            @Override
            public TicketBean createFromParcel(Parcel source) {
                return new TicketBean(source);
            }

            @Override
            public TicketBean[] newArray(int size) {
                return new TicketBean[size];
            }
        };
    }
}
