/*
 * Models the full detail of one lottery as a tree of Parcelables. The outer object holds the draw
 * settings (drawAct) and its counters (cMap), and drawAct in turn holds the prize tiers and an
 * optional linked event. Each level writes its fields into a Parcel in a fixed order and reads
 * them back in that same order, nesting children through writeParcelable or writeTypedList. This
 * lets the whole tree pass to another screen in one step. The prize tier type is a thin subclass
 * of the list tier type, so the detail and list screens share one tier record.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Detail of one lottery: the draw settings with its prizes, and its counters.
 */
public class LottryListDetailBean implements Parcelable {

    /**
     * drawAct and cMap may be null. writeParcelable then writes a null marker and readParcelable
     * returns null, so a partly filled object still round-trips.
     */
    private LottrydrawActBean drawAct;
    private CMapBean cMap;

    public LottryListDetailBean() {
    }

    public LottrydrawActBean getDrawAct() {
        return drawAct;
    }

    public void setDrawAct(LottrydrawActBean drawAct) {
        this.drawAct = drawAct;
    }

    public CMapBean getcMap() {
        return cMap;
    }

    public void setcMap(CMapBean cMap) {
        this.cMap = cMap;
    }

    protected LottryListDetailBean(Parcel in) {
        // Each child is read with its own class's loader, so the platform can resolve the app
        // class named in the stream. The order, drawAct before cMap, matches writeToParcel.
        this.drawAct = in.readParcelable(LottrydrawActBean.class.getClassLoader());
        this.cMap = in.readParcelable(CMapBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.drawAct, flags);
        dest.writeParcelable(this.cMap, flags);
    }

    public static final Creator<LottryListDetailBean> CREATOR = new Creator<LottryListDetailBean>() {
        @Override
        public LottryListDetailBean createFromParcel(Parcel source) {
            return new LottryListDetailBean(source);
        }

        @Override
        public LottryListDetailBean[] newArray(int size) {
            return new LottryListDetailBean[size];
        }
    };

    /**
     * The lottery itself.
     */
    public static class LottrydrawActBean implements Parcelable {

        private int id;
        /** Id of the linked event, 0 when none. */
        private int linkId;
        private String img;
        private String content;
        /**
         * createTime and drawTime are kept as the strings they are set to; nothing here parses
         * them.
         */
        private String createTime;
        private String drawTime;
        /** 0 automatic at drawTime, 1 by hand on site. */
        private int drawType;
        /** 1 not published, 2 closed, 3 published. */
        private int state;
        /**
         * awardList may be null. writeTypedList writes a length of -1 for null, and
         * createTypedArrayList then returns null, so a missing list stays missing while an empty
         * list comes back empty.
         */
        private List<AwardListItemBean> awardList;
        /** The linked event, or null. */
        private BdActBean bdAct;

        /**
         * All ints start at 0. A fresh instance therefore reads as drawType 0 (automatic) and
         * linkId 0 (no linked event), while state 0 matches none of the listed states.
         */
        public LottrydrawActBean() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getLinkId() {
            return linkId;
        }

