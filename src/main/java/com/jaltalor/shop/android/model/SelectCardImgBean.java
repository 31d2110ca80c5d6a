/*
 * Holds a count and a list of card image items, and both the outer bean and the nested item type
 * implement Parcelable. The outer writeToParcel writes count and then the list via writeTypedList,
 * which calls each item's writeToParcel; the outer Parcel constructor reverses this with
 * createTypedArrayList and the item CREATOR. count is stored separately and is not checked against
 * the list size.
 */
package com.jaltalor.shop.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SelectCardImgBean implements Parcelable {

    private int count;

    private List<SelectCardImgItemBean> list;

    protected SelectCardImgBean(Parcel in) {
        count = in.readInt();
        // createTypedArrayList rebuilds each element through SelectCardImgItemBean.CREATOR; a list
        // written as null comes back as null rather than as an empty list.
        list = in.createTypedArrayList(SelectCardImgItemBean.CREATOR);
    }

    public static final Creator<SelectCardImgBean> CREATOR = new Creator<SelectCardImgBean>() {
        @Override
        public SelectCardImgBean createFromParcel(Parcel in) {
            return new SelectCardImgBean(in);
        }

        @Override
        public SelectCardImgBean[] newArray(int size) {
            return new SelectCardImgBean[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        // writeTypedList writes only each element's data, not its class name, so the reader must
        // know the element type in advance, which is why the constructor names the item CREATOR.
        dest.writeTypedList(list);
    }



    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SelectCardImgItemBean> getList() {
        return list;
    }

    public void setList(List<SelectCardImgItemBean> list) {
        this.list = list;
    }

    public SelectCardImgBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class SelectCardImgItemBean implements Parcelable {
        private int id;
        private String img;
        private int delFlag;

        protected SelectCardImgItemBean(Parcel in) {
            // Items are read as id, img, delFlag, the same order writeToParcel uses below;
            // changing one side without the other misreads every later item.
            id = in.readInt();
            img = in.readString();
            delFlag = in.readInt();
        }

        public static final Creator<SelectCardImgItemBean> CREATOR = new Creator<SelectCardImgItemBean>() {
            @Override
            public SelectCardImgItemBean createFromParcel(Parcel in) {
                return new SelectCardImgItemBean(in);
            }

            @Override
            public SelectCardImgItemBean[] newArray(int size) {
                return new SelectCardImgItemBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public SelectCardImgItemBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(id);
            parcel.writeString(img);
            parcel.writeInt(delFlag);
        }
    }

}
