/*
 * Models a list page: a count plus a list of LottryListItemBean, each holding its own list of
 * AwardListItemBean. All three levels are Parcelable. Each parent writes its children with
 * writeTypedList and rebuilds them with createTypedArrayList and the child's CREATOR, so one
 * Parcel holds the whole tree, depth first. count is stored as its own field, neither derived from
 * nor checked against the list size.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LottryListBean implements Parcelable{

    /**
     * Kept apart from list. For example, a count of 25 with a list of 10 entries round-trips
     * unchanged as 25 and 10.
     */
    private int count;
    private List<LottryListItemBean> list;

    public LottryListBean() {
    }

    /**
     * Reads count, then the typed list. createTypedArrayList returns a new ArrayList, or null when
     * the writer recorded a null list.
     */
    protected LottryListBean(Parcel in) {
        count=in.readInt();
        // Typed lists record no class names, so this must be the item type's CREATOR. Another
        // CREATOR would misread every element.
        list=in.createTypedArrayList(LottryListBean.LottryListItemBean.CREATOR);
    }

    public static final Creator<LottryListBean> CREATOR = new Creator<LottryListBean>() {
        @Override
        public LottryListBean createFromParcel(Parcel in) {
            return new LottryListBean(in);
        }

        @Override
        public LottryListBean[] newArray(int size) {
            return new LottryListBean[size];
        }
    };

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<LottryListItemBean> getList() {
        return list;
    }

    public void setList(List<LottryListItemBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        // writeTypedList records the element count (or -1 for null), then each element's own
        // fields. That is why the reader must supply the CREATOR explicitly.
        dest.writeTypedList(list);
    }

    /**
     * Declared static so it can hold a static CREATOR and be built without an enclosing
     * LottryListBean.
     */
    public static class LottryListItemBean implements Parcelable {

        private int id;
        private int shopId;
        private String img;
        private String createTime;
        private int drawType;
        private int linkId;
        private String drawTime;
        private int state;
        private int ctr;
        private String content;
        /**
         * Sits alongside awardListStr. Both are parceled, and the shown code derives neither from
         * the other.
         */
        private List<AwardListItemBean> awardList;
        private String awardListStr;
        private String bdAct;
        private String shop;

        public List<AwardListItemBean> getAwardList() {
            return awardList;
        }

        public void setAwardList(List<AwardListItemBean> awardList) {
            this.awardList = awardList;
        }

        public LottryListItemBean() {
        }

        /**
         * The award list lies between content and awardListStr, not at the end. Each award uses up
         * its own six values before awardListStr is read.
         */
        protected LottryListItemBean(Parcel in) {
            id = in.readInt();
            shopId = in.readInt();
            img = in.readString();
            createTime = in.readString();
            drawType = in.readInt();
            linkId = in.readInt();
            drawTime = in.readString();
            state = in.readInt();
            ctr = in.readInt();
            content = in.readString();
            // For example, two awards written means an element count of 2 followed by both awards'
            // data, and only after that the string for awardListStr.
            awardList = in.createTypedArrayList(AwardListItemBean.CREATOR);
            awardListStr = in.readString();
            bdAct = in.readString();
            shop = in.readString();
        }

        public static final Creator<LottryListItemBean> CREATOR = new Creator<LottryListItemBean>() {
            @Override
            public LottryListItemBean createFromParcel(Parcel in) {
                return new LottryListItemBean(in);
            }

            @Override
            public LottryListItemBean[] newArray(int size) {
                return new LottryListItemBean[size];
            }
        };

        /**
         * Must mirror the constructor field for field. A shifted int or string corrupts every
         * value after it, the award list included.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(shopId);
            dest.writeString(img);
            dest.writeString(createTime);
            dest.writeInt(drawType);
            dest.writeInt(linkId);
            dest.writeString(drawTime);
            dest.writeInt(state);
            dest.writeInt(ctr);
            dest.writeString(content);
            // A null awardList is written as -1 and read back as null, not as an empty list.
            dest.writeTypedList(awardList);
            dest.writeString(awardListStr);
            dest.writeString(bdAct);
            dest.writeString(shop);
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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getDrawType() {
            return drawType;
        }

        public void setDrawType(int drawType) {
            this.drawType = drawType;
        }

        public int getLinkId() {
            return linkId;
        }

        public void setLinkId(int linkId) {
            this.linkId = linkId;
        }

        public String getDrawTime() {
            return drawTime;
        }

        public void setDrawTime(String drawTime) {
            this.drawTime = drawTime;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getCtr() {
            return ctr;
        }

        public void setCtr(int ctr) {
            this.ctr = ctr;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAwardListStr() {
            return awardListStr;
        }

        public void setAwardListStr(String awardListStr) {
            this.awardListStr = awardListStr;
        }

        public String getBdAct() {
            return bdAct;
        }

        public void setBdAct(String bdAct) {
            this.bdAct = bdAct;
        }

        public String getShop() {
            return shop;
        }

        public void setShop(String shop) {
            this.shop = shop;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * One award entry: four ints and two strings, parceled in the order int, int, string,
         * string, int, int.
         */
        public static class AwardListItemBean implements Parcelable {
            private int id;
            private int dId;
            private String title;
            private String name;
            private int count;
            private int state;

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

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public AwardListItemBean() {
            }

            /**
             * Reads in the same order that writeToParcel below writes.
             */
            protected AwardListItemBean(Parcel in) {
                id = in.readInt();
                dId = in.readInt();
                title = in.readString();
                name = in.readString();
                count = in.readInt();
                state = in.readInt();
            }

            /**
             * Used by the enclosing item's createTypedArrayList call to rebuild each award.
             */
            public static final Creator<AwardListItemBean> CREATOR = new Creator<AwardListItemBean>() {
                @Override
                public AwardListItemBean createFromParcel(Parcel in) {
                    return new AwardListItemBean(in);
                }

                @Override
                public AwardListItemBean[] newArray(int size) {
                    return new AwardListItemBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeInt(dId);
                dest.writeString(title);
                dest.writeString(name);
                dest.writeInt(count);
                dest.writeInt(state);
            }
        }
    }

}