        public void setLinkId(int linkId) {
            this.linkId = linkId;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDrawTime() {
            return drawTime;
        }

        public void setDrawTime(String drawTime) {
            this.drawTime = drawTime;
        }

        public int getDrawType() {
            return drawType;
        }

        public void setDrawType(int drawType) {
            this.drawType = drawType;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public List<AwardListItemBean> getAwardList() {
            return awardList;
        }

        public void setAwardList(List<AwardListItemBean> awardList) {
            this.awardList = awardList;
        }

        public BdActBean getBdAct() {
            return bdAct;
        }

        public void setBdAct(BdActBean bdAct) {
            this.bdAct = bdAct;
        }

        protected LottrydrawActBean(Parcel in) {
            this.id = in.readInt();
            this.linkId = in.readInt();
            this.img = in.readString();
            this.content = in.readString();
            this.createTime = in.readString();
            this.drawTime = in.readString();
            this.drawType = in.readInt();
            this.state = in.readInt();
            // The tier list is rebuilt through AwardListItemBean.CREATOR, so each element comes
            // back as the detail subclass, even though its fields are defined in the list tier
            // type.
            this.awardList = in.createTypedArrayList(AwardListItemBean.CREATOR);
            // bdAct is read last, matching its position in writeToParcel, and its class loader is
            // passed for the same reason as in the outer reads.
            this.bdAct = in.readParcelable(BdActBean.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is id, linkId, img, content, createTime, drawTime, drawType, state,
            // awardList, bdAct. The Parcel constructor must read them in this same order and with
            // the same types.
            dest.writeInt(this.id);
            dest.writeInt(this.linkId);
            dest.writeString(this.img);
            dest.writeString(this.content);
            dest.writeString(this.createTime);
            dest.writeString(this.drawTime);
            dest.writeInt(this.drawType);
            dest.writeInt(this.state);
            // writeTypedList writes each tier through its own writeToParcel without a class name,
            // which is why reading the list needs the explicit CREATOR.
            dest.writeTypedList(this.awardList);
            dest.writeParcelable(this.bdAct, flags);
        }

        public static final Creator<LottrydrawActBean> CREATOR = new Creator<LottrydrawActBean>() {
            @Override
            public LottrydrawActBean createFromParcel(Parcel source) {
                return new LottrydrawActBean(source);
            }

            @Override
            public LottrydrawActBean[] newArray(int size) {
                return new LottrydrawActBean[size];
            }
        };

        /**
         * One prize tier: the same record as a tier in the draw list (LottryListBean).
         */
        public static class AwardListItemBean extends LottryListBean.LottryListItemBean.AwardListItemBean {

            /**
             * Adds no fields. All tier data and its Parcel layout come from
             * LottryListBean.LottryListItemBean.AwardListItemBean.
             */
            public AwardListItemBean() {
            }

            protected AwardListItemBean(Parcel in) {
                // All reading is delegated to the parent constructor. No writeToParcel is declared
                // here, so the inherited one writes the matching layout.
                super(in);
            }

            /**
             * This CREATOR hides the parent's, so a list read with it yields this subclass, which
             * is the type the prize field of LottryDetailScanResultBean holds.
             */
            public static final Creator<AwardListItemBean> CREATOR = new Creator<AwardListItemBean>() {
                @Override
                public AwardListItemBean createFromParcel(Parcel source) {
                    return new AwardListItemBean(source);
                }

                @Override
                public AwardListItemBean[] newArray(int size) {
                    return new AwardListItemBean[size];
                }
            };
        }

        /**
         * Short record of the linked event.
         */
        public static class BdActBean implements Parcelable {

            private int id;
            private String name;
            private String cover;
            /**
             * price is a plain double with no unit or currency attached. writeDouble carries it
             * through unchanged.
             */
            private double price;

            public BdActBean() {
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            /**
             * Reads id, name, cover, price in the same order writeToParcel writes them.
             */
            protected BdActBean(Parcel in) {
                this.id = in.readInt();
                this.name = in.readString();
                this.cover = in.readString();
                this.price = in.readDouble();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.name);
                dest.writeString(this.cover);
                dest.writeDouble(this.price);
            }

            public static final Creator<BdActBean> CREATOR = new Creator<BdActBean>() {
                @Override
                public BdActBean createFromParcel(Parcel source) {
                    return new BdActBean(source);
                }

                @Override
                public BdActBean[] newArray(int size) {
                    return new BdActBean[size];
                }
            };
        }
    }

    /**
     * Counters of the lottery.
     */
    public static class CMapBean implements Parcelable {

        /** Entrants. */
        private int orderNum;
        /** Winners. */
        private int winNum;
        /** Prizes handed out. */
        private int acceptNum;

        /**
         * All three counters start at 0, so a fresh instance reports zero entrants, winners and
         * handouts.
         */
        public CMapBean() {
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public int getWinNum() {
            return winNum;
        }

        public void setWinNum(int winNum) {
            this.winNum = winNum;
        }

        public int getAcceptNum() {
            return acceptNum;
        }

        public void setAcceptNum(int acceptNum) {
            this.acceptNum = acceptNum;
        }

        /**
         * Counters are read back as orderNum, winNum, acceptNum, matching writeToParcel. A new
         * counter must go at the same position in both methods.
         */
        protected CMapBean(Parcel in) {
            this.orderNum = in.readInt();
            this.winNum = in.readInt();
            this.acceptNum = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.orderNum);
            dest.writeInt(this.winNum);
            dest.writeInt(this.acceptNum);
        }

        public static final Creator<CMapBean> CREATOR = new Creator<CMapBean>() {
            @Override
            public CMapBean createFromParcel(Parcel source) {
                return new CMapBean(source);
            }

            @Override
            public CMapBean[] newArray(int size) {
                return new CMapBean[size];
            }
        };
    }
}
